/*
 * Robolectric tests that drive the Settings fragment of HomeActivity, the profile screen and the
 * edit-profile screen against the stub workout server, using inherited helpers such as loggedIn,
 * registered, api, click, waitUntil, nextScreen, open and offline. Each test seeds server state
 * through api calls, opens a screen, clicks its views, and then checks view text, toasts, dialogs,
 * shared preferences and what the server now stores. Shared preferences and the stub server carry
 * state between steps, and WorkoutServer.reset drops the account so later requests get "User not
 * found". Tutorial and share-hint flags are set before a screen opens so that first-run screens
 * and dialogs do not cover it.
 */
package com.ta.tfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.tfg.main.AboutUsActivity;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.main.InformationActivity;
import com.ta.tfg.main.MyFeedCommentActivity;
import com.ta.tfg.main.ProfileActivity;
import com.ta.tfg.main.TermsCondPrivacyPolicyActivity;
import com.ta.tfg.main.TutorialScreenActivity;
import com.ta.tfg.main.UpdateProfileActivity;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.Utility;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.Calendar;
import java.util.HashMap;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Settings (a fragment of HomeActivity, reached through the drawer) and the profile screens. */
public class SettingsProfileJobsTest extends AppTestBase {

	// ---- Settings ----

	@Test
	public void notificationsSwitchedOffOnceTheServerAgrees() throws Exception {
		// Keeps the logged-in id so the last assertion can show that toggling notifications leaves
		// the stored session user untouched.
		String me = loggedIn("ann").getUserID();
		HomeActivity home = settings();
		CheckBox box = home.findViewById(R.id.setting_scrn_notification_chckBox);
		// A fresh login starts with notifications on, so the first click turns them off.
		assertTrue(box.isChecked());
		click(home, R.id.setting_scrn_notification_chckBox);
		// The preference changes only once the server's reply arrives, so the test polls rather
		// than checking straight after the click.
		waitUntil(() -> !notifStatus());
		// Logging in again reads the server's stored flag: 0 after switching off, 1 after
		// switching back on.
		assertEquals(0, loginReply("ann", "secret1").getJSONObject("Result").getInt("notification"));
		click(home, R.id.setting_scrn_notification_chckBox);
		waitUntil(() -> notifStatus());
		assertEquals(1, loginReply("ann", "secret1").getJSONObject("Result").getInt("notification"));
		assertEquals(me, Utility.getSharedPrefStringData(app(), Constants.USER_ID));
	}

	@Test
	public void notificationsKeptWhenRefusedOrOffline() throws Exception {
		loggedIn("ann");
		HomeActivity home = settings();
		// Resetting the server forgets the account, so the request fails and the local flag must
		// stay on.
		stubserver.WorkoutServer.reset();
		click(home, R.id.setting_scrn_notification_chckBox);
		waitUntil(() -> "User not found".equals(latestToast()));
		assertTrue(notifStatus());
		// With the network off the check fails before any request, so the toast is already there
		// and no waiting is needed.
		offline();
		click(home, R.id.setting_scrn_notification_chckBox);
		assertEquals(app().getString(R.string.network_not_avail), latestToast());
		assertTrue(notifStatus());
	}

	@Test
	public void tutorialsTurnedOnAgainAndOff() throws Exception {
		loggedIn("ann");
		// Marks every tutorial as already seen, so the row starts by offering to turn tutorials
		// on.
		Utility.setAppLevelPrefToHidden(app());
		HomeActivity home = settings();
		TextView row = home.findViewById(R.id.setting_scrn_turn_tts_on_txtVW);
		assertEquals(app().getString(R.string.lbl_turn_tt_on), row.getText().toString());
		click(home, R.id.setting_scrn_turn_tts_on_txtVW);
		assertEquals(app().getString(R.string.lbl_turn_tt_off), row.getText().toString());
		// Turning tutorials on clears the share-post hint flag, so that hint will be shown again.
		assertFalse(Utility.getAppLevelPrefBooleanData(app(), "first_time_share_post"));
		// Home again: its tile screen shows the first-run tutorial once more.
		click(home, R.id.topbar_left_imageview);
		click(home, R.id.menu_home_textview);
		assertEquals(TutorialScreenActivity.class.getName(), nextScreen(home).getComponent().getClassName());
		click(home, R.id.topbar_left_imageview);
		click(home, R.id.menu_setting_textview);
		// The row is looked up again after returning to Settings, so the check reads the view the
		// fragment shows now rather than the earlier reference.
		row = home.findViewById(R.id.setting_scrn_turn_tts_on_txtVW);
		assertEquals(app().getString(R.string.lbl_turn_tt_off), row.getText().toString());
		click(home, R.id.setting_scrn_turn_tts_on_txtVW);
		assertEquals(app().getString(R.string.lbl_turn_tt_on), row.getText().toString());
		// Turning tutorials off sets both launch flags to true, which the app treats as already
		// seen.
		assertTrue(Utility.getAppLevelPrefBooleanData(app(), "first_time_app_launch_tutorials"));
		assertTrue(Utility.getAppLevelPrefBooleanData(app(), Constants.FIRST_LAUNCH_APP_PHOTO_VIDEO_UPLOAD));
	}

