package gls.common.utils;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Eine Nachricht des GLServers: eine Zeile aus Elementen &lt;NAME&gt;Wert&lt;/NAME&gt;<br>
 * Anfrage: FUNC und Tags; Antwort: RET, VAL (falls gesetzt) und Tags
 */
public class GLSTag
{
	private static final Pattern	patElement	= Pattern.compile("<([A-Za-z0-9]+)>(.*?)</\\1>");

	//	FUNC der Anfrage bzw. RET der Antwort
	private String 	strFuncOrRet		= null;
	private String 	strVal				= null;
	//	Tags in der Reihenfolge, in der sie zuerst gesetzt wurden
	private Map<String, String>	mapTags	= new LinkedHashMap<String, String>();

	public GLSTag()
	{
		// EMPTY
	}

	/**
	 * Liest eine Anfrage
	 * @param strLine die Zeile, z.B. &lt;FUNC&gt;gl.f0.glf0000.GLF0005&lt;/FUNC&gt;&lt;T015&gt;&lt;/T015&gt;
	 */
	public GLSTag(String strLine)
	{
		Matcher m = patElement.matcher(strLine);
		while (m.find())
		{
			if ("FUNC".equals(m.group(1)))
			{
				strFuncOrRet = m.group(2);
			}
			else
			{
				setTag(m.group(1), m.group(2));
			}
		}
	}

	/**
	 * @return FUNC der Anfrage bzw. RET der Antwort
	 */
	public String getFuncOrRet()
	{
		return strFuncOrRet;
	}

	public void setFuncOrRet(String strCode)
	{
		strFuncOrRet = strCode;
	}

	public void setFuncOrRetVal(String strCode, String strValue)
	{
		strFuncOrRet = strCode;
		strVal = strValue;
	}

	public void setTag(String strName, String strValue)
	{
		mapTags.put(strName, strValue);
	}

	public boolean tagExists(String strName)
	{
		return mapTags.containsKey(strName);
	}

	public void clear()
	{
		strFuncOrRet = null;
		strVal = null;
		mapTags.clear();
	}

	/**
	 * @return &lt;RET&gt;, &lt;VAL&gt; falls gesetzt, dann die Tags
	 */
	public String getResponseString()
	{
		StringBuilder strResponse = new StringBuilder("<RET>").append(strFuncOrRet).append("</RET>");
		if (strVal != null)
		{
			strResponse.append("<VAL>").append(strVal).append("</VAL>");
		}
		for (Map.Entry<String, String> mpSet : mapTags.entrySet())
		{
			strResponse.append("<").append(mpSet.getKey()).append(">").append(mpSet.getValue())
				.append("</").append(mpSet.getKey()).append(">");
		}
		return strResponse.toString();
	}

	public String toString()
	{
		return getResponseString();
	}
}
