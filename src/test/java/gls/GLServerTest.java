/*
 * Starts one GLServer per test class on a free loopback port and checks the GL functions through
 * real socket connections, matching each reply line against a regular expression. The server runs
 * in the test JVM, so the GLSStatFunc singleton is shared: tests clear or switch statistics
 * directly or through GLF0006, and replies show calls recorded after each function's own execute.
 */
package gls;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import gl.f0.glf0000.GLF0005;
import gls.common.GLSStatFunc;
import gls.common.utils.GLSTag;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.BeforeClass;
import org.junit.Test;

/**
 * Die Funktionen über einen GLServer auf einem freien Port von 127.0.0.1
 */
public class GLServerTest
{
	private static final String	F		= "<FUNC>gl.f0.glf0000.";
	/**
	 * Matches min, max and average plus the closing semicolon of one T005 entry, e.g. ",5,20,10;".
	 */
	private static final String	STAT	= ",\\d+,\\d+,\\d+;";
	private static int			iPort;

	@BeforeClass
	public static void startServer() throws Exception
	{
		// Port 0 lets the system pick a free port; the socket is closed again so GLServer can bind
		// that number.
		try (ServerSocket clsFree = new ServerSocket(0, 0, InetAddress.getLoopbackAddress()))
		{
			iPort = clsFree.getLocalPort();
		}
		// GLServer.main never returns from its accept loop, so it runs in a daemon thread that
		// does not keep the JVM alive.
		Thread th = new Thread(() ->
		{
			try
			{
				GLServer.main(new String[] { String.valueOf(iPort) });
			}
			catch (Exception e)
			{
				throw new RuntimeException(e);
			}
		});
		th.setDaemon(true);
		th.start();
		// Retries the connection 100 ms apart until it succeeds, rethrowing ConnectException on
		// the 52nd failed attempt (about 5 s).
		for (int i = 0; ; i++)
		{
			try (Socket sock = new Socket("127.0.0.1", iPort))
			{
				break;
			}
			catch (ConnectException e)
			{
				if (i > 50) throw e;
				Thread.sleep(100);
			}
		}
	}

	/**
	 * Sendet die Zeilen über eine Verbindung
	 * @return die Antworten
	 */
	private static List<String> send(String... astrLines) throws Exception
	{
		List<String> lstReplies = new ArrayList<String>();
		// All lines share one connection and each line reads exactly one reply, so reply index
		// equals request index.
		try (Socket sock = new Socket("127.0.0.1", iPort);
			BufferedReader in = new BufferedReader(new InputStreamReader(sock.getInputStream(), "UTF-8"));
			PrintWriter out = new PrintWriter(sock.getOutputStream(), true))
		{
			for (String strLine : astrLines)
			{
				out.println(strLine);
				lstReplies.add(in.readLine());
			}
		}
		return lstReplies;
	}

	@Test
	public void glf0001GivesHostAndOmitsT002WhenAsked() throws Exception
	{
		List<String> lstReplies = send(F + "GLF0001</FUNC>", F + "GLF0001</FUNC><T002></T002>");
		// The first reply carries the T002 version id; the second request names T002 and its reply
		// omits it.
		Matcher m = Pattern.compile("<RET>E000</RET><T001></T001><T002>\\$Id: GLF0001\\.java [^<]*\\$</T002><T012>(.+)</T012><T011>(.+)</T011>")
			.matcher(lstReplies.get(0));
		assertTrue(lstReplies.get(0), m.matches());
		// T011 must be the resolved address of the host name in T012.
		assertEquals(InetAddress.getByName(m.group(1)).getHostAddress(), m.group(2));
		assertEquals("<RET>E000</RET><T001></T001><T012>" + m.group(1) + "</T012><T011>" + m.group(2) + "</T011>", lstReplies.get(1));
	}

	@Test
	public void glf0002GivesLocalTime() throws Exception
	{
		String strReply = send(F + "GLF0002</FUNC>").get(0);
		Matcher m = Pattern.compile("<RET>E000</RET><VAL>(\\d{14})</VAL><T002>\\$Id: GLF0002\\.java [^<]*\\$</T002>").matcher(strReply);
		assertTrue(strReply, m.matches());
		long lDiff = System.currentTimeMillis() - new SimpleDateFormat("yyyyMMddHHmmss").parse(m.group(1)).getTime();
		assertTrue(strReply, lDiff >= 0 && lDiff < 60000);
	}

