/*
 * Covers the ranking screen, the notifications list, Home's start-up, push messages and the
 * challenge clock's notification, all under Robolectric with WorkoutServer answering the app's API
 * calls. Test data is set up on the server with api, registered, duel and partnerRequest; screens
 * are then opened and their list adapters read row by row. push broadcasts the receive action and
 * runs the GcmIntentService it started by hand, and posted notifications are read back from the
 * shadow notification manager. atGps grants the location permissions and feeds a fix to the shadow
 * location manager before a screen reads the position.
 */
package com.ta.tfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ta.tfg.database.CustomDataHelper;
import com.ta.tfg.main.ChlngAccptRejetActivity;
import com.ta.tfg.main.GcmIntentService;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.main.LockedWorkoutListActivity;
import com.ta.tfg.main.NotificationsActivity;
import com.ta.tfg.main.PlayLiveChallangeActivity;
import com.ta.tfg.main.PlaySimpleChallangeActivity;
import com.ta.tfg.main.ProfileActivity;
import com.ta.tfg.main.RankingAcitivity;
import com.ta.tfg.main.WorkoutPatnrFrndRequestActivity;
import com.ta.tfg.restapi.RestService;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.WorkoutServer;

/**
 * Ranking, the notifications list, Home's start-up, push handling, the challenge
 * clock's notification and the footer ad placeholder.
 */
public class SystemJobsTest extends AppTestBase {

	/**
	 * The action the push receiver listens for; push sends it scoped to the app's package and
	 * category.
	 */
	private static final String PUSH_ACTION = "com.google.android.c2dm.intent.RECEIVE";

	@Test
	public void rankingByPointsAndWinsLocalAndWorldwide() throws Exception {
		String alice = loggedIn("alice").getUserID();
		String bob = registered("bob", "secret1"), carol = registered("carol", "secret1");
		// bob sits close to the fix set by atGps below (52.52, 13.40) and carol far from it; only
		// the local tabs depend on this.
		located(bob, 52.53, 13.41);
		located(carol, 48.85, 2.35);
		duel(alice, bob, 5, 4); // alice wins: 5 + 10 points, bob 4
		duel(carol, carol, 30, 0); // a self challenge: 30 points, no win
		atGps(52.52, 13.40);
		HomeActivity home = openHome(null);
		click(home, R.id.topbar_left_imageview);
		click(home, R.id.ranking_textview);
		RankingAcitivity ranking = open(RankingAcitivity.class, nextScreen(home));

		// By points: carol 30, alice 15 (5 scored plus 10 for the win), bob 4. By wins alice leads
		// with one, and carol stays ahead of bob with equal wins.
		assertEquals(List.of("carol 30 Wins: 0", "alice 15 Wins: 1", "bob 4 Wins: 0"), rows(ranking, null));
		assertEquals(List.of("alice 15 Wins: 1", "carol 30 Wins: 0", "bob 4 Wins: 0"),
				rows(ranking, R.id.rank_win_txtvw));
		// The local tabs leave carol out, since her position is far from the fix, while alice is
		// included.
		assertEquals(List.of("alice 15 Wins: 1", "bob 4 Wins: 0"), rows(ranking, R.id.rank_local_textview));
		assertEquals(List.of("alice 15 Wins: 1", "bob 4 Wins: 0"), rows(ranking, R.id.rank_pont_txtvw));

		// Row 1 of the last list shown, the local list by points, is bob; tapping his picture
		// starts ProfileActivity with his id.
		View bobRow = rankAdapter(ranking).getView(1, null, rankList(ranking));
		bobRow.findViewById(R.id.profile_img_imgVW).performClick();
		Intent profile = nextScreen(ranking);
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(bob, profile.getStringExtra("userID"));
	}

