/*
 * Stand-in for the game's web servers (feedback, push time, push notice), which
 * are not to be had here. A JDK HttpServer on 127.0.0.1:80; stubs/hosts points
 * the game's server names at it. It keeps what it is sent and answers what a
 * test sets.
 */
package gameserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
	/** Each feedback received: imei, e_mail, message, game. */
	public final List<Map<String, String>> feedbacks = new CopyOnWriteArrayList<>();
	/** Each notice request received: packageName, time. */
	public final List<Map<String, String>> noticeRequests = new CopyOnWriteArrayList<>();
	/** How many times the push time was asked for. */
	public volatile int pushTimeRequests = 0;
	/** The push time answered, as week*hour. */
	public volatile String pushTime = "0*0";
	/** The notice answered, as notice*link (link without http://, or 0); null: none. */
	public volatile String notice = null;
	/** The HTTP status every request is answered with. */
	public volatile int status = 200;

	private final HttpServer server;

	public GameServer() throws IOException {
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/game_Feedback/logic/subFeedback.php", ex -> {
			feedbacks.add(form(ex.getRequestURI().getRawQuery()));
			answer(ex, "");
		});
		server.createContext("/android_push/set_push_time.php", ex -> {
			pushTimeRequests++;
			answer(ex, pushTime);
		});
		server.createContext("/android_push/receive.php", ex -> {
			noticeRequests.add(form(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
			answer(ex, notice == null ? "nopaddr*0" : notice);
		});
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	private static Map<String, String> form(String encoded) {
		Map<String, String> fields = new HashMap<>();
		for (String pair : encoded.split("&")) {
			String[] kv = pair.split("=", 2);
			fields.put(URLDecoder.decode(kv[0], StandardCharsets.UTF_8),
					kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
		}
		return fields;
	}

	private void answer(HttpExchange ex, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "text/plain; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
