package holidayfeed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import de.jollyday.Holiday;
import de.jollyday.HolidayManager;
import de.jollyday.ManagerParameters;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

/**
 * Stand-in for the online holiday calendar feed that FuncApp.getHolidayGoogle reads (the app's
 * setting holidayurl_key). It answers GET /holidays?country=CC&from=yyyy-MM-dd&to=yyyy-MM-dd with
 * that range's public holidays for the country, computed by jollyday:
 * {"items":[{"date":"2026-01-01","summary":"New Year"}]}. An unknown country gets no items; a
 * request without a valid range gets 400. It listens on 127.0.0.1 only.
 *
 * mvn -q test-compile exec:java -Dexec.classpathScope=test -Dexec.mainClass=holidayfeed.HolidayFeed [-Dexec.args=PORT]
 */
public class HolidayFeed {

	public static final String PATH = "/holidays";

	/** Starts the feed on 127.0.0.1:port (0 = a free port; read it from getAddress()). */
	public static HttpServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(
				new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, HolidayFeed::handle);
		server.start();
		return server;
	}

	static void handle(HttpExchange ex) throws IOException {
		Map<String, String> q = new HashMap<String, String>();
		String query = ex.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) {
					q.put(pair.substring(0, i),
							URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
				}
			}
		}
		int status = 200;
		String body;
		try {
			body = answer(q.getOrDefault("country", ""), LocalDate.parse(q.get("from")),
					LocalDate.parse(q.get("to")));
		} catch (RuntimeException e) {
			status = 400;
			body = "";
		}
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
		ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
		try (OutputStream os = ex.getResponseBody()) {
			os.write(bytes);
		}
	}

	/** The holidays from..to (both included) of the country, as the feed's JSON. */
	static String answer(String country, LocalDate from, LocalDate to) {
		StringBuilder sb = new StringBuilder("{\"items\":[");
		String code = country.toUpperCase();
		if (HolidayManager.getSupportedCalendarCodes().contains(code)) {
			HolidayManager manager = HolidayManager.getInstance(ManagerParameters.create(code));
			String sep = "";
			for (Holiday h : new TreeSet<Holiday>(manager.getHolidays(from, to))) {
				sb.append(sep).append("{\"date\":\"").append(h.getDate())
						.append("\",\"summary\":\"")
						.append(h.getDescription().replace("\\", "\\\\").replace("\"", "\\\""))
						.append("\"}");
				sep = ",";
			}
		}
		return sb.append("]}").toString();
	}

	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		start(port);
		System.out.println("holiday feed on http://127.0.0.1:" + port + PATH);
	}
}
