// Stand-in for the maker's update server, which cannot be had here: an HTTPS server on 127.0.0.1
// that serves the files of a folder, so that https://HOST/Blueprint/download/AutoUpdate.txt is
// ROOT/Blueprint/download/AutoUpdate.txt.
package updateserver;

import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * Its certificate comes from make-keys.sh beside it.
 * Usage: java stubs/updateserver/UpdateServer.java KEYSTORE.p12 [ROOT (default stubs/updateserver)]
 * [PORT (default 443)] [ADDRESS (default 127.0.0.1; any 127.x.y.z, so that runs side by side don't share a
 * port)]. Each request is printed with its answer code.
 */
public class UpdateServer {

	public static void main(String[] args) throws Exception {
		char[] password = "changeit".toCharArray();
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(args[0])) {
			keys.load(in, password);
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, password);
		SSLContext ssl = SSLContext.getInstance("TLS");
		ssl.init(kmf.getKeyManagers(), null, null);
		Path root = Paths.get(args.length > 1 ? args[1] : "stubs/updateserver").toAbsolutePath().normalize();
		int port = args.length > 2 ? Integer.parseInt(args[2]) : 443;

		InetAddress address = args.length > 3 ? InetAddress.getByName(args[3]) : InetAddress.getLoopbackAddress();
		HttpsServer server = HttpsServer.create(new InetSocketAddress(address, port), 0);
		server.setHttpsConfigurator(new HttpsConfigurator(ssl));
		server.createContext("/", exchange -> {
			Path file = root.resolve(exchange.getRequestURI().getPath().substring(1)).normalize();
			int code = file.startsWith(root) && Files.isRegularFile(file) ? 200 : 404;
			System.out.println(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + code);
			if (code == 200) {
				byte[] body = Files.readAllBytes(file);
				exchange.sendResponseHeaders(200, body.length);
				exchange.getResponseBody().write(body);
			} else {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		System.out.println("Serving " + root + " at https://" + address.getHostAddress() + ":" + port);
	}
}