	@Test
	public void rankingWithoutFixAlertsPagesOnPullAndReportsFailures() throws Exception {
		loggedIn("alice");
		// Twenty-one users plus alice make 22, so the first page holds 20 and the pull-up loads
		// the last two.
		for (int i = 1; i <= 21; i++) {
			registered("user" + i, "secret1");
		}
		LocationManager location = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		// With both providers off the screen asks to open the location settings, yet it still
		// loads the list.
		shadowOf(location).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		shadowOf(location).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
		RankingAcitivity ranking = open(RankingAcitivity.class, new Intent(app(), RankingAcitivity.class));
		assertEquals("GPS is not enabled. Do you want to go to the settings menu?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		waitUntil(() -> rankAdapter(ranking) != null);
		assertEquals(20, rankAdapter(ranking).getCount());

		pullUp((PullToRefreshListView) ranking.findViewById(R.id.rank_pulltorefreshlist));
		waitUntil(() -> rankAdapter(ranking).getCount() == 22);

		// no fix: the local ranking is asked with empty coordinates and finds no one near
		assertEquals(List.of(), rows(ranking, R.id.rank_local_textview));

		ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo connected = network.getActiveNetworkInfo();
		// offline() drops the network; the connected info saved just above restores it through the
		// shadow.
		offline();
		click(ranking, R.id.rank_worldwide_textview);
		assertEquals(app().getString(R.string.network_not_avail), latestToast());

		shadowOf(network).setActiveNetworkInfo(connected);
		// After the reset alice is no longer known to the server, so the wins tab gets the refusal
		// as a toast.
		WorkoutServer.reset();
		click(ranking, R.id.rank_win_txtvw);
		waitUntil(() -> "User not found".equals(latestToast()));
	}

	@Test
	public void notificationsListOpensTheSendersProfile() throws Exception {
		String alice = loggedIn("alice").getUserID();
		String bob = registered("bob", "secret1");
		// Three server events for alice: a partner request, a challenge from bob, and its result
		// with bob scoring 10 against alice's 20.
		partnerRequest(bob, alice);
		duel(bob, alice, 10, 20);
		HomeActivity home = openHome(null);
		click(home, R.id.home_my_feed_textview);
		click(home, R.id.notification_icon_imgvw);
		NotificationsActivity screen = open(NotificationsActivity.class, nextScreen(home));
		ListView list = (ListView) screen.findViewById(R.id.workout_trackr_detail_scrn_listVw);
		waitUntil(() -> list.getAdapter() != null);
		// Three rows, newest first: the result at 0, the challenge at 1 and the request at 2.
		assertEquals(3, list.getAdapter().getCount());
		assertEquals("bob sent you a partner request", text(list.getAdapter().getView(2, null, list),
				R.id.notification_row_notif_txtVw));
		assertEquals("bob challenged you: Half way there!", text(list.getAdapter().getView(1, null, list),
				R.id.notification_row_notif_txtVw));

		// newest first: the result, which names the other player first, the link to them
		View row = list.getAdapter().getView(0, null, list);
		TextView message = (TextView) row.findViewById(R.id.notification_row_notif_txtVw);
		assertEquals("bob lost to you in Half way there!", message.getText().toString());
		Spanned text = (Spanned) message.getText();
		// The other player's name in the message is a clickable span, and its onClick opens that
		// user's profile.
		ClickableSpan name = text.getSpans(0, text.length(), ClickableSpan.class)[0];
		assertEquals("bob", text.subSequence(text.getSpanStart(name), text.getSpanEnd(name)).toString());
		name.onClick(message);
		Intent profile = nextScreen(screen);
		assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
		assertEquals(bob, profile.getStringExtra("userID"));
		ProfileActivity bobsProfile = open(ProfileActivity.class, profile);
		waitUntil(() -> screenText(bobsProfile).contains("bob"));

		// The row's picture opens the same profile as the name link.
		row.findViewById(R.id.notification_row_profile_imgVw).performClick();
		assertEquals(bob, nextScreen(screen).getStringExtra("userID"));
	}

	@Test
	public void notificationsShowTheServersAnswerInADialogAndNeedTheNetwork() throws Exception {
		loggedIn("alice");
		open(NotificationsActivity.class, new Intent(app(), NotificationsActivity.class));
		// With no notifications on the server, the reply is shown as a dialog message rather than
		// an empty list.
		waitUntil(() -> "No notifications yet".equals(latestDialogMessage()));

		offline();
		open(NotificationsActivity.class, new Intent(app(), NotificationsActivity.class));
		// Offline, opening the screen only toasts the network message.
		assertEquals(app().getString(R.string.network_not_avail), latestToast());
	}

	@Test
	public void homeStartUpCopiesTheDatabaseSendsTheLocationAndCountsBadges() throws Exception {
		String alice = loggedIn("alice").getUserID();
		String bob = registered("bob", "secret1");
		partnerRequest(bob, alice);
		api("ft-submit-challange", new JSONObject().put("challangeBy", bob).put("challangedTo", alice)
				.put("main_category_id", "3").put("workoutId", "2").put("challangeTime", "1800"));
		atGps(52.52, 13.40);
		// Home's start-up creates the workouts database file, which does not exist beforehand.
		assertFalse(app().getDatabasePath("FitnessDatabase.sqlite").exists());
		HomeActivity home = openHome(null);

		assertTrue(app().getDatabasePath("FitnessDatabase.sqlite").exists());
		CustomDataHelper db = new CustomDataHelper(app());
		db.open();
		// Ten full-body workouts for alice at tier 0 show that the created database can be
		// queried.
		assertEquals(10, db.getWorkouts("3", alice, "0").size());
		db.close();

		// The first service Home started is RestService with ft-update-location; it is run by
		// hand, since Robolectric only records started services.
		Intent report = shadowOf((Application) app()).getNextStartedService();
		assertEquals(RestService.class.getName(), report.getComponent().getClassName());
		assertEquals("ft-update-location", report.getStringExtra("url"));
		Robolectric.buildIntentService(RestService.class, report).create().handleIntent();
		// Asks the server for the local ranking around bob's position; alice is counted because
		// the location call just ran.
		JSONArray near = api("ft-get-user-rank", new JSONObject().put("userId", bob).put("type", "1")
				.put("latitude", "52.53").put("longitude", "13.41").put("page", 1)).getJSONObject("Result")
				.getJSONArray("rank");
		assertEquals(2, near.length()); // bob and alice, who is now placed near him

		// The badges are filled from server replies, so the test waits until all three are
		// visible.
		waitUntil(() -> home.findViewById(R.id.home_new_challenge_batch_textVw).isShown()
				&& home.findViewById(R.id.home_my_profile_badge_txtVw).isShown()
				&& home.findViewById(R.id.menu_partner_request_batch_textVw).getVisibility() == View.VISIBLE);
		// One new challenge, while the partner menu badge counts the single request.
		assertEquals("1", text(home, R.id.home_new_challenge_batch_textVw));
		assertEquals("2", text(home, R.id.home_my_profile_badge_txtVw)); // the request and the challenge
		assertEquals("1", text(home, R.id.menu_partner_request_batch_textVw));
		click(home, R.id.home_my_feed_textview);
		// The notification badge shows only after the My Feed tab is chosen, and it counts the
		// request and the challenge.
		waitUntil(() -> home.mTextViewBadge.isShown());
		assertEquals("2", text(home, R.id.notification_icon_badge_txtVw));
	}

	@Test
	public void homeFromAChallengeSaysTheResultIsSubmittedOrLost() throws Exception {
		loggedIn("alice");
		// fromChallange alone gives the first-challenger message; adding mMakeTheUserLose gives
		// the loser message instead.
		openHome(new Intent(app(), HomeActivity.class).putExtra("fromChallange", true));
		assertEquals(app().getString(R.string.msg_for_first_challanger), latestDialogMessage());
		openHome(new Intent(app(), HomeActivity.class).putExtra("fromChallange", true)
				.putExtra("mMakeTheUserLose", true));
		assertEquals(app().getString(R.string.msg_for_first_challanger_loser), latestDialogMessage());
	}

	@Test
	public void pushInTheBackgroundPostsANotificationWhoseTapOpensItsScreen() throws Exception {
		loggedIn("alice");
		ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
		home.pause().stop(); // the user leaves the app

		// Push type 4 with no challenge id; in the background it becomes a system notification,
		// and tapping it opens ChlngAccptRejetActivity.
		push("4", "bob challenged you: Half way there!", "");
		List<Notification> posted = notifications().getAllNotifications();
		assertEquals(1, posted.size());
		assertEquals("bob challenged you: Half way there!",
				posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		posted.get(0).contentIntent.send();
		Intent opened = shadowOf((Application) app()).getNextStartedActivity();
		assertEquals(ChlngAccptRejetActivity.class.getName(), opened.getComponent().getClassName());

		// two invitations: the older one still opens its own challenge
		push("5", "bob invited you to a live challenge: Running Outdoor", "7");
		// A second type 5 invitation with another challenge id; tapping bob's older one must still
		// start the activity with 7, so each notification keeps its own content intent.
		push("5", "carol invited you to a live challenge: Biking Outdoor", "8");
		for (Notification notification : notifications().getAllNotifications()) {
			if (notification.extras.getCharSequence(Notification.EXTRA_TEXT).toString().startsWith("bob invited")) {
				notification.contentIntent.send();
			}
		}
		assertEquals("7", shadowOf((Application) app()).getNextStartedActivity().getStringExtra("notifChallangeID"));
	}

	@Test
	public void pushIsDroppedWithNotificationsOffOrNoUser() throws Exception {
		loggedIn("alice");
		Robolectric.buildActivity(HomeActivity.class).setup().pause().stop();
		// With notifications switched off the first push is dropped. The user data is then cleared
		// with notifications back on, so the second push is dropped for lack of a user.
		Utility.setSharedPrefBooleanData(app(), Constants.NOTIF_STATUS, false);
		push("1", "bob sent you a partner request", "");
		Utility.clearUserData(app());
		Utility.setSharedPrefBooleanData(app(), Constants.NOTIF_STATUS, true);
		push("1", "bob sent you a partner request", "");
		assertEquals(0, notifications().size());
		// Neither push reached an open screen either, since no broadcast with
		// GcmIntentService.ACTION_PUSH was sent.
		for (Intent sent : shadowOf((Application) app()).getBroadcastIntents()) {
			assertFalse(GcmIntentService.ACTION_PUSH.equals(sent.getAction()));
		}
	}

	@Test
	public void pushInTheForegroundShowsTheOpenScreensDialog() throws Exception {
		loggedIn("alice");
		NotificationsActivity screen = open(NotificationsActivity.class, new Intent(app(), NotificationsActivity.class));
		waitUntil(() -> "No notifications yet".equals(latestDialogMessage()));

		// With a screen in front, the push posts no notification and is shown as that screen's
		// dialog instead.
		push("1", "bob sent you a partner request", "");
		assertEquals(0, notifications().size());
		assertEquals("bob sent you a partner request", latestDialogMessage());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app().getString(R.string.lbl_vw_later), dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getText());
		// A partner request's dialog has a later button, and pressing OK opens the partner request
		// screen.
		pressOk();
		assertEquals(WorkoutPatnrFrndRequestActivity.class.getName(),
				nextScreen(screen).getComponent().getClassName());

		push("3", "carol likes your post", "");
		dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("carol likes your post", latestDialogMessage());
		assertEquals(app().getString(R.string.lbl_ok), dialog.getButton(AlertDialog.BUTTON_POSITIVE).getText());
		// Type 3 gets only an OK button; the negative one is hidden.
		assertFalse(dialog.getButton(AlertDialog.BUTTON_NEGATIVE).isShown());
	}

	@Test
	public void challengeClockNotifiesWhenThePlayScreenIsNotInFront() throws Exception {
		loggedIn("runner");
		Utility.setAppLevelPrefToHidden(app());
		// A cardio run with time 2, no opponent and isLive false.
		Intent run = new Intent(app(), PlayLiveChallangeActivity.class).putExtra("catID", "7")
				.putExtra("workoutName", "Running").putExtra("time", 2L).putExtra("distance", "")
				.putExtra("contextFrom", Constants.CONTEXT_FROM_CARDIO).putExtra("workoutDesc", "")
				.putExtra("cardioType", "1").putExtra("isLive", false).putExtra("opponentID", "")
				.putExtra("opponentName", "").putExtra("opponentImage", "");
		ActivityController<PlayLiveChallangeActivity> play = Robolectric.buildActivity(PlayLiveChallangeActivity.class,
				run).setup();
		click(play.get(), R.id.play_complex_challange_scrn_start_chlng_btn);
		// Accepts the start confirmation; the button's label turning to the submit text marks the
		// clock as running.
		pressOk();
		String submit = app().getString(R.string.lbl_submit_chlng);
		waitUntil(() -> submit.equals(text(play.get(), R.id.play_complex_challange_scrn_start_chlng_btn)));
		play.pause(); // the user switches away while the clock runs

		// Notification 1024 appears once the screen is paused. Tapping it returns to the screen
		// with FLAG_ACTIVITY_SINGLE_TOP, and resuming the screen cancels it.
		waitUntil(() -> notifications().getNotification(1024) != null);
		Notification alert = notifications().getNotification(1024);
		alert.contentIntent.send();
		Intent back = shadowOf((Application) app()).getNextStartedActivity();
		assertEquals(PlayLiveChallangeActivity.class.getName(), back.getComponent().getClassName());
		assertTrue((back.getFlags() & Intent.FLAG_ACTIVITY_SINGLE_TOP) != 0);
		play.resume();
		assertNull(notifications().getNotification(1024));
		play.pause().stop().destroy();
	}

	@Test
	public void challengeClockInFrontShowsOnlyItsDialog() throws Exception {
		loggedIn("lifter");
		Utility.setAppLevelPrefToHidden(app());
		Intent lift = new Intent(app(), PlaySimpleChallangeActivity.class).putExtra("workoutid", "2")
				.putExtra("catID", "3").putExtra("time", 2L).putExtra("workoutName", "Half way there!")
				.putExtra("opponentID", "").putExtra("opponentName", "").putExtra("opponentImage", "");
		openHome(null); // the app's start, which puts the workouts database in place
		ActivityController<PlaySimpleChallangeActivity> controller = Robolectric
				.buildActivity(PlaySimpleChallangeActivity.class, lift).setup();
		PlaySimpleChallangeActivity play = controller.get();
		click(play, R.id.play_simple_challange_scrn_start_chlng_btn);
		pressOk();
		String timeUp = app().getString(R.string.msg_time_up_and_give_one_more_min);
		// The time-up dialog appears while the screen is resumed, and no notification is posted.
		waitUntil(() -> timeUp.equals(latestDialogMessage()));
		assertEquals(0, notifications().size());
		controller.pause().stop().destroy();
	}

	@Test
	public void footerAdPlaceholderOnTheScreensThatLoadIt() throws Exception {
		loggedIn("alice");
		// 50 dp in pixels for this display, the height the placeholder view must have.
		int banner = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
				app().getResources().getDisplayMetrics());
		for (Class<? extends android.app.Activity> screen : List.of(HomeActivity.class, NotificationsActivity.class,
				ChlngAccptRejetActivity.class, LockedWorkoutListActivity.class)) {
			android.app.Activity shown = open(screen, new Intent(app(), screen));
			LinearLayout footer = (LinearLayout) shown.findViewById(R.id.footer_ad_lyt_lnr_lyt);
			assertEquals(screen.getSimpleName(), 1, footer.getChildCount());
			assertEquals("Ad", ((TextView) footer.getChildAt(0)).getText().toString());
			assertEquals(banner, footer.getChildAt(0).getLayoutParams().height);
		}
	}

