package com.ta.tfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.LocalGraphStore;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.database.CustomDataHelper;
import com.ta.tfg.main.PlayCrossTrainingChallange;
import com.ta.tfg.main.PlayLiveChallangeActivity;
import com.ta.tfg.main.PlaySimpleChallangeActivity;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.LoginSignupInfo;
import com.ta.tfg.parsers.LoginSignUpParser;
import com.ta.tfg.parsers.MessageParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.Utility;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import javax.imageio.ImageIO;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import stubbilling.BillingService;
import stubserver.MediaServer;
import stubserver.TwitterServer;
import stubserver.WorkoutServer;

/**
 * Runs the app under Robolectric against the stand-ins of stubs/ (its server, exercise media host, Twitter, Facebook,
 * billing), each reset before every test (the media host keeps no state); the host names resolve to this machine
 * through stubs/hosts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void startStandIns() throws Exception {
		WorkoutServer.start();
		WorkoutServer.reset();
		TwitterServer.start();
		TwitterServer.reset();
		MediaServer.start();
		LocalGraphStore.reset();
		BillingService.reset();
		// statics outlive a test in the shared sandbox; a fresh app process has no play screen
		PlayLiveChallangeActivity.instance = null;
		PlaySimpleChallangeActivity.instance = null;
		PlayCrossTrainingChallange.instance = null;
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	/** Posts to the stand-in server through the app's own POST, as the screens' background calls do. */
	protected static JSONObject api(String name, JSONObject body) throws Exception {
		return new JSONObject(Utility.httpPostRequestToServer(APIUtils.getBaseURL(name), body.toString()));
	}

	/** Registers a user with a complete profile on the server; returns the user id. */
	protected static String registered(String username, String password) throws Exception {
		JSONObject reply = api("ft-user-register", new JSONObject().put("username", username)
				.put("email", username + "@mail.example").put("password", password)
				.put("registration_type", "email").put("gender", "M").put("device_type", "android")
				.put("device_token", "").put("facebookId", ""));
		String userId = reply.getJSONObject("Result").getString("userID");
		api("ft-user-update-profile", new JSONObject().put("userID", userId).put("metric_system", "1")
				.put("dob", "1-1-1990").put("weight", "80").put("height", "180").put("fav_song", "")
				.put("workout_philosphy", ""));
		return userId;
	}

	/** Registers a user and logs in on this device as the login screen does (its parser, then saveUserData). */
	protected static LoginSignupInfo loggedIn(String username) throws Exception {
		registered(username, "secret1");
		return logIn(username);
	}

	/** Logs a registered user (password secret1) in on this device, so the prefs take the server's current values. */
	protected static LoginSignupInfo logIn(String username) throws Exception {
		JSONObject reply = api("ft-user-login", new JSONObject().put("username", username)
				.put("password", "secret1").put("login_type", "email").put("device_type", "android")
				.put("facebookId", "").put("email", "").put("device_token", ""));
		LoginSignupInfo info = (LoginSignupInfo) new LoginSignUpParser().parse(reply);
		Utility.saveUserData(app(), info);
		return info;
	}

	/** The server's answer to an e-mail login (this device's prefs are left alone). */
	protected static JSONObject loginReply(String username, String password) throws Exception {
		return api("ft-user-login", new JSONObject().put("username", username).put("password", password)
				.put("login_type", "email"));
	}

	/** from asks to be workout partners with to. */
	protected static void partnerRequest(String from, String to) throws Exception {
		api("ft-send-friend-request", new JSONObject().put("userId", from).put("friendId", to));
	}

	/** from asks to; to accepts, each from their own app. */
	protected static void befriend(String from, String to) throws Exception {
		partnerRequest(from, to);
		api("ft-accept-reject-friend-request", new JSONObject().put("userId", to).put("friendId", from)
				.put("acceptOrReject", "1"));
	}

	/** Where the server places the user, as the app reports it. */
	protected static void located(String userId, double latitude, double longitude) throws Exception {
		api("ft-update-location", new JSONObject().put("userId", userId).put("latitude", latitude)
				.put("longitude", longitude));
	}

	/** Posts the files and fields through the app's own multipart client; returns its parsed reply. */
	protected static IModel postMultipart(String name, JSONObject body, HashMap<String, File> files) throws Exception {
		IModel[] reply = new IModel[1];
		new ServerIntractorAsync(app(), "", false, APIUtils.getBaseURL(name), body, files,
				APIUtils.REQUEST_TYPE.MULTIPART_POST, new IAsyncCaller() {
					@Override
					public void onComplete(IModel object, String message, boolean status) {
						reply[0] = object;
					}

					@Override
					public void onComplete(ArrayList<IModel> list, String message, boolean status) {
					}
				}, new MessageParser()).execute();
		waitUntil(() -> reply[0] != null);
		return reply[0];
	}

	/** The prebuilt database, copied as HomeActivity does, opened. */
	protected static CustomDataHelper db() {
		CustomDataHelper db = new CustomDataHelper(app()).createDatabase();
		db.open();
		return db;
	}

	/** Clicks a view of the screen, then lets the main looper run. */
	protected static void click(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int viewId, String text) {
		((EditText) activity.findViewById(viewId)).setText(text);
	}

	/** Taps a shown view of a row or dialog, as a person would. */
	protected static void tap(View root, int id) {
		View view = root.findViewById(id);
		assertEquals(View.VISIBLE, view.getVisibility());
		assertTrue(view.performClick());
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** The drawable resource an image view shows, or 0. */
	protected static int icon(View root, int id) {
		return resId(((ImageView) root.findViewById(id)).getDrawable());
	}

	protected static int resId(Drawable drawable) {
		return drawable == null ? 0 : shadowOf(drawable).getCreatedFromResId();
	}

	/** The list inside a pull-to-refresh view. */
	protected static ListView refreshableList(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).getRefreshableView();
	}

	/** The list's own rows, without the header and footer views. */
	protected static Adapter adapter(ListView list) {
		Adapter adapter = list.getAdapter();
		return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
	}

	/** The number of the list's own rows; -1 while it has no adapter. */
	protected static int count(ListView list) {
		return adapter(list) == null ? -1 : adapter(list).getCount();
	}

	/** The position of the workout of that name in a list of workouts. */
	protected static int workoutRow(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get(Constants.WORKOUT_NAME))) {
				return i;
			}
		}
		throw new AssertionError("no row " + name);
	}

	/** Presses a button of the latest alert dialog. */
	protected static void press(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void pressOk() {
		press(AlertDialog.BUTTON_POSITIVE);
	}

	/** Picks a row of the latest pick-list dialog. */
	protected static void pickItem(int index) {
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the date field, sets the date picker it opens to that day and presses its OK. */
	protected static void pickDate(Activity activity, int dateField, int year, int month, int day) {
		click(activity, dateField);
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		picker.updateDate(year, month, day);
		picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The gallery answers the pick the screen asked for with the given item. */
	protected static void answerPick(Activity activity, Uri picked) {
		Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, asked.getAction());
		shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(picked));
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void offline() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}

	protected static void online() {
		shadowOf((ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
				ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
						NetworkInfo.State.CONNECTED));
	}

	/** Makes Instagram's launcher screen known to the package manager. */
	protected static void installInstagram() {
		ResolveInfo info = new ResolveInfo();
		info.activityInfo = new ActivityInfo();
		info.activityInfo.packageName = "com.instagram.android";
		info.activityInfo.name = "com.instagram.android.Main";
		shadowOf(app().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
				.addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.instagram.android"), info);
	}

	/** A small picture, as a camera or the gallery gives one. */
	protected static BufferedImage image() {
		BufferedImage image = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
		image.setRGB(0, 0, 0x3366cc);
		return image;
	}

	protected static File png(File file) throws Exception {
		ImageIO.write(image(), "png", file);
		return file;
	}

	protected static String latestToast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The message of the latest dialog, or null. */
	protected static String latestDialogMessage() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog instanceof AlertDialog) {
			return String.valueOf(shadowOf((AlertDialog) dialog).getMessage());
		}
		return dialog == null ? null : screenText(dialog.getWindow().getDecorView());
	}

	/** Starts a screen as the system would, through onResume. */
	protected static <T extends Activity> T open(Class<T> screen, Intent intent) {
		ActivityController<T> controller = intent == null ? Robolectric.buildActivity(screen)
				: Robolectric.buildActivity(screen, intent);
		return controller.setup().get();
	}

	/** Runs the main looper until the condition holds (background calls post their results to it). */
	protected static void waitUntil(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("condition not met in time");
			}
			Thread.sleep(20);
		}
	}

	/** The screen the activity started last, or null. */
	protected static Intent nextScreen(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	/** Waits for the activity to start a screen and returns it. */
	protected static Intent waitForNext(Activity activity) throws Exception {
		Intent[] next = new Intent[1];
		waitUntil(() -> (next[0] = nextScreen(activity)) != null);
		return next[0];
	}

	/** The next screen of that class the activity started (earlier ones, e.g. hints, are skipped), or null. */
	protected static Intent started(Activity activity, Class<? extends Activity> screen) {
		for (Intent next = nextScreen(activity); next != null; next = nextScreen(activity)) {
			if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
				return next;
			}
		}
		return null;
	}

	/** As started, but the screen must have been started. */
	protected static Intent opened(Activity activity, Class<? extends Activity> screen) {
		Intent next = started(activity, screen);
		assertNotNull(screen.getSimpleName() + " was not started", next);
		return next;
	}

	/** The texts a person sees on the screen, in layout order. */
	protected static String screenText(Activity activity) {
		return screenText(activity.getWindow().getDecorView());
	}

	protected static String screenText(View root) {
		StringBuilder text = new StringBuilder();
		collectText(root, text);
		return text.toString();
	}

	private static void collectText(View view, StringBuilder text) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView textView = (TextView) view;
			CharSequence shown = textView.getText().length() > 0 ? textView.getText() : textView.getHint();
			if (shown != null && shown.length() > 0) {
				text.append(shown).append('\n');
			}
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				collectText(group.getChildAt(i), text);
			}
		}
	}
}
