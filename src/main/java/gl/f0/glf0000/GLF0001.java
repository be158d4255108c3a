package gl.f0.glf0000;

import gls.common.SockFunc;
import gls.common.utils.GLSTag;

import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;

import org.apache.log4j.Logger;

/**
 * @Function		:	<li>gl.f0.glf0000.GLF0001</li>
 *					<li>Gibt Informationen über den GLServer zurück: </li>
 *					<li>T001 Versionsnummer, T011 IP-Adresse, T012 Hostname </li>
 */

public class GLF0001 implements SockFunc {

	final String GLF0001_ID 	=	"$Id: GLF0001.java 1347 2010-09-15 13:56:49Z devuser01 $";

	//	<Funktions Versionsnummer> defaultmäßig wird hier jedoch "" zurückgegeben
	private String 	strVersion 			= "";
	private Logger 	logLogger			= Logger.getLogger("GLSLogger");
	/**
	 * Reused for every call on this instance, so execute clears it first and no tags from an
	 * earlier request remain.
	 */
	private GLSTag	clsResponse			= new GLSTag();
	
	public GLF0001()
	{
		// EMPTY
	}
	
	public GLF0001(String strVers)
	{
		this.strVersion = strVers;
	}
	
	/**
	 * empty
	 * @throws Exception
	 */
	public void executeBefore() throws Exception
	{
		// EMPTY
	}

	/**
	 * empty
	 * @throws Exception
	 */
	public void executeAfter() throws Exception
	{
		// EMPTY
	}
	
	/**
	 * Hier wird alles gemacht
	 * @param clsRequest die Anfrage
	 * @param sock der Socket
	 * @param th der ausführende Thread
	 * @return Die Antwort als String
	 * @throws Exception
	 */
	public String execute(GLSTag clsRequest,Socket sock, Thread th ) throws Exception
	{
		try
		{
			if(logLogger.isDebugEnabled())
			{logLogger.debug(this.getClass().getName() + " starting..." + " thread " + th.getName());}
			clsResponse.clear();
			clsResponse.setFuncOrRet("E000");
			clsResponse.setTag("T001"		,strVersion);
			if (!clsRequest.tagExists("T002"))
			{
				clsResponse.setTag("T002"		,GLF0001_ID);
			}
										
			String hostname;
			try 
			{
				hostname = InetAddress.getLocalHost().getHostName();
				clsResponse.setTag("T012",hostname);
				// resolve the IP address of the host
				clsResponse.setTag("T011",InetAddress.getByName(hostname).getHostAddress());
			}
			catch (UnknownHostException e) 
			{
				logLogger.error(this.getClass().getName()  + e.getMessage() + " thread " + th.getName() );
				// Reached if either lookup fails. The reply then carries E999 with the message
				// plus T001, and also T012 if only the address lookup failed.
				clsResponse.setFuncOrRetVal("E999",e.getMessage());
			}
			
			if(logLogger.isDebugEnabled())
			{logLogger.debug(this.getClass().getName() + " ..." + "ending" + " thread " + th.getName());}
			return( clsResponse.toString() );	
		}
		catch (Exception ex)
		{
			clsResponse.clear();
			clsResponse.setFuncOrRetVal("E999",ex.getClass().getSimpleName()+" occured ("+ex.getMessage()+")");
			return(clsResponse.getResponseString());
		}
		finally
		{
			// Without T002 in the request, this return replaces the result of try or catch, so the
			// caller gets getResponseString() instead of toString(). T002 also comes back after
			// catch cleared it.
			if (!clsRequest.tagExists("T002"))
			{
				clsResponse.setTag("T002"		,GLF0001_ID);
				return(clsResponse.getResponseString());		
			}
		}
		
	}
	
	/**
	 * Setzt eine Versionsnummer, z.B. im T001
	 * @param strVer String mit der Versionsnummer
	 */
	public void setVersion(String strVer )
	{
		strVersion = strVer ;
	}
	
}
