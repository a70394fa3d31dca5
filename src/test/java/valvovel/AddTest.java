/*
 * Exercises an addition server and client over local TCP port 13958. The server is started once in
 * a background thread and polled until it accepts connections. One test sends integer pairs line
 * by line and expects each sum back, and also checks that a second connection is served while the
 * first is still open. The other test runs the client in its own JVM and checks that its reported
 * result equals the sum of the values it printed.
 */
package valvovel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ConnectException;
import java.net.Socket;

import org.junit.BeforeClass;
import org.junit.Test;

public class AddTest {

	@BeforeClass
	public static void startServer() throws Exception {
		Thread server = new Thread(() -> AddServer.main(new String[0]));
		// A daemon thread lets the JVM exit even though the server never returns.
		server.setDaemon(true);
		server.start();
		// Up to 51 connect attempts 100 ms apart; the last failure is rethrown.
		for (int i = 0;; i++) {
			try {
				new Socket("localhost", 13958).close();
				return;
			} catch (ConnectException e) {
				if (i == 50)
					throw e;
				Thread.sleep(100);
			}
		}
	}

	private static String round(Socket s, int a, int b) throws Exception {
		PrintWriter out = new PrintWriter(s.getOutputStream(), true);
		out.println(a);
		out.println(b);
		return new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
	}

	@Test(timeout = 10000)
	public void serverSumsEachPairWithOneWorkerPerConnection() throws Exception {
		try (Socket first = new Socket("localhost", 13958)) {
			assertEquals("5", round(first, 2, 3));
			assertEquals("-3", round(first, -7, 4));
			assertEquals("3345", round(first, 1000, 2345));
			try (Socket second = new Socket("localhost", 13958)) {
				assertEquals("42", round(second, 20, 22));
				// Half-closing the output should make the server see end of input and close, so
				// readLine returns null.
				second.shutdownOutput();
				assertNull(new BufferedReader(new InputStreamReader(second.getInputStream())).readLine());
			}
		}
	}

	@Test(timeout = 10000)
	public void clientPrintsTheSumOfWhatItSent() throws Exception {
		Process client = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
				"target/classes", "valvovel.AddClient").redirectErrorStream(true).start();
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream()));
			int sent = 0;
			String line;
			// Both prefixes are 10 characters long, so substring(10) leaves just the number.
			while (!(line = in.readLine()).startsWith("Received: "))
				if (line.startsWith("Sending : "))
					sent += Integer.parseInt(line.substring(10));
			assertEquals(String.valueOf(sent), line.substring(10));
		} finally {
			client.destroy();
		}
	}
}
