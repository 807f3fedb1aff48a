/*
 * Drives the account screens end to end on the AppTestBase harness: each test opens real
 * activities, clicks and types into their views, then runs the main looper or waitUntil so
 * background server calls deliver their results. Each test checks the next started screen, the
 * latest toast or dialog, the shared preferences and what the server stored. Server-side users are
 * created directly through api() calls (registered, loggedIn, newUserWithoutProfile) before any
 * screen opens. The private helpers at the end bundle the repeated form fills, the network
 * cut-off, a view-tree search and a reflective read of the server's per-user push id.
 */
package com.ta.tfg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.facebook.LocalGraphStore;
import com.facebook.Session;
import com.ta.tfg.main.ChangePasswordActivity;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.main.LoginSignUpActivity;
import com.ta.tfg.main.RegisterActivity;
import com.ta.tfg.main.RegisterProfileActivity;
import com.ta.tfg.main.SplashScreenActivity;
import com.ta.tfg.main.TutorialScreenActivity;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.Utility;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Calendar;
import java.util.Map;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** Tutorial, push registration, login (email, Facebook), forgot password, sign-up, profile, password, logout. */
public class AccountJobsTest extends AppTestBase {

	// ---- first-run tutorial ----

	@Test
	public void tutorialStepsThroughItsTextsOnce() throws Exception {
		// loggedIn leaves a user id in the prefs, so HomeActivity treats this as a logged-in first
		// run and starts the tutorial; started skips any other screens it launched first.
		loggedIn("ann");
		HomeActivity home = open(HomeActivity.class, null);
		Intent shown = started(home, TutorialScreenActivity.class);
		assertNotNull(shown);
		TutorialScreenActivity tutorial = open(TutorialScreenActivity.class, shown);
		// Back is pressed before any tap to show that the tutorial cannot be left that way.
		tutorial.onBackPressed();
		assertFalse(tutorial.isFinishing());
		// Five texts in the order the taps reveal them; each tap on the main layout advances
		// exactly one, and the screen stays open through all five.
		int[] texts = { R.string.tutorial_strength_txt, R.string.tutorial_cardio_txt, R.string.tutorial_full_body_txt,
				R.string.tutorial_cross_training_txt, R.string.tutorial_screen_end_text };
		for (int text : texts) {
			click(tutorial, R.id.tutorial_screen_main_lyt);
			assertEquals(tutorial.getString(text), text(tutorial, R.id.tutorial_screen_txtVw));
			assertFalse(tutorial.isFinishing());
		}
		// A sixth tap, past the end text, finishes the tutorial.
		click(tutorial, R.id.tutorial_screen_main_lyt);
		assertTrue(tutorial.isFinishing());
		// A fresh HomeActivity must not start the tutorial again, which proves it is shown only
		// once.
		assertNull(started(open(HomeActivity.class, null), TutorialScreenActivity.class));
	}

	// ---- push registration, email login ----

	@Test
	public void pushIdIsStoredWithAppVersionAndSentAtLogin() throws Exception {
		// The user is registered with an empty device token, so any token found later came from
		// this login.
		String userId = registered("bob", "secret1");
		LoginSignUpActivity login = open(LoginSignUpActivity.class, null);
		// Opening the login screen starts push registration in the background; the loop polls
		// until the id lands in the default prefs under regId.
		waitUntil(() -> Utility.getSharedPrefStringData(app(), "regId").length() > 0);
		String regId = Utility.getSharedPrefStringData(app(), "regId");
		// The same id is also kept in a prefs file named after the activity, next to the installed
		// versionCode.
		SharedPreferences gcm = app().getSharedPreferences("LoginSignUpActivity", Context.MODE_PRIVATE);
		assertEquals(regId, gcm.getString(LoginSignUpActivity.PROPERTY_REG_ID, ""));
		assertEquals(app().getPackageManager().getPackageInfo(app().getPackageName(), 0).versionCode,
				gcm.getInt("appVersion", -1));
		logIn(login, "bob", "secret1");
		waitUntil(login::isFinishing);
		// The login request carries regId as the device token, read back from the server's record
		// because no endpoint returns it.
		assertEquals(regId, storedDeviceToken(userId));
	}