	// ---- helpers ----

	private static HomeActivity openHome(Intent intent) {
		Utility.setAppLevelPrefToHidden(app());
		// A null intent means a plain Home start.
		return open(HomeActivity.class, intent != null ? intent : new Intent(app(), HomeActivity.class));
	}

	private static void atGps(double latitude, double longitude) {
		// The permissions and an enabled GPS provider come first, so the screens can read the
		// simulated fix.
		shadowOf((Application) app()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
				android.Manifest.permission.ACCESS_COARSE_LOCATION);
		LocationManager manager = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
		shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(latitude);
		fix.setLongitude(longitude);
		fix.setTime(System.currentTimeMillis());
		// simulateLocation hands the fix to the shadow manager's listeners and to its last known
		// location.
		shadowOf(manager).simulateLocation(fix);
	}

	/** A strength challenge (full body) finished on the server with both scores (one for a self challenge). */
	private static void duel(String by, String to, int byScore, int toScore) throws Exception {
		// Submits a strength challenge in category 3 with workout 2, and keeps the id the server
		// returns for the score calls.
		String id = api("ft-submit-challange", new JSONObject().put("challangeBy", by).put("challangedTo", to)
				.put("main_category_id", "3").put("workoutId", "2")).getJSONObject("Result").getString("challangeId");
		api("ft-save-challenge-data", new JSONObject().put("challengeid", id).put("userId", by).put("score", byScore));
		// A self challenge stores a single score, since the same user is on both sides.
		if (!by.equals(to)) {
			api("ft-save-challenge-data", new JSONObject().put("challengeid", id).put("userId", to).put("score", toScore));
		}
	}

