/*
 * Drives the app's challenge screens under Robolectric from end to end. Each test logs a user in,
 * opens a play, result, received-challenge or tracker screen with the extras its caller would
 * pass, and clicks through its dialogs. It then checks both what the screen shows and what the
 * server reports through api calls such as ft-get-challenge-stats. Screen timers are kept off the
 * real clock: clock and gpsLoop cancel a screen's java.util.Timer after its first tick and return
 * its TimerTask, so that tick can run it one second at a time, while at feeds GPS fixes through
 * the shadow location manager. Private activity fields are read by reflection through field, so
 * renaming those fields in the activities breaks these tests.
 */
package com.ta.tfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.LocalGraphStore;
import com.ta.tfg.main.ChlngAccptRejetActivity;
import com.ta.tfg.main.ExcerciseActivity;
import com.ta.tfg.main.FindPplViaFacebook;
import com.ta.tfg.main.GcmIntentService;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.main.LiveChlgDetailActivity;
import com.ta.tfg.main.PlayCrossTrainingChallange;
import com.ta.tfg.main.PlayLiveChallangeActivity;
import com.ta.tfg.main.PlaySimpleChallangeActivity;
import com.ta.tfg.main.ResultScreenActivity;
import com.ta.tfg.main.SplashScreenActivity;
import com.ta.tfg.main.WorkoutTrackerDetailActivity;
import com.ta.tfg.restapi.RestService;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.MainInAppClass;
import com.ta.tfg.utils.Utility;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import stubserver.TwitterServer;

/**
 * Playing strength, full-body, cross-training and cardio/live challenges, their details
 * and results (and making them public), received challenges, the live-challenge push and the tracker.
 */
public class ChallengeJobsTest extends AppTestBase {

	// ---- strength / full-body challenge ----

