// Stand-in for the tracking server and the report server (servers that can't be had here): an
// HTTP server on 127.0.0.1 on a free port that records every request and answers 200.
package server;

import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public final class RecordingServer implements AutoCloseable {

	public static final class Request {
		public final String method;
		public final String path;
		public final Headers headers;
		public final String body;

		Request(HttpExchange exchange) throws IOException {
			this.method = exchange.getRequestMethod();
			this.path = exchange.getRequestURI().toString();
			this.headers = exchange.getRequestHeaders();
			this.body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
		}

		@Override
		public String toString() {
			return method + " " + path + " User-Agent: " + headers.getFirst("User-Agent") + " body: " + body;
		}
	}

	private final HttpServer server;
	private final List<Request> requests = new ArrayList<Request>();

	public RecordingServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/", this::record);
		server.start();
	}

	private void record(HttpExchange exchange) throws IOException {
		Request request = new Request(exchange);
		synchronized (this) {
			requests.add(request);
			notifyAll();
		}
		exchange.sendResponseHeaders(200, -1);
		exchange.close();
	}

	public String url() {
		return "http://127.0.0.1:" + server.getAddress().getPort();
	}

	/** Waits until count requests have come or timeoutMillis has passed, and returns them all. */
	public synchronized List<Request> awaitRequests(int count, long timeoutMillis) throws InterruptedException {
		long end = System.currentTimeMillis() + timeoutMillis;
		for (long left = timeoutMillis; requests.size() < count && left > 0; left = end - System.currentTimeMillis()) {
			wait(left);
		}
		return new ArrayList<Request>(requests);
	}

	@Override
	public void close() {
		server.stop(0);
	}
}
