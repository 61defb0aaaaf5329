// Stand-in for the game's servers: high scores, error reports, the ad order and the server-side ad (HTTP on 80, HTTPS on 443).
package com.taltavik.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * The hosts file given as -Djdk.net.hosts.file maps the code's *.example hosts to this machine. The
 * HTTPS key is read from the key store named by -Djavax.net.ssl.trustStore, which the JVM trusts.
 */
public class StandInServer
{
	private static final String AD_BASE = "https://ads.example/adManager/serverside/";

	/** Every error report body received, as sent. */
	public static final List<String> errorReports = new CopyOnWriteArrayList<String>();
	/** Every beacon URL hit (path and query). */
	public static final List<String> beaconHits = new CopyOnWriteArrayList<String>();

	/** The server-side ad's "action" value; null leaves the field out. */
	public static String adAction = "0";

	/** UUID to {name, best score}. */
	private static final Map<String, String[]> bestScores = new HashMap<String, String[]>();

	private static HttpServer http;
	private static HttpsServer https;

	/** Starts both servers; a second call while they run does nothing. */
	public static synchronized void start() throws Exception
	{
		if (http != null)
		{
			return;
		}
		String store = System.getProperty("javax.net.ssl.trustStore", "target/stub-server.jks");
		char[] password = System.getProperty("javax.net.ssl.trustStorePassword", "changeit").toCharArray();
		KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		keys.init(KeyStore.getInstance(new File(store), password), password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(keys.getKeyManagers(), null, null);

		InetAddress loopback = InetAddress.getLoopbackAddress();
		http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
		https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(ssl));
		for (HttpServer server : new HttpServer[] { http, https })
		{
			server.createContext("/scores/BmxKid.php", StandInServer::scores);
			server.createContext("/misc/reporterror.php", StandInServer::errorReport);
			server.createContext("/adManager/adapi2.php", StandInServer::adOrder);
			server.createContext("/adManager/serverside/ad.php", StandInServer::serverSideAd);
			server.createContext("/adManager/serverside/banner.png", StandInServer::banner);
			server.createContext("/adManager/serverside/beacon.php", StandInServer::beacon);
			server.createContext("/adManager/serverside/click.php", exchange -> reply(exchange, "text/plain", "Sample ad"));
			server.start();
		}
	}

	public static synchronized void stop()
	{
		if (http != null)
		{
			http.stop(0);
			https.stop(0);
			http = null;
			https = null;
		}
	}

	/** Keeps the best score per UUID; answers the top 30 as name|score| (empty rows pad) and the poster's rank|. */
	private static void scores(HttpExchange exchange) throws IOException
	{
		Map<String, String> form = new HashMap<String, String>();
		for (String pair : body(exchange).split("&"))
		{
			int eq = pair.indexOf('=');
			if (eq > 0)
			{
				form.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
			}
		}
		String uuid = form.get("UUID");
		StringBuilder answer = new StringBuilder();
		synchronized (bestScores)
		{
			try
			{
				long score = Long.parseLong(form.get("score"));
				String[] best = bestScores.get(uuid);
				if (best == null || score > Long.parseLong(best[1]))
				{
					bestScores.put(uuid, new String[] { String.valueOf(form.get("fname")).replace("|", ""), String.valueOf(score) });
				}
			}
			catch (NumberFormatException e)
			{
				// no score yet ("null"): only the table is answered
			}
			List<String> ranking = new ArrayList<String>(bestScores.keySet());
			ranking.sort((a, b) -> Long.compare(Long.parseLong(bestScores.get(b)[1]), Long.parseLong(bestScores.get(a)[1])));
			for (int i = 0; i < 30; i++)
			{
				String[] row = i < ranking.size() ? bestScores.get(ranking.get(i)) : new String[] { "", "" };
				answer.append(row[0]).append('|').append(row[1]).append('|');
			}
			int rank = ranking.indexOf(uuid);
			answer.append(rank < 0 ? "NA" : String.valueOf(rank + 1)).append('|');
		}
		reply(exchange, "text/plain", answer.toString());
	}

	private static void errorReport(HttpExchange exchange) throws IOException
	{
		String report = body(exchange);
		errorReports.add(report);
		System.out.println("Stand-in server: error report: " + report);
		reply(exchange, "text/plain", "OK");
	}

	private static void adOrder(HttpExchange exchange) throws IOException
	{
		body(exchange);
		reply(exchange, "application/json", "{\"ads\":["
				+ "{\"spot\":\"start\",\"order\":[{\"name\":\"admob\",\"timeout\":\"30\"},{\"name\":\"serverside\",\"timeout\":\"30\"}]},"
				+ "{\"spot\":\"middle\",\"order\":[{\"name\":\"serverside\",\"timeout\":\"30\"},{\"name\":\"admob\",\"timeout\":\"30\"}]},"
				+ "{\"spot\":\"end\",\"order\":[{\"name\":\"serverside\",\"timeout\":\"30\"}]}]}");
	}

	private static void serverSideAd(HttpExchange exchange) throws IOException
	{
		body(exchange);
		reply(exchange, "application/json", "{\"render\":[{\"type\":\"image\",\"url\":\"" + AD_BASE + "banner.png\"},"
				+ "{\"type\":\"text\",\"text\":\"Sample ad\"}],"
				+ "\"action\":[{\"type\":\"url\",\"url\":\"" + AD_BASE + "click.php\""
				+ (adAction == null ? "" : ",\"action\":\"" + adAction + "\"") + "}],"
				+ "\"beacon\":[\"" + AD_BASE + "beacon.php?event=impression\"]}");
	}

	/** The banner: one orange rectangle. */
	private static void banner(HttpExchange exchange) throws IOException
	{
		BufferedImage image = new BufferedImage(400, 200, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		g.setColor(Color.ORANGE);
		g.fillRect(0, 0, 400, 200);
		g.dispose();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		ImageIO.write(image, "png", png);
		reply(exchange, "image/png", png.toByteArray());
	}

	private static void beacon(HttpExchange exchange) throws IOException
	{
		String hit = exchange.getRequestURI().toString();
		beaconHits.add(hit);
		System.out.println("Stand-in server: beacon: " + hit);
		reply(exchange, "text/plain", "OK");
	}

	private static String body(HttpExchange exchange) throws IOException
	{
		return new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	private static void reply(HttpExchange exchange, String type, String text) throws IOException
	{
		reply(exchange, type + "; charset=utf-8", text.getBytes(StandardCharsets.UTF_8));
	}

	private static void reply(HttpExchange exchange, String type, byte[] body) throws IOException
	{
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		exchange.getResponseBody().write(body);
		exchange.close();
	}
}
