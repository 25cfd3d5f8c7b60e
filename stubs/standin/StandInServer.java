// Stand-in for the servers the app talks to, on 127.0.0.1:8887: the configuration server
// (GET /ios/control answers the configuration file) and the UC channel's account server
// (POST /ss, service ucid.user.sidInfo, reached through the http proxy setting).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class StandInServer {
	private final HttpServer server;
	private final String config;
	private String secret = null;
	private final Map<String, String> ucids = new HashMap<String, String>();

	public StandInServer(String configFile) throws Exception {
		config = new String(Files.readAllBytes(Paths.get(configFile)), StandardCharsets.UTF_8);
		JSONObject entries = new JSONObject(config);
		for (Iterator<String> keys = entries.keys(); keys.hasNext();) {
			JSONObject entry = entries.getJSONObject(keys.next());
			if ("Custom".equals(entry.optString("type2"))) {
				secret = entry.getString("secret");
			}
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8887), 0);
		server.createContext("/ios/control", exchange -> answer(exchange, config));
		server.createContext("/ss", exchange -> answer(exchange, sidInfo(exchange)));
		server.start();
	}

	public void stop() {
		server.stop(0);
	}

	// the ucid of the session when the request is signed with the secret, else an error with no data
	private synchronized String sidInfo(HttpExchange exchange) throws IOException {
		try {
			JSONObject request = new JSONObject(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			String sid = request.getJSONObject("data").getString("sid");
			String signed = request.getJSONObject("game").getString("cpId") + "sid=" + sid + secret;
			byte[] digest = MessageDigest.getInstance("MD5").digest(signed.getBytes(StandardCharsets.UTF_8));
			JSONObject answer = new JSONObject().put("id", request.opt("id"));
			if (!String.format("%032x", new BigInteger(1, digest)).equals(request.optString("sign"))) {
				return answer.put("state", new JSONObject().put("code", 10).put("msg", "sign error")).toString();
			}
			if (!ucids.containsKey(sid)) {
				ucids.put(sid, String.valueOf(100000 + ucids.size()));
			}
			answer.put("state", new JSONObject().put("code", 1).put("msg", "ok"));
			return answer.put("data", new JSONObject().put("ucid", ucids.get(sid))).toString();
		} catch (Exception e) {
			return new JSONObject().toString();
		}
	}

	private static void answer(HttpExchange exchange, String body) throws IOException {
		byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
		exchange.sendResponseHeaders(200, bytes.length);
		OutputStream out = exchange.getResponseBody();
		out.write(bytes);
		out.close();
	}
}
