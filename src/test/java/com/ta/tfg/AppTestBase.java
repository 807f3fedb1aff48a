package com.ta.tfg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.LocalGraphStore;
import com.ta.tfg.main.PlayCrossTrainingChallange;
import com.ta.tfg.main.PlayLiveChallangeActivity;
import com.ta.tfg.main.PlaySimpleChallangeActivity;
import com.ta.tfg.modle.LoginSignupInfo;
import com.ta.tfg.parsers.LoginSignUpParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Utility;

import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubbilling.BillingService;
import stubserver.TwitterServer;
import stubserver.WorkoutServer;

/**
 * Runs the app under Robolectric against the stand-ins of stubs/ (its server, Twitter, Facebook, billing),
 * each reset before every test; the host names resolve to this machine through stubs/hosts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	@Before
	public void startStandIns() throws Exception {
		WorkoutServer.start();
		WorkoutServer.reset();
		TwitterServer.start();
		TwitterServer.reset();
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
		JSONObject reply = api("ft-user-login", new JSONObject().put("username", username)
				.put("password", "secret1").put("login_type", "email").put("device_type", "android")
				.put("facebookId", "").put("email", "").put("device_token", ""));
		LoginSignupInfo info = (LoginSignupInfo) new LoginSignUpParser().parse(reply);
		Utility.saveUserData(app(), info);
		return info;
	}

	/** Clicks a view of the screen, then lets the main looper run. */
	protected static void click(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static void type(Activity activity, int viewId, String text) {
		((EditText) activity.findViewById(viewId)).setText(text);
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
