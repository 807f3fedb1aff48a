package com.ta.tfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.tfg.database.CustomDataHelper;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.main.PlaySimpleChallangeActivity;
import com.ta.tfg.main.ResultScreenActivity;
import com.ta.tfg.utils.Constants;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * Jobs 28 to 35: playing strength, full-body, cross-training and cardio/live challenges, their details
 * and results (and making them public), received challenges, the live-challenge push and the tracker.
 */
public class ChallengeJobsTest extends AppTestBase {

	// ---- 28. strength / full-body challenge ----

	@Test
	public void strengthSelfChallengeSubmitsTheWilksScore() throws Exception {
		String me = loggedIn("ann").getUserID(); // M, 80 kg, metric
		db();
		PlaySimpleChallangeActivity play = open(PlaySimpleChallangeActivity.class,
				self(challenge("11", "Snatch Technique", "5", 1800L)));
		assertEquals(app().getString(R.string.msg_challange_excercise_suggestion), latestDialogMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		ListView rows = play.findViewById(R.id.play_simple_challange_scrn_listVw);
		sets(rows, "Back Squat");
		assertEquals(app().getString(R.string.lbl_start_challange_first), latestToast());

		start(play, R.id.play_simple_challange_scrn_start_chlng_btn);
		fillSets(rows, "Back Squat", "100", "100", "90");
		fillSets(rows, "Snatch", "60", "", "", "", "");
		click(play, R.id.play_simple_challange_scrn_start_chlng_btn);
		assertEquals(app().getString(R.string.msg_submit_challange), latestDialogMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		waitUntil(play::isFinishing);

		Intent result = nextScreen(play);
		assertEquals(ResultScreenActivity.class.getName(), result.getComponent().getClassName());
		JSONObject stats = stats(me, result.getStringExtra("challangeID"));
		double x = 80, wilks = 500 / (-216.0475144 + 16.2606339 * x - 0.002388645 * x * x - 0.00113732 * Math.pow(x, 3)
				+ 7.01863e-06 * Math.pow(x, 4) - 1.291e-08 * Math.pow(x, 5));
		double score = wilks * (100 + 100 + 90 + 60) + x * 2.20462 * 15 / 100; // plus the plank, a body-weight exercise
		assertEquals(String.valueOf(Math.round(score)), stats.getString("pointGivenBy"));
		assertEquals("5", stats.getString("categoryId"));
		JSONArray stored = stats.getJSONArray("fromSetData");
		StringBuilder sets = new StringBuilder();
		for (int i = 0; i < stored.length(); i++) {
			sets.append(stored.getJSONObject(i).getString("setName")).append('=').append(stored.getJSONObject(i).getString("value")).append(' ');
		}
		assertEquals("Snatch=60 Snatch= Snatch= Snatch= Snatch= Back Squat=100 Back Squat=100 Back Squat=90 Plank=30s ", sets.toString());
	}

	@Test
	public void fullBodyAgainstAFriendScoresPoundsAndWaitsAtHome() throws Exception {
		String me = loggedIn("ann").getUserID();
		String bob = registered("bob", "secret1");
		db();
		PlaySimpleChallangeActivity play = open(PlaySimpleChallangeActivity.class,
				versus(challenge("3", "Full Body Basics", "3", 1800L), bob, "bob"));
		press(AlertDialog.BUTTON_POSITIVE);
		ListView rows = play.findViewById(R.id.play_simple_challange_scrn_listVw);
		start(play, R.id.play_simple_challange_scrn_start_chlng_btn);
		fillSets(rows, "Barbell Bench Press", "50", "50", "40");
		click(play, R.id.play_simple_challange_scrn_start_chlng_btn);
		press(AlertDialog.BUTTON_POSITIVE);
		Intent home = waitForNext(play);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("fromChallange", false));

		String id = (String) field(play, "mStringChallangeID");
		JSONObject bobs = api("ft-list-challanges", new JSONObject().put("userId", bob)).getJSONArray("Result").getJSONObject(0);
		assertEquals(id, bobs.getString("challengeId"));
		api("ft-save-challenge-data", new JSONObject().put("userId", bob).put("challenge_id", id).put("score", "10")
				.put("challenge_completed_time", "900"));
		// 0.1 point a pound for the 140 kg entered, and 10 for the win
		assertEquals(String.valueOf(Math.round(140 * 2.20462 * 0.1) + 10), stats(me, id).getString("pointGivenBy"));
		assertEquals(1, stats(me, id).getInt("mywinstatus"));
	}

	@Test
	public void timeUpGivesOneMoreMinuteThenCountsAsALoss() throws Exception {
		String me = loggedIn("ann").getUserID();
		String bob = registered("bob", "secret1");
		db();
		PlaySimpleChallangeActivity play = open(PlaySimpleChallangeActivity.class,
				versus(challenge("10", "Olympic Lift Basics", "5", 1800L), bob, "bob"));
		press(AlertDialog.BUTTON_POSITIVE);
		start(play, R.id.play_simple_challange_scrn_start_chlng_btn);
		String id = (String) field(play, "mStringChallangeID");
		api("ft-save-challenge-data", new JSONObject().put("userId", bob).put("challenge_id", id).put("score", "50")
				.put("challenge_completed_time", "1000"));

		TimerTask clock = clock(play, "mTime", 1800);
		tick(clock, 1799 - 1);
		assertEquals("0:01", digits(play, R.id.play_simple_challange_scrn_hour_zeroth_num_min_txtVw,
				R.id.play_simple_challange_scrn_hour_tenth_num_secs_txtVw, R.id.play_simple_challange_scrn_hour_zeroth_num_sec_txtVw));
		tick(clock, 1);
		assertEquals(app().getString(R.string.msg_time_up_and_give_one_more_min), latestDialogMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		clock = clock(play, "lastTime", 60);
		tick(clock, 59); // the extra minute runs out: submitted with score 0
		waitUntil(() -> app().getString(R.string.msg_for_first_challanger_loser).equals(latestDialogMessage()));
		press(AlertDialog.BUTTON_POSITIVE);
		Intent result = nextScreen(play);
		assertEquals(ResultScreenActivity.class.getName(), result.getComponent().getClassName());
		JSONObject stats = stats(me, id);
		assertEquals("0", stats.getString("pointGivenBy"));
		assertEquals("1800", stats.getString("givenByTime"));
		assertEquals(0, stats.getInt("mywinstatus"));
	}

	@Test
	public void quitBeforeAndAfterTheStartAndAnOpponentWhoLeft() throws Exception {
		String me = loggedIn("ann").getUserID();
		String bob = registered("bob", "secret1");
		db();
		PlaySimpleChallangeActivity early = open(PlaySimpleChallangeActivity.class,
				versus(challenge("10", "Olympic Lift Basics", "5", 1800L), bob, "bob"));
		press(AlertDialog.BUTTON_POSITIVE);
		click(early, R.id.play_simple_challange_scrn_quit_chlng_btn);
		assertEquals(app().getString(R.string.msg_quit_challange_before_start), latestDialogMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(early.isFinishing());
		assertEquals("nothing was sent", "No new challenges", api("ft-list-challanges", new JSONObject().put("userId", bob)).getString("Message"));

		PlaySimpleChallangeActivity quit = open(PlaySimpleChallangeActivity.class,
				versus(challenge("10", "Olympic Lift Basics", "5", 1800L), bob, "bob"));
		start(quit, R.id.play_simple_challange_scrn_start_chlng_btn);
		click(quit, R.id.play_simple_challange_scrn_quit_chlng_btn);
		assertEquals(app().getString(R.string.msg_quit_challange), latestDialogMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		waitUntil(quit::isFinishing);
		String bobsNews = api("ft-get-notification", new JSONObject().put("userId", bob)).getJSONArray("Result").toString();
		assertTrue(bobsNews, bobsNews.contains("ann quit your challenge"));

		// bob leaves a challenge ann is playing: her submit is turned into a self challenge
		PlaySimpleChallangeActivity left = open(PlaySimpleChallangeActivity.class,
				versus(challenge("10", "Olympic Lift Basics", "5", 1800L), bob, "bob"));
		start(left, R.id.play_simple_challange_scrn_start_chlng_btn);
		String id = (String) field(left, "mStringChallangeID");
		api("ft-quit-challenge", new JSONObject().put("userId", bob).put("challengeId", id));
		click(left, R.id.play_simple_challange_scrn_start_chlng_btn);
		press(AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> app().getString(R.string.msg_converting_toself_challenge).equals(latestDialogMessage()));
		press(AlertDialog.BUTTON_POSITIVE);
		Intent result = waitForNext(left);
		assertEquals(ResultScreenActivity.class.getName(), result.getComponent().getClassName());
		JSONObject stats = stats(me, id);
		assertEquals(me, stats.getString("challange_given_by"));
		assertEquals(me, stats.getString("challane_given_to"));
	}

	// ---- helpers ----

	/** The extras a workout row's Challenge button gives to WorkoutChallangeActivity. */
	private static Intent challenge(String workoutId, String name, String catId, long seconds) {
		return new Intent().putExtra("workoutid", workoutId).putExtra("workoutName", name).putExtra("catID", catId)
				.putExtra("time", seconds).putExtra("contextFrom", Constants.CONTEXT_FROM_STRENGTH_FULLBODY);
	}

	/** As WorkoutChallangeActivity's "Yourself" passes them on. */
	private static Intent self(Intent challenge) {
		return challenge.putExtra("opponentID", "").putExtra("opponentName", "").putExtra("opponentImage", "");
	}

	/** As SelectFriendActivity passes them on for the picked friend. */
	private static Intent versus(Intent challenge, String id, String name) {
		return challenge.putExtra("opponentID", id).putExtra("opponentName", name).putExtra("opponentImage", "");
	}

	private static CustomDataHelper db() {
		CustomDataHelper db = new CustomDataHelper(app()).createDatabase();
		db.open();
		return db;
	}

	private static JSONObject stats(String userId, String challengeId) throws Exception {
		JSONObject reply = api("ft-get-challenge-stats", new JSONObject().put("userId", userId).put("challengeId", challengeId));
		assertTrue(reply.toString(), reply.getBoolean("Success"));
		return reply.getJSONObject("Result");
	}

	/** Start button, its confirmation, then the start request until the button turns into Submit. */
	private static void start(Activity play, int startButton) throws Exception {
		click(play, startButton);
		assertEquals(app().getString(R.string.msg_start_challange), latestDialogMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> app().getString(R.string.lbl_submit_chlng).equals(((TextView) play.findViewById(startButton)).getText().toString()));
	}

	private static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent waitForNext(Activity activity) throws Exception {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextScreen(activity)) != null);
		return next[0];
	}

	/** Clicks the Sets (or Reps) button of the exercise's row. */
	private static void sets(ListView rows, String exercise) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			if (exercise.equals(((HashMap<?, ?>) rows.getAdapter().getItem(i)).get(Constants.EXNAME))) {
				rows.getAdapter().getView(i, null, rows).findViewById(R.id.play_chlng_excrs_row_sets_btn).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		throw new AssertionError("no row " + exercise);
	}

	/** Opens the sets dialog of the exercise, types one value a set and saves. */
	private static void fillSets(ListView rows, String exercise, String... values) {
		sets(rows, exercise);
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup fields = dialog.findViewById(R.id.popup_sets_lnrLyt);
		assertEquals(values.length, fields.getChildCount());
		for (int i = 0; i < values.length; i++) {
			((EditText) fields.getChildAt(i).findViewById(R.id.popup_sets_row_weight_edtTxt)).setText(values[i]);
		}
		dialog.findViewById(R.id.popup_sets_save_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The screen's challenge clock. Its java.util.Timer ticks on the real clock, which idleFor does not
	 * move: once the first tick (fired at start) is in, the Timer is stopped and its own task is
	 * returned, to be run here once a second.
	 */
	private static TimerTask clock(Activity screen, String counter, long startValue) throws Exception {
		waitUntil(() -> ((Number) field(screen, counter)).longValue() != startValue);
		((Timer) field(screen, "timer")).cancel();
		shadowOf(Looper.getMainLooper()).idle();
		return (TimerTask) field(screen, "tt");
	}

	private static void tick(TimerTask task, int seconds) {
		for (int i = 0; i < seconds; i++) {
			task.run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String digits(Activity screen, int... ids) {
		StringBuilder text = new StringBuilder();
		for (int id : ids) {
			text.append(text.length() == 1 ? ":" : "").append(((TextView) screen.findViewById(id)).getText());
		}
		return text.toString();
	}

	private static Object field(Object owner, String name) throws Exception {
		Field field = owner.getClass().getDeclaredField(name);
		field.setAccessible(true);
		return field.get(owner);
	}
}
