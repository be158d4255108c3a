package gls;

import gls.common.GLSStatFunc;
import gls.common.SockFunc;
import gls.common.utils.GLSTag;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import org.apache.log4j.Logger;

/**
 * Der GLServer: beantwortet je Verbindung in einem eigenen Thread jede Zeile mit einer Zeile.<br>
 * Aufruf: GLServer PORT [off] (off: Statistik aus)
 */
public class GLServer
{
	private static Logger	logLogger		= Logger.getLogger("GLSLogger");

	public static void main(String[] args) throws IOException
	{
		GLSStatFunc.getInstance().setStatActive(!(args.length > 1 && "off".equals(args[1])));
		ServerSocket clsServer = new ServerSocket(Integer.parseInt(args[0]));
		logLogger.info("GLServer listening on port " + clsServer.getLocalPort()
			+ ", statistics " + (GLSStatFunc.getInstance().getStatActive() ? "on" : "off"));
		while (true)
		{
			Socket sock = clsServer.accept();
			new Thread(() -> serve(sock)).start();
		}
	}

	/**
	 * Liest Anfragen bis der Client schließt
	 * @param sock der Socket der Verbindung
	 */
	private static void serve(Socket sock)
	{
		try (sock;
			BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), StandardCharsets.UTF_8));
			PrintWriter out = new PrintWriter(sock.getOutputStream(), true, StandardCharsets.UTF_8))
		{
			String strLine;
			while ((strLine = in.readLine()) != null)
			{
				out.println(answer(new GLSTag(strLine), sock));
			}
		}
		catch (IOException e)
		{
			logLogger.error("GLServer connection " + e.getMessage() + " thread " + Thread.currentThread().getName());
		}
	}

	/**
	 * Erzeugt die Funktion aus FUNC und ruft sie auf
	 * @param clsRequest die Anfrage
	 * @param sock der Socket
	 * @return Die Antwort als String
	 */
	private static String answer(GLSTag clsRequest, Socket sock)
	{
		String strFunc = clsRequest.getFuncOrRet();
		try
		{
			SockFunc clsFunc = Class.forName(strFunc).asSubclass(SockFunc.class).getDeclaredConstructor().newInstance();
			long lStart = System.currentTimeMillis();
			clsFunc.executeBefore();
			String strResponse = clsFunc.execute(clsRequest, sock, Thread.currentThread());
			clsFunc.executeAfter();
			GLSStatFunc clsGLSStatFunc = GLSStatFunc.getInstance();
			if (clsGLSStatFunc.getStatActive())
			{
				clsGLSStatFunc.addStat(strFunc, System.currentTimeMillis() - lStart);
			}
			return strResponse;
		}
		catch (Exception ex)
		{
			logLogger.error("GLServer " + strFunc + " " + ex + " thread " + Thread.currentThread().getName());
			GLSTag clsResponse = new GLSTag();
			clsResponse.setFuncOrRetVal("E999", ex.getClass().getSimpleName() + " occured (" + ex.getMessage() + ")");
			return clsResponse.getResponseString();
		}
	}
}
