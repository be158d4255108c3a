package gl.f0.glf0000;

import gls.common.GLSStatFunc;
import gls.common.SockFunc;
import gls.common.utils.GLSTag;

import java.net.Socket;

/**
 * 
 * @Beschreibung :	Löscht die gesammelten Statistikdaten<br>
 *					Eingabestrukture:
 *					<li>FUNC: gl.f0.glf0000.GLF0006</li>
 *					<li>Keine weiteren Tags </li>
 *					Ausgabestrukture:
 *					<li>RET:
 *					<br>E000   OK 
 *					<br>E998   Statistik ist nicht aktiv
 *					<br>E999   EXCEPTION</li>
 *					 
 */
public class GLF0006  implements SockFunc
{
	final String GLF0006_ID 	=	"$Id: GLF0006.java 952 2010-08-20 06:47:27Z devuser02 $";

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
	 */
	public String execute(GLSTag clsRequest,Socket sock, Thread th )
	{
		GLSTag clsResponse	= new GLSTag();
		try
		{	
			clsResponse.setFuncOrRet("E000");
			
			if (!clsRequest.tagExists("T002"))
			{
				clsResponse.setTag("T002"		, GLF0006_ID );
			}
			
			GLSStatFunc clsGLSStatFunc =GLSStatFunc.getInstance();
			
			// E998 comes only when getInstance returns null. clearStat runs without checking
			// getStatActive, unlike GLF0005 with T015.
			if (clsGLSStatFunc != null)
			{
				clsGLSStatFunc.clearStat();
			}
			else
			{
				// Statistik ist nicht an
				clsResponse.setFuncOrRet("E998");
			}
		}
		catch (Exception ex)
		{
			clsResponse.clear();
			clsResponse.setFuncOrRetVal("E999",ex.getClass().getSimpleName()+" occured ("+ex.getMessage()+")");
		}
		finally
		{
			// After catch clears the reply, this restores T002. Both returns yield the same
			// string.
			if (!clsRequest.tagExists("T002"))
			{
				clsResponse.setTag("T002"		, GLF0006_ID );
				return(clsResponse.getResponseString());
			}
		}
		return(clsResponse.getResponseString());
	}

}