	@Test
	public void strengthSelfChallengeSubmitsTheWilksScore() throws Exception {
		String me = loggedIn("ann").getUserID(); // M, 80 kg, metric
		db();
		// Empty opponent extras make this a self challenge of workout "11" in category "5", with
		// an 1800-second limit.
		PlaySimpleChallangeActivity play = open(PlaySimpleChallangeActivity.class,
				self(challenge("11", "Snatch Technique", "5", 1800L)));
		// On opening, the screen first shows an exercise suggestion that must be confirmed before
		// any other step.
		assertEquals(app().getString(R.string.msg_challange_excercise_suggestion), latestDialogMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		ListView rows = play.findViewById(R.id.play_simple_challange_scrn_listVw);
		sets(rows, "Back Squat");
		// Opening a row's sets before Start only gives a toast asking to start the challenge
		// first.
		assertEquals(app().getString(R.string.lbl_start_challange_first), latestToast());

		start(play, R.id.play_simple_challange_scrn_start_chlng_btn);
		// Three Back Squat sets of 100, 100 and 90 kg; fillSets also asserts that the dialog
		// offers exactly three fields.
		fillSets(rows, "Back Squat", "100", "100", "90");
		// Snatch offers five fields and only the first is filled; the four blank ones still reach
		// the server with empty values, as the stored sets below show.
		fillSets(rows, "Snatch", "60", "", "", "", "");
		// After Start the same button is Submit, which asks for confirmation before sending.
		click(play, R.id.play_simple_challange_scrn_start_chlng_btn);
		assertEquals(app().getString(R.string.msg_submit_challange), latestDialogMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		// The submit completes asynchronously, so the test waits for the activity to finish before
		// reading the intent it started.
		waitUntil(play::isFinishing);

		Intent result = nextScreen(play);
		assertEquals(ResultScreenActivity.class.getName(), result.getComponent().getClassName());
		JSONObject stats = stats(me, result.getStringExtra("challangeID"));
		// Recomputes the Wilks coefficient for an 80 kg body weight, the polynomial the app is
		// expected to apply to the total weight lifted.
		double x = 80, wilks = 500 / (-216.0475144 + 16.2606339 * x - 0.002388645 * x * x - 0.00113732 * Math.pow(x, 3)
				+ 7.01863e-06 * Math.pow(x, 4) - 1.291e-08 * Math.pow(x, 5));
		// The 350 kg entered (100 + 100 + 90 + 60) is scaled by the coefficient; the plank, never
		// filled in here, adds 80 × 2.20462 × 15 / 100 ≈ 26.46 points.
		double score = wilks * (100 + 100 + 90 + 60) + x * 2.20462 * 15 / 100; // plus the plank, a body-weight exercise
		// The server keeps the score as rounded text, so the expected value is Math.round of the
		// double, turned into a String.
		assertEquals(String.valueOf(Math.round(score)), stats.getString("pointGivenBy"));
		assertEquals("5", stats.getString("categoryId"));
		// The stored order follows the workout's rows, not the order of entry: Snatch comes first
		// though Back Squat was filled first, the blank Snatch sets keep empty values, and the
		// plank is stored as 30s.
		assertEquals("Snatch=60 Snatch= Snatch= Snatch= Snatch= Back Squat=100 Back Squat=100 Back Squat=90 Plank=30s ", storedSets(stats));
	}

	/**
	 * Against a friend, the submit leads home rather than to a result, and the final score settles
	 * only once the friend's own result is saved.
	 */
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
		// The submit answers after a server round trip, so the next screen is awaited rather than
		// read at once.
		Intent home = waitForNext(play);
		assertEquals(HomeActivity.class.getName(), home.getComponent().getClassName());
		assertTrue(home.getBooleanExtra("fromChallange", false));

		// The challenge id is held only in the private field mStringChallangeID once the challenge
		// has started, so it is read by reflection.
		String id = (String) field(play, "mStringChallangeID");
		// bob's open challenges now hold this challenge as their first entry.
		JSONObject bobs = api("ft-list-challanges", new JSONObject().put("userId", bob)).getJSONArray("Result").getJSONObject(0);
		assertEquals(id, bobs.getString("challengeId"));
		// bob answers with 10 points, below ann's, so her result wins.
		api("ft-save-challenge-data", new JSONObject().put("userId", bob).put("challenge_id", id).put("score", "10")
				.put("challenge_completed_time", "900"));
		// 0.1 point a pound for the 140 kg entered, and 10 for the win
		assertEquals(String.valueOf(Math.round(140 * 2.20462 * 0.1) + 10), stats(me, id).getString("pointGivenBy"));
		assertEquals(1, stats(me, id).getInt("mywinstatus"));
	}

	/**
	 * Counts the 1800-second limit down to zero, offers one extra minute on a second counter, and
	 * when that runs out too, submits zero points with the full time.
	 */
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
		// bob's 50 points are saved before ann's time runs out, so her forced zero loses.
		api("ft-save-challenge-data", new JSONObject().put("userId", bob).put("challenge_id", id).put("score", "50")
				.put("challenge_completed_time", "1000"));

		// clock waits for the first tick, which moves mTime from 1800 to 1799, then stops the
		// Timer and returns its task.
		TimerTask clock = clock(play, "mTime", 1800);
		// 1798 more ticks leave 1 second; the three digit views then read 0, 0 and 1, which digits
		// joins as "0:01".
		tick(clock, 1799 - 1);
		assertEquals("0:01", digits(play, R.id.play_simple_challange_scrn_hour_zeroth_num_min_txtVw,
				R.id.play_simple_challange_scrn_hour_tenth_num_secs_txtVw, R.id.play_simple_challange_scrn_hour_zeroth_num_sec_txtVw));
		// The tick that reaches zero raises the time-up dialog offering another minute.
		tick(clock, 1);
		assertEquals(app().getString(R.string.msg_time_up_and_give_one_more_min), latestDialogMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		// The extra minute counts down on lastTime from 60; clock again lets its first tick pass
		// (60 to 59) before taking over.
		clock = clock(play, "lastTime", 60);
		tick(clock, 59); // the extra minute runs out: submitted with score 0
		// Since bob already has 50 points, the automatic submit ends with the loser's message for
		// the first challenger.
		waitUntil(() -> app().getString(R.string.msg_for_first_challanger_loser).equals(latestDialogMessage()));
		press(AlertDialog.BUTTON_POSITIVE);
		Intent result = nextScreen(play);
		assertEquals(ResultScreenActivity.class.getName(), result.getComponent().getClassName());
		JSONObject stats = stats(me, id);
		assertEquals("0", stats.getString("pointGivenBy"));
		// givenByTime is the whole 1800-second limit; the extra minute is not added to it.
		assertEquals("1800", stats.getString("givenByTime"));
		assertEquals(0, stats.getInt("mywinstatus"));
	}

	/**
	 * Three quits on the same screen class: before Start nothing reaches the server, after Start
	 * the opponent is notified, and an opponent who quits turns the player's later submit into a
	 * self challenge.
	 */
	@Test
	public void quitBeforeAndAfterTheStartAndAnOpponentWhoLeft() throws Exception {
		String me = loggedIn("ann").getUserID();
		String bob = registered("bob", "secret1");
		db();
		PlaySimpleChallangeActivity early = open(PlaySimpleChallangeActivity.class,
				versus(challenge("10", "Olympic Lift Basics", "5", 1800L), bob, "bob"));
		press(AlertDialog.BUTTON_POSITIVE);
		// Quit before Start asks for a before-start confirmation, and confirming closes the screen
		// at once.
		click(early, R.id.play_simple_challange_scrn_quit_chlng_btn);
		assertEquals(app().getString(R.string.msg_quit_challange_before_start), latestDialogMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		assertTrue(early.isFinishing());
		assertEquals("nothing was sent", "No new challenges", api("ft-list-challanges", new JSONObject().put("userId", bob)).getString("Message"));

		PlaySimpleChallangeActivity quit = open(PlaySimpleChallangeActivity.class,
				versus(challenge("10", "Olympic Lift Basics", "5", 1800L), bob, "bob"));
		// Start creates the challenge on the server here, so a quit must now tell bob.
		start(quit, R.id.play_simple_challange_scrn_start_chlng_btn);
		click(quit, R.id.play_simple_challange_scrn_quit_chlng_btn);
		assertEquals(app().getString(R.string.msg_quit_challange), latestDialogMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		// The quit request runs asynchronously; the screen finishing marks its end.
		waitUntil(quit::isFinishing);
		// notes returns bob's notifications as one JSON array string, so contains matches the
		// message text inside it.
		assertTrue(notes(bob).contains("ann quit your challenge"));

		// bob leaves a challenge ann is playing: her submit is turned into a self challenge
		PlaySimpleChallangeActivity left = open(PlaySimpleChallangeActivity.class,
				versus(challenge("10", "Olympic Lift Basics", "5", 1800L), bob, "bob"));
		start(left, R.id.play_simple_challange_scrn_start_chlng_btn);
		String id = (String) field(left, "mStringChallangeID");
		// bob quits through the server while ann's screen still treats the challenge as running.
		api("ft-quit-challenge", new JSONObject().put("userId", bob).put("challengeId", id));
		click(left, R.id.play_simple_challange_scrn_start_chlng_btn);
		press(AlertDialog.BUTTON_POSITIVE);
		// The server's reply to the submit makes the screen announce the conversion before it
		// moves on.
		waitUntil(() -> app().getString(R.string.msg_converting_toself_challenge).equals(latestDialogMessage()));
		press(AlertDialog.BUTTON_POSITIVE);
		Intent result = waitForNext(left);
		assertEquals(ResultScreenActivity.class.getName(), result.getComponent().getClassName());
		JSONObject stats = stats(me, id);
		// After the conversion ann is both the giver and the receiver of the challenge.
		assertEquals(me, stats.getString("challange_given_by"));
		assertEquals(me, stats.getString("challane_given_to"));
	}

	/**
	 * Start needs the network and an opponent who has not blocked the player; each refusal is a
	 * toast, and no challenge is created.
	 */
	@Test
	public void startNeedsTheNetworkAndIsRefusedByABlockingOpponent() throws Exception {
		loggedIn("ann");
		String bob = registered("bob", "secret1");
		db();
		PlaySimpleChallangeActivity play = open(PlaySimpleChallangeActivity.class,
				versus(challenge("10", "Olympic Lift Basics", "5", 1800L), bob, "bob"));
		press(AlertDialog.BUTTON_POSITIVE);
		offline();
		click(play, R.id.play_simple_challange_scrn_start_chlng_btn);
		// With the network off, confirming Start only shows the network-not-available toast.
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(app().getString(R.string.network_not_avail), latestToast());
		online();

		// bob blocks ann by her stored user id, using the action value "block".
		api("ft-block-unbkock-friend", new JSONObject().put("userId", bob).put("friendId", Utility.getSharedPrefStringData(app(), Constants.USER_ID)).put("action", "block"));
		click(play, R.id.play_simple_challange_scrn_start_chlng_btn);
		press(AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> "You can not challenge this user".equals(latestToast()));
		// isChallangeStarted stays false after the refusal, and bob has no challenge listed.
		assertFalse((Boolean) field(play, "isChallangeStarted"));
		assertEquals("No new challenges", api("ft-list-challanges", new JSONObject().put("userId", bob)).getString("Message"));
	}

	// ---- cross-training challenge ----

	@Test
	public void timedCrossTrainingCountsUpToTheSubmit() throws Exception {
		String me = loggedIn("ann").getUserID();
		db();
		// repType "0" makes a timed cross-training workout whose clock counts up from zero.
		PlayCrossTrainingChallange play = open(PlayCrossTrainingChallange.class, self(cross("7", "Cross Starter Timed", "0")));
		start(play, R.id.play_simple_challange_scrn_start_chlng_btn);
		// clock waits for mTime to leave 0 (the first tick makes it 1); 99 more ticks reach 100
		// seconds, shown as "1:40".
		tick(clock(play, "mTime", 0), 99);
		assertEquals("1:40", digits(play, R.id.play_simple_challange_scrn_hour_zeroth_num_min_txtVw,
				R.id.play_simple_challange_scrn_hour_tenth_num_secs_txtVw, R.id.play_simple_challange_scrn_hour_zeroth_num_sec_txtVw));
		click(play, R.id.play_simple_challange_scrn_start_chlng_btn);
		press(AlertDialog.BUTTON_POSITIVE);
		Intent result = waitForNext(play);
		assertEquals(ResultScreenActivity.class.getName(), result.getComponent().getClassName());
		JSONObject stats = stats(me, result.getStringExtra("challangeID"));
		// The submitted time is the counter's value of 100 seconds, stored with rep_type "0".
		assertEquals("100", stats.getString("givenByTime"));
		assertEquals("0", stats.getString("rep_type"));
	}

	/**
	 * A rep-type cross-training workout hides the timer, and against bob the side with more reps
	 * wins.
	 */
	@Test
	public void repCrossTrainingHasNoClockAndTheMostRepsWin() throws Exception {
		String me = loggedIn("ann").getUserID();
		String bob = registered("bob", "secret1");
		db();
		PlayCrossTrainingChallange play = open(PlayCrossTrainingChallange.class,
				versus(cross("6", "Cross Starter Reps", "1"), bob, "bob"));
		// The timer layout is hidden before Start, since a rep-type workout has no clock.
		assertEquals(View.GONE, play.findViewById(R.id.play_simple_challange_challange_main_timer_lnrLyt).getVisibility());
		start(play, R.id.play_simple_challange_scrn_start_chlng_btn);
		// After Start, a dialog tells the player to fill in reps; it must be dismissed first.
		assertEquals(app().getString(R.string.msg_to_fill_reps_user), latestDialogMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		ListView rows = play.findViewById(R.id.play_simple_challange_scrn_listVw);
		// 20 + 20 + 15 = 55 reps.
		fillSets(rows, "Air Squat", "20", "20", "15");
		// The sets dialog, the latest shown, labels its fields with the reps hint rather than a
		// weight.
		assertEquals(app().getString(R.string.lbl_enter_reps), ((EditText) ShadowDialog.getLatestDialog()
				.findViewById(R.id.popup_sets_row_weight_edtTxt)).getHint().toString());
		click(play, R.id.play_simple_challange_scrn_start_chlng_btn);
		press(AlertDialog.BUTTON_POSITIVE);
		// As in full-body, the submit against a friend leads home.
		assertEquals(HomeActivity.class.getName(), waitForNext(play).getComponent().getClassName());

		String id = (String) field(play, "mStringChallangeID");
		// bob reports 54 reps, with isRepType "1" and no time.
		api("ft-save-cross-training-challenge", new JSONObject().put("userId", bob).put("challengeid", id)
				.put("isRepType", "1").put("totalRepsDone", "54").put("timeTaken", "0"));
		JSONObject stats = stats(me, id);
		assertEquals("55 reps beat 54", 1, stats.getInt("mywinstatus"));
		assertTrue(storedSets(stats), storedSets(stats).contains("Air Squat=20 Air Squat=20 Air Squat=15 "));
		// The challenger's stored set data holds 9 entries, more than the three sets entered here.
		assertEquals(9, stats.getJSONArray("fromSetData").length());
	}

	// ---- cardio / live GPS challenge ----

	@Test
	public void liveRunLogsGpsDistanceEveryFiveSecondsAndSubmitsWhenCovered() throws Exception {
		String me = loggedIn("ann").getUserID();
		ShadowLocationManager location = shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE));
		// With both providers off, Start shows the prompt to open the location settings instead of
		// starting.
		location.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		location.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		// catId "11" makes cardio set isLive; the target is 1000.0 metres with cardioType "2".
		PlayLiveChallangeActivity play = open(PlayLiveChallangeActivity.class, self(cardio("11", "Running Outdoor", 0L, "1000.0", "2")));
		click(play, R.id.play_complex_challange_scrn_start_chlng_btn);
		assertEquals("location off: the settings offer", "GPS is not enabled. Do you want to go to the settings menu?", latestDialogMessage());

		location.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// Enabling GPS and granting both location permissions lets the next Start go through.
		shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		// The starting fix is placed at second 0, before Start.
		at(48.85, 2.34, 0);
		start(play, R.id.play_complex_challange_scrn_start_chlng_btn);
		// The challenge clock is taken over after its first tick, with mTime at 1.
		TimerTask clock = clock(play, "mTime", 0);
		// The 5-second distance logger is taken over too, so it runs only when ticked.
		TimerTask gps = gpsLoop(play);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)); // the starting fix
		// Four ticks bring mTime to 5, the first logging point.
		tick(clock, 4);
		// The fix moves 0.005° north at second 5; a degree of latitude is about 111.2 km, so the
		// run covers about 0.556 km, shown to two places as "0.56 Km".
		at(48.855, 2.34, 5);
		tick(gps, 1);
		assertEquals("0.56 Km", text(play, R.id.play_complex_challange_scrn_first_progress_textVw));
		click(play, R.id.play_complex_challange_scrn_start_chlng_btn);
		// Below the 1000 m target, Submit is refused.
		assertEquals(app().getString(R.string.msg_cant_submit_challange), latestDialogMessage());
		press(AlertDialog.BUTTON_POSITIVE);

		// Five more ticks bring mTime to 10.
		tick(clock, 5);
		// Another 0.005° north makes about 1.112 km in all, shown as "1.11 Km".
		at(48.86, 2.34, 10);
		tick(gps, 1);
		assertEquals("1.11 Km", text(play, R.id.play_complex_challange_scrn_first_progress_textVw));
		// The clock tick after the log sees the target reached and announces it.
		tick(clock, 1);
		assertEquals(app().getString(R.string.msg_distance_covered), latestDialogMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		click(play, R.id.play_complex_challange_scrn_start_chlng_btn);
		press(AlertDialog.BUTTON_POSITIVE);
		Intent result = waitForNext(play);
		assertEquals(ResultScreenActivity.class.getName(), result.getComponent().getClassName());
		JSONObject stats = stats(me, result.getStringExtra("challangeID"));
		// Distance is stored in metres (1112), and the time is mTime at submit: 1 at start, then
		// 4, 5 and 1 ticks, 11 in all.
		assertEquals("1112", stats.getString("givenByDistance"));
		assertEquals("11", stats.getString("givenByTime"));
	}

	@Test
	public void aSecondLiveSelfRunRacesTheGhostOfTheFirst() throws Exception {
		String me = loggedIn("ann").getUserID();
		// A first self run is set up on the server directly, with the workout, distance and type
		// that the screen will use.
		JSONObject run = new JSONObject().put("challangeBy", me).put("challangedTo", me).put("main_category_id", "11")
				.put("challangeType", "2").put("challangeDistance", "1000.0").put("challangeTime", 0L).put("workoutId", "11");
		String first = api("ft-live-challenge", run).getJSONObject("Result").getString("challangeId");
		// Its log entry is 500 m at 3 seconds; the ghost's progress shown below comes from this
		// entry.
		api("ft-save-log", new JSONObject().put("userId", me).put("challengeId", first).put("distance", "500").put("timetaken", 3));
		// The first run is completed as a self run: 1000 m in 20 seconds.
		api("ft-save-cardio-challenge", new JSONObject().put("userId", me).put("challengeid", first).put("distance", 1000)
				.put("time", "20").put("cardioType", "2").put("isSelf", "1"));

		shadowOf((Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		at(48.85, 2.34, 0);
		PlayLiveChallangeActivity play = open(PlayLiveChallangeActivity.class, self(cardio("11", "Running Outdoor", 0L, "1000.0", "2")));
		click(play, R.id.play_complex_challange_scrn_start_chlng_btn);
		// Start is confirmed; the server then finds the earlier run and the screen offers to race
		// it.
		press(AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> app().getString(R.string.msg_wanna_ghost_version_challange).equals(latestDialogMessage()));
		press(AlertDialog.BUTTON_POSITIVE);
		// Accepting the ghost names the second player "Ghost Version".
		assertEquals("Ghost Version", text(play, R.id.play_complex_challange_scrn_sec_player_txtVw));
		TimerTask clock = clock(play, "mTime", 0);
		TimerTask gps = gpsLoop(play);
		tick(clock, 4);
		// With mTime at 5 and one logger tick, the ghost's bar shows the 500 m logged at second 3.
		tick(gps, 1);
		// the ghost had run 500 m by then
		assertEquals("0.5 Km", text(play, R.id.play_complex_challange_scrn_second_progress_textVw));
	}

	@Test
	public void timedCardioRefusesAnEarlySubmitThenAsksForTheDistance() throws Exception {
		String me = loggedIn("ann").getUserID();
		// Running, catId "7", is timed: 60 seconds, no distance, cardioType "1", and isLive is
		// false.
		PlayLiveChallangeActivity play = open(PlayLiveChallangeActivity.class, self(cardio("7", "Running", 60L, "", "1")));
		start(play, R.id.play_complex_challange_scrn_start_chlng_btn);
		// A submit right after Start is refused before the time is up.
		click(play, R.id.play_complex_challange_scrn_start_chlng_btn);
		assertEquals(app().getString(R.string.msg_cant_submit_challange), latestDialogMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		// The first tick takes mTime from 60 to 59, and 59 more ticks reach 0, which raises the
		// distance prompt.
		tick(clock(play, "mTime", 60), 59);
		assertEquals(app().getString(R.string.ask_to_enter_distance), latestDialogMessage());
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		// Pressing OK with the field empty gives a toast and leaves the dialog open.
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(app().getString(R.string.plz_enter_distance), latestToast());
		assertTrue(ask.isShowing());
		EditText distance = (EditText) shadowOf(ask).getView();
		assertEquals(app().getString(R.string.distence_in_km), distance.getHint().toString());
		// 2.5 km is entered; the server stores 2500 metres and the whole 60 seconds.
		distance.setText("2.5");
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Intent result = waitForNext(play);
		JSONObject stats = stats(me, result.getStringExtra("challangeID"));
		assertEquals("2500", stats.getString("givenByDistance"));
		assertEquals("60", stats.getString("givenByTime"));
	}

	@Test
	public void liveRunAgainstAFriendWaitsUntilTheyAccept() throws Exception {
		String me = loggedIn("ann").getUserID();
		String bob = registered("bob", "secret1");
		PlayLiveChallangeActivity play = open(PlayLiveChallangeActivity.class,
				cardio("11", "Running Outdoor", 0L, "1000.0", "2").putExtra("opponentID", bob).putExtra("opponentName", "bob").putExtra("opponentImage", ""));
		click(play, R.id.play_complex_challange_scrn_start_chlng_btn);
		press(AlertDialog.BUTTON_POSITIVE);
		// After the Start confirmation, the screen waits for bob in a dialog and does not start.
		waitUntil(() -> app().getString(R.string.lbl_wait_opponent).equals(latestDialogMessage()));
		assertFalse((Boolean) field(play, "isChallangeStarted"));
		String id = (String) field(play, "mStringChallangeID");
		// bob accepts through the server, which leaves ann a notification.
		api("ft-accept-reject-live-challenge", new JSONObject().put("userId", bob).put("challengeId", id).put("isAccepted", "1"));
		assertTrue(notes(me).contains("bob accepted your live challenge"));
		// the acceptance arrives as push type 6
		app().sendBroadcast(new Intent(GcmIntentService.ACTION_PUSH).putExtra("pushType", "6").putExtra("challengeId", id));
		// Idling the main looper delivers the broadcast to the screen's receiver.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue((Boolean) field(play, "isChallangeStarted"));
		// Once started, the waiting dialog is dismissed.
		assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// stopClock ends the screen's real-time Timer, so it does not run on after the test.
		play.stopClock();
	}

	// ---- cardio challenge details ----

	@Test
	public void cardioDetailsShowTheTargetDistanceOrTime() throws Exception {
		loggedIn("ann");
		PlayLiveChallangeActivity swim = open(PlayLiveChallangeActivity.class,
				self(cardio("9", "Swimming", 0L, "400.0", "2")).putExtra("workoutDesc", "Freestyle laps"));
		// The right-hand header image opens the detail screen for the challenge being set up.
		click(swim, R.id.play_complex_challange_scrn__rhs_ImgVw);
		LiveChlgDetailActivity details = open(LiveChlgDetailActivity.class, nextScreen(swim));
		// Five lines: category, workout, description, the distance label, and the target in metres
		// as passed.
		assertEquals("Cardiovascular\nSwimming\nFreestyle laps\n" + app().getString(R.string.lbl_distance) + "\n400.0 Meter\n",
				detailText(details));

		// With the metric setting off, distances are shown in miles: 5000 m ÷ 1609.34 ≈ 3.107,
		// shown as "3.11 Mile".
		Utility.setSharedPrefBooleanData(app(), Constants.USER_METRIC_SYSTEM, false);
		PlayLiveChallangeActivity run = open(PlayLiveChallangeActivity.class, self(cardio("7", "Running", 0L, "5000.0", "2")));
		click(run, R.id.play_complex_challange_scrn__rhs_ImgVw);
		assertTrue(detailText(open(LiveChlgDetailActivity.class, nextScreen(run))).endsWith("\n3.11 Mile\n"));

		PlayLiveChallangeActivity timed = open(PlayLiveChallangeActivity.class, self(cardio("8", "Biking", 3725L, "", "3")));
		click(timed, R.id.play_complex_challange_scrn__rhs_ImgVw);
		assertTrue(detailText(open(LiveChlgDetailActivity.class, nextScreen(timed))).endsWith(
				app().getString(R.string.lbl_time) + "\nComplete in 1 hours 2 mins 5 secs\n"));
	}

	// ---- result screen and making it public ----

	@Test
	public void resultShowsTheStatsAndIsSharedOnFacebookTwitterAndTheFeed() throws Exception {
		String me = loggedIn("ann").getUserID();
		String bob = registered("bob", "secret1");
		// ann challenged bob and scored 300 against his 5.
		String id = finishedStrengthChallenge(me, bob);
		ResultScreenActivity result = open(ResultScreenActivity.class, new Intent().putExtra("challangeID", id));
		TextView scores = result.findViewById(R.id.result_screen_score_numbbering_txttVw);
		// The scores appear only after the stats are fetched, so the test waits for any text.
		waitUntil(() -> scores.getText().length() > 0);
		assertEquals("310 - 5", scores.getText().toString()); // the scores, and 10 more for the win
		String shown = screenText(result);
		// Both names, the win label, the workout in parentheses and each player's sets must appear
		// somewhere on the screen.
		for (String text : new String[] {"ann", "bob", "You Won!", "( Heavy Squats )", "Set1: 100 Kg", "Set2: 95 Kg", "Set2: 60 Kg"}) {
			assertTrue(text + " in\n" + shown, shown.contains(text));
		}

		// Facebook signed in only for reading, as finding friends there leaves it: publishing asks first
		waitUntil(open(FindPplViaFacebook.class, null)::isFinishing);
		share(result, 0); // Facebook
		waitUntil(() -> app().getString(R.string.lbl_fb_post_sucess).equals(latestToast()));
		// The first Graph publish went to me/photos, carrying the same bytes as the screenshot
		// file at mImagePath.
		LocalGraphStore.Publish photo = LocalGraphStore.getPublished().get(0);
		assertEquals("me/photos", photo.graphPath);
		File screenshot = new File((String) field(result, "mImagePath"));
		assertTrue(Arrays.equals(Files.readAllBytes(screenshot.toPath()), photo.params.getByteArray("photo")));

		share(result, 1); // Twitter
		waitUntil(() -> app().getString(R.string.lbl_twitter_post_sucess).equals(latestToast()));
		TwitterServer.Tweet tweet = TwitterServer.getTweets().get(0);
		// The tweet joins the win sentence with the app's description label, and its media is the
		// same screenshot.
		assertEquals("I just beat bob in Heavy Squats " + app().getString(R.string.desc_post_lbl), tweet.text);
		assertTrue(Arrays.equals(Files.readAllBytes(screenshot.toPath()), tweet.media));

		share(result, 3); // the app's own feed
		waitUntil(() -> "Photo posted successfully".equals(latestToast()));
		// ann's newest feed post carries the win sentence without the label, plus an uploaded
		// image.
		JSONObject post = api("ft-get-user-feeds", new JSONObject().put("userID", me)).getJSONArray("Result").getJSONObject(0);
		assertEquals("I just beat bob in Heavy Squats", post.getString("post_description"));
		assertFalse(post.getString("post_image").isEmpty());
	}

	@Test
	public void instagramShareOffersTheStoreUntilInstalled() throws Exception {
		String me = loggedIn("ann").getUserID();
		String bob = registered("bob", "secret1");
		ResultScreenActivity result = open(ResultScreenActivity.class,
				new Intent().putExtra("challangeID", finishedStrengthChallenge(bob, me)));
		waitUntil(() -> ((TextView) result.findViewById(R.id.result_screen_win_loss_lbl_txtVw)).getText().length() > 0);
		assertEquals("You Lost", text(result, R.id.result_screen_win_loss_lbl_txtVw));
		share(result, 2);
		assertEquals(app().getString(R.string.msg_install_instagram), latestDialogMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		// Confirming the install prompt opens the store page of the Instagram package.
		assertEquals("market://details?id=com.instagram.android", nextScreen(result).getDataString());

		// Once the package is installed, sharing sends an image straight to it instead of
		// prompting.
		installInstagram();
		share(result, 2);
		Intent send = nextScreen(result);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("com.instagram.android", send.getPackage());
		assertEquals("image/*", send.getType());
		// (its caption and image go through MediaStore.insertImage, whose ImageDecoder Robolectric's graphics lack)
	}

	@Test
	public void resultNotReadyYetOrTurnedIntoASelfChallenge() throws Exception {
		String me = loggedIn("ann").getUserID();
		// A challenge sent to bob, with no result saved by either side, is not ready to show.
		String open = challengeTo(me, registered("bob", "secret1"), "10", "5", 1800);
		open(ResultScreenActivity.class, new Intent().putExtra("challangeID", open));
		waitUntil(() -> "The result of this challenge is not ready yet".equals(latestDialogMessage()));

		String self = challengeTo(me, me, "10", "5", 1800);
		// ann saves 7 points on a challenge addressed to herself, flagged as a self result.
		api("ft-save-challenge-data", new JSONObject().put("userId", me).put("challenge_id", self).put("score", "7").put("isSelf", "1"));
		// The convertedToSelf extra makes the screen announce the conversion when it opens.
		ResultScreenActivity result = open(ResultScreenActivity.class, new Intent().putExtra("challangeID", self).putExtra("convertedToSelf", true));
		assertTrue(latestDialogMessage().startsWith("Challenge was converted to self challenge"));
		waitUntil(() -> ((TextView) result.findViewById(R.id.result_screen_score_numbbering_txttVw)).getText().length() > 0);
		// Only ann's 7 is shown, with the neutral label and the second player's block hidden.
		assertEquals("7", text(result, R.id.result_screen_score_numbbering_txttVw));
		assertEquals(app().getString(R.string.win_lose_string), text(result, R.id.result_screen_win_loss_lbl_txtVw));
		assertEquals(View.GONE, result.findViewById(R.id.result_screen_player_two_lnrLyt).getVisibility());
	}

	// ---- received challenges ----

	@Test
	public void receivedChallengesAcceptViewRejectAndBefriend() throws Exception {
		String me = loggedIn("ann").getUserID(); // free tier
		String bob = registered("bob", "secret1");
		db();
		// bob's own workout: category 3, 900 seconds, not rep-based.
		String custom = api("ft-save-custom-workout", new JSONObject().put("workoutName", "Bob's Burner").put("workoutCategoryId", "3")
				.put("description", "Push and squat").put("is_rep_workout", "0").put("time", "900").put("userId", bob))
				.getJSONObject("Result").getString("WorkoutId");
		// Exercises 20 and 15 are mapped into it with their sets and reps.
		api("ft-map-exercise-workout", new JSONObject().put("workoutid", custom).put("exerciseid", "20").put("sets", "3").put("reps_or_time", "12"));
		api("ft-map-exercise-workout", new JSONObject().put("workoutid", custom).put("exerciseid", "15").put("sets", "2").put("reps_or_time", "8"));
		HashMap<String, File> video = new HashMap<>();
		// A 4-byte file in the cache directory serves as bob's exercise video.
		video.put("video", Files.write(new File(app().getCacheDir(), "burpee.mp4").toPath(), new byte[] { 0, 0, 0, 8 }).toFile());
		// The custom exercise is uploaded as multipart, with the file under the key "video".
		postMultipart("ft-save-custome-exercise", new JSONObject().put("workoutId", custom).put("exerciseName", "Burpee")
				.put("numberOfSets", "3").put("repsOrSeconds", "10"), video);
		// The first challenge uses bob's workout, which ann's local database does not yet hold.
		String first = challengeTo(bob, me, custom, "3", 900);
		challengeTo(bob, me, "13", "3", 2400); // "Full Body Builder", locked below tier 1
		// A timed run of 1200 seconds with the description "Easy pace" completes the three
		// received challenges.
		String run = api("ft-live-challenge", new JSONObject().put("challangeBy", bob).put("challangedTo", me).put("main_category_id", "7")
				.put("workoutId", "7").put("challangeType", "1").put("challangeTime", 1200).put("challangeDistance", "")
				.put("description", "Easy pace")).getJSONObject("Result").getString("challangeId");

		ChlngAccptRejetActivity screen = open(ChlngAccptRejetActivity.class, null);
		ListView rows = screen.findViewById(R.id.workout_trackr_detail_scrn_listVw);
		// The list loads from the server; the test waits until all three rows are there.
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 3);
		// Row text lists sender, level, workout name and the 900 seconds as "15 minutes".
		assertEquals("bob\nLevel 1\nBob's Burner\nComplete in 15 minutes\n", screenText(rows.getAdapter().getView(0, null, rows)));
		assertTrue(screenText(rows.getAdapter().getView(1, null, rows)).startsWith("bob\nLevel 1\nFull Body Builder\n"));
		// 1200 seconds is shown as "20 minutes" for the run.
		assertTrue(screenText(rows.getAdapter().getView(2, null, rows)).endsWith("\nRunning\nComplete in 20 minutes\n"));

		// accept a workout the database lacks: fetched, stored, then played
		tap(rows, 0, R.id.workout_partner_row_accept_chanllange_imgVw);
		// Accept fetches and stores the workout before opening the play screen, so the next screen
		// is awaited.
		Intent play = waitForNext(screen);
		assertEquals(PlaySimpleChallangeActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(first, play.getStringExtra("challangeID"));
		assertEquals(custom, play.getStringExtra("workoutid"));
		assertEquals(bob, play.getStringExtra("opponentID"));
		String burpee = null;
		for (HashMap<String, String> exercise : db().getWorkoutsExercise(custom))
			burpee = "Burpee".equals(exercise.get(Constants.EXNAME)) ? exercise.get(Constants.EXID) : burpee;
		// Two mapped exercises plus the custom Burpee make three local rows.
		assertEquals(3, db().getWorkoutsExercise(custom).size());
		assertTrue(db().getWorkoutExercise(burpee).getExerciseVideo().endsWith(".mp4")); // bob's own video, not its thumbnail
		tap(rows, 0, R.id.workout_partner_row_view_chanllange_imgVw);
		assertEquals(ExcerciseActivity.class.getName(), nextScreen(screen).getComponent().getClassName());

		// a locked workout leads to the purchase offer, not to the play screen
		tap(rows, 1, R.id.workout_partner_row_accept_chanllange_imgVw);
		Intent offer = nextScreen(screen);
		assertEquals(MainInAppClass.class.getName(), offer.getComponent().getClassName());
		assertEquals("bob has challeged you to a Premium Workout. Accept challenge?", offer.getStringExtra("msg"));
		// SplashScreenActivity.mSkuString is set to the tier's SKU before the purchase offer
		// opens.
		assertEquals("workoutlevel1_0.99", SplashScreenActivity.mSkuString);

		tap(rows, 2, R.id.workout_partner_row_view_chanllange_imgVw);
		Intent details = nextScreen(screen);
		assertEquals(LiveChlgDetailActivity.class.getName(), details.getComponent().getClassName());
		// The run's details show its description and 1200 s as "20 mins 0 secs".
		assertTrue(detailText(open(LiveChlgDetailActivity.class, details)).contains("Easy pace\nTime\nComplete in 20 mins 0 secs\n"));

		// Reject removes the run's row once the server answers.
		tap(rows, 2, R.id.workout_partner_row_reject_chanllange_imgVw);
		waitUntil(() -> rows.getAdapter().getCount() == 2);
		JSONArray open = api("ft-list-challanges", new JSONObject().put("userId", me)).getJSONArray("Result");
		assertEquals(2, open.length());
		// Neither of the two challenges still open on the server is the rejected run.
		assertFalse(run.equals(open.getJSONObject(0).getString("challengeId")) || run.equals(open.getJSONObject(1).getString("challengeId")));

		// A sender who is not yet a friend shows the add-friend icon on the row.
		assertEquals(R.drawable.btn_add_friend, icon(rows.getAdapter().getView(0, null, rows), R.id.workout_partner_row_send_partner_req_imgVw));
		tap(rows, 0, R.id.workout_partner_row_send_partner_req_imgVw);
		// After the request the icon turns to request-sent, and bob's pending list names ann.
		waitUntil(() -> icon(rows.getAdapter().getView(0, null, rows), R.id.workout_partner_row_send_partner_req_imgVw) == R.drawable.icon_request_sent);
		JSONObject request = api("ft-get-friend", new JSONObject().put("userId", bob).put("type", "pending")).getJSONArray("Result").getJSONObject(0);
		assertEquals(me, request.getString("friendId"));
	}

	// ---- live-challenge invitation by push ----

	@Test
	public void liveInvitationPushIsRejectedPutOffOrAccepted() throws Exception {
		String me = loggedIn("ann").getUserID();
		String bob = registered("bob", "secret1");
		String first = liveInvite(bob, me);
		ChlngAccptRejetActivity front = open(ChlngAccptRejetActivity.class, null); // a screen of the app in front
		ListView rows = front.findViewById(R.id.workout_trackr_detail_scrn_listVw);
		waitUntil(() -> rows.getAdapter() != null && rows.getAdapter().getCount() == 1);
		// push sends the invitation's own notification text, so the dialog shows the server's
		// message.
		push(first);
		assertEquals("bob invited you to a live challenge: Running Outdoor", latestDialogMessage());
		press(AlertDialog.BUTTON_NEGATIVE); // Reject
		// Reject hands its request to RestService as a started service; the test runs that service
		// by hand so the server call happens.
		Intent reject = shadowOf((Application) app()).getNextStartedService();
		assertEquals(RestService.class.getName(), reject.getComponent().getClassName());
		Robolectric.buildIntentService(RestService.class, reject).create().handleIntent();
		assertTrue(notes(bob).contains("ann rejected your challenge: Running Outdoor"));

		String second = liveInvite(bob, me);
		push(second);
		press(AlertDialog.BUTTON_NEUTRAL); // Later
		// Later opens no screen and starts no service.
		assertNull(nextScreen(front));
		assertNull(shadowOf((Application) app()).getNextStartedService());

		push(second);
		// Accept now opens the live screen, with the challenge id as notifChallangeID.
		press(AlertDialog.BUTTON_POSITIVE); // Accept now
		Intent live = nextScreen(front);
		assertEquals(PlayLiveChallangeActivity.class.getName(), live.getComponent().getClassName());
		assertEquals(second, live.getStringExtra("notifChallangeID"));
		PlayLiveChallangeActivity play = open(PlayLiveChallangeActivity.class, live);
		// Opened from the invitation, the screen starts by itself, so the button turns to Submit
		// without a Start click.
		waitUntil(() -> app().getString(R.string.lbl_submit_chlng).equals(
				text(play, R.id.play_complex_challange_scrn_start_chlng_btn)));
		assertEquals("Running Outdoor", text(play, R.id.play_complex_challange_scrn_header_txtVw));
		assertEquals("bob", text(play, R.id.play_complex_challange_scrn_sec_player_txtVw));
		// Accepting also notifies bob through the server.
		assertTrue(notes(bob).contains("ann accepted your live challenge"));

		// while a challenge is played, invitations are not shown
		Dialog shown = ShadowDialog.getLatestDialog();
		push(liveInvite(bob, me));
		assertEquals(shown, ShadowDialog.getLatestDialog());
		// stopClock ends the real-time Timer of the started screen.
		play.stopClock();
	}

	// ---- workout tracker ----

	@Test
	public void trackerMarksDaysWithFinishedChallengesAndOpensTheirResults() throws Exception {
		String me = loggedIn("ann").getUserID();
		// Both results are saved at test time, so the challenge counts as finished today.
		String won = finishedStrengthChallenge(me, registered("bob", "secret1")); // finished today
		HomeActivity home = open(HomeActivity.class, null);
		click(home, R.id.home_workout_tracker_textview);
		GridView days = home.findViewById(R.id.calendar_gridview);
		waitUntil(() -> days.getAdapter() != null);
		Calendar today = Calendar.getInstance();
		String month = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(today.getTime());
		assertEquals(month, text(home, R.id.workout_tracker_date_txtvw));
		View[] cells = cells(days);
		View todays = null;
		// Finds today's cell by its day-number text.
		for (View cell : cells) {
			if (String.valueOf(today.get(Calendar.DAY_OF_MONTH)).equals(((TextView) cell).getText().toString())) {
				todays = cell;
			}
		}
		// Only today is marked green.
		assertEquals(1, greenDays(cells));
		assertEquals(R.drawable.green_btn_calender, resId(todays.getBackground()));

		todays.performClick();
		Intent day = nextScreen(home);
		// The day screen gets its date as dd-MM-yyyy.
		assertEquals(new SimpleDateFormat("dd-MM-yyyy", Locale.US).format(today.getTime()), day.getStringExtra("date"));
		WorkoutTrackerDetailActivity list = open(WorkoutTrackerDetailActivity.class, day);
		// The header uses "MMMM dd, yyyy " with a trailing space in the default locale.
		assertEquals(new SimpleDateFormat("MMMM dd, yyyy ").format(today.getTime()),
				text(list, R.id.header_withback_btn_header_txtVw));
		ListView rows = list.findViewById(R.id.workout_trackr_detail_scrn_listVw);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		// The row's first line names the opponent and the workout won.
		assertTrue(screenText(row).startsWith("You beat bob in Heavy Squats\n"));
		row.findViewById(R.id.workout_tracker_main_lnrLyt).performClick();
		Intent result = nextScreen(list);
		assertEquals(ResultScreenActivity.class.getName(), result.getComponent().getClassName());
		assertEquals(won, result.getStringExtra("challangeID"));

		// The previous month has no finished challenges, so no cell is green.
		click(home, R.id.workout_tracker_prev_txtvw);
		today.add(Calendar.MONTH, -1);
		String previous = new SimpleDateFormat("MMMM yyyy", Locale.ENGLISH).format(today.getTime());
		waitUntil(() -> previous.equals(text(home, R.id.workout_tracker_date_txtvw)));
		assertEquals(0, greenDays(cells(days)));
		// Going forward again returns to the current month and its single green day.
		click(home, R.id.workout_tracker_next_txtvw);
		waitUntil(() -> month.equals(text(home, R.id.workout_tracker_date_txtvw)));
		assertEquals(1, greenDays(cells(days)));
		click(home, R.id.workout_tracker_next_txtvw); // no month after the current one
		assertEquals(month, text(home, R.id.workout_tracker_date_txtvw));
	}

	// ---- helpers ----

	/** The extras a workout row's Challenge button gives to WorkoutChallangeActivity. */
	private static Intent challenge(String workoutId, String name, String catId, long seconds) {
		// time is a long in seconds; contextFrom marks the strength/full-body path.
		return new Intent().putExtra("workoutid", workoutId).putExtra("workoutName", name).putExtra("catID", catId)
				.putExtra("time", seconds).putExtra("contextFrom", Constants.CONTEXT_FROM_STRENGTH_FULLBODY);
	}

	/** As WorkoutChallangeActivity's "Yourself" passes them on. */
	private static Intent self(Intent challenge) {
		// The opponent extras are empty strings, not absent.
		return challenge.putExtra("opponentID", "").putExtra("opponentName", "").putExtra("opponentImage", "");
	}

	/** As SelectFriendActivity passes them on for the picked friend. */
	private static Intent versus(Intent challenge, String id, String name) {
		return challenge.putExtra("opponentID", id).putExtra("opponentName", name).putExtra("opponentImage", "");
	}

	/** The day numbers of the calendar's cells, drawn in order (the adapter counts the days as it goes). */
	private static View[] cells(GridView days) {
		// getView with a null convertView builds each cell afresh from the adapter.
		View[] cells = new View[days.getAdapter().getCount()];
		for (int i = 0; i < cells.length; i++) {
			cells[i] = days.getAdapter().getView(i, null, days).findViewById(R.id.day_column_textview);
		}
		return cells;
	}

	/**
	 * Counts the cells with the green background; an empty array gives 0.
	 */
	private static int greenDays(View[] cells) {
		int green = 0;
		for (View cell : cells) {
			if (resId(cell.getBackground()) == R.drawable.green_btn_calender) {
				green++;
			}
		}
		return green;
	}

	/** A live run of 1 km (Running Outdoor) to which one user invites another. */
	private static String liveInvite(String by, String to) throws Exception {
		// A 1000.0-metre run (type "2") with no time limit and an empty description.
		return api("ft-live-challenge", new JSONObject().put("challangeBy", by).put("challangedTo", to).put("main_category_id", "11")
				.put("workoutId", "11").put("challangeType", "2").put("challangeTime", 0).put("challangeDistance", "1000.0")
				.put("description", "")).getJSONObject("Result").getString("challangeId");
	}

	/** The invitation push as GcmIntentService passes it on while the app is in front: ACTION_PUSH with the push's extras. */
	private static void push(String challengeId) throws Exception {
		// Takes the logged-in user's last notification as the invitation's text, so the matching
		// liveInvite must be the latest one sent to that user.
		JSONArray notes = new JSONArray(notes(Utility.getSharedPrefStringData(app(), Constants.USER_ID)));
		String message = notes.getJSONObject(notes.length() - 1).getString("message");
		// pushType "5" marks an invitation, as against the "6" used for an acceptance.
		app().sendBroadcast(new Intent(GcmIntentService.ACTION_PUSH).putExtra("pushType", "5").putExtra("message", message)
				.putExtra("challengeId", challengeId));
		// Idling lets the broadcast receiver run and show its dialog before the test reads it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The user's notifications on the server. */
	private static String notes(String userId) throws Exception {
		// The Result array is returned as JSON text, so callers test it with contains.
		return api("ft-get-notification", new JSONObject().put("userId", userId)).getJSONArray("Result").toString();
	}

	/** A strength/full-body challenge sent by one user to another, as ft-submit-challange stores it. */
	private static String challengeTo(String by, String to, String workoutId, String catId, long seconds) throws Exception {
		// challangeTime is in seconds; the server's reply gives the new challangeId.
		return api("ft-submit-challange", new JSONObject().put("challangeBy", by).put("challangedTo", to).put("workoutId", workoutId)
				.put("challangeTime", seconds).put("main_category_id", catId)).getJSONObject("Result").getString("challangeId");
	}

	/** Taps a view of a list row, as drawn by the list's adapter. */
	private static void tap(ListView rows, int row, int viewId) {
		// The row is built afresh by the adapter, so its click listeners are the adapter's own;
		// idling then runs whatever the click posted.
		rows.getAdapter().getView(row, null, rows).findViewById(viewId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** A challenge in the challenger's own strength workout "Heavy Squats", both results in: 300 points against 5. */
	private static String finishedStrengthChallenge(String by, String to) throws Exception {
		// The workout belongs to the challenger: category 5, 1800 seconds.
		String workout = api("ft-save-custom-workout", new JSONObject().put("workoutName", "Heavy Squats").put("workoutCategoryId", "5")
				.put("description", "Squat day").put("is_rep_workout", "0").put("time", "1800").put("userId", by))
				.getJSONObject("Result").getString("WorkoutId");
		String id = api("ft-submit-challange", new JSONObject().put("challangeBy", by).put("challangedTo", to)
				.put("workoutId", workout).put("challangeTime", 1800).put("main_category_id", "5"))
				.getJSONObject("Result").getString("challangeId");
		// The challenger scores 300 in 1500 seconds, with sets of 100 and 95 kg.
		api("ft-save-challenge-data", new JSONObject().put("userId", by).put("challenge_id", id).put("score", "300")
				.put("challenge_completed_time", "1500").put("setData", squats("100", "95")));
		// The other player scores 5 in 1700 seconds, with two sets of 60 kg; 300 against 5 decides
		// the winner.
		api("ft-save-challenge-data", new JSONObject().put("userId", to).put("challenge_id", id).put("score", "5")
				.put("challenge_completed_time", "1700").put("setData", squats("60", "60")));
		return id;
	}

	/**
	 * One Back Squat set (exercise 15, not body weight) for each weight given; no arguments give
	 * an empty array.
	 */
	private static JSONArray squats(String... kilos) throws Exception {
		JSONArray sets = new JSONArray();
		for (String kg : kilos) {
			sets.put(new JSONObject().put("exerciseid", "15").put("setName", "Back Squat").put("is_body_weight", "0").put("value", kg));
		}
		return sets;
	}

	/** "Make it public", then the pop-up's row: 0 Facebook, 1 Twitter, 2 Instagram, 3 the app's feed. */
	private static void share(ResultScreenActivity result, int row) {
		// Opens the make-it-public pop-up, then picks its row by index.
		click(result, R.id.delete_workout_btn);
		pickItem(row);
	}

	/** The extras a cross-training workout row gives (no time: the clock counts up). */
	private static Intent cross(String workoutId, String name, String repType) {
		// Category "4" is fixed for cross-training; repType "0" is timed and "1" counts reps.
		return new Intent().putExtra("workoutid", workoutId).putExtra("workoutName", name).putExtra("catID", "4")
				.putExtra("repType", repType).putExtra("contextFrom", Constants.CONTEXT_FROM_CROSSTRAINING);
	}

	/** The extras CardioSelectExcerciseActivity gives (distance in metres, "" for a timed one). */
	private static Intent cardio(String catId, String name, long seconds, String distance, String cardioType) {
		return new Intent().putExtra("catID", catId).putExtra("workoutName", name).putExtra("time", seconds)
				.putExtra("distance", distance).putExtra("workoutDesc", "").putExtra("cardioType", cardioType)
				.putExtra("isLive", catId.equals("11") || catId.equals("12")).putExtra("contextFrom", Constants.CONTEXT_FROM_CARDIO);
	}

	/** A GPS fix at the given place, taken the given seconds after the first. */
	private static void at(double latitude, double longitude, int second) {
		// The fix is tagged with the GPS provider, the one the live tests enable.
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		// Fix times are FIRST_FIX plus whole seconds, so second 5 lies 5000 ms after second 0.
		fix.setTime(FIRST_FIX + second * 1000L);
		// The elapsed-realtime stamp is read from SystemClock when the fix is made.
		fix.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
		// Idling one second lets the fix through, however the screen's update interval runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // updates are asked for at most once a second
	}

	/**
	 * Taken once when the class loads and shared by every fix of every test.
	 */
	private static final long FIRST_FIX = System.currentTimeMillis();

	/** The live screen's 5-second distance log, stopped on its real-time Timer and returned to run here. */
	private static TimerTask gpsLoop(Activity play) throws Exception {
		((Timer) field(play, "locationTimer")).cancel();
		// With its Timer cancelled, the task runs only when tick calls it.
		return (TimerTask) field(play, "locationTT");
	}

	private static String detailText(Activity details) {
		// Joins the five detail views in a fixed order: header, name, description, label and
		// value.
		return screenText(details.findViewById(R.id.header_withback_btn_header_txtVw)) + screenText(details.findViewById(R.id.live_chlng_detail_workout_name))
				+ screenText(details.findViewById(R.id.live_chlng_detail_workout_desc))
				+ screenText(details.findViewById(R.id.live_chlng_detail_time_distance_lbl_txtVw))
				+ screenText(details.findViewById(R.id.live_chlng_detail_time_distance_txtVw));
	}

	private static JSONObject stats(String userId, String challengeId) throws Exception {
		// Success must be true; the assertion message is the whole reply, for diagnosis.
		JSONObject reply = api("ft-get-challenge-stats", new JSONObject().put("userId", userId).put("challengeId", challengeId));
		// A failed reply stops the test here, before Result is read.
		assertTrue(reply.toString(), reply.getBoolean("Success"));
		return reply.getJSONObject("Result");
	}

	/** The set data the server stored for the challenger, as "name=value " each. */
	private static String storedSets(JSONObject stats) throws Exception {
		// Reads only the challenger's sets (fromSetData).
		JSONArray stored = stats.getJSONArray("fromSetData");
		StringBuilder sets = new StringBuilder();
		for (int i = 0; i < stored.length(); i++) {
			// Each set becomes "name=value "; an empty value gives "Snatch= ".
			sets.append(stored.getJSONObject(i).getString("setName")).append('=').append(stored.getJSONObject(i).getString("value")).append(' ');
		}
		return sets.toString();
	}

	/** Start button, its confirmation, then the start request until the button turns into Submit. */
	private static void start(Activity play, int startButton) throws Exception {
		// Clicking Start must first show the start confirmation.
		click(play, startButton);
		assertEquals(app().getString(R.string.msg_start_challange), latestDialogMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		// The button label turns to Submit only after the start request has answered, so later
		// steps see a started challenge.
		waitUntil(() -> app().getString(R.string.lbl_submit_chlng).equals(text(play, startButton)));
	}

	/** Clicks the Sets (or Reps) button of the exercise's row. */
	private static void sets(ListView rows, String exercise) {
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			// Rows are HashMaps keyed by Constants.EXNAME; the first row whose name matches is
			// used.
			if (exercise.equals(((HashMap<?, ?>) rows.getAdapter().getItem(i)).get(Constants.EXNAME))) {
				// Its Sets button is clicked on a freshly built row view, and the looper is idled
				// so the dialog shows.
				rows.getAdapter().getView(i, null, rows).findViewById(R.id.play_chlng_excrs_row_sets_btn).performClick();
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// A missing exercise fails the test instead of silently doing nothing.
		throw new AssertionError("no row " + exercise);
	}

	/** Opens the sets dialog of the exercise, types one value a set and saves. */
	private static void fillSets(ListView rows, String exercise, String... values) {
		sets(rows, exercise);
		// The sets dialog is taken as the latest dialog shown.
		Dialog dialog = ShadowDialog.getLatestDialog();
		ViewGroup fields = dialog.findViewById(R.id.popup_sets_lnrLyt);
		// The number of values must equal the number of set fields the dialog offers, so this also
		// checks the workout's set count.
		assertEquals(values.length, fields.getChildCount());
		for (int i = 0; i < values.length; i++) {
			((EditText) fields.getChildAt(i).findViewById(R.id.popup_sets_row_weight_edtTxt)).setText(values[i]);
		}
		// Save is clicked after all fields are typed; idling then runs the save.
		dialog.findViewById(R.id.popup_sets_save_btn).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * The screen's challenge clock. Its java.util.Timer ticks on the real clock, which idleFor does not
	 * move: once the first tick (fired at start) is in, the Timer is stopped and its own task is
	 * returned, to be run here once a second.
	 */
	private static TimerTask clock(Activity screen, String counter, long startValue) throws Exception {
		// Waits until the counter has left its start value, i.e. the first tick has run, so later
		// ticks are counted from there.
		waitUntil(() -> ((Number) field(screen, counter)).longValue() != startValue);
		((Timer) field(screen, "timer")).cancel();
		// Idling flushes the UI updates that the first tick posted.
		shadowOf(Looper.getMainLooper()).idle();
		// The returned task is the one the Timer ran, so it keeps updating the same counter.
		return (TimerTask) field(screen, "tt");
	}

	private static void tick(TimerTask task, int seconds) {
		// Each run is followed by idling the main looper, so UI updates posted by the task take
		// effect before the next second; zero seconds does nothing.
		for (int i = 0; i < seconds; i++) {
			task.run();
			shadowOf(Looper.getMainLooper()).idle();
		}
	}

	private static String digits(Activity screen, int... ids) {
		StringBuilder text = new StringBuilder();
		for (int id : ids) {
			// A colon is added only when the text so far is one character, so three views reading
			// 0, 0 and 1 give "0:01".
			text.append(text.length() == 1 ? ":" : "").append(((TextView) screen.findViewById(id)).getText());
		}
		return text.toString();
	}

	private static Object field(Object owner, String name) throws Exception {
		// getDeclaredField looks only at the runtime class, so a field declared in a superclass is
		// not found and the call throws.
		Field field = owner.getClass().getDeclaredField(name);
		// Access is opened because every field read here is private.
		field.setAccessible(true);
		return field.get(owner);
	}
}
