/*
 * Accepts clients on port 13958 and answers each pair of integer lines with their sum on one line.
 * A new worker thread serves each connection, so clients are handled in parallel.
 */
package valvovel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;

public class AddServer {
	private ServerSocket m_socket;
	private int m_port;

	public static void main(String[] args) {
		new AddServer();
	}

	public AddServer() {
		m_port = 13958;
		try {
			System.out.println("Binding to port " + m_port);
			m_socket = new ServerSocket(m_port);

			// The constructor never returns normally; it accepts connections until an exception
			// ends the loop.
			while (true) {
				Socket connection = m_socket.accept();

				System.out.println("Connection accepted: " + connection);

				Thread worker = new Thread(new AddServerThread(connection));
				worker.start();
			}
		} catch (Exception e) {
			System.out.println(e);
		}
	}

	private static class AddServerThread implements Runnable {
		private Socket m_connection;

		AddServerThread(Socket c) {
			m_connection = c;
		}

		public void run() {
			System.out.println("Starting Worker Thread for " + m_connection);

			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(
						m_connection.getInputStream()));
				PrintWriter out = new PrintWriter(m_connection
						.getOutputStream());

				while (true) {
					int a;
					int b;
					int r;

					String n = in.readLine();
					System.out.println("Received: " + n);
					// At end of stream readLine gives null, and parseInt then throws
					// NumberFormatException, which ends the loop.
					a = Integer.parseInt(n);

					n = in.readLine();
					System.out.println("Received: " + n);
					b = Integer.parseInt(n);

					// Sums wrap silently on int overflow, so 2147483647 + 1 yields -2147483648.
					r = a + b;
					System.out.println("Sending: " + a + "+" + b + " = " + r);
					out.println(r);
					out.flush();
				}
			} catch (IOException | NumberFormatException e) {

				System.out.println(e);
			} finally {
				try {
					m_connection.close();
				} catch (IOException e) {
					System.out.println(e);
				}
			}
		}

	}

}