	@Test
	public void clearDataDeletesTheDownloadedMediaOnYesOnly() throws Exception {
		loggedIn("ann");
		// The clear-data action removes this folder on external storage, so the test plants a file
		// in it first.
		File folder = new File(Environment.getExternalStorageDirectory(), "TFG_APP_DATA");
		folder.mkdirs();
		File video = new File(folder, "squat.mp4");
		// An empty file is enough, because only whether it exists is checked.
		new FileOutputStream(video).close();
		HomeActivity home = settings();
		click(home, R.id.setting_scrn_clear_data_txtVW);
		assertEquals(app().getString(R.string.msg_clear_data), latestDialogMessage());
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		// The dialog cannot be cancelled, so only its buttons close it.
		assertFalse(shadowOf(dialog).isCancelable());
		press(AlertDialog.BUTTON_NEGATIVE);
		// No leaves the media in place.
		assertTrue(video.exists());
		click(home, R.id.setting_scrn_clear_data_txtVW);
		press(AlertDialog.BUTTON_POSITIVE);
		// Yes removes the whole folder, not just the files inside it.
		assertFalse(folder.exists());
	}

	@Test
	public void feedbackShareAndRateIntents() throws Exception {
		loggedIn("ann");
		// Tutorials are hidden so that no first-run screen takes the place of the intents checked
		// below.
		Utility.setAppLevelPrefToHidden(app());
		HomeActivity home = settings();
		click(home, R.id.setting_scrn_feedback_txtVW);
		// Feedback and share go through a system chooser, so chosen unwraps the intent inside it.
		Intent mail = chosen(nextScreen(home));
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals("feedback@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
		assertEquals("Fitness Feedback", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		click(home, R.id.setting_scrn_share_app_txtVW);
		Intent share = chosen(nextScreen(home));
		assertEquals("text/plain", share.getType());
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT)
				.endsWith("https://play.google.com/store/apps/details?id=com.ta.tfg"));
		click(home, R.id.setting_scrn_rate_this_app_txtVW);
		// Rate is launched directly as a view intent on the market URI, with no chooser.
		Intent rate = nextScreen(home);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals("market://details?id=com.ta.tfg", rate.getDataString());
	}

	@Test
	public void aboutInfoTermsAndPrivacyScreens() throws Exception {
		loggedIn("ann");
		Utility.setAppLevelPrefToHidden(app());
		HomeActivity home = settings();
		click(home, R.id.setting_scrn_abt_us_txtVW);
		// open builds the activity from the intent that Home recorded.
		AboutUsActivity about = open(AboutUsActivity.class, nextScreen(home));
		assertTrue(screenText(about).startsWith(app().getString(R.string.lbl_about)));
		assertTrue(screenText(about).contains(app().getString(R.string.lbl_main_desp)));
		assertTrue(screenText(about).contains(app().getString(R.string.lbl_joseph_desp)));
		click(home, R.id.setting_scrn_trms_condtns_txtVW);
		// Terms and privacy both open the same web page activity; only the title and the loaded
		// URL differ.
		assertPage(nextScreen(home), R.string.lbl_terms_condtions, "http://www.fitness-app.example/terms-use/");
		click(home, R.id.setting_scrn_privcy_policy_txtVW);
		assertPage(nextScreen(home), R.string.lbl_privacy_policy, "http://www.fitness-app.example/privacy-policy/");
		click(home, R.id.topbar_left_imageview);
		click(home, R.id.menu_info_textview);
		InformationActivity info = open(InformationActivity.class, nextScreen(home));
		assertTrue(screenText(info).startsWith(app().getString(R.string.lbl_info)));
		// The back arrow in the header finishes the information screen.
		click(info, R.id.header_withback_back_imgVw);
		assertTrue(info.isFinishing());
	}