	@Test
	public void unknownFuncGivesE999AndConnectionStaysOpen() throws Exception
	{
		List<String> lstReplies = send("<FUNC>no.such.Func</FUNC>", F + "GLF0002</FUNC>");
		// answer() puts the exception's class name and message into VAL; ClassNotFoundException's
		// message is the class name.
		assertEquals("<RET>E999</RET><VAL>ClassNotFoundException occured (no.such.Func)</VAL>", lstReplies.get(0));
		assertTrue(lstReplies.get(1), lstReplies.get(1).startsWith("<RET>E000</RET><VAL>"));
	}

	@Test
	public void glf0005ListsSortedAndClearsWithT015() throws Exception
	{
		String strT015 = F + "GLF0005</FUNC><T015></T015><T002></T002>";
		// The first T015 call lists and clears, then its own call is recorded; so reply 3 shows
		// GLF0002 twice and GLF0005 once, and reply 4 only the second T015 call.
		List<String> lstReplies = send(strT015, F + "GLF0002</FUNC>", F + "GLF0002</FUNC>", strT015, F + "GLF0005</FUNC><T002></T002>");
		assertTrue(lstReplies.get(3), lstReplies.get(3).matches("<RET>E000</RET><T005>gl\\.f0\\.glf0000\\.GLF0002,2" + STAT
			+ "gl\\.f0\\.glf0000\\.GLF0005,1" + STAT + "</T005>"));
		assertTrue(lstReplies.get(4), lstReplies.get(4).matches("<RET>E000</RET><T005>gl\\.f0\\.glf0000\\.GLF0005,1" + STAT + "</T005>"));
	}

	@Test
	public void glf0006ClearsStatistics() throws Exception
	{
		List<String> lstReplies = send(F + "GLF0002</FUNC>", F + "GLF0006</FUNC>", F + "GLF0005</FUNC><T002></T002>");
		assertTrue(lstReplies.get(1), lstReplies.get(1).matches("<RET>E000</RET><T002>\\$Id: GLF0006\\.java [^<]*\\$</T002>"));
		assertTrue(lstReplies.get(2), lstReplies.get(2).matches("<RET>E000</RET><T005>gl\\.f0\\.glf0000\\.GLF0006,1" + STAT + "</T005>"));
	}

	@Test
	public void statisticsOffRecordsNothingAndT015KeepsThem() throws Exception
	{
		send(F + "GLF0006</FUNC>");
		// The flag is read by the in-process server; finally restores it for the other tests.
		GLSStatFunc.getInstance().setStatActive(false);
		try
		{
			List<String> lstReplies = send(F + "GLF0002</FUNC>", F + "GLF0005</FUNC><T015></T015><T002></T002>", F + "GLF0005</FUNC><T002></T002>");
			// Only the GLF0006 call from before remains, and equal listings show the T015 request
			// did not clear anything.
			assertTrue(lstReplies.get(1), lstReplies.get(1).matches("<RET>E000</RET><T005>gl\\.f0\\.glf0000\\.GLF0006,1" + STAT + "</T005>"));
			assertEquals(lstReplies.get(1), lstReplies.get(2));
		}
		finally
		{
			GLSStatFunc.getInstance().setStatActive(true);
		}
	}

	@Test
	public void averageIsWholeNumber() throws Exception
	{
		// Feeds addStat directly and calls execute without a socket: (5+5+20)/3 = 10.
		GLSStatFunc.getInstance().clearStat();
		for (long lDuration : new long[] { 5, 5, 20 })
		{
			GLSStatFunc.getInstance().addStat("Name", lDuration);
		}
		assertEquals("<RET>E000</RET><T005>Name,3,5,20,10;</T005>",
			new GLF0005().execute(new GLSTag(F + "GLF0005</FUNC><T002></T002>"), null, Thread.currentThread()));
	}
}
