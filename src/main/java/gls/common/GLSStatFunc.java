package gls.common;

import java.util.TreeMap;

/**
 * Statistik der Funktionsaufrufe des GLServers: je FUNC Anzahl, Min, Max und Durchschnitt in ms
 */
public class GLSStatFunc
{
	private static final GLSStatFunc	clsInstance		= new GLSStatFunc();

	private final TreeMap<String, GLSStatFuncForList>	mapStat	= new TreeMap<String, GLSStatFuncForList>();
	private volatile boolean	bStatActive		= true;

	/**
	 * @return die eine Instanz des Servers
	 */
	public static GLSStatFunc getInstance()
	{
		return clsInstance;
	}

	/**
	 * @return eine Kopie der Statistik, nach FUNC sortiert
	 */
	public synchronized TreeMap<String, GLSStatFuncForList> getStatisticMap()
	{
		return new TreeMap<String, GLSStatFuncForList>(mapStat);
	}

	public boolean getStatActive()
	{
		return bStatActive;
	}

	public void setStatActive(boolean bActive)
	{
		bStatActive = bActive;
	}

	public synchronized void clearStat()
	{
		mapStat.clear();
	}

	/**
	 * Zählt einen Aufruf
	 * @param strFunc FUNC der Anfrage
	 * @param lDuration Dauer in ms
	 */
	public synchronized void addStat(String strFunc, long lDuration)
	{
		mapStat.merge(strFunc, new GLSStatFuncForList(strFunc, 1, lDuration, lDuration, lDuration), GLSStatFuncForList::add);
	}

	/**
	 * Statistik einer Funktion; unveränderlich, damit die Kopie der Map sicher gelesen wird
	 */
	public static class GLSStatFuncForList
	{
		private final String	strFunctionName;
		private final long		lCount;
		private final long		lMinDuration;
		private final long		lMaxDuration;
		private final long		lSumDuration;

		private GLSStatFuncForList(String strName, long lCnt, long lMin, long lMax, long lSum)
		{
			strFunctionName = strName;
			lCount = lCnt;
			lMinDuration = lMin;
			lMaxDuration = lMax;
			lSumDuration = lSum;
		}

		private GLSStatFuncForList add(GLSStatFuncForList clsOther)
		{
			return new GLSStatFuncForList(strFunctionName, lCount + clsOther.lCount,
				Math.min(lMinDuration, clsOther.lMinDuration), Math.max(lMaxDuration, clsOther.lMaxDuration),
				lSumDuration + clsOther.lSumDuration);
		}

		public String getFunctionName()
		{
			return strFunctionName;
		}

		public long getCount()
		{
			return lCount;
		}

		public long getMinDuration()
		{
			return lMinDuration;
		}

		public long getMaxDuration()
		{
			return lMaxDuration;
		}

		/**
		 * @return der ganzzahlige Durchschnitt, z.B. 5, 5 und 20 ms ergeben 10
		 */
		public long getAvgDuration()
		{
			return lSumDuration / lCount;
		}
	}
}
