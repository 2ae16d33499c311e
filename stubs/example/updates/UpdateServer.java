package example.updates;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Replacement for the app's update server (http://updates.example), which can't be had here.
 *
 * Run: java stubs/example/updates/UpdateServer.java PORT VERSION FILE
 *
 * It listens on 127.0.0.1:PORT. GET /v1/up answers {"ver": VERSION, "url": the http://updates.example/
 * URL of FILE}, and a GET of that URL streams FILE with its Content-Length. The app reaches it
 * through the JVM settings http.proxyHost=127.0.0.1 and http.proxyPort=PORT.
 */
public final class UpdateServer {
	public static HttpServer start(int port, String version, File file) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		String path = "/files/" + file.getName();
		server.createContext("/v1/up", exchange -> {
			byte[] body = ("{\"ver\": \"" + version + "\", \"url\": \"http://updates.example" + path + "\"}")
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
		return server;
	}

	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]), args[1], new File(args[2]));
		System.out.println("Update server on " + server.getAddress() + ", offering " + args[1] + ": " + args[2]);
	}
}
