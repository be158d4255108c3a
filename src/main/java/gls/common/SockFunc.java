package gls.common;

import gls.common.utils.GLSTag;

import java.net.Socket;

/**
 * Eine Funktion des GLServers, erzeugt aus dem Klassennamen im FUNC einer Anfrage
 */
public interface SockFunc
{
	/**
	 * Wird vor execute aufgerufen
	 * @throws Exception
	 */
	void executeBefore() throws Exception;

	/**
	 * Bearbeitet die Anfrage
	 * @param clsRequest die Anfrage
	 * @param sock der Socket
	 * @param th der ausführende Thread
	 * @return Die Antwort als String
	 * @throws Exception
	 */
	String execute(GLSTag clsRequest, Socket sock, Thread th) throws Exception;

	/**
	 * Wird nach execute aufgerufen
	 * @throws Exception
	 */
	void executeAfter() throws Exception;
}
