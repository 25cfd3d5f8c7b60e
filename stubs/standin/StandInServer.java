// Stand-in for the servers the app talks to, on 127.0.0.1:8887: the configuration server
// (GET /ios/control answers the configuration file) and the UC channel's account server
// (POST /ss over https, service ucid.user.sidInfo, reached through the https proxy on 8888,
// with the build's certificate for sdk.g.uc.cn).
package standin;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.json.JSONObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class StandInServer {
	private final HttpServer server;
	private final HttpsServer https;
	private final ServerSocket proxy;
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
		server.start();
		// Port 0 takes a free port, and tunnel looks it up, so clients reach this server only
		// through the proxy on 8888.
		https = HttpsServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(tls("target/standin.p12", "standin")));
		https.createContext("/ss", exchange -> answer(exchange, sidInfo(exchange)));
		https.start();
		proxy = new ServerSocket(8888, 0, InetAddress.getLoopbackAddress());
		daemon(() -> {
			try {
				while (true) {
					Socket client = proxy.accept();
					daemon(() -> tunnel(client));
				}
			} catch (IOException closed) {
			}
		});
	}

	public void stop() {
		server.stop(0);
		https.stop(0);
		try {
			proxy.close();
		} catch (IOException e) {
		}
	}

	private static SSLContext tls(String keyFile, String password) throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(keyFile)) {
			keys.load(in, password.toCharArray());
		}
		KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		managers.init(keys, password.toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(managers.getKeyManagers(), null, null);
		return context;
	}

	private static void daemon(Runnable work) {
		Thread thread = new Thread(work);
		thread.setDaemon(true);
		thread.start();
	}

	// the https proxy: answers the client's CONNECT and joins it to the https server, whichever host it named
	private void tunnel(Socket client) {
		try (client; Socket target = new Socket("127.0.0.1", https.getAddress().getPort())) {
			InputStream in = client.getInputStream();
			for (String head = ""; !head.endsWith("\r\n\r\n");) {
				int b = in.read();
				if (b < 0) {
					return;
				}
				head += (char) b;
			}
			client.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
			daemon(() -> {
				try {
					in.transferTo(target.getOutputStream());
				} catch (IOException closed) {
				}
			});
			target.getInputStream().transferTo(client.getOutputStream());
		} catch (IOException closed) {
		}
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
			// Unlike a real account store, ucids live only in this map, so each new object numbers
			// them again: the first signed sid gets 100000 and the next new sid 100001, while a
			// repeated sid keeps its number.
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
