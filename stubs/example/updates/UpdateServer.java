package example.updates;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Replacement for the app's update server (https://updates.example), which can't be had here.
 *
 * Run: java stubs/example/updates/UpdateServer.java PORT VERSION FILE
 *
 * It listens on 127.0.0.1:PORT as the proxy that the JVM settings https.proxyHost=127.0.0.1 and
 * https.proxyPort=PORT send the app's requests to, and tunnels each CONNECT to its HTTPS server on
 * loopback. That server's certificate, for updates.example, is made by keytool on the first start
 * into KEYSTORE (password PASSWORD), which the app's side is to trust. GET /v1/up answers
 * {"ver": VERSION, "url": the https://updates.example/ URL of FILE}, and a GET of that URL streams
 * FILE with its Content-Length.
 */
public final class UpdateServer {
	public static final File KEYSTORE = new File(System.getProperty("java.io.tmpdir"), "updates-example.p12");
	public static final String PASSWORD = "updates";

	private final HttpsServer server;
	private final ServerSocket proxy;

	private UpdateServer(HttpsServer server, ServerSocket proxy) {
		this.server = server;
		this.proxy = proxy;
	}

	public int port() {
		return proxy.getLocalPort();
	}

	public void stop() throws IOException {
		proxy.close();
		server.stop(0);
	}

	/** The keystore with the certificate for updates.example, made on the first call. */
	public static KeyStore keyStore() throws Exception {
		if (!KEYSTORE.exists())
			new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair", "-alias", "updates",
					"-keyalg", "RSA", "-dname", "CN=updates.example", "-ext", "SAN=dns:updates.example",
					"-validity", "3650", "-storetype", "PKCS12", "-keystore", KEYSTORE.getPath(),
					"-storepass", PASSWORD).inheritIO().start().waitFor();
		KeyStore keyStore = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(KEYSTORE)) {
			keyStore.load(in, PASSWORD.toCharArray());
		}
		return keyStore;
	}

	public static UpdateServer start(int port, String version, File file) throws Exception {
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(keyStore(), PASSWORD.toCharArray());
		SSLContext tls = SSLContext.getInstance("TLS");
		tls.init(keys.getKeyManagers(), null, null);
		HttpsServer server = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(tls));
		String path = "/files/" + file.getName();
		server.createContext("/v1/up", exchange -> {
			byte[] body = ("{\"ver\": \"" + version + "\", \"url\": \"https://updates.example" + path + "\"}")
					.getBytes(StandardCharsets.UTF_8);
			exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.createContext(path, exchange -> {
			exchange.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
			exchange.sendResponseHeaders(200, file.length());
			try (OutputStream out = exchange.getResponseBody()) {
				Files.copy(file.toPath(), out);
			}
		});
		server.start();

		ServerSocket proxy = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
		new Thread(() -> {
			while (true) {
				try {
					Socket client = proxy.accept();
					daemon(() -> tunnel(client, server.getAddress()));
				} catch (IOException closed) {
					return;
				}
			}
		}).start();
		return new UpdateServer(server, proxy);
	}

	/** Answers the CONNECT and then copies the bytes both ways between the client and the server. */
	private static void tunnel(Socket client, InetSocketAddress target) {
		try (Socket in = client; Socket out = new Socket(target.getAddress(), target.getPort())) {
			InputStream request = in.getInputStream();
			// The CONNECT request and its headers end with an empty line.
			for (int b, ends = 0; ends < 4 && (b = request.read()) != -1; )
				ends = (b == '\r' || b == '\n') ? ends + 1 : 0;
			in.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			daemon(() -> {
				try {
					request.transferTo(out.getOutputStream());
					out.shutdownOutput();
				} catch (IOException ignored) {
				}
			});
			out.getInputStream().transferTo(in.getOutputStream());
		} catch (IOException ignored) {
		}
	}

	private static void daemon(Runnable work) {
		Thread thread = new Thread(work);
		thread.setDaemon(true);
		thread.start();
	}

	public static void main(String[] args) throws Exception {
		UpdateServer server = start(Integer.parseInt(args[0]), args[1], new File(args[2]));
		System.out.println("Update server on 127.0.0.1:" + server.port() + ", offering " + args[1] + ": " + args[2]
				+ "; its certificate is in " + KEYSTORE);
	}
}