	/**
	 * The username field also accepts the e-mail address, and keep-me-logged-in makes the next
	 * splash screen go straight to Home.
	 */
	@Test
	public void emailLoginWithKeepMeLoggedInOpensHomeNowAndAtNextStart() throws Exception {
		String userId = registered("bob", "secret1");
		LoginSignUpActivity login = open(LoginSignUpActivity.class, null);
		((CheckBox) login.findViewById(R.id.login_signup_screen_keep_me_login_chkdTxtVW)).setChecked(true);
		logIn(login, "bob@mail.example", "secret1");
		waitUntil(login::isFinishing);
		assertEquals(HomeActivity.class.getName(), nextScreen(login).getComponent().getClassName());
		assertEquals(userId, Utility.getSharedPrefStringData(app(), Constants.USER_ID));
		assertFalse(Utility.getSharedPrefBooleanData(app(), "facebook_login_type"));
		SplashScreenActivity splash = open(SplashScreenActivity.class, null);
		// Advances the paused main looper's clock by three seconds, enough for the splash screen's
		// delayed hand-off in this test.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertEquals(HomeActivity.class.getName(), nextScreen(splash).getComponent().getClassName());
	}

	/**
	 * A user registered without the profile update has an incomplete profile, so login routes to
	 * profile registration instead of Home.
	 */
	@Test
	public void loginWithIncompleteProfileOpensProfileRegistration() throws Exception {
		String userId = api("ft-user-register", new JSONObject().put("username", "newbie").put("email", "newbie@mail.example")
				.put("password", "secret1").put("registration_type", "email").put("gender", "F"))
				.getJSONObject("Result").getString("userID");
		LoginSignUpActivity login = open(LoginSignUpActivity.class, null);
		((CheckBox) login.findViewById(R.id.login_signup_screen_keep_me_login_chkdTxtVW)).setChecked(true);
		logIn(login, "newbie", "secret1");
		// Waits on the saved user id rather than on finishing, because on this path the login
		// screen stays open.
		waitUntil(() -> Utility.getSharedPrefStringData(app(), Constants.USER_ID).length() > 0);
		Intent next = nextScreen(login);
		assertEquals(RegisterProfileActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(userId, next.getStringExtra("userID"));
		assertFalse(login.isFinishing());
		// login_status stays false until the profile is completed.
		assertFalse(Utility.getSharedPrefBooleanData(app(), "login_status"));
	}

	/**
	 * The checks run in order: blank username (a lone space counts as blank), empty password, the
	 * server's wrong-password message, then the network check.
	 */
	@Test
	public void loginRefusalsShowTheirMessages() throws Exception {
		registered("bob", "secret1");
		LoginSignUpActivity login = open(LoginSignUpActivity.class, null);
		// These local refusals toast during click's looper idle, so they can be read at once; the
		// server refusal below needs waitUntil.
		logIn(login, " ", "secret1");
		assertEquals(login.getString(R.string.enter_username_login), latestToast());
		logIn(login, "bob", "");
		assertEquals(login.getString(R.string.enter_pass), latestToast());
		logIn(login, "bob", "wrong1");
		waitUntil(() -> "Incorrect password".equals(latestToast()));
		// After this, the active network reports disconnected, and the screen refuses before
		// sending anything.
		noNetwork();
		logIn(login, "bob", "secret1");
		assertEquals(login.getString(R.string.network_not_avail), latestToast());
		// None of the attempts opened a screen or saved a user id.
		assertNull(nextScreen(login));
		assertEquals("", Utility.getSharedPrefStringData(app(), Constants.USER_ID));
	}

	// ---- Facebook login ----

	@Test
	public void facebookLoginGoesThroughTheSameLoginCall() throws Exception {
		// With no device account, tapping the Facebook button yields neither a next screen nor a
		// toast.
		LocalGraphStore.setAccount(null);
		LoginSignUpActivity login = open(LoginSignUpActivity.class, null);
		waitUntil(() -> Utility.getSharedPrefStringData(app(), "regId").length() > 0);
		click(login, R.id.login_signup_screen_signup_facebook_lnrlyt);
		assertNull(nextScreen(login));
		assertNull(latestToast());

		// Facebook id 4711 is used to create the server user: its username is the display name
		// without the space, "FayDoe", and its picture URL is built from the id.
		LocalGraphStore.setAccount(new LocalGraphStore.Person("4711", "Fay Doe", "fay@mail.example", "female"));
		click(login, R.id.login_signup_screen_signup_facebook_lnrlyt);
		waitUntil(() -> Utility.getSharedPrefStringData(app(), Constants.USER_ID).length() > 0);
		String userId = Utility.getSharedPrefStringData(app(), Constants.USER_ID);
		Intent next = nextScreen(login);
		assertEquals(RegisterProfileActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(userId, next.getStringExtra("userID"));
		// Both Facebook flags are set, and the session's access token is kept under
		// facebook_token_key.
		assertTrue(Utility.getSharedPrefBooleanData(app(), "facebook_login_type"));
		assertTrue(Utility.getSharedPrefBooleanData(app(), Constants.SHARED_PREF_FACEBOOK_LOGIN_STATUS));
		assertEquals(Session.getActiveSession().getAccessToken(), Utility.getSharedPrefStringData(app(), "facebook_token_key"));
		// Facebook's "female" is stored as the gender code "F".
		assertEquals("F", Utility.getSharedPrefStringData(app(), Constants.USER_GENDER));
		assertEquals(Utility.getSharedPrefStringData(app(), "regId"), storedDeviceToken(userId));
		JSONObject profile = api("ft-get-user-profile", new JSONObject().put("userID", userId)).getJSONObject("Result");
		assertEquals("FayDoe", profile.getString("username"));
		assertEquals("http://graph.facebook.com/4711/picture?type=large", profile.getString("image"));

		// the open session is no longer the device's account: no profile comes, and the wait ends
		LocalGraphStore.setAccount(new LocalGraphStore.Person("4712", "Fred Doe", "fred@mail.example", "male"));
		// A fresh login screen while the earlier session is still active.
		LoginSignUpActivity again = open(LoginSignUpActivity.class, null);
		click(again, R.id.login_signup_screen_signup_facebook_lnrlyt);
		// The progress dialog must be closed even though no profile arrived.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertNull(nextScreen(again));
	}

	// ---- forgot password ----

	@Test
	public void forgotPasswordKeepsDialogOpenUntilValidEmail() throws Exception {
		// The dialog stays open after each refusal and closes only when the address is accepted.
		registered("cat", "secret1");
		LoginSignUpActivity login = open(LoginSignUpActivity.class, null);
		click(login, R.id.login_signup_screen_forgot_pass_txtVW);
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog's e-mail field is found by searching its view tree, since the test has no id
		// for it.
		EditText email = find(dialog.getWindow().getDecorView(), EditText.class);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(login.getString(R.string.enter_email), latestToast());
		assertTrue(dialog.isShowing());
		// An address without a dot in the domain is refused as invalid.
		email.setText("cat@mail");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(login.getString(R.string.invalid_email), latestToast());
		assertTrue(dialog.isShowing());
		email.setText("cat@mail.example");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertFalse(dialog.isShowing());
		// The closing message comes from the server's reply, so it arrives through waitUntil.
		waitUntil(() -> "Instructions to reset your password have been sent to cat@mail.example".equals(latestToast()));
	}

	// ---- sign up ----

	@Test
	public void signUpWithPictureOpensProfileRegistration() throws Exception {
		LoginSignUpActivity login = open(LoginSignUpActivity.class, null);
		waitUntil(() -> Utility.getSharedPrefStringData(app(), "regId").length() > 0);
		click(login, R.id.login_signup_screen_signup_new_usr_lnrlyt);
		RegisterActivity register = open(RegisterActivity.class, nextScreen(login));
		click(register, R.id.registeration_screen_profile_pic_imgVw);
		// Row 1 of the photo-source list leads to a gallery pick, which answerPick asserts is
		// ACTION_PICK.
		pickItem(1);
		// The app icon is copied into a temp file so the uploaded bytes are known exactly.
		File picture = File.createTempFile("picked", ".png");
		byte[] png = Files.readAllBytes(new File("src/main/res/drawable/appicon.png").toPath());
		Files.write(picture.toPath(), png);
		answerPick(register, Uri.fromFile(picture));
		// Gender row 1 is female, saved as "F" below.
		chooseGender(register, 1);
		fillSignUp(register, "dana", "dana@mail.example", "secret1", "secret1");
		click(register, R.id.registeration_screen_next_btn);
		waitUntil(register::isFinishing);
		String userId = Utility.getSharedPrefStringData(app(), Constants.USER_ID);
		Intent next = nextScreen(register);
		assertEquals(RegisterProfileActivity.class.getName(), next.getComponent().getClassName());
		assertEquals(userId, next.getStringExtra("userID"));
		assertEquals("F", Utility.getSharedPrefStringData(app(), Constants.USER_GENDER));
		assertEquals(Utility.getSharedPrefStringData(app(), "regId"), storedDeviceToken(userId));
		JSONObject profile = api("ft-get-user-profile", new JSONObject().put("userID", userId)).getJSONObject("Result");
		assertEquals("dana", profile.getString("username"));
		// Downloads the image URL the server stored and compares it byte for byte with the file
		// picked, so the upload is unaltered.
		try (InputStream in = new URL(profile.getString("image")).openStream()) {
			assertArrayEquals(png, in.readAllBytes());
		}
	}

	/**
	 * Each row holds username, e-mail, password, retyped password and the expected string resource
	 * name; the first failing field's message is the one toasted.
	 */
	@Test
	public void signUpChecksEachFieldInOrder() throws Exception {
		RegisterActivity register = open(RegisterActivity.class, null);
		// "ab" is under the length limit and "da na" contains a space; "abc" is a too-short
		// password.
		String[][] cases = {
				{ "", "", "", "", "enter_username" },
				{ "ab", "", "", "", "usr_name_length_limit_nt_reached" },
				{ "da na", "", "", "", "usr_name_cannot_contain_space" },
				{ "dana", "", "", "", "enter_gender" },
				{ "dana", "", "", "", "enter_email_id" },
				{ "dana", "dana@mail", "", "", "invalid_email" },
				{ "dana", "dana@mail.example", "", "", "enter_pass" },
				{ "dana", "dana@mail.example", "abc", "", "pass_length_limit_nt_reached" },
				{ "dana", "dana@mail.example", "secret1", "", "enter_re_pass" },
				{ "dana", "dana@mail.example", "secret1", "secret2", "enter_pass_mismatch" },
				{ "dana", "dana@mail.example", "secret1", "secret1", "network_not_avail" } };
		for (String[] c : cases) {
			// Gender is chosen only for the row after the enter_gender case, and stays chosen for
			// all later rows.
			if (c[4].equals("enter_email_id")) {
				chooseGender(register, 0);
			} else if (c[4].equals("network_not_avail")) {
				noNetwork();
			}
			fillSignUp(register, c[0], c[1], c[2], c[3]);
			click(register, R.id.registeration_screen_next_btn);
			// The resource name doubles as the assertion's failure label.
			assertEquals(c[4], register.getString(register.getResources().getIdentifier(c[4], "string",
					register.getPackageName())), latestToast());
		}
		assertFalse(register.isFinishing());
		// Nothing reached the server, so a login as dana returns no Result.
		assertNull(loginReply("dana", "secret1").optJSONObject("Result"));
	}

	// ---- profile registration ----

	@Test
	public void profileRegistrationInMetricOpensHome() throws Exception {
		// Calendar months are zero-based, so JANUARY picks month 1: the field shows "1/1/1990"
		// while the server stores "1-1-1990".
		String userId = newUserWithoutProfile();
		RegisterProfileActivity profile = open(RegisterProfileActivity.class,
				new Intent(app(), RegisterProfileActivity.class).putExtra("userID", userId));
		pickDate(profile, R.id.register_profile_scrn_dob_txtVw, 1990, Calendar.JANUARY, 1);
		assertEquals("1/1/1990", text(profile, R.id.register_profile_scrn_dob_txtVw));
		// Ticking the metric box switches the entry to the kg and cm fields.
		click(profile, R.id.register_profile_metrix_chkbx);
		type(profile, R.id.register_profile_scrn_weight_edtTxt, "80");
		type(profile, R.id.register_profile_scrn_height_cms_edtTxt, "180");
		type(profile, R.id.register_profile_scrn_favsong_edtTxt, "Eye of the Tiger");
		click(profile, R.id.register_profile_submit_btn);
		waitUntil(profile::isFinishing);
		assertEquals(HomeActivity.class.getName(), nextScreen(profile).getComponent().getClassName());
		assertEquals("Profile updated successfully", latestToast());
		assertEquals(userId, Utility.getSharedPrefStringData(app(), Constants.USER_ID));
		assertTrue(Utility.getSharedPrefBooleanData(app(), Constants.USER_METRIC_SYSTEM));
		// The weight is saved to prefs as a decimal string, "80.0".
		assertEquals("80.0", Utility.getSharedPrefStringData(app(), Constants.USER_WEIGHT));
		JSONObject stored = api("ft-get-user-profile", new JSONObject().put("userID", userId)).getJSONObject("Result");
		assertEquals("1-1-1990", stored.getString("dob"));
		assertEquals(80.0, stored.getDouble("weight"), 0.001);
		assertEquals("180", stored.getString("height"));
		assertEquals("Eye of the Tiger", stored.getString("fav_songs"));
	}

	/**
	 * The imperial values are converted before sending.
	 */
	@Test
	public void profileRegistrationRefusesBadDobAndSendsImperialInKgAndCm() throws Exception {
		String userId = newUserWithoutProfile();
		RegisterProfileActivity profile = open(RegisterProfileActivity.class,
				new Intent(app(), RegisterProfileActivity.class).putExtra("userID", userId));
		// Submitting with no date gives please_enter_dob.
		click(profile, R.id.register_profile_submit_btn);
		assertEquals(profile.getString(R.string.please_enter_dob), latestToast());
		Calendar now = Calendar.getInstance();
		// A date next year is refused as invalid.
		pickDate(profile, R.id.register_profile_scrn_dob_txtVw, now.get(Calendar.YEAR) + 1, now.get(Calendar.MONTH), 1);
		assertEquals(profile.getString(R.string.lbl_invalid_dob), latestToast());
		// A date twelve years back is refused as a minor's, and the date field is cleared.
		pickDate(profile, R.id.register_profile_scrn_dob_txtVw, now.get(Calendar.YEAR) - 12, now.get(Calendar.MONTH), 1);
		assertEquals(profile.getString(R.string.lbl_minor_dob), latestToast());
		assertEquals("", text(profile, R.id.register_profile_scrn_dob_txtVw));
		pickDate(profile, R.id.register_profile_scrn_dob_txtVw, 1985, Calendar.JUNE, 20);
		click(profile, R.id.register_profile_submit_btn);
		assertEquals(profile.getString(R.string.please_enter_weight), latestToast());
		// 176 lb becomes 176 × 0.453592 ≈ 79.83 kg on the server.
		type(profile, R.id.register_profile_scrn_weight_edtTxt, "176");
		// 5 ft 10 in is 70 in × 2.54 = 177.8 cm, stored as "177", so the fraction is dropped, not
		// rounded.
		type(profile, R.id.register_profile_scrn_height_feet_edtTxt, "5");
		type(profile, R.id.register_profile_scrn_height_inches_edtTxt, "10");
		click(profile, R.id.register_profile_submit_btn);
		waitUntil(profile::isFinishing);
		assertFalse(Utility.getSharedPrefBooleanData(app(), Constants.USER_METRIC_SYSTEM));
		JSONObject stored = api("ft-get-user-profile", new JSONObject().put("userID", userId)).getJSONObject("Result");
		assertEquals("20-6-1985", stored.getString("dob"));
		assertEquals(176 * 0.453592, stored.getDouble("weight"), 0.001);
		assertEquals("177", stored.getString("height"));
		JSONObject account = loginReply("newbie", "secret1").getJSONObject("Result");
		// The server records imperial users as metric_system 2; registered() sends 1 for metric.
		assertEquals(2, account.getInt("metric_system"));
		assertTrue(account.getBoolean("weightStatus"));
	}

	// ---- change password ----

	@Test
	public void changePasswordThenLoginAcceptsTheNewOne() throws Exception {
		// The settings menu must be opened before its change-password entry can be clicked.
		loggedIn("eve");
		HomeActivity home = open(HomeActivity.class, null);
		click(home, R.id.menu_setting_textview);
		click(home, R.id.setting_scrn_chng_passwsd_txtVW);
		ChangePasswordActivity change = open(ChangePasswordActivity.class, started(home, ChangePasswordActivity.class));
		changePassword(change, "secret1", "newpass1", "newpass1");
		waitUntil(change::isFinishing);
		assertEquals("Password changed successfully", latestToast());
		// After the change, only the new password logs in.
		assertTrue(loginReply("eve", "newpass1").getBoolean("Success"));
		assertFalse(loginReply("eve", "secret1").getBoolean("Success"));
	}

	/**
	 * Local refusals show as dialog messages, not toasts; each dialog is dismissed before the next
	 * case.
	 */
	@Test
	public void changePasswordChecksShowTheirMessages() throws Exception {
		loggedIn("eve");
		ChangePasswordActivity change = open(ChangePasswordActivity.class, null);
		String[][] cases = { { "", "", "", "currentpassword_alert" }, { "secret1", "", "", "newpassword_alert" },
				{ "secret1", "abc12", "", "pass_length_limit_nt_reached" },
				{ "secret1", "newpass1", "", "reenter_new_alert" },
				{ "secret1", "newpass1", "newpass2", "password_match_alert" } };
		for (String[] c : cases) {
			changePassword(change, c[0], c[1], c[2]);
			assertEquals(change.getString(change.getResources().getIdentifier(c[3], "string", change.getPackageName())),
					latestDialogMessage());
			ShadowDialog.getLatestDialog().dismiss();
		}
		// A wrong current password is refused by the server with a toast, and the screen stays
		// open.
		changePassword(change, "wrong1", "newpass1", "newpass1");
		waitUntil(() -> "Current password is incorrect".equals(latestToast()));
		assertFalse(change.isFinishing());
		// Offline, the request is never sent, so the old password still works afterwards.
		noNetwork();
		changePassword(change, "secret1", "newpass1", "newpass1");
		assertEquals(change.getString(R.string.network_not_avail), latestToast());
		assertTrue(loginReply("eve", "secret1").getBoolean("Success"));
	}

	// ---- logout ----

	@Test
	public void logoutClearsUserAndFacebookSessionAndOpensLogin() throws Exception {
		// Builds a logged-in Facebook state by hand: a push id, an open session for Fred's
		// account, its token and the Facebook login flag.
		String userId = loggedIn("fred").getUserID();
		Utility.setSharedPrefStringData(app(), "regId", "push-id");
		LocalGraphStore.setAccount(new LocalGraphStore.Person("4712", "Fred Doe", "fred@mail.example", "male"));
		Session session = new Session.Builder(app()).build();
		Session.setActiveSession(session);
		session.openForRead(new Session.OpenRequest(null));
		Utility.setSharedPrefStringData(app(), "facebook_token_key", session.getAccessToken());
		Utility.setSharedPrefBooleanData(app(), Constants.SHARED_PREF_FACEBOOK_LOGIN_STATUS, true);
		HomeActivity home = open(HomeActivity.class, null);
		click(home, R.id.menu_setting_textview);
		click(home, R.id.setting_scrn_logout_txtVW);
		waitUntil(home::isFinishing);
		assertNotNull(started(home, LoginSignUpActivity.class));
		assertEquals("", Utility.getSharedPrefStringData(app(), Constants.USER_ID));
		assertEquals("", Utility.getSharedPrefStringData(app(), "facebook_token_key"));
		assertFalse(Utility.getSharedPrefBooleanData(app(), Constants.SHARED_PREF_FACEBOOK_LOGIN_STATUS));
		// The push id survives logout, while the user id and Facebook state are cleared.
		assertEquals("push-id", Utility.getSharedPrefStringData(app(), "regId"));
		assertNull(Session.getActiveSession());
		assertTrue(session.getState().isClosed());
		// Logout also clears the user's device token on the server, so no pushes go to this
		// device.
		assertEquals("", storedDeviceToken(userId));
	}

	// ---- helpers ----

	private static void logIn(LoginSignUpActivity login, String user, String password) {
		// Types both fields, then clicks login; click idles the looper, so local validation toasts
		// are readable at once.
		type(login, R.id.login_signup_screen_email_edtTxt, user);
		type(login, R.id.login_signup_screen_password_edtTxt, password);
		click(login, R.id.login_signup_screen_login_btn);
	}

	/**
	 * Same registration as in loginWithIncompleteProfile but with gender M; with no profile
	 * update, the first login goes to profile registration, and the fixed name "newbie" allows one
	 * such user per test.
	 */
	private static String newUserWithoutProfile() throws Exception {
		return api("ft-user-register", new JSONObject().put("username", "newbie").put("email", "newbie@mail.example")
				.put("password", "secret1").put("registration_type", "email").put("gender", "M"))
				.getJSONObject("Result").getString("userID");
	}

	private static void chooseGender(RegisterActivity register, int item) {
		// Opens the gender pick list, then picks a row by index; row 0 and row 1 are the two
		// genders.
		click(register, R.id.registeration_screen_gender_txtvw);
		pickItem(item);
	}

	private static void fillSignUp(RegisterActivity register, String user, String email, String pass, String rePass) {
		// Every field is overwritten, including with "", so leftovers from an earlier case never
		// carry over.
		type(register, R.id.registeration_screen_username_edtTxt, user);
		type(register, R.id.registeration_screen_email_edtTxt, email);
		type(register, R.id.registeration_screen_password_edtTxt, pass);
		type(register, R.id.registeration_screen_re_pass_edtTxt, rePass);
	}

	private static void changePassword(ChangePasswordActivity change, String current, String fresh, String retype) {
		// Fills all three fields and presses done, whose click idles the looper so local refusals
		// show at once.
		type(change, R.id.current_password_edtview, current);
		type(change, R.id.new_password_edtview, fresh);
		type(change, R.id.retype_password_edtview, retype);
		click(change, R.id.done_textview);
	}

	private static void noNetwork() {
		// Unlike offline() in the base, this keeps the active network info and marks it
		// disconnected, so it needs an active network to be reported.
		ConnectivityManager manager = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		shadowOf(info).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
	}

	/**
	 * Depth-first, pre-order search: returns the view itself if it matches, else the first match
	 * among its children in order, or null if none matches.
	 */
	private static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) {
			return type.cast(view);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The push id the stand-in server keeps for a user; none of its endpoints answers with it. */
	private static String storedDeviceToken(String userId) throws Exception {
		// Reads the static users map of the server class by reflection; userId must be a
		// registered id, since its entry's deviceToken field is read next.
		Field users = Class.forName("stubserver.WorkoutApi").getDeclaredField("users");
		users.setAccessible(true);
		Object user = ((Map<?, ?>) users.get(null)).get(userId);
		Field token = user.getClass().getDeclaredField("deviceToken");
		token.setAccessible(true);
		return (String) token.get(user);
	}
}
