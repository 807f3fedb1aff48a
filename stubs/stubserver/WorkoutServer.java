// Stand-in of the app's own backend (http://api.workout-server.example/index.php/<name>), which can't be had.
// This class is its HTTP side: it listens on the address the app's host name resolves to (127.0.0.1 through
// stubs/hosts; port: system property workout.server.port, default 80),
// reads JSON or multipart bodies, stores uploaded files and serves them back at /files/<name>.
// The endpoints and their in-memory state are in WorkoutApi.
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.BindException;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class WorkoutServer {

	/** One uploaded file part: the client's file name, its content type and bytes. */
	record Upload(String fileName, String contentType, byte[] data) {}

	private static HttpServer server;
	private static Path fileDir;
	private static final AtomicInteger fileSeq = new AtomicInteger();

	static final String HOST = "api.workout-server.example";

	private WorkoutServer() {}

	static int port() {
		return Integer.getInteger("workout.server.port", 80);
	}

	/** Starts the server once per JVM; returns quietly if this or another copy of the class already serves the port. */
	public static synchronized void start() {
		if (server != null)
			return;
		try {
			HttpServer s = HttpServer.create(new InetSocketAddress(InetAddress.getByName(HOST), port()), 0);
			s.createContext("/", WorkoutServer::handle);
			fileDir = Files.createTempDirectory("workout-server-files");
			serve(s, "workout-server");
			server = s;
		} catch (BindException e) {
			// another copy (another class loader) listens there already
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	/** Starts the server on daemon threads of that name. */
	static void serve(HttpServer s, String threadName) throws InterruptedException {
		s.setExecutor(Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, threadName);
			t.setDaemon(true);
			return t;
		}));
		// The dispatcher thread takes the daemon flag of the thread that starts it, so the JVM can end.
		Thread starter = new Thread(s::start);
		starter.setDaemon(true);
		starter.start();
		starter.join();
	}

	/** Clears all state and uploaded files, here or in the copy that serves the port. */
	public static synchronized void reset() {
		if (server == null) {
			try {
				HttpURLConnection c = (HttpURLConnection) new URL("http://" + HOST + ":" + port() + "/reset").openConnection();
				c.setRequestMethod("POST");
				c.getResponseCode();
				c.disconnect();
			} catch (IOException e) {
				// nothing listens: nothing to clear
			}
			return;
		}
		WorkoutApi.reset();
		try (var files = Files.list(fileDir)) {
			for (Path p : (Iterable<Path>) files::iterator)
				Files.deleteIfExists(p);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** The reasons given in the reports received so far, oldest first. */
	public static synchronized List<String> reportReasons() {
		return WorkoutApi.reports.stream().map(WorkoutApi.Report::text).toList();
	}

	/** Stores an uploaded file and returns the URL it is served at. */
	static String save(Upload u) {
		String name = fileSeq.incrementAndGet() + "." + extension(u);
		try {
			Files.write(fileDir.resolve(name), u.data());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return "http://api.workout-server.example" + (port() == 80 ? "" : ":" + port()) + "/files/" + name;
	}

	private static String extension(Upload u) {
		String n = u.fileName().toLowerCase(Locale.ROOT);
		int dot = n.lastIndexOf('.');
		if (dot >= 0 && n.substring(dot + 1).matches("[a-z0-9]{1,5}"))
			return n.substring(dot + 1);
		String t = u.contentType().toLowerCase(Locale.ROOT);
		return t.startsWith("image/png") ? "png" : t.startsWith("image/") ? "jpg" : t.startsWith("video/") ? "mp4" : "bin";
	}

	private static void handle(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			if (method.equals("GET") && path.matches("/files/\\d+\\.[a-z0-9]+")) {
				Path f = fileDir.resolve(path.substring(7));
				if (!Files.exists(f)) {
					send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
					return;
				}
				send(ex, 200, mime(path), Files.readAllBytes(f));
			} else if (method.equals("POST") && path.startsWith("/index.php/")) {
				JSONObject params = new JSONObject();
				Map<String, Upload> files = new HashMap<>();
				readBody(ex, params, files);
				JSONObject reply = WorkoutApi.call(path.substring(11), params, files);
				send(ex, reply == null ? 404 : 200, "application/json; charset=utf-8", (reply == null
						? WorkoutApi.reply(false, "Unknown endpoint " + path.substring(11), null) : reply)
						.toString().getBytes(StandardCharsets.UTF_8));
			} else if (method.equals("POST") && path.equals("/reset")) {
				reset();
				send(ex, 200, "text/plain", "reset".getBytes(StandardCharsets.UTF_8));
			} else {
				send(ex, 404, "text/plain", "Not found".getBytes(StandardCharsets.UTF_8));
			}
		} catch (JSONException | RuntimeException e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		} finally {
			ex.close();
		}
	}

	static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0)
			ex.getResponseBody().write(body);
	}

	static String mime(String path) {
		String ext = path.substring(path.lastIndexOf('.') + 1);
		return switch (ext) {
			case "jpg", "jpeg" -> "image/jpeg";
			case "png", "gif", "webp" -> "image/" + ext;
			case "mp4", "3gp" -> "video/" + ext;
			default -> "application/octet-stream";
		};
	}

	/** JSON body, or multipart/form-data: text part "data" holds the JSON, other text parts are fields, file parts go to files. */
	private static void readBody(HttpExchange ex, JSONObject params, Map<String, Upload> files) throws IOException, JSONException {
		byte[] body = ex.getRequestBody().readAllBytes();
		String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
		Matcher b = Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
		if (type.toLowerCase(Locale.ROOT).startsWith("multipart/") && b.find())
			readParts(body, b.group(1), params, files);
		else
			merge(params, new String(body, StandardCharsets.UTF_8));
	}

	private static void merge(JSONObject params, String json) throws JSONException {
		json = json.trim();
		if (!json.startsWith("{"))
			return; // empty or "null": no fields
		JSONObject o = new JSONObject(json);
		for (var it = o.keys(); it.hasNext(); ) {
			String k = it.next();
			params.put(k, o.get(k));
		}
	}

	private static void readParts(byte[] body, String boundary, JSONObject params, Map<String, Upload> files)
			throws JSONException {
		byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] next = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		int pos = indexOf(body, delim, 0);
		while (pos >= 0) {
			int start = pos + delim.length;
			if (start + 1 >= body.length || (body[start] == '-' && body[start + 1] == '-'))
				break;
			int headEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
			int end = headEnd < 0 ? -1 : indexOf(body, next, headEnd + 4);
			if (end < 0)
				break;
			String head = new String(body, start, headEnd - start, StandardCharsets.UTF_8);
			byte[] data = Arrays.copyOfRange(body, headEnd + 4, end);
			String name = header(head, "name=\"([^\"]*)\"");
			String fileName = header(head, "filename=\"([^\"]*)\"");
			if (fileName != null)
				files.put(name, new Upload(fileName, String.valueOf(header(head, "(?i)content-type:\\s*([^\\r\\n]+)")), data));
			else if ("data".equals(name))
				merge(params, new String(data, StandardCharsets.UTF_8));
			else if (name != null)
				params.put(name, new String(data, StandardCharsets.UTF_8));
			pos = end + 2;
		}
	}

	private static String header(String head, String regex) {
		Matcher m = Pattern.compile("(?<![a-z])" + regex).matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] in, byte[] what, int from) {
		outer:
		for (int i = Math.max(from, 0); i <= in.length - what.length; i++) {
			for (int j = 0; j < what.length; j++)
				if (in[i + j] != what[j])
					continue outer;
			return i;
		}
		return -1;
	}
}