	private static ListView rankList(RankingAcitivity ranking) {
		return refreshableList(ranking, R.id.rank_pulltorefreshlist);
	}

	private static Adapter rankAdapter(RankingAcitivity ranking) {
		return adapter(rankList(ranking));
	}

	/** Taps the tab (none: the first load), waits for its list and returns the rows as "name points wins". */
	private static List<String> rows(RankingAcitivity ranking, Integer tab) throws Exception {
		// Keeps the adapter from before the tap so the wait can tell the new list from the old
		// one; on the first load any adapter is enough.
		Adapter before = tab == null ? null : rankAdapter(ranking);
		if (tab != null) {
			click(ranking, tab);
		}
		// The tab's load counts as done only once a different adapter object has been set.
		waitUntil(() -> rankAdapter(ranking) != null && rankAdapter(ranking) != before);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < rankAdapter(ranking).getCount(); i++) {
			// Each row is built with getView and read as the name, points and wins texts joined by
			// spaces.
			View row = rankAdapter(ranking).getView(i, null, rankList(ranking));
			rows.add(text(row, R.id.rank_user_name_txtvw) + " " + text(row, R.id.rank_points_txtvw) + " "
					+ text(row, R.id.win_point_txtvw));
		}
		return rows;
	}

	/** The user's pull up at the end of the list. */
	private static void pullUp(PullToRefreshListView view) {
		ListView list = view.getRefreshableView();
		// Scrolls one list height at a time, at most ten times, until the last row is visible.
		for (int i = 0; i < 10 && list.getLastVisiblePosition() < list.getCount() - 1; i++) {
			list.scrollListBy(list.getHeight()); // the user scrolls to the end first
		}
		long t = SystemClock.uptimeMillis();
		float x = view.getWidth() / 2f, y = view.getHeight() - 5;
		// Then drags up from 5 px above the bottom in 10 moves of 60 px each, lifting 600 px
		// higher at 120 ms; this is the pull from the end that loads the next page.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 10; i++) {
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, x, y - 60 * i, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y - 600, 0));
		// Runs the work the gesture queued on the main looper.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static org.robolectric.shadows.ShadowNotificationManager notifications() {
		return shadowOf((NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE));
	}

	/** Delivers a push to main.GcmBroadcastReceiver as the host does, then runs the service it started. */
	private static void push(String type, String message, String challengeId) {
		Intent gcm = new Intent(PUSH_ACTION).addCategory(app().getPackageName()).setPackage(app().getPackageName())
				.putExtra("pushType", type).putExtra("message", message).putExtra("challengeId", challengeId);
		// Drains services started earlier, so the service read after the broadcast is the one the
		// receiver started.
		while (shadowOf((Application) app()).getNextStartedService() != null) {
			// services the screens started before the push
		}
		app().sendBroadcast(gcm);
		shadowOf(Looper.getMainLooper()).idle();
		Intent started = shadowOf((Application) app()).getNextStartedService();
		assertEquals(GcmIntentService.class.getName(), started.getComponent().getClassName());
		// Runs the started GcmIntentService by hand, then idles the looper so the dialogs and
		// notifications it posts are in place.
		Robolectric.buildIntentService(GcmIntentService.class, started).create().handleIntent();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
