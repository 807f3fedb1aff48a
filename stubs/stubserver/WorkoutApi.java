// Stand-in of the app's own backend, which can't be had: the endpoints (POST /index.php/<name>) and the
// in-memory state they read and write. Each answer is the {"Success","Message","Result"} reply the app's parsers
// read, computed from what earlier calls stored. WorkoutServer carries the HTTP side.
package stubserver;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class WorkoutApi {

	interface Handler {
		JSONObject handle(Req r) throws JSONException;
	}

	/** A refusal with a readable message (and, for challenge submits, a Result the app still reads). */
	static final class Fail extends RuntimeException {
		final Object result;

		Fail(String message) {
			this(message, null);
		}

		Fail(String message, Object result) {
			super(message);
			this.result = result;
		}
	}

	/** One request: the JSON fields and the uploaded file parts. */
	static final class Req {
		final JSONObject p;
		final Map<String, WorkoutServer.Upload> files;

		Req(JSONObject p, Map<String, WorkoutServer.Upload> files) {
			this.p = p;
			this.files = files;
		}

		/** The first of the keys present, as text ("" if none). */
		String s(String... keys) {
			for (String k : keys)
				if (p.has(k) && !p.isNull(k))
					return p.optString(k);
			return "";
		}

		String or(String key, String old) {
			return p.has(key) && !p.isNull(key) ? p.optString(key) : old;
		}

		double d(String... keys) {
			try {
				return Double.parseDouble(s(keys).trim());
			} catch (NumberFormatException e) {
				return 0;
			}
		}

		int page() {
			return Math.max(1, (int) d("page"));
		}

		User user(String... keys) {
			User u = users.get(s(keys));
			if (u == null)
				throw new Fail("User not found");
			return u;
		}

		/** Stores the file part of that name; its URL, or "" when none was sent. */
		String file(String name) {
			WorkoutServer.Upload f = files.get(name);
			return f == null ? "" : WorkoutServer.save(f);
		}
	}

	static final class User {
		String id, username, email, password, gender, facebookId = "", image = "", deviceToken = "", appVersion = "0";
		String metric = "1", dob = "", weight = "", height = "", favSongs = "", philosophy = "";
		String dobVis = "1", weightVis = "1", heightVis = "1", songVis = "1", philVis = "1";
		boolean notifications = true, profileDone, located;
		double lat, lng;
		int points;
	}

	static final class FriendReq {
		String id, from, to;
		boolean accepted;
		long sentOn;
	}

	static final class Post {
		String id, user, description, image = "", video = "", thumb = "";
		long time;
		final Set<String> likes = new LinkedHashSet<>();
	}

	record Comment(String id, String post, String user, String text, long time) {}

	static final class Note {
		String id, to, from, message, challengeId;
		int type;
		long time;
		boolean read;
	}

	record Report(String kind, String target, String by, String text, long time) {}

	static final class Workout {
		String id, owner, name, description, category, time, isRep;
		final List<String[]> exercises = new ArrayList<>(); // {exercise id, sets, reps or seconds}
	}

	static final class Exercise {
		String id, name, description, bodyPart, bodyWeight, type, image, video;
	}

	record Purchase(String user, String workoutId, String amount, long time) {}

	static final class Challenge {
		String id, by, to, category, workoutId, cardioType, distance, time, description, repType;
		String status = "pending", quitBy = "", winner = "";
		boolean live;
		long created, finished;
		final Map<String, Score> scores = new LinkedHashMap<>();
		final Map<String, List<double[]>> logs = new HashMap<>(); // user -> {distance m, elapsed s}
	}

	static final class Score {
		double time, distance, score, reps;
		JSONArray sets = new JSONArray();
		int points;
	}

	static final String[] CATEGORY = {"", "Strength", "Cardiovascular", "Full Body", "Cross Training", "Olympic",
			"Split Routines", "Running", "Biking", "Swimming", "Elliptical", "Running Outdoor", "Biking Outdoor",
			"Rowing/Erging"};
	static final Map<String, String> TEMPLATES = Map.of(
			"Terms and Conditions", "<h3>Terms and Conditions</h3><p>Use the app at your own risk and train within your limits. Be respectful in posts and comments; reported content may be removed.</p>",
			"About us", "<h3>About us</h3><p>Workouts, challenges against friends or yourself, and a feed to share your progress.</p>",
			"Privacy Policy", "<h3>Privacy Policy</h3><p>Your profile fields are shown to others only when you mark them visible. Your location is used for nearby partners and local ranking.</p>",
			"Info", "<h3>Info</h3><p>Points: your score in strength workouts, 5 for finishing any other challenge, 10 more for a win. Every 100 points is a level.</p>");
	static final int PAGE = 10, RADIUS_KM = 50;
	static final Random RANDOM = new Random();

	static final Map<String, User> users = new LinkedHashMap<>();
	static final List<FriendReq> requests = new ArrayList<>();
	static final Set<String> blocks = new HashSet<>(); // "a>b": a blocked b
	static final Map<String, Post> posts = new LinkedHashMap<>();
	static final Map<String, Comment> comments = new LinkedHashMap<>();
	static final List<Note> notes = new ArrayList<>();
	static final List<Report> reports = new ArrayList<>();
	static final Map<String, Workout> workouts = new LinkedHashMap<>();
	static final Map<String, Exercise> exercises = new LinkedHashMap<>();
	static final List<Purchase> purchases = new ArrayList<>();
	static final Map<String, Challenge> challenges = new LinkedHashMap<>();
	static final Map<String, Integer> counters = new HashMap<>();
	/** The app's built-in workouts by id, read from its database source when the stand-in starts. */
	static final Map<String, Workout> builtIn = builtInWorkouts(Path.of("src", "main", "assets", "FitnessDatabase.sql"));

	static final Map<String, Handler> ROUTES = Map.ofEntries(
			Map.entry("ft-user-register", WorkoutApi::register),
			Map.entry("ft-user-login", WorkoutApi::login),
			Map.entry("ft-user-forget-password", WorkoutApi::forgotPassword),
			Map.entry("ft-user-update-profile", WorkoutApi::updateProfile),
			Map.entry("ft-update-profile", WorkoutApi::updateProfile),
			Map.entry("ft-get-user-profile", WorkoutApi::profile),
			Map.entry("ft-report-user", r -> report(r, "user", r.user("userID").id, r.user("userIDReportedBy"), "User has been reported")),
			Map.entry("ft-change-password", WorkoutApi::changePassword),
			Map.entry("ft-update-notification", WorkoutApi::setNotifications),
			Map.entry("ft-user-logout", WorkoutApi::logout),
			Map.entry("ft-get-template", WorkoutApi::template),
			Map.entry("ft-update-location", r -> {
				locate(r.user("userId"), r);
				return ok("Location updated");
			}),
			Map.entry("ft-get-notification", WorkoutApi::notifications),
			Map.entry("ft-get-badge-count", WorkoutApi::badgeCount),
			Map.entry("ft-get-friend", WorkoutApi::friendsOrRequests),
			Map.entry("ft-get-partners", WorkoutApi::suggestions),
			Map.entry("ft-send-friend-request", WorkoutApi::sendRequest),
			Map.entry("ft-accept-reject-friend-request", WorkoutApi::answerRequest),
			Map.entry("ft-block-unbkock-friend", WorkoutApi::block),
			Map.entry("ft-list-block-friend", WorkoutApi::blockedList),
			Map.entry("ft-search-user", WorkoutApi::search),
			Map.entry("ft-find-friends-from-contacts", r -> findFriends(r, u -> u.email)),
			Map.entry("ft-find-friends-from-facebook", r -> findFriends(r, u -> u.facebookId)),
			Map.entry("ft-list-nearby-worldwide", WorkoutApi::randomOpponent),
			Map.entry("ft-get-user-rank", r -> rank(r, false)),
			Map.entry("ft-get-user-winrank", r -> rank(r, true)),
			Map.entry("ft-user-post", WorkoutApi::post),
			Map.entry("ft-get-user-feeds", WorkoutApi::feeds),
			Map.entry("ft-hottest-videos", WorkoutApi::hottest),
			Map.entry("ft-comment-list", WorkoutApi::commentList),
			Map.entry("ft-comment-on-post", WorkoutApi::comment),
			Map.entry("ft-comment-delete", WorkoutApi::deleteComment),
			Map.entry("ft-like-user-post", WorkoutApi::like),
			Map.entry("ft-user-liked-post-list", WorkoutApi::likers),
			Map.entry("ft-report-post", r -> report(r, "post", postById(r.s("post_id")).id, r.user("userID"), "Post has been reported")),
			Map.entry("ft-delete-post", WorkoutApi::deletePost),
			Map.entry("ft-save-custom-workout", WorkoutApi::saveWorkout),
			Map.entry("ft-map-exercise-workout", WorkoutApi::mapExercise),
			Map.entry("ft-save-custome-exercise", WorkoutApi::saveExercise),
			Map.entry("ft-delete-custom-workout", WorkoutApi::deleteWorkout),
			Map.entry("ft-get-custom-workout-details", WorkoutApi::workoutDetails),
			Map.entry("ft-list-workout-transaction", WorkoutApi::purchases),
			Map.entry("ft-update-app-version", WorkoutApi::setAppVersion),
			Map.entry("ft-save-workout-transaction", WorkoutApi::purchase),
			Map.entry("ft-list-challanges", WorkoutApi::openChallenges),
			Map.entry("ft-get-challenge-detail", WorkoutApi::challengeDetail),
			Map.entry("ft-live-challenge", WorkoutApi::createChallenge),
			Map.entry("ft-submit-challange", WorkoutApi::createChallenge),
			Map.entry("ft-create-cross-training-challenge", WorkoutApi::createChallenge),
			Map.entry("ft-accept-reject-live-challenge", WorkoutApi::acceptLive),
			Map.entry("ft-reject-challenge", r -> leave(r, true)),
			Map.entry("ft-quit-challenge", r -> leave(r, false)),
			Map.entry("ft-start-challenge", WorkoutApi::startChallenge),
			Map.entry("ft-save-log", WorkoutApi::saveLog),
			Map.entry("ft-save-cardio-challenge", WorkoutApi::submit),
			Map.entry("ft-save-challenge-data", WorkoutApi::submit),
			Map.entry("ft-save-cross-training-challenge", WorkoutApi::submit),
			Map.entry("ft-get-challenge-stats", WorkoutApi::stats),
			Map.entry("ft-challenge-report", WorkoutApi::monthReport));

	private WorkoutApi() {}

	/** Answers one endpoint; null for an unknown name. */
	static synchronized JSONObject call(String name, JSONObject params, Map<String, WorkoutServer.Upload> files)
			throws JSONException {
		Handler h = ROUTES.get(name);
		if (h == null)
			return null;
		try {
			return h.handle(new Req(params, files));
		} catch (Fail f) {
			return reply(false, f.getMessage(), f.result);
		}
	}

	static synchronized void reset() {
		for (var c : List.of(users, posts, comments, workouts, exercises, challenges, counters))
			c.clear();
		for (var c : List.of(requests, notes, reports, purchases, blocks))
			c.clear();
	}

	// ---- envelope and small helpers ----

	static JSONObject reply(boolean success, String message, Object result) throws JSONException {
		JSONObject o = new JSONObject().put("Success", success).put("Message", message);
		return result == null ? o : o.put("Result", result);
	}

	static JSONObject ok(String message) throws JSONException {
		return reply(true, message, null);
	}

	static JSONObject ok(String message, Object result) throws JSONException {
		return reply(true, message, result);
	}

	static JSONObject obj(Object... keysAndValues) throws JSONException {
		JSONObject o = new JSONObject();
		for (int i = 0; i < keysAndValues.length; i += 2)
			o.put((String) keysAndValues[i], keysAndValues[i + 1]);
		return o;
	}

	/** Rows of one page (1-based) as a JSON array. */
	static JSONArray page(List<JSONObject> rows, int page, int size) {
		JSONArray a = new JSONArray();
		for (int i = (page - 1) * size; i < Math.min(rows.size(), page * size); i++)
			a.put(rows.get(i));
		return a;
	}

	/** Ids per kind; custom workouts and exercises start high, clear of the ids of the app's bundled ones. */
	static String nextId(String kind) {
		int base = kind.equals("workout") ? 1000 : kind.equals("exercise") ? 100000 : 0;
		return String.valueOf(base + counters.merge(kind, 1, Integer::sum));
	}

	static String utc(long t) {
		SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
		f.setTimeZone(TimeZone.getTimeZone("UTC"));
		return f.format(t);
	}

	static String num(double v) {
		return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(v);
	}

	static int toInt(String s) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String yes(boolean b) {
		return b ? "Yes" : "No";
	}

	static String level(User u) {
		return String.valueOf(1 + u.points / 100);
	}

	static String levelName(User u) {
		int l = 1 + u.points / 100;
		return l <= 3 ? "Beginner" : l <= 6 ? "Intermediate" : "Expert";
	}

	static User byName(String name) {
		return find(u -> u.username.equalsIgnoreCase(name.trim()));
	}

	static User byEmail(String email) {
		return email.trim().isEmpty() ? null : find(u -> u.email.equalsIgnoreCase(email.trim()));
	}

	static User find(Predicate<User> test) {
		return users.values().stream().filter(test).findFirst().orElse(null);
	}

	static void notify(String to, User from, String message, int type, String challengeId) {
		Note n = new Note();
		n.id = nextId("note");
		n.to = to;
		n.from = from.id;
		n.message = message;
		n.type = type;
		n.challengeId = challengeId;
		n.time = System.currentTimeMillis();
		notes.add(n);
	}

	static void locate(User u, Req r) {
		double lat = r.d("latitude"), lng = r.d("longitude");
		if (lat != 0 || lng != 0) {
			u.lat = lat;
			u.lng = lng;
			u.located = true;
		}
	}

	static boolean near(User u, double lat, double lng) {
		if (!u.located || (lat == 0 && lng == 0))
			return false;
		double dLat = Math.toRadians(u.lat - lat), dLng = Math.toRadians(u.lng - lng);
		double a = Math.pow(Math.sin(dLat / 2), 2)
				+ Math.cos(Math.toRadians(lat)) * Math.cos(Math.toRadians(u.lat)) * Math.pow(Math.sin(dLng / 2), 2);
		return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a)) <= RADIUS_KM;
	}

	// ---- users and profile ----

	static JSONObject register(Req r) throws JSONException {
		String name = r.s("username").trim(), email = r.s("email").trim(), password = r.s("password");
		if (name.length() < 3 || name.contains(" "))
			throw new Fail("Please enter a valid username");
		if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+"))
			throw new Fail("Please enter a valid email address");
		if (password.length() < 6)
			throw new Fail("Password must be at least 6 characters");
		if (byName(name) != null)
			throw new Fail("Username already exists");
		if (byEmail(email) != null)
			throw new Fail("Email address already registered");
		User u = newUser(name, email, password, r.s("gender"));
		u.facebookId = r.s("facebookId");
		u.deviceToken = r.s("device_token");
		u.image = r.file("image");
		return ok("Registration successful", account(u));
	}

	static User newUser(String name, String email, String password, String gender) {
		User u = new User();
		u.id = nextId("user");
		u.username = name;
		u.email = email;
		u.password = password;
		u.gender = gender.isEmpty() ? "" : gender.toUpperCase(Locale.ROOT).startsWith("M") ? "M" : "F";
		users.put(u.id, u);
		return u;
	}

	/** The Result of login and sign-up. */
	static JSONObject account(User u) throws JSONException {
		int videos = (int) posts.values().stream().filter(p -> p.user.equals(u.id) && !p.video.isEmpty()).count();
		return obj("userID", u.id, "weightStatus", u.profileDone, "notification", u.notifications ? 1 : 0, "image", u.image,
				"profile_image_thumb", u.image, "name", u.username, "appversion", u.appVersion, "gender", u.gender,
				"videoUploaded", String.valueOf(videos), "metric_system", toInt(u.metric), "email", u.email,
				"userWeight", u.weight, "userWorkoutLevel", level(u));
	}

	static JSONObject login(Req r) throws JSONException {
		User u;
		if (r.s("login_type").equalsIgnoreCase("facebook")) {
			String fb = r.s("facebookId");
			if (fb.isEmpty())
				throw new Fail("Facebook sign-in failed");
			u = find(x -> fb.equals(x.facebookId));
			if (u == null)
				u = byEmail(r.s("email"));
			boolean isNew = u == null;
			if (isNew) {
				String base = r.s("username").replaceAll("\\s+", "");
				String name = base.length() < 3 ? "user" + fb : base;
				for (int i = 2; byName(name) != null; i++)
					name = base + i;
				u = newUser(name, r.s("email"), "", r.s("gender"));
				u.image = r.s("facebookImage");
			}
			u.facebookId = fb;
			u.deviceToken = r.s("device_token");
			return ok("Login successful", account(u).put("isNewUser", isNew)).put("isNewUser", isNew);
		}
		String login = r.s("username").trim().isEmpty() ? r.s("email") : r.s("username");
		u = byName(login);
		if (u == null)
			u = byEmail(login);
		if (u == null)
			throw new Fail("No account found for this username or email");
		if (u.password.isEmpty() || !u.password.equals(r.s("password")))
			throw new Fail("Incorrect password");
		u.deviceToken = r.s("device_token");
		return ok("Login successful", account(u));
	}

	static JSONObject forgotPassword(Req r) throws JSONException {
		User u = byEmail(r.s("email"));
		if (u == null)
			throw new Fail("No account found for this email address");
		return ok("Instructions to reset your password have been sent to " + u.email);
	}

	static JSONObject updateProfile(Req r) throws JSONException {
		User u = r.user("userID", "userId");
		u.metric = r.or("metric_system", u.metric);
		u.dob = r.or("dob", u.dob);
		u.dobVis = r.or("dob_visibility", u.dobVis);
		u.weight = r.or("weight", u.weight);
		u.weightVis = r.or("weight_visibility", u.weightVis);
		u.height = r.or("height", u.height);
		u.heightVis = r.or("height_visibility", u.heightVis);
		u.favSongs = r.or("fav_song", u.favSongs);
		u.songVis = r.or("fav_song_visibility", u.songVis);
		u.philosophy = r.or("workout_philosphy", u.philosophy);
		u.philVis = r.or("workout_philosphy_visibility", u.philVis);
		String image = r.file("image");
		if (!image.isEmpty())
			u.image = image;
		u.profileDone = true;
		return ok("Profile updated successfully");
	}

	static JSONObject profile(Req r) throws JSONException {
		User u = r.user("userID"), viewer = users.get(r.s("userIDViewedBy"));
		JSONArray media = new JSONArray(), winLoss = new JSONArray();
		for (Post p : posts.values())
			if (p.user.equals(u.id))
				media.put(obj("id", p.id, "post_title", p.description, "post_image", p.image, "post_video", p.video,
						"Thumb", p.thumb, "image_thumb", p.image,
						"isLikedByUser", yes(viewer != null && p.likes.contains(viewer.id)),
						"likeCount", String.valueOf(p.likes.size())));
		for (int cat = 1; cat < CATEGORY.length; cat++) {
			int won = 0, lost = 0;
			for (Challenge c : challenges.values())
				if (c.status.equals("completed") && !c.by.equals(c.to) && toInt(c.category) == cat
						&& (c.by.equals(u.id) || c.to.equals(u.id)) && !c.winner.isEmpty()) {
					if (c.winner.equals(u.id))
						won++;
					else
						lost++;
				}
			if (won + lost > 0)
				winLoss.put(obj("id", String.valueOf(cat), "categoryName", CATEGORY[cat], "wincount", String.valueOf(won),
						"losscount", String.valueOf(lost)));
		}
		return ok("Profile found", obj("id", u.id, "username", u.username, "image", u.image, "profile_image_thumb", u.image,
				"dob", u.dob, "weight", u.weight, "height", u.height, "fav_songs", u.favSongs,
				"workout_philosophy", u.philosophy, "totalpoints", String.valueOf(u.points), "level", level(u),
				"friendStatus", viewer == null || viewer == u ? "1" : status(viewer.id, u.id)[0],
				"dob_visibility", u.dobVis, "weight_visibility", u.weightVis, "height_visibility", u.heightVis,
				"fav_songs_visibility", u.songVis, "workout_philosophy_visibility", u.philVis,
				"user_posted_all_photos_video", media, "winLoss", winLoss));
	}

	static JSONObject report(Req r, String kind, String target, User by, String message) throws JSONException {
		reports.add(new Report(kind, target, by.id, r.s("description"), System.currentTimeMillis()));
		return ok(message);
	}

	static JSONObject changePassword(Req r) throws JSONException {
		User u = r.user("userId");
		if (!u.password.equals(r.s("currentPassword")))
			throw new Fail("Current password is incorrect");
		if (r.s("newPassword").length() < 6)
			throw new Fail("Password must be at least 6 characters");
		u.password = r.s("newPassword");
		return ok("Password changed successfully");
	}

	static JSONObject setNotifications(Req r) throws JSONException {
		User u = r.user("userId");
		u.notifications = toInt(r.s("action")) != 0;
		return ok(u.notifications ? "Notifications turned on" : "Notifications turned off");
	}

	static JSONObject logout(Req r) throws JSONException {
		r.user("userID", "userId").deviceToken = "";
		return ok("Logged out successfully");
	}

	static JSONObject template(Req r) throws JSONException {
		String body = TEMPLATES.get(r.s("subject"));
		if (body == null)
			throw new Fail("Page not found");
		return ok("Page found", obj("subject", r.s("subject"), "body", body));
	}

	// ---- notifications ----

	static JSONObject notifications(Req r) throws JSONException {
		User u = r.user("userId");
		JSONArray a = new JSONArray();
		for (Note n : notes)
			if (n.to.equals(u.id)) {
				n.read = true;
				User from = users.get(n.from);
				a.put(obj("id", n.id, "user_id", n.to, "userid_created_by", n.from, "message", n.message,
						"created_on", utc(n.time), "image", from.image));
			}
		return ok(a.length() > 0 ? "Notifications found" : "No notifications yet", a);
	}

	static JSONObject badgeCount(Req r) throws JSONException {
		User u = r.user("userID", "userId");
		long unread = notes.stream().filter(n -> n.to.equals(u.id) && !n.read).count();
		return ok("Unread notifications", new JSONArray().put(obj("cnt", unread)));
	}

	// ---- partners, blocks, search ----

	static FriendReq link(String a, String b) {
		for (FriendReq q : requests)
			if ((q.from.equals(a) && q.to.equals(b)) || (q.from.equals(b) && q.to.equals(a)))
				return q;
		return null;
	}

	/** {status, request id} of other as seen by me: "1" partners, "0" I asked, "3" they asked, "2" none. */
	static String[] status(String me, String other) {
		FriendReq q = link(me, other);
		if (q == null)
			return new String[] {"2", ""};
		return new String[] {q.accepted ? "1" : q.from.equals(me) ? "0" : "3", q.id};
	}

	static boolean blocked(String a, String b) {
		return blocks.contains(a + ">" + b) || blocks.contains(b + ">" + a);
	}

	static JSONObject partnerRow(User me, User u, FriendReq q) throws JSONException {
		return obj("friendId", u.id, "friendName", u.username, "requestId", q == null ? "" : q.id,
				"requestSentOn", q == null ? "" : utc(q.sentOn), "userImage", u.image, "level", level(u),
				"points", String.valueOf(u.points), "blockedStatus", blocks.contains(me.id + ">" + u.id) ? "1" : "0",
				"profile_image_thumb", u.image);
	}

	static JSONObject searchRow(User me, User u) throws JSONException {
		String[] st = status(me.id, u.id);
		return obj("UserID", u.id, "FreindSatus", st[0], "userImage", u.image, "Name", u.username, "level", level(u),
				"points", String.valueOf(u.points), "requestId", st[1], "profile_image_thumb", u.image);
	}

	static JSONObject friendsOrRequests(Req r) throws JSONException {
		User me = r.user("userId");
		boolean pending = r.s("type").equals("pending");
		JSONArray a = new JSONArray();
		for (FriendReq q : requests)
			if (pending ? !q.accepted && q.to.equals(me.id) : q.accepted && (q.from.equals(me.id) || q.to.equals(me.id)))
				a.put(partnerRow(me, users.get(q.from.equals(me.id) ? q.to : q.from), q));
		return ok(a.length() > 0 ? (pending ? "Partner requests found" : "Partners found")
				: (pending ? "No partner requests" : "No workout partners yet"), a);
	}

	static JSONObject suggestions(Req r) throws JSONException {
		User me = r.user("userId");
		JSONArray a = new JSONArray();
		for (User u : users.values())
			if (u != me && link(me.id, u.id) == null && !blocked(me.id, u.id))
				a.put(partnerRow(me, u, null));
		return ok(a.length() > 0 ? "Suggestions found" : "No suggestions right now", a);
	}

	static JSONObject sendRequest(Req r) throws JSONException {
		User me = r.user("userId"), u = r.user("friendId");
		if (me == u)
			throw new Fail("You can not add yourself");
		if (blocked(me.id, u.id))
			throw new Fail("You can not add this user");
		FriendReq q = link(me.id, u.id);
		if (q != null && q.accepted)
			throw new Fail("You are already workout partners");
		if (q != null && q.from.equals(me.id))
			throw new Fail("Partner request already sent");
		if (q != null) { // they asked first: this accepts
			q.accepted = true;
			notify(u.id, me, me.username + " accepted your partner request", 2, "");
			return ok("You are now workout partners");
		}
		q = new FriendReq();
		q.id = nextId("request");
		q.from = me.id;
		q.to = u.id;
		q.sentOn = System.currentTimeMillis();
		requests.add(q);
		notify(u.id, me, me.username + " sent you a partner request", 1, "");
		return ok("Partner request sent");
	}

	static JSONObject answerRequest(Req r) throws JSONException {
		User me = r.user("userId");
		FriendReq q = requests.stream().filter(x -> !x.accepted && x.to.equals(me.id)
				&& (x.id.equals(r.s("requestId")) || x.from.equals(r.s("friendId")))).findFirst().orElse(null);
		if (q == null)
			throw new Fail("Partner request not found");
		if (r.s("acceptOrReject").equals("1")) {
			q.accepted = true;
			notify(q.from, me, me.username + " accepted your partner request", 2, "");
			return ok("Partner request accepted");
		}
		requests.remove(q);
		return ok("Partner request rejected");
	}

	static JSONObject block(Req r) throws JSONException {
		User me = r.user("userId"), u = r.user("friendid", "friendId");
		if (me == u)
			throw new Fail("You can not block yourself");
		if (r.s("action").equalsIgnoreCase("block")) {
			blocks.add(me.id + ">" + u.id);
			return ok(u.username + " is blocked");
		}
		blocks.remove(me.id + ">" + u.id);
		return ok(u.username + " is unblocked");
	}

	static JSONObject blockedList(Req r) throws JSONException {
		User me = r.user("userId");
		JSONArray a = new JSONArray();
		for (User u : users.values())
			if (blocks.contains(me.id + ">" + u.id))
				a.put(partnerRow(me, u, link(me.id, u.id)));
		return ok(a.length() > 0 ? "Blocked users found" : "You have not blocked anyone", a);
	}

	/** Whether u took part in a challenge of that category ("1" strength and "2" cardio include their subcategories). */
	static boolean plays(User u, String filter) {
		int f = toInt(filter);
		for (Challenge c : challenges.values()) {
			int cat = toInt(c.category);
			if ((c.by.equals(u.id) || c.to.equals(u.id))
					&& (cat == f || (f == 1 && (cat == 5 || cat == 6)) || (f == 2 && cat >= 7)))
				return true;
		}
		return false;
	}

	static JSONObject search(Req r) throws JSONException {
		User me = r.user("userId");
		String name = r.s("username").trim().toLowerCase(Locale.ROOT), level = r.s("level");
		String main = r.s("workoutMainCategoryId"), sub = r.s("workoutSubCategoryId");
		boolean nearBy = r.p.optBoolean("NearBy");
		JSONArray a = new JSONArray();
		for (User u : users.values())
			if (u != me && !blocked(me.id, u.id) && u.username.toLowerCase(Locale.ROOT).contains(name)
					&& (level.isEmpty() || levelName(u).equalsIgnoreCase(level))
					&& (sub.isEmpty() ? main.isEmpty() || plays(u, main) : plays(u, sub))
					&& (!nearBy || (me.located && near(u, me.lat, me.lng))))
				a.put(searchRow(me, u));
		return ok(a.length() > 0 ? "Workout partners found" : "No workout partners match your search", a);
	}

	/** Users whose e-mail (contacts) or Facebook id matches one in friendArray. */
	static JSONObject findFriends(Req r, Function<User, String> key) throws JSONException {
		User me = r.user("userID", "userId");
		Set<String> wanted = new HashSet<>();
		JSONArray in = r.p.optJSONArray("friendArray");
		for (int i = 0; in != null && i < in.length(); i++)
			wanted.add((in.opt(i) instanceof JSONObject o ? o.optString("id") : in.optString(i)).toLowerCase(Locale.ROOT));
		JSONArray a = new JSONArray();
		for (User u : users.values())
			if (u != me && !blocked(me.id, u.id) && !key.apply(u).isEmpty()
					&& wanted.contains(key.apply(u).toLowerCase(Locale.ROOT)))
				a.put(searchRow(me, u));
		return ok(a.length() > 0 ? "Friends found" : "None of your friends uses the app yet", a);
	}

	static JSONObject randomOpponent(Req r) throws JSONException {
		User me = r.user("userId");
		locate(me, r);
		boolean nearby = r.s("type").equals("0");
		String filter = switch (r.s("category")) {
			case "fullbody" -> "3";
			case "strength" -> "1";
			case "crossT" -> "4";
			default -> "2";
		};
		List<User> all = new ArrayList<>(), keen = new ArrayList<>();
		for (User u : users.values())
			if (u != me && !blocked(me.id, u.id) && (!nearby || (me.located && near(u, me.lat, me.lng)))) {
				all.add(u);
				if (plays(u, filter))
					keen.add(u);
			}
		List<User> pool = keen.isEmpty() ? all : keen;
		if (pool.isEmpty())
			throw new Fail(nearby ? "No opponent found near you" : "No opponent found");
		User u = pool.get(RANDOM.nextInt(pool.size()));
		FriendReq q = link(me.id, u.id);
		return ok("Opponent found", new JSONArray().put(partnerRow(me, u, q)));
	}

	static int wins(User u) {
		return (int) challenges.values().stream().filter(c -> c.winner.equals(u.id)).count();
	}

	static JSONObject rank(Req r, boolean byWins) throws JSONException {
		User me = r.user("userId");
		locate(me, r);
		boolean local = r.s("type").equals("1");
		List<User> list = new ArrayList<>();
		for (User u : users.values())
			if (!local || near(u, me.lat, me.lng))
				list.add(u);
		Comparator<User> byPoints = Comparator.comparingInt(u -> -u.points);
		list.sort(byWins ? Comparator.<User>comparingInt(u -> -wins(u)).thenComparing(byPoints) : byPoints);
		List<JSONObject> rows = new ArrayList<>();
		for (User u : list)
			rows.add(obj("friendId", u.id, "blockedStatus", blocks.contains(me.id + ">" + u.id) ? "1" : "0",
					"userImage", u.image, "friendName", u.username, "rank", String.valueOf(rows.size() + 1),
					"points", String.valueOf(u.points), "totalwins", String.valueOf(wins(u)), "profile_image_thumb", u.image));
		JSONArray a = page(rows, r.page(), 20);
		return ok(a.length() > 0 ? "Ranking found" : "No more users", obj("rank", a));
	}

	// ---- feed: posts, likes, comments ----

	static Post postById(String id) {
		Post p = posts.get(id);
		if (p == null)
			throw new Fail("This post is no longer available");
		return p;
	}

	static int commentCount(Post p) {
		return (int) comments.values().stream().filter(c -> c.post().equals(p.id)).count();
	}

	static JSONObject post(Req r) throws JSONException {
		User u = r.user("userID", "userId");
		if (!r.files.containsKey("image") && !r.files.containsKey("video"))
			throw new Fail("Please choose a photo or video to post");
		Post p = new Post();
		p.id = nextId("post");
		p.user = u.id;
		p.description = r.s("description");
		p.time = System.currentTimeMillis();
		if (r.files.containsKey("video")) {
			p.video = r.file("video");
			p.thumb = r.files.containsKey("image") ? r.file("image") : videoThumb();
		} else {
			p.image = r.file("image");
		}
		posts.put(p.id, p);
		return ok(p.video.isEmpty() ? "Photo posted successfully" : "Video posted successfully");
	}

	/** A video post's thumbnail when the app sends none (a real server makes one): a plain placeholder picture. */
	static String videoThumb() {
		try {
			return WorkoutServer.save(new WorkoutServer.Upload("thumb.png", "image/png",
					Files.readAllBytes(Path.of("stubs", "video-thumb.png"))));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	static boolean visible(Post p, User viewer) {
		return !blocked(p.user, viewer.id);
	}

	static JSONObject feeds(Req r) throws JSONException {
		User me = r.user("userID", "userId");
		List<JSONObject> rows = new ArrayList<>();
		for (Post p : posts.values())
			if (visible(p, me) && (p.user.equals(me.id) || status(me.id, p.user)[0].equals("1"))) {
				User a = users.get(p.user);
				rows.add(0, obj("UserIdPostedBy", a.id, "post_id", p.id, "post_title", p.description, "post_image", p.image,
						"post_video", p.video, "Thumb", p.thumb, "profile_image", a.image, "post_description", p.description,
						"posted_by", a.username, "message_type", p.video.isEmpty() ? "0" : "1",
						"is_user_likes", yes(p.likes.contains(me.id)), "post_time", utc(p.time),
						"like_count", String.valueOf(p.likes.size()), "comment_count", String.valueOf(commentCount(p)),
						"image_thumb", p.image, "profile_image_thumb", a.image));
			}
		JSONArray a = page(rows, r.page(), PAGE);
		return ok(a.length() > 0 ? "Feeds found" : "No more posts", a);
	}

	static JSONObject hottest(Req r) throws JSONException {
		User me = r.user("userId", "userID");
		boolean videos = r.s("type").equalsIgnoreCase("video");
		List<Post> list = new ArrayList<>();
		for (Post p : posts.values())
			if (visible(p, me) && videos != p.video.isEmpty())
				list.add(0, p);
		list.sort(Comparator.comparingInt(p -> -p.likes.size())); // stable: newest first among equals
		List<JSONObject> rows = new ArrayList<>();
		for (Post p : list) {
			User a = users.get(p.user);
			rows.add(obj("UserIdPostedBy", a.id, "POSTID", p.id, "post_image", p.image, "post_video", p.video,
					"Thumb", p.thumb, "Description", p.description, "PostedBy", a.username, "CreatedOn", utc(p.time),
					"user_image", a.image, "Likes", String.valueOf(p.likes.size()),
					"Comments", String.valueOf(commentCount(p)), "is_user_likes", yes(p.likes.contains(me.id)),
					"image_thumb", p.image, "profile_image_thumb", a.image));
		}
		// the app tells the two lists apart by this exact message
		return ok(videos ? "Videos Found" : "Photos Found", page(rows, r.page(), PAGE));
	}

	static JSONObject commentList(Req r) throws JSONException {
		Post p = postById(r.s("post_id"));
		JSONArray a = new JSONArray();
		List<Comment> list = new ArrayList<>(comments.values());
		for (int i = list.size() - 1; i >= 0; i--) { // newest first; the app reverses
			Comment c = list.get(i);
			if (c.post().equals(p.id)) {
				User u = users.get(c.user());
				// post_id carries the comment's own id: the app sends it back as commentId to delete
				a.put(obj("userIdCommentBy", u.id, "post_id", c.id(), "comment_description", c.text(),
						"profile_image", u.image, "posted_by", u.username, "comment_time", utc(c.time())));
			}
		}
		return ok(a.length() > 0 ? "Comments found" : "No comments yet", a);
	}

	static JSONObject comment(Req r) throws JSONException {
		Post p = postById(r.s("post_id"));
		User u = r.user("userID", "userId");
		String text = r.s("comment_description");
		if (text.trim().isEmpty())
			throw new Fail("Please enter a comment");
		Comment c = new Comment(nextId("comment"), p.id, u.id, text, System.currentTimeMillis());
		comments.put(c.id(), c);
		if (!p.user.equals(u.id))
			notify(p.user, u, u.username + " commented on your post", 3, "");
		return ok("Comment posted");
	}

	static JSONObject deleteComment(Req r) throws JSONException {
		Comment c = comments.get(r.s("commentId"));
		if (c == null)
			throw new Fail("This comment is no longer available");
		Post p = posts.get(c.post());
		String who = r.s("userID", "userId");
		if (!who.equals(c.user()) && (p == null || !who.equals(p.user)))
			throw new Fail("You can not delete this comment");
		comments.remove(c.id());
		return ok("Comment deleted");
	}

	static JSONObject like(Req r) throws JSONException {
		Post p = postById(r.s("post_id"));
		User u = r.user("userID", "userId");
		if (r.s("like").equalsIgnoreCase("unlike")) {
			p.likes.remove(u.id);
			return ok("Post unliked");
		}
		if (p.likes.add(u.id) && !p.user.equals(u.id))
			notify(p.user, u, u.username + " likes your post", 3, "");
		return ok("Post liked");
	}

	static JSONObject likers(Req r) throws JSONException {
		Post p = postById(r.s("post_id"));
		User me = r.user("userID", "userId");
		JSONArray a = new JSONArray();
		for (String id : p.likes)
			a.put(searchRow(me, users.get(id)));
		return ok(a.length() > 0 ? "Likes found" : "No likes yet", a);
	}

	static JSONObject deletePost(Req r) throws JSONException {
		Post p = postById(r.s("post_id"));
		if (!p.user.equals(r.s("userID", "userId")))
			throw new Fail("You can delete only your own posts");
		posts.remove(p.id);
		comments.values().removeIf(c -> c.post().equals(p.id));
		return ok("Post deleted");
	}

	// ---- custom workouts and exercises, store ----

	static Workout workout(String id) {
		Workout w = workouts.get(id);
		if (w == null)
			throw new Fail("Workout not found");
		return w;
	}

	static JSONObject saveWorkout(Req r) throws JSONException {
		User u = r.user("userId");
		if (r.s("workoutName").trim().isEmpty())
			throw new Fail("Please enter a workout name");
		Workout w = new Workout();
		w.id = nextId("workout");
		w.owner = u.id;
		w.name = r.s("workoutName").trim();
		w.description = r.s("description");
		w.category = r.s("workoutCategoryId");
		w.time = r.s("time");
		w.isRep = r.s("is_rep_workout");
		workouts.put(w.id, w);
		return ok("Workout created successfully", obj("WorkoutId", w.id));
	}

	static JSONObject mapExercise(Req r) throws JSONException {
		Workout w = workout(r.s("workoutid", "workoutId"));
		if (r.s("exerciseid").isEmpty())
			throw new Fail("Please select an exercise");
		w.exercises.add(new String[] {r.s("exerciseid"), r.s("sets"), r.s("reps_or_time")});
		return ok("Exercise added to workout");
	}

	static JSONObject saveExercise(Req r) throws JSONException {
		Workout w = workout(r.s("workoutId", "workoutid"));
		if (r.s("exerciseName").trim().isEmpty())
			throw new Fail("Please enter an exercise name");
		Exercise e = new Exercise();
		e.id = nextId("exercise");
		e.name = r.s("exerciseName").trim();
		e.description = r.s("exerciseDescription");
		e.bodyPart = r.s("bodyPart");
		e.bodyWeight = r.s("is_body_weight");
		e.type = r.s("type");
		// bare stored file names, as the app keeps exercise media names (files are served at /files/<name>)
		e.image = r.file("image").replaceAll(".*/", "");
		e.video = r.file("video").replaceAll(".*/", "");
		exercises.put(e.id, e);
		w.exercises.add(new String[] {e.id, r.s("numberOfSets"), r.s("repsOrSeconds")});
		return ok("Exercise created successfully", obj("exerciseId", e.id));
	}

	static JSONObject deleteWorkout(Req r) throws JSONException {
		Workout w = workout(r.s("workoutId"));
		if (!w.owner.equals(r.s("userId", "userID")))
			throw new Fail("You can delete only your own workouts");
		workouts.remove(w.id);
		return ok("Workout deleted successfully");
	}

	static JSONObject workoutDetails(Req r) throws JSONException {
		Workout w = workout(r.s("workouId", "workoutId"));
		JSONArray list = new JSONArray();
		for (String[] m : w.exercises) {
			Exercise e = exercises.get(m[0]); // null: one of the app's bundled exercises, known by id only
			String image = e == null ? "" : e.image, video = e == null ? "" : e.video;
			list.put(obj("exid", m[0], "rounds", m[1], "rep_or_sec", m[2], "exname", e == null ? "" : e.name,
					"description", e == null ? "" : e.description, "is_body_weight", e == null ? "" : e.bodyWeight,
					"body_part", e == null ? "" : e.bodyPart, "image", image, "video", video, "thumbnail", "",
					"attachmentType", image.isEmpty() ? video.isEmpty() ? "" : "video" : video.isEmpty() ? "image" : "both"));
		}
		return ok("Workout found", obj("WorkoutId", w.id, "workoutName", w.name, "workoutDescription", w.description,
				"is_rep_workout", w.isRep, "wtime", w.time, "Exercises", new JSONArray().put(list)));
	}

	static JSONObject purchase(Req r) throws JSONException {
		User u = r.user("Userid", "userId");
		String workoutId = r.s("workoutId");
		if (workoutId.isEmpty())
			throw new Fail("Workout not found");
		if (purchases.stream().noneMatch(p -> p.user().equals(u.id) && p.workoutId().equals(workoutId)))
			purchases.add(new Purchase(u.id, workoutId, r.s("amount"), System.currentTimeMillis()));
		return ok("Workout purchased successfully");
	}

	static JSONObject setAppVersion(Req r) throws JSONException {
		User u = r.user("Userid", "userId");
		if (!r.s("app_version").matches("[0-3]"))
			throw new Fail("Invalid app version");
		u.appVersion = r.s("app_version");
		return ok("App upgraded successfully");
	}

	static JSONObject purchases(Req r) throws JSONException {
		User u = r.user("userId", "Userid");
		JSONArray a = new JSONArray();
		for (Purchase p : purchases)
			if (p.user().equals(u.id))
				a.put(obj("workoutId", p.workoutId(), "purchaseDate", utc(p.time()), "amount", p.amount()));
		return ok(a.length() > 0 ? "Purchases found" : "No purchases to restore", a);
	}

	// ---- challenges ----

	static Challenge challenge(String id) {
		Challenge c = challenges.get(id);
		if (c == null)
			throw new Fail("Challenge not found");
		return c;
	}

	static void member(Challenge c, User u) {
		if (!c.by.equals(u.id) && !c.to.equals(u.id))
			throw new Fail("You are not part of this challenge");
	}

	static String other(Challenge c, String user) {
		return c.by.equals(user) ? c.to : c.by;
	}

	static boolean open(Challenge c) {
		return c.quitBy.isEmpty() && (c.status.equals("pending") || c.status.equals("accepted"));
	}

	/** The challenge's workout by name when it is one of its category, else the category's name. */
	static String workoutName(Challenge c) {
		Workout w = workouts.getOrDefault(c.workoutId, builtIn.get(c.workoutId));
		return w != null && w.category.equals(c.category) ? w.name : CATEGORY[toInt(c.category)];
	}

	/** The rows of the source's Workouts inserts: (workout_id, 'name', 'description', category id, ...). */
	static Map<String, Workout> builtInWorkouts(Path source) {
		Map<String, Workout> found = new HashMap<>();
		try {
			Matcher row = Pattern.compile("(?m)^\\((\\d+), '((?:[^']|'')*)', '(?:[^']|'')*', (\\d+),")
					.matcher(Files.readString(source));
			while (row.find()) {
				Workout w = new Workout();
				w.id = row.group(1);
				w.name = row.group(2).replace("''", "'");
				w.category = row.group(3);
				found.put(w.id, w);
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return found;
	}

	/** ft-live-challenge (cardio), ft-submit-challange (strength, full body), ft-create-cross-training-challenge. */
	static JSONObject createChallenge(Req r) throws JSONException {
		User by = r.user("challangeBy"), to = r.user("challangedTo");
		int cat = toInt(r.s("main_category_id"));
		if (cat < 1 || cat >= CATEGORY.length)
			throw new Fail("Please choose a workout category");
		if (blocked(by.id, to.id))
			throw new Fail("You can not challenge this user");
		Challenge c = new Challenge();
		c.id = nextId("challenge");
		c.by = by.id;
		c.to = to.id;
		c.category = String.valueOf(cat);
		c.workoutId = r.s("workoutId");
		c.cardioType = r.s("challangeType", "challengeType");
		c.distance = r.s("challangeDistance");
		c.time = r.s("challangeTime");
		c.description = r.s("description");
		c.repType = r.s("RepType");
		c.live = cat == 11 || cat == 12;
		c.created = System.currentTimeMillis();
		boolean self = by == to;
		if (self)
			c.status = "accepted";
		String ghost = "";
		for (Challenge g : challenges.values()) // the latest finished run of the same live self challenge
			if (self && c.live && g.live && g.status.equals("completed") && g.by.equals(by.id) && g.to.equals(by.id)
					&& g.category.equals(c.category) && g.cardioType.equals(c.cardioType)
					&& g.distance.equals(c.distance) && g.time.equals(c.time) && g.logs.containsKey(by.id))
				ghost = g.id;
		challenges.put(c.id, c);
		if (!self)
			notify(to.id, by, by.username + (c.live ? " invited you to a live challenge: " : " challenged you: ")
					+ workoutName(c), c.live ? 5 : 4, c.id);
		return ok("Challenge created", obj("challangeId", c.id, "ghostChallengeId", ghost));
	}

	static JSONObject openChallenges(Req r) throws JSONException {
		User me = r.user("userId");
		JSONArray a = new JSONArray();
		for (Challenge c : challenges.values())
			if (c.to.equals(me.id) && !c.by.equals(me.id) && open(c) && !c.scores.containsKey(me.id)) {
				User by = users.get(c.by);
				a.put(obj("challengeId", c.id, "challengeById", by.id, "challengeByName", by.username,
						"challengerImage", by.image, "profile_image_thumb", by.image, "level", level(by),
						"isFriend", status(me.id, by.id)[0], "categoryId", c.category, "workoutId", c.workoutId,
						"workoutName", workoutName(c), "is_live", c.live ? "1" : "0", "description", c.description,
						"cardioType", c.cardioType, "Distance", c.distance, "challegedTime", c.time,
						"challengedOn", utc(c.created), "rep_type", c.repType, "is_rep_type_challenge", c.repType));
			}
		return ok(a.length() > 0 ? "Challenges found" : "No new challenges", a);
	}

	static JSONObject challengeDetail(Req r) throws JSONException {
		Challenge c = challenge(r.s("challengeId"));
		member(c, r.user("userId"));
		User by = users.get(c.by), to = users.get(c.to);
		return ok("Challenge found", obj("userIdChallengeGivenTo", to.id, "userImageChallengeGivenTo", to.image,
				"challengeGivenToName", to.username, "userIdChallengeGivenBy", by.id, "userImageChallengeGivenBy", by.image,
				"challengeGivenByName", by.username, "profile_image_thumb_by", by.image, "ChallengeType", c.cardioType,
				"Distance", c.distance, "Time", c.time.isEmpty() ? "0" : c.time, "workoutId", c.workoutId,
				"IsLive", c.live ? 1 : 0, "description", c.description));
	}

	static JSONObject acceptLive(Req r) throws JSONException {
		if (!r.s("isAccepted").equals("1"))
			return leave(r, true);
		Challenge c = challenge(r.s("challengeId"));
		User u = r.user("userId");
		member(c, u);
		if (!open(c))
			throw new Fail("This challenge is no longer open");
		c.status = "accepted";
		if (!c.by.equals(u.id))
			notify(c.by, u, u.username + " accepted your live challenge", 6, c.id);
		return ok("Challenge accepted");
	}

	static JSONObject startChallenge(Req r) throws JSONException {
		Challenge c = challenge(r.s("challengeId"));
		member(c, r.user("userId"));
		if (!open(c))
			throw new Fail("This challenge is no longer open");
		c.status = "accepted";
		return ok("Challenge started");
	}

	/** Quit (or reject): the other side's challenge becomes a self challenge; finished if they already submitted. */
	static JSONObject leave(Req r, boolean reject) throws JSONException {
		Challenge c = challenge(r.s("challengeId"));
		User u = r.user("userId");
		member(c, u);
		if (!open(c))
			throw new Fail("This challenge is no longer open");
		c.quitBy = u.id;
		c.status = reject ? "rejected" : "quit";
		c.scores.remove(u.id);
		if (c.by.equals(c.to))
			return ok("Challenge quit");
		String other = other(c, u.id);
		notify(other, u, u.username + (reject ? " rejected" : " quit") + " your challenge: " + workoutName(c)
				+ ". It now counts as a self challenge.", reject ? 7 : 13, c.id);
		if (c.scores.containsKey(other)) {
			c.by = c.to = other;
			finish(c);
		}
		return ok(reject ? "Challenge rejected" : "You quit the challenge");
	}

	static JSONObject saveLog(Req r) throws JSONException {
		Challenge c = challenge(r.s("challengeId"));
		User u = r.user("userId");
		member(c, u);
		double t = r.d("timetaken");
		c.logs.computeIfAbsent(u.id, k -> new ArrayList<>()).add(new double[] {r.d("distance"), t});
		double[] at = {0, 0};
		if (!r.s("ghostChallengeId").isEmpty()) { // the earlier run, at the same elapsed time
			Challenge g = challenge(r.s("ghostChallengeId"));
			for (double[] e : g.logs.getOrDefault(g.by, List.of()))
				if (e[1] <= t)
					at = e;
		} else if (c.by.equals(c.to)) {
			throw new Fail("No opponent in a self challenge");
		} else {
			List<double[]> l = c.logs.getOrDefault(other(c, u.id), List.of());
			if (!l.isEmpty())
				at = l.get(l.size() - 1);
		}
		return ok("Progress saved", new JSONArray().put(obj("distance", num(at[0]), "timetaken", num(at[1]))));
	}

	/** ft-save-cardio-challenge, ft-save-challenge-data, ft-save-cross-training-challenge. */
	static JSONObject submit(Req r) throws JSONException {
		try {
			Challenge c = challenge(r.s("challengeid", "challenge_id", "challengeId"));
			User u = r.user("userId");
			member(c, u);
			if (c.status.equals("completed") || c.scores.containsKey(u.id))
				throw new Fail("You have already submitted this challenge");
			boolean converted = false;
			if (!c.quitBy.isEmpty()) {
				if (c.quitBy.equals(u.id))
					throw new Fail("You left this challenge");
				if (!r.s("isSelf").equals("1"))
					return reply(false, "Your opponent left this challenge", obj("convertedToSelf", true, "challengeCompleted", 0));
				c.by = c.to = u.id;
				converted = true;
			}
			Score s = new Score();
			s.time = r.d("time", "challenge_completed_time", "timeTaken");
			s.distance = r.d("distance");
			s.score = r.d("score");
			s.reps = r.d("totalRepsDone");
			JSONArray sets = r.p.optJSONArray("setData");
			for (int i = 0; sets != null && i < sets.length(); i++) {
				JSONObject x = sets.getJSONObject(i);
				s.sets.put(obj("exerciseid", x.optString("exerciseid"), "setName", x.optString("setName"),
						"is_body_weight", x.optString("is_body_weight"), "user_id", u.id, "value", x.optString("value")));
			}
			if (c.repType.isEmpty())
				c.repType = r.s("isRepType");
			c.scores.put(u.id, s);
			boolean done = c.by.equals(c.to) || c.scores.size() == 2;
			if (done)
				finish(c);
			return ok(done ? "Challenge completed" : "Your result is saved. Waiting for your opponent.",
					obj("challengeCompleted", done ? 1 : 0, "convertedToSelf", converted));
		} catch (Fail f) {
			return reply(false, f.getMessage(), obj("convertedToSelf", false, "challengeCompleted", 0));
		}
	}

	/** Decides the winner, awards points (strength score or 5 for finishing, +10 for a win) and tells both sides. */
	static void finish(Challenge c) {
		c.status = "completed";
		c.finished = System.currentTimeMillis();
		c.winner = "";
		if (!c.by.equals(c.to)) {
			Score a = c.scores.get(c.by), b = c.scores.get(c.to);
			int cat = toInt(c.category), cmp;
			if (cat == 4)
				cmp = c.repType.equals("1") ? Double.compare(a.reps, b.reps) : Double.compare(b.time, a.time);
			else if (cat == 3 || cat == 5 || cat == 6 || cat == 1)
				cmp = Double.compare(a.score, b.score);
			else
				cmp = c.cardioType.equals("2") ? Double.compare(b.time, a.time) : Double.compare(a.distance, b.distance);
			c.winner = cmp > 0 ? c.by : cmp < 0 ? c.to : "";
		}
		for (Map.Entry<String, Score> e : c.scores.entrySet()) {
			int cat = toInt(c.category);
			Score s = e.getValue();
			s.points = (cat == 3 || cat == 5 || cat == 6 || cat == 1 ? (int) Math.round(s.score) : 5)
					+ (c.winner.equals(e.getKey()) ? 10 : 0);
			users.get(e.getKey()).points += s.points;
			if (!c.by.equals(c.to))
				notify(e.getKey(), users.get(other(c, e.getKey())), resultNote(c, e.getKey()), 3, c.id);
		}
	}

	static String resultText(Challenge c, String user) {
		if (c.by.equals(c.to))
			return "You completed " + workoutName(c);
		String them = users.get(other(c, user)).username;
		return (c.winner.isEmpty() ? "You drew with " + them : c.winner.equals(user) ? "You beat " + them
				: "You lost to " + them) + " in " + workoutName(c);
	}

	/** The result as the notifications list words it: the other player's name first, the link to them. */
	static String resultNote(Challenge c, String user) {
		String them = users.get(other(c, user)).username;
		return them + (c.winner.isEmpty() ? " drew with you" : c.winner.equals(user) ? " lost to you" : " beat you")
				+ " in " + workoutName(c);
	}

	static JSONObject stats(Req r) throws JSONException {
		Challenge c = challenge(r.s("challengeId"));
		User me = r.user("userId");
		member(c, me);
		if (!c.status.equals("completed"))
			throw new Fail("The result of this challenge is not ready yet");
		User by = users.get(c.by), to = users.get(c.to);
		Score a = c.scores.getOrDefault(c.by, new Score()), b = c.scores.getOrDefault(c.to, new Score());
		return ok("Result found", obj("id", c.id, "challange_given_by", by.id, "challane_given_to", to.id,
				"givenByName", by.username, "givenToName", to.username, "givenByLevel", level(by), "givenToLevel", level(to),
				"profileImageGivenBy", by.image, "profileImageGivenTo", to.image, "profile_image_thumb_by", by.image,
				"profile_image_thumb_to", to.image, "givenByTime", String.valueOf(Math.round(a.time)),
				"givenToTime", String.valueOf(Math.round(b.time)), "givenByDistance", num(a.distance),
				"givenToDistance", num(b.distance), "pointGivenBy", String.valueOf(a.points),
				"pointGivenTo", String.valueOf(b.points), "challege_type", c.cardioType, "rep_type", c.repType,
				"description", c.description, "workoutName", workoutName(c), "workoutId", c.workoutId,
				"categoryId", c.category, "is_live", c.live ? 1 : 0, "mywinstatus", c.winner.equals(me.id) ? 1 : 0,
				"fromSetData", a.sets, "toSetData", b.sets));
	}

	/** Finished challenges of the user in that month (1-12) of any year; the app places them by date. */
	static JSONObject monthReport(Req r) throws JSONException {
		User me = r.user("userId");
		int month = toInt(r.s("monthname"));
		List<Challenge> list = new ArrayList<>();
		for (Challenge c : challenges.values()) {
			Calendar cal = Calendar.getInstance();
			cal.setTimeInMillis(c.finished);
			if (c.status.equals("completed") && (c.by.equals(me.id) || c.to.equals(me.id))
					&& cal.get(Calendar.MONTH) + 1 == month)
				list.add(c);
		}
		list.sort(Comparator.comparingLong(c -> c.finished));
		JSONArray a = new JSONArray();
		for (Challenge c : list)
			a.put(obj("challengeId", c.id, "dateTimeFinished", utc(c.finished), "notification", resultText(c, me.id),
					"dateFinished", new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(c.finished)));
		return ok(a.length() > 0 ? "Challenges found" : "No challenges finished this month", a);
	}
}