	// ---- Profile ----

	@Test
	public void ownProfileWithPhotosAndWins() throws Exception {
		// Seeds one photo post by ann and a finished challenge that ann wins 50 to 20, so each tab
		// has exactly one row.
		String ann = loggedIn("ann").getUserID();
		String bob = registered("bob", "secret1");
		postPhoto(ann);
		playFullBody(ann, 50, bob, 20);
		ActivityController<ProfileActivity> controller = ownProfile();
		ProfileActivity profile = controller.get();
		// The first dialog shown is the share hint, because ownProfile marks only the launch
		// tutorials as seen and leaves first_time_share_post unset.
		AlertDialog hint = (AlertDialog) ShadowDialog.getShownDialogs().get(0);
		assertEquals(app().getString(R.string.msg_share_message_tutorial_for_profile), shadowOf(hint).getMessage().toString());
		hint.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the button's handler, which records the hint as seen.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(Utility.getAppLevelPrefBooleanData(app(), "first_time_share_post"));
		assertEquals("ann", text(profile, R.id.profile_view_profile_name_txtVw));
		// Age is whole days divided by 365 and truncated, so for example 9,131 days gives 25.
		long years = ChronoUnit.DAYS.between(LocalDate.of(1990, 1, 1), LocalDate.now()) / 365;
		assertEquals(String.valueOf(years), text(profile, R.id.profile_view_age_txtVw));
		// The logged-in account is metric, so weight and height carry kg and cm suffixes.
		assertEquals("80 kg", text(profile, R.id.profile_view_weight_txtVw));
		assertEquals("180 cm", text(profile, R.id.profile_view_height_txtVw));
		// On one's own profile the follow label and the report icon are hidden and the edit icon
		// is shown.
		assertEquals(View.GONE, profile.findViewById(R.id.profile_view_follow_follwing_txtVw).getVisibility());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.header_withback_rhs_ImgVw).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.header_withback_rhs_delete_ImgVw).getVisibility());
		GridView grid = profile.findViewById(R.id.profile_view_photo_vids_gridVw);
		assertEquals(1, grid.getAdapter().getCount());
		// getView with a null convertView builds a fresh row, and clicking its image opens the
		// post's comment screen.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.profile_photo_video_row_main_imgVw).performClick();
		Intent post = nextScreen(profile);
		assertEquals(MyFeedCommentActivity.class.getName(), post.getComponent().getClassName());
		// The extra is the string "true", not a boolean.
		assertEquals("true", post.getStringExtra("fromPhotoVideo"));
		click(profile, R.id.profile_view_win_loss_tab_txtVw);
		ListView wins = profile.findViewById(R.id.profile_view_win_loss_listVw);
		assertEquals(View.VISIBLE, wins.getVisibility());
		String row = screenText(wins.getAdapter().getView(0, null, wins));
		// The win/loss row text includes the win count, here 1 after the single won challenge.
		assertTrue(row, row.contains(app().getString(R.string.challange_win_lbl) + " 1"));
		// A refresh (resume) keeps the chosen tab and does not repeat rows.
		controller.pause().resume();
		waitUntil(() -> wins.getAdapter().getCount() == 1 && !isLoading());
		assertEquals(View.VISIBLE, wins.getVisibility());
	}

	@Test
	public void anotherUsersProfileShowsOnlyVisibleFields() throws Exception {
		String ann = loggedIn("ann").getUserID();
		// Marks the share hint as seen so that no dialog covers the other user's profile.
		Utility.setAppLevelPrefBooleanData(app(), "first_time_share_post", true);
		String bob = registered("bob", "secret1");
		// Bob hides his weight and workout philosophy but leaves his favourite song and his age
		// and height visible.
		api("ft-update-profile", new JSONObject().put("userID", bob).put("weight_visibility", "0")
				.put("fav_song", "Eye of the tiger").put("workout_philosphy", "No pain").put("workout_philosphy_visibility", "0"));
		ActivityController<ProfileActivity> controller = profileOf(bob);
		ProfileActivity profile = controller.get();
		assertEquals("bob", text(profile, R.id.profile_view_profile_name_txtVw));
		assertEquals(app().getString(R.string.lbl_follow), text(profile, R.id.profile_view_follow_follwing_txtVw));
		// On another user's profile the report icon replaces the edit icon.
		assertEquals(View.VISIBLE, profile.findViewById(R.id.header_withback_rhs_delete_ImgVw).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.header_withback_rhs_ImgVw).getVisibility());
		assertEquals(View.VISIBLE, profile.findViewById(R.id.profile_view_age_view_lnrLyt).getVisibility());
		assertEquals(View.GONE, profile.findViewById(R.id.profile_view_weight_view_lnrLyt).getVisibility());
		assertEquals("180 cm", text(profile, R.id.profile_view_height_txtVw));
		assertEquals("Eye of the tiger", text(profile, R.id.profile_view_favourite_workout_song_txtVw));
		assertEquals(View.GONE, profile.findViewById(R.id.profile_view_workout_pholosophy_lnrLyt).getVisibility());
		// Bob has no posts, so the photo tab shows its empty message; the win/loss tab reuses the
		// same text view for its own empty message.
		assertEquals(app().getString(R.string.no_photo_vid_found), text(profile, R.id.profile_view_noData_found));
		click(profile, R.id.profile_view_win_loss_tab_txtVw);
		assertEquals(app().getString(R.string.no_quiz_found), text(profile, R.id.profile_view_noData_found));
		// All of age, weight and height hidden: their whole row goes.
		api("ft-update-profile", new JSONObject().put("userID", bob).put("dob_visibility", "0").put("height_visibility", "0"));
		controller.pause().resume();
		waitUntil(() -> !isLoading());
		assertEquals(View.GONE, profile.findViewById(R.id.profile_view_main_age_weight_height_lnrlyt).getVisibility());
		// A user the server does not know, and no network.
		ProfileActivity unknown = open(ProfileActivity.class, new Intent(app(), ProfileActivity.class).putExtra("userID", "999"));
		waitUntil(() -> "User not found".equals(latestToast()));
		assertEquals("", text(unknown, R.id.profile_view_profile_name_txtVw));
		offline();
		open(ProfileActivity.class, new Intent(app(), ProfileActivity.class).putExtra("userID", bob));
		assertEquals(app().getString(R.string.network_not_avail), latestToast());
		// Viewing other profiles never changes the stored id of the logged-in user.
		assertEquals(ann, Utility.getSharedPrefStringData(app(), Constants.USER_ID));
	}

	@Test
	public void followSendsAPartnerRequestThenShowsPending() throws Exception {
		String ann = loggedIn("ann").getUserID();
		Utility.setAppLevelPrefBooleanData(app(), "first_time_share_post", true);
		String bob = registered("bob", "secret1");
		ProfileActivity profile = profileOf(bob).get();
		// Follow sends a partner request, and the label turns to Pending once the server replies.
		click(profile, R.id.profile_view_follow_follwing_txtVw);
		String pending = app().getString(R.string.lbl_pending);
		waitUntil(() -> pending.equals(text(profile, R.id.profile_view_follow_follwing_txtVw)));
		// The server's pending list for bob names ann as the requesting friend.
		JSONObject requests = api("ft-get-friend", new JSONObject().put("userId", bob).put("type", "pending"));
		assertEquals(ann, requests.getJSONArray("Result").getJSONObject(0).getString("friendId"));
		// Reopened: Pending, and the label sends nothing more.
		ProfileActivity again = profileOf(bob).get();
		assertEquals(pending, text(again, R.id.profile_view_follow_follwing_txtVw));
		// While the request is pending the label has no click listener, so it cannot send a second
		// request.
		assertFalse(again.findViewById(R.id.profile_view_follow_follwing_txtVw).hasOnClickListeners());
		// After bob accepts, a freshly opened profile shows Following.
		api("ft-accept-reject-friend-request", new JSONObject().put("userId", bob).put("friendId", ann).put("acceptOrReject", "1"));
		assertEquals(app().getString(R.string.lbl_following), text(profileOf(bob).get(), R.id.profile_view_follow_follwing_txtVw));
	}

	@Test
	public void followRefusedByTheServerOrOffline() throws Exception {
		String ann = loggedIn("ann").getUserID();
		Utility.setAppLevelPrefBooleanData(app(), "first_time_share_post", true);
		String carol = registered("carol", "secret1");
		// Carol blocks ann first, so the server refuses the request, its message appears in a
		// dialog and the label stays Follow.
		api("ft-block-unbkock-friend", new JSONObject().put("userId", carol).put("friendId", ann).put("action", "block"));
		ProfileActivity profile = profileOf(carol).get();
		click(profile, R.id.profile_view_follow_follwing_txtVw);
		waitUntil(() -> "You can not add this user".equals(latestDialogMessage()));
		assertEquals(app().getString(R.string.lbl_follow), text(profile, R.id.profile_view_follow_follwing_txtVw));
		offline();
		// Offline, the follow click stops at the network check and shows the toast at once.
		click(profile, R.id.profile_view_follow_follwing_txtVw);
		assertEquals(app().getString(R.string.network_not_avail), latestToast());
	}

	@Test
	public void reportAUserAfterYes() throws Exception {
		loggedIn("ann");
		Utility.setAppLevelPrefBooleanData(app(), "first_time_share_post", true);
		String bob = registered("bob", "secret1");
		ProfileActivity profile = profileOf(bob).get();
		// On another user's profile the delete-style icon reports the user, after a confirmation
		// dialog.
		click(profile, R.id.header_withback_rhs_delete_ImgVw);
		assertEquals(app().getString(R.string.msg_report_user), latestDialogMessage());
		press(AlertDialog.BUTTON_NEGATIVE);
		// No sends nothing, so no toast appears.
		assertNull(latestToast());
		click(profile, R.id.header_withback_rhs_delete_ImgVw);
		press(AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> "User has been reported".equals(latestToast()));
		// Offline, confirming still ends at the network check and shows its toast.
		offline();
		click(profile, R.id.header_withback_rhs_delete_ImgVw);
		press(AlertDialog.BUTTON_POSITIVE);
		assertEquals(app().getString(R.string.network_not_avail), latestToast());
	}

	@Test
	public void editOwnProfileThenSeeItOnTheProfile() throws Exception {
		String ann = loggedIn("ann").getUserID();
		Utility.setAppLevelPrefBooleanData(app(), "first_time_share_post", true);
		ActivityController<ProfileActivity> controller = ownProfile();
		UpdateProfileActivity edit = editScreen(controller.get());
		// The date is shown as month/day/year without padding, and the form is filled from the
		// stored profile.
		assertEquals("1/1/1990", text(edit, R.id.update_profile_scrn_dob_txtVw));
		assertEquals("80", text(edit, R.id.update_profile_scrn_weight_edtTxt));
		assertEquals("180", text(edit, R.id.update_profile_scrn_height_cms_edtTxt));
		// Photo from the gallery.
		click(edit, R.id.update_profile_scrn_profile_pic_imgVw);
		pickItem(1);
		answerPick(edit, Uri.fromFile(png(new File(app().getCacheDir(), "me.png"))));
		// pickDate takes a zero-based month, so 5 is June and the field reads "6/15/1985".
		pickDate(edit, R.id.update_profile_scrn_dob_txtVw, 1985, 5, 15);
		assertEquals("6/15/1985", text(edit, R.id.update_profile_scrn_dob_txtVw));
		// Imperial units: the kept kg and cm are shown as lbs and ft/in, then edited so.
		click(edit, R.id.update_profile_metrix_chkbx);
		assertEquals("176", text(edit, R.id.update_profile_scrn_weight_edtTxt));
		assertEquals("5", text(edit, R.id.update_profile_scrn_height_feet_edtTxt));
		assertEquals("11", text(edit, R.id.update_profile_scrn_height_inches_edtTxt));
		type(edit, R.id.update_profile_scrn_weight_edtTxt, "200");
		type(edit, R.id.update_profile_scrn_height_feet_edtTxt, "6");
		type(edit, R.id.update_profile_scrn_height_inches_edtTxt, "0");
		// Ticking the weight box hides weight from others, which the server stores as
		// weight_visibility 0.
		click(edit, R.id.update_profile_scrn_weight_chkBox);
		click(edit, R.id.update_profile_scrn_update_btn);
		waitUntil(edit::isFinishing);
		JSONObject stored = api("ft-get-user-profile", new JSONObject().put("userID", ann)).getJSONObject("Result");
		// The server stores the date as day-month-year, here "15-6-1985".
		assertEquals("15-6-1985", stored.getString("dob"));
		// Weight is saved in kilograms: 200 × 0.453592 = 90.7184, compared in Java's string form
		// of that double.
		assertEquals(String.valueOf(200 * 0.453592), stored.getString("weight"));
		// 6 ft 0 in is 72 in × 2.54 = 182.88 cm, stored as "182".
		assertEquals("182", stored.getString("height"));
		assertEquals("0", stored.getString("weight_visibility"));
		assertTrue(stored.getString("image").length() > 0);
		// The server's metric_system value now matches the local metric flag, which is false after
		// the switch to imperial.
		assertEquals(2, loginReply("ann", "secret1").getJSONObject("Result").getInt("metric_system"));
		assertFalse(Utility.getSharedPrefBooleanData(app(), Constants.USER_METRIC_SYSTEM));
		assertEquals(stored.getString("weight"), Utility.getSharedPrefStringData(app(), Constants.USER_WEIGHT));
		// Back on the profile, which reloads on resume.
		ProfileActivity profile = controller.get();
		controller.pause().resume();
		// After the reload the profile shows the edited values in imperial form, with "lbs" and
		// feet'inches" ft".
		waitUntil(() -> "200 lbs".equals(text(profile, R.id.profile_view_weight_txtVw)));
		assertEquals("6'0\" ft", text(profile, R.id.profile_view_height_txtVw));
		assertEquals(stored.getString("image"), Utility.getSharedPrefStringData(app(), Constants.USER_IMG));
	}

	@Test
	public void editChecksDateOfBirthWeightAndServerRefusal() throws Exception {
		String ann = loggedIn("ann").getUserID();
		Utility.setAppLevelPrefBooleanData(app(), "first_time_share_post", true);
		// Clearing the stored date of birth makes the form open with an empty date, so Update
		// first complains about it.
		api("ft-update-profile", new JSONObject().put("userID", ann).put("dob", ""));
		UpdateProfileActivity edit = editScreen(ownProfile().get());
		click(edit, R.id.update_profile_scrn_update_btn);
		assertEquals(app().getString(R.string.please_enter_dob), latestToast());
		int year = Calendar.getInstance().get(Calendar.YEAR);
		// Month 0 is January, so a date in next year is refused as invalid.
		pickDate(edit, R.id.update_profile_scrn_dob_txtVw, year + 1, 0, 1);
		assertEquals(app().getString(R.string.lbl_invalid_dob), latestToast());
		// at most 12 years old, as Register profile counts it
		pickDate(edit, R.id.update_profile_scrn_dob_txtVw, year - 12, Calendar.DECEMBER, 31);
		assertEquals(app().getString(R.string.lbl_minor_dob), latestToast());
		assertEquals("", text(edit, R.id.update_profile_scrn_dob_txtVw));
		pickDate(edit, R.id.update_profile_scrn_dob_txtVw, 1990, 0, 1);
		type(edit, R.id.update_profile_scrn_weight_edtTxt, "");
		click(edit, R.id.update_profile_scrn_update_btn);
		assertEquals(app().getString(R.string.please_enter_weight), latestToast());
		// A failed check sends nothing, so the server's date stays empty.
		assertEquals("", api("ft-get-user-profile", new JSONObject().put("userID", ann)).getJSONObject("Result").getString("dob"));
		// The server refuses (it no longer knows the account): its message, the screen stays, prefs kept.
		String weight = Utility.getSharedPrefStringData(app(), Constants.USER_WEIGHT);
		type(edit, R.id.update_profile_scrn_weight_edtTxt, "90");
		stubserver.WorkoutServer.reset();
		click(edit, R.id.update_profile_scrn_update_btn);
		waitUntil(() -> "User not found".equals(latestToast()));
		// On refusal the screen stays open and shows the server's message.
		assertFalse(edit.isFinishing());
		assertEquals(weight, Utility.getSharedPrefStringData(app(), Constants.USER_WEIGHT));
	}

	// ---- helpers ----

	/** Home, then the drawer's Settings row. */
	private static HomeActivity settings() {
		// A null intent opens Home with its default launch.
		HomeActivity home = open(HomeActivity.class, null);
		click(home, R.id.topbar_left_imageview);
		click(home, R.id.menu_setting_textview);
		// The header title confirms that the drawer switched Home to the Settings fragment.
		assertEquals(app().getString(R.string.lbl_setting), home.mTextViewAppHeader.getText().toString());
		return home;
	}

	/** Home's "My profile" tile, then the profile it opens, loaded. */
	private static ActivityController<ProfileActivity> ownProfile() throws Exception {
		// With the launch tutorials marked as seen, the My profile tile opens the profile instead
		// of the tutorial screen.
		Utility.setAppLevelPrefBooleanData(app(), "first_time_app_launch_tutorials", true);
		HomeActivity home = open(HomeActivity.class, null);
		click(home, R.id.myProfile_lnr_lyt);
		Intent next = nextScreen(home);
		assertEquals(ProfileActivity.class.getName(), next.getComponent().getClassName());
		// setup runs the activity through create, start and resume before loaded waits for the
		// data.
		return loaded(Robolectric.buildActivity(ProfileActivity.class, next).setup());
	}

	/** Another user's profile, opened as the lists of users do. */
	private static ActivityController<ProfileActivity> profileOf(String userId) throws Exception {
		return loaded(Robolectric.buildActivity(ProfileActivity.class,
				new Intent(app(), ProfileActivity.class).putExtra("userID", userId)).setup());
	}

	private static ActivityController<ProfileActivity> loaded(ActivityController<ProfileActivity> controller) throws Exception {
		// The profile counts as loaded once the name is filled in and no progress dialog is
		// showing.
		waitUntil(() -> text(controller.get(), R.id.profile_view_profile_name_txtVw).length() > 0 && !isLoading());
		return controller;
	}

	private static UpdateProfileActivity editScreen(ProfileActivity profile) {
		// The header's right-hand icon opens the edit screen, and open starts it with the recorded
		// intent.
		click(profile, R.id.header_withback_rhs_ImgVw);
		Intent next = nextScreen(profile);
		assertEquals(UpdateProfileActivity.class.getName(), next.getComponent().getClassName());
		return open(UpdateProfileActivity.class, next);
	}

	private static boolean isLoading() {
		android.app.Dialog latest = ShadowDialog.getLatestDialog();
		// Any showing dialog that is not an AlertDialog is treated as the progress dialog, so
		// message dialogs do not count as loading.
		return latest != null && latest.isShowing() && !(latest instanceof AlertDialog);
	}

	private static boolean notifStatus() {
		return Utility.getSharedPrefBooleanData(app(), Constants.NOTIF_STATUS);
	}

	private static Intent chosen(Intent chooser) {
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The real intent travels inside the chooser as its EXTRA_INTENT.
		return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
	}

	private static void assertPage(Intent intent, int title, String url) {
		TermsCondPrivacyPolicyActivity page = open(TermsCondPrivacyPolicyActivity.class, intent);
		assertEquals(app().getString(title), text(page, R.id.header_withback_btn_header_txtVw));
		WebView web = page.findViewById(R.id.privacy_policy_terms_cond_webView);
		// The shadow reports the last URL the web view was told to load.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
	}

	/** A photo post of the user, sent through the app's own multipart client. */
	private static void postPhoto(String userId) throws Exception {
		// The picture goes under the "image" part name, alongside the JSON fields of the post.
		HashMap<String, File> files = new HashMap<>();
		files.put("image", png(new File(app().getCacheDir(), "post.png")));
		postMultipart("ft-user-post", new JSONObject().put("userID", userId).put("description", "Leg day"), files);
	}

	/** A finished full-body challenge between the two users, with their scores. */
	private static void playFullBody(String by, int byScore, String to, int toScore) throws Exception {
		// Creating the challenge returns its id, which the two score saves need to attach each
		// user's score.
		String id = api("ft-submit-challange", new JSONObject().put("challangeBy", by).put("challangedTo", to)
				.put("workoutId", "1").put("main_category_id", "3").put("challangeTime", "600"))
				.getJSONObject("Result").getString("challangeId");
		api("ft-save-challenge-data", new JSONObject().put("challenge_id", id).put("userId", by).put("score", byScore));
		api("ft-save-challenge-data", new JSONObject().put("challenge_id", id).put("userId", to).put("score", toScore));
	}
}
