// Stand-in for the promotion server (www.promo.example), which can't be had here: a small HTTP
// server on this machine that answers each request with the file at its path under a folder, or
// 404. Every file goes as application/octet-stream, so that URLConnection.getContent() gives the
// stream here as on Android (for an image type this JVM would give an AWT image source). The
// build's jdk.net.hosts.file setting (pom.xml, src/test/hosts) points the server's name at this
// machine. For a run, as root for port 80:
//   java -cp target/classes com.service.promo.PromoServer src/test/resources/promo
package com.service.promo;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;

public final class PromoServer {
	/** Serves the files under folder on this machine's port; stop the server returned to end. */
	public static HttpServer start(final File folder, int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange exchange) throws IOException {
				File file = new File(folder, exchange.getRequestURI().getPath());
				if (file.isFile()) {
					byte[] body = Files.readAllBytes(file.toPath());
					exchange.getResponseHeaders().set("Content-Type", "application/octet-stream");
					exchange.sendResponseHeaders(200, body.length);
					exchange.getResponseBody().write(body);
				} else {
					exchange.sendResponseHeaders(404, -1);
				}
				exchange.close();
			}
		});
		server.start();
		return server;
	}

	public static void main(String[] args) throws IOException {
		start(new File(args[0]), 80);
	}
}
