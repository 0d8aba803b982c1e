// Stand-in for the customer configuration service: a small local HTTP server that answers the
// configuration request from files in a folder and serves any other path as a plain file.
package configservice;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class ConfigServer {
	
	private static final String CONFIG_PATH = "/config-service/configuration";
	
	/**
	 * Starts the server on 127.0.0.1. Port 0 picks any free port; read it with
	 * getAddress().getPort().
	 */
	public static HttpServer start(int pPort, final File pFolder) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), pPort), 0);
		server.createContext("/", new HttpHandler() {
			public void handle(HttpExchange pExchange) throws IOException {
				try {
					answer(pExchange, pFolder);
				} finally {
					pExchange.close();
				}
			}
		});
		server.start();
		return server;
	}
	
	/**
	 * Arguments: port (default 8765) and folder (default stubs/data). Runs until killed.
	 */
	public static void main(String[] args) throws IOException {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		File folder = new File(args.length > 1 ? args[1] : "stubs/data");
		HttpServer server = start(port, folder);
		System.out.println("Config service stand-in at http://127.0.0.1:" + server.getAddress().getPort() + "/ serving " + folder.getAbsolutePath());
	}
	
	private static void answer(HttpExchange pExchange, File pFolder) throws IOException {
		String path = pExchange.getRequestURI().getPath();
		
		if (path==null || path.contains("..")) {
			pExchange.sendResponseHeaders(403, -1);
			return;
		}
		
		if (path.equals(CONFIG_PATH)) {
			String hash = queryValue(pExchange.getRequestURI().getRawQuery(), "cp");
			boolean json = "JSON".equalsIgnoreCase(queryValue(pExchange.getRequestURI().getRawQuery(), "fmt"));
			if (hash==null || hash.contains("..")) {
				pExchange.sendResponseHeaders(404, -1);
				return;
			}
			if (json)
				sendFile(pExchange, new File(pFolder, hash + ".json"), "application/json; charset=UTF-8");
			else
				sendFile(pExchange, new File(pFolder, hash + ".xml"), "text/xml; charset=UTF-8");
		} else
			sendFile(pExchange, new File(pFolder, path), path.endsWith(".png") ? "image/png" : "application/octet-stream");
	}
	
	private static String queryValue(String pRawQuery, String pName) throws IOException {
		if (pRawQuery==null)
			return null;
		for (String pair : pRawQuery.split("&")) {
			int equals = pair.indexOf('=');
			String name = equals < 0 ? pair : pair.substring(0, equals);
			if (URLDecoder.decode(name, "UTF-8").equals(pName))
				return equals < 0 ? "" : URLDecoder.decode(pair.substring(equals + 1), "UTF-8");
		}
		return null;
	}
	
	private static void sendFile(HttpExchange pExchange, File pFile, String pContentType) throws IOException {
		if (!pFile.isFile()) {
			pExchange.sendResponseHeaders(404, -1);
			return;
		}
		byte[] body = Files.readAllBytes(pFile.toPath());
		pExchange.getResponseHeaders().set("Content-Type", pContentType);
		pExchange.sendResponseHeaders(200, body.length);
		OutputStream out = pExchange.getResponseBody();
		out.write(body);
		out.close();
	}
}
