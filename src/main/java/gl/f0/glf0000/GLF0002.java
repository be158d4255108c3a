package gl.f0.glf0000;

import gls.common.SockFunc;
import gls.common.utils.GLSTag;

import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @function	:	<li>gl.f0.glf0000.GLF0002</li>
 *					<li>Gibt das aktuelle Systemdatum (yyyyMMddHHmmss) als Rückgabewert zurück</li>
 */
public class GLF0002 implements SockFunc {

	final String GLF0002_ID 	=	"$Id: GLF0002.java 841 2010-08-11 09:57:52Z devuser02 $";

	private GLSTag	clsResponse			= new GLSTag();
	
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
		// The response is a field shared across calls, so it is cleared before each reply.
		clsResponse.clear();
		Date	 		dtDate			= 	new Date();
		// Built per call because SimpleDateFormat is not thread-safe. It gives 14 digits, year to
		// second, in the JVM default time zone.
		SimpleDateFormat sdf 			= 	new SimpleDateFormat("yyyyMMddHHmmss");
		clsResponse.setFuncOrRetVal( "E000",sdf.format(dtDate));
		if (!clsRequest.tagExists("T002"))
		{
			clsResponse.setTag("T002"		, GLF0002_ID );
		}
		return(clsResponse.getResponseString());
	}	

}
