// Stand-in of the app maker's exercise media host (https://exercise-media.example/exercises/<name>), which can't be had.
// It serves HTTPS on port 443 at the address the host name resolves to (127.0.0.1 through stubs/hosts), with the
// certificate for that name in the key store stubs/exercise-media.p12 (the pom's test arguments trust it).
// Files come from stubs/exercise-media/; an unknown name gets a 404. It keeps no state, so nothing is reset.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.GeneralSecurityException;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class MediaServer {

	static final String HOST = "exercise-media.example";
	private static final Path FOLDER = Path.of("stubs", "exercise-media");
	private static final String KEY_STORE = "stubs/exercise-media.p12";
	private static final char[] KEY_STORE_PASSWORD = "stand-in".toCharArray();

	private static HttpsServer server;

	private MediaServer() {}

	/** Starts the server once per JVM; returns quietly if this or another copy of the class already serves the port. */
	public static synchronized void start() {
		if (server != null)
			return;
		try {
			KeyStore keys = KeyStore.getInstance("PKCS12");
			try (InputStream in = new FileInputStream(KEY_STORE)) {
				keys.load(in, KEY_STORE_PASSWORD);
			}
			KeyManagerFactory managers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			managers.init(keys, KEY_STORE_PASSWORD);
			// the first provider's TLS: Robolectric may put Conscrypt first, and the JDK's TLS then fails to load its curves
			SSLContext tls = SSLContext.getInstance("TLS");
			tls.init(managers.getKeyManagers(), null, null);
			HttpsServer s = HttpsServer.create(new InetSocketAddress(InetAddress.getByName(HOST), 443), 0);
			s.setHttpsConfigurator(new HttpsConfigurator(tls));
			s.createContext("/exercises/", MediaServer::handle);
			WorkoutServer.serve(s, "media-server");
			server = s;
		} catch (BindException e) {
			// another copy (another class loader) listens there already
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (GeneralSecurityException e) {
			throw new IllegalStateException(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String name = ex.getRequestURI().getPath().substring("/exercises/".length());
			Path file = FOLDER.resolve(name).normalize();
			if (!FOLDER.equals(file.getParent()) || !Files.isRegularFile(file)) {
				WorkoutServer.send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			WorkoutServer.send(ex, 200, WorkoutServer.mime(name), Files.readAllBytes(file));
		} finally {
			ex.close();
		}
	}
}
