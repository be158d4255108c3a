package gl.f0.glf0000;

import gls.common.GLSStatFunc;
import gls.common.SockFunc;
import gls.common.utils.GLSTag;

import java.net.Socket;
import java.util.Map;
import java.util.TreeMap;

/**
 * 
 * @Beschreibung :	Funktion für die Statistikdaten<br>
 *					Eingabestrukture:
 *					<li>FUNC: gl.f0.glf0000.GLF0005</li>
 *					<li>T015 vorhanden -> Statistik wird nach Abruf gelöscht (nur wenn aktiv) </li>
 *					<li>sonst: Statistik bleibt erhalten </li>
 *					Ausgabestrukture:
 *					<li>T005: je Funktion "Name,Anzahl,Min,Max,Durchschnitt;"</li>
 *					<li>RET:
 *					<br>E000   OK 
 *					<br>E999   EXCEPTION</li>
 *					 
 */
public class GLF0005  implements SockFunc{

	final String GLF0005_ID 	=	"$Id: GLF0005.java 952 2010-08-20 06:47:27Z devuser02 $";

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
		// A fresh response per call, so nothing carries over between requests.
		GLSTag clsResponse			= new GLSTag();
		try
		{
			clsResponse.setFuncOrRet("E000");
			if (!clsRequest.tagExists("T002"))
			{
				clsResponse.setTag("T002"		, GLF0005_ID );
			}
			GLSStatFunc clsGLSStatFunc =GLSStatFunc.getInstance();
			/*
			 *	Die einzelnen Funktionen (alles TT-FUNC)
			 *	haben jeweils einen StatFuncFor....
			 *	Diese StatFuncForList Objekte werden in dieser Collection gespeichert 
			 */
			TreeMap<String, GLSStatFunc.GLSStatFuncForList> map = clsGLSStatFunc.getStatisticMap();
				
			StringBuilder strList = new StringBuilder();
				
			// TreeMap iterates in key order, so T005 lists functions sorted by key, and an empty
			// map gives an empty T005. Three calls of 5, 5 and 20 give "Name,3,5,20,10;".
			for (Map.Entry<String, GLSStatFunc.GLSStatFuncForList> mpSet : map.entrySet()) 
			{
				GLSStatFunc.GLSStatFuncForList clsFunc = mpSet.getValue();
				strList.append(clsFunc.getFunctionName())
					.append(",").append(clsFunc.getCount())
					.append(",").append(clsFunc.getMinDuration())
					.append(",").append(clsFunc.getMaxDuration())
					.append(",").append(clsFunc.getAvgDuration())
					.append(";");
			}
			clsResponse.setTag("T005"		, strList.toString() );
			
			//Soll die Statistik nach dem Abruf gelöscht werden?
			if ( clsRequest.tagExists("T015") )
			{
				//Ja, aber nur wenn die Stastistik an ist!
				if (clsGLSStatFunc.getStatActive())
				{
					clsGLSStatFunc.clearStat();
				}
			}
		}
		catch (Exception ex)
		{
			clsResponse.clear();
			clsResponse.setFuncOrRetVal("E999",ex.getClass().getSimpleName()+" occured ("+ex.getMessage()+")");
		}
		finally
		{
			// Puts T002 back after catch cleared the reply. This return gives the same string as
			// the one below.
			if (!clsRequest.tagExists("T002"))
			{
				clsResponse.setTag("T002"		, GLF0005_ID );
				return(clsResponse.getResponseString());
			}
		}
		return(clsResponse.getResponseString());
	}

}
