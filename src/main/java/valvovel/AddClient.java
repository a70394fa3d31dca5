/*
 * Repeatedly sends two random numbers from 0 to 9999 to a server on the local port 13958, one per
 * line, prints the single line it gets back, and waits ten seconds before the next pair.
 */
package valvovel;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.Random;

public class AddClient {

	public static void main(String[] args) {

		try {
			// A null host name makes the socket connect to the loopback address.
			Socket s = new Socket((String) null, 13958);

			BufferedReader in = new BufferedReader(new InputStreamReader(
					s.getInputStream()));
			PrintWriter out = new PrintWriter(s.getOutputStream());

			Random r = new Random();
			while (true) {
				int i = r.nextInt(10000);
				System.out.println("Sending : " + i);
				out.println(i);
				i = r.nextInt(10000);
				System.out.println("Sending : " + i);
				out.println(i);
				out.flush();

				// Blocks until the server answers the pair; null means the server closed the
				// stream, which ends the loop.
				String n = in.readLine();
				System.out.println("Received: " + n);
				if (n == null)
					break;

				Thread.currentThread().sleep(10000);
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}
}
