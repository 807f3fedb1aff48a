/*
 * Drives the workout screens end to end under Robolectric. Each test logs a user in, sometimes at
 * a paid tier, and seeds the server through api() and the device database through db(). It then
 * opens activities with hand-built intents, taps views and checks the next intent, toasts, dialogs
 * and stored rows. The intent a screen starts is read with nextScreen and passed to open() for the
 * following screen, so a test walks a path from list to form to challenge. Writes are checked on
 * both the server and the local database, because the screens update both. Shared state that tests
 * set and read includes the USER_APP_VERSION pref and the static SplashScreenActivity.mSkuString.
 */
package com.ta.tfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.tfg.database.CustomDataHelper;
import com.ta.tfg.main.CardioSelectExcerciseActivity;
import com.ta.tfg.main.CreateCustomExcercsActivity;
import com.ta.tfg.main.CreateWorkoutActivity;
import com.ta.tfg.main.ExcerciseActivity;
import com.ta.tfg.main.ExerciseDetailActivity;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.main.PlayLiveChallangeActivity;
import com.ta.tfg.main.PlaySimpleChallangeActivity;
import com.ta.tfg.main.SearchFrndForChallangeActivity;
import com.ta.tfg.main.SelectEcerciseActivity;
import com.ta.tfg.main.SelectFriendActivity;
import com.ta.tfg.main.SplashScreenActivity;
import com.ta.tfg.main.VideoPlayerActivityInLandscpeMode;
import com.ta.tfg.main.WorkoutActivity;
import com.ta.tfg.main.WorkoutChallangeActivity;
import com.ta.tfg.main.WorkoutDetailActivity;
import com.ta.tfg.modle.WorkoutExerciseDataBean;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.MainInAppClass;
import com.ta.tfg.utils.Utility;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import kankan.wheel.widget.WheelView;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * Workouts of a category, random workout, a workout's exercises, exercise detail,
 * custom workouts and exercises, cardio set-up and choosing whom to challenge.
 */
public class WorkoutJobsTest extends AppTestBase {

	// ---- browse workouts of a category ----

	@Test
	public void browseCategoryLocksRowsByTierOwnAndBought() throws Exception {
		// atTier stores tier "1" on the server and in prefs, so the list treats level 0 and level
		// 1 workouts as open without a purchase.
		String me = atTier("ann", "1");
		HomeActivity home = open(HomeActivity.class, null); // copies the prebuilt database
		// Tapping the full body tile must start WorkoutActivity; that intent is kept and opened
		// later, so the list gets exactly the extras the home screen sets.
		click(home, R.id.home_full_body_linear_layout);
		Intent toList = nextScreen(home);
		assertEquals(WorkoutActivity.class.getName(), toList.getComponent().getClassName());
		// The own workout is created before the list opens, so the list's first load already
		// contains it.
		String own = ownWorkout(me, "3", "My Circuit");
		// The purchase of workout 2 is recorded on the server here and locally on the next line,
		// so the list can open a workout whose level is above the tier.
		api("ft-save-workout-transaction", new JSONObject().put("userId", me).put("workoutId", "2").put("amount", ".99"));
		db().insertUserTransaction("2", me, "", ".99"); // as the purchase screen stores a paid workout
		WorkoutActivity list = open(WorkoutActivity.class, toList);

		ListView rows = list.findViewById(R.id.workout_screen_workout_listVW);
		// The count of 11 includes the own workout created above, so the list mixes library and
		// custom rows in one adapter.
		assertEquals(11, rows.getAdapter().getCount());
		Set<String> unlocked = new HashSet<>();
		// Each unlocked row's index must equal the number of unlocked rows seen before it.
		// Unlocked rows at 0, 1 and 2 give sizes 1, 2 and 3, minus one, which matches. A locked
		// row at 3 followed by an unlocked one at 4 gives 4 - 1 = 3, which is not 4, so the test
		// fails.
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			HashMap<?, ?> row = (HashMap<?, ?>) rows.getAdapter().getItem(i);
			if (!"blocked".equals(row.get(Constants.WOKOUTLOCKSTATUS))) {
				unlocked.add((String) row.get(Constants.WORKOUT_NAME));
				assertEquals("unlocked rows come first", unlocked.size() - 1, i);
			}
		}
		// level 0 and 1 by tier 1, the own one, the bought one; level 2 and unbought level 3 stay locked
		assertEquals(Set.of("Full Body Starter", "Full Body Basics", "Full Body Builder", "My Circuit",
				"Half way there!"), unlocked);
		// A locked row shows the arrow and hides the sets button, so the only way forward from it
		// is the purchase offer.
		View locked = row(rows, "Full Body Burner");
		assertEquals(View.VISIBLE, locked.findViewById(R.id.right_arrow_icon).getVisibility());
		assertEquals(View.GONE, locked.findViewById(R.id.play_chlng_excrs_row_sets_btn).getVisibility());

		// Tapping the name of the own row opens its exercises. The isdelete extra carries the
		// owner's user id, which ExcerciseActivity uses for its delete button.
		row(rows, "My Circuit").findViewById(R.id.play_chlng_excrs_row_excrcse_txtVW).performClick();
		Intent exercises = nextScreen(list);
		assertEquals(ExcerciseActivity.class.getName(), exercises.getComponent().getClassName());
		assertEquals(own, exercises.getStringExtra("workoutid"));
		assertEquals(me, exercises.getStringExtra("isdelete"));

		// The sets button of the bought workout goes straight to the challenge choice, carrying
		// the workout's duration of 1800 seconds and the strength context.
		row(rows, "Half way there!").findViewById(R.id.play_chlng_excrs_row_sets_btn).performClick();
		Intent challenge = nextScreen(list);
		assertEquals(WorkoutChallangeActivity.class.getName(), challenge.getComponent().getClassName());
		assertEquals("2", challenge.getStringExtra("workoutid"));
		assertEquals(1800L, challenge.getLongExtra("time", 0));
		assertEquals(Constants.CONTEXT_FROM_STRENGTH_FULLBODY, challenge.getIntExtra("contextFrom", 0));
	}

	@Test
	public void lockedRowsOfferThePurchaseInsteadOfOpening() throws Exception {
		loggedIn("ann"); // free tier
		// db() runs here only for its effect of preparing the device database before the list
		// reads it.
		db();
		// catId "3" is the same category the full body tile opens in the first test.
		WorkoutActivity list = open(WorkoutActivity.class, new Intent().putExtra("catId", "3"));
		ListView rows = list.findViewById(R.id.workout_screen_workout_listVW);

		// A locked level 1 row opens MainInAppClass. The SKU is handed over in a static field on
		// SplashScreenActivity, not in the intent.
		row(rows, "Full Body Builder").findViewById(R.id.play_chlng_excrs_row_excrcse_txtVW).performClick();
		Intent offer = nextScreen(list);
		assertEquals(MainInAppClass.class.getName(), offer.getComponent().getClassName());
		// The static SKU is overwritten by each offer, so it is checked right after the click that
		// set it. The JSON extra names the tier being bought.
		assertEquals("workoutlevel1_0.99", SplashScreenActivity.mSkuString);
		assertEquals("1", new JSONObject(offer.getStringExtra("jsonobj")).getString("app_version"));

		// The arrow of a level 2 row gives the 1.99 SKU, so the price follows the row's level.
		row(rows, "Full Body Burner").findViewById(R.id.right_arrow_icon).performClick();
		assertEquals(MainInAppClass.class.getName(), nextScreen(list).getComponent().getClassName());
		assertEquals("workoutlevel2_1.99", SplashScreenActivity.mSkuString);

		// Tapping the level text opens a single-workout offer. Its appversion extra is "false",
		// its JSON names workout 8 instead of an app version, and its message is the 0.99 purchase
		// text.
		row(rows, "Getting better!").findViewById(R.id.play_chlng_excrs_row_excrcse_lvl_txtVW).performClick();
		offer = nextScreen(list);
		assertEquals(MainInAppClass.class.getName(), offer.getComponent().getClassName());
		assertEquals("false", offer.getStringExtra("appversion"));
		assertEquals("8", new JSONObject(offer.getStringExtra("jsonobj")).getString("workoutId"));
		assertEquals(app().getString(R.string.alt_purchase_99), offer.getStringExtra("msg"));
		// nextScreen consumes each started intent, so null here shows the level tap started
		// nothing beyond the offer.
		assertNull("nothing else opened", nextScreen(list));

		// the store answers unpaid: nothing is recorded and the row stays locked
		MainInAppClass store = open(MainInAppClass.class, offer);
		// OK confirms the store prompt; the store screen then finishes on its own, so the test
		// waits for that.
		pressOk();
		waitUntil(store::isFinishing);
		assertEquals("Error Occoured while purchasing", latestToast());
		// The user id is read from prefs as loggedIn left it. An empty transaction list shows a
		// failed purchase reaches the server as nothing.
		assertEquals(0, api("ft-list-workout-transaction", new JSONObject().put("userId",
				Utility.getSharedPrefStringData(app(), Constants.USER_ID))).getJSONArray("Result").length());
		// The list is reopened so it reloads from the database; a stale adapter could otherwise
		// hide a wrongly stored unlock.
		list = open(WorkoutActivity.class, new Intent().putExtra("catId", "3"));
		assertEquals("blocked", item((ListView) list.findViewById(R.id.workout_screen_workout_listVW), "Getting better!")
				.get(Constants.WOKOUTLOCKSTATUS));
	}

	// ---- random workout ----

	@Test
	public void randomWorkoutPicksAnUnlockedOneOrSaysThereIsNone() throws Exception {
		loggedIn("ann"); // free tier: of category 5 only "Olympic Lift Basics" and "Snatch Technique" are open
		db();
		// Category 5 at the free tier has two open workouts, per the comment above.
		WorkoutActivity list = open(WorkoutActivity.class, new Intent().putExtra("catId", "5"));
		Set<String> picked = new HashSet<>();
		// The pick is random, so 30 clicks are used. If the picks are even, the chance that one of
		// the two ids never shows is 2 × (1/2)^30.
		for (int i = 0; i < 30; i++) {
			click(list, R.id.workout_screen_random_workout_btn);
			Intent challenge = nextScreen(list);
			assertEquals(WorkoutChallangeActivity.class.getName(), challenge.getComponent().getClassName());
			picked.add(challenge.getStringExtra("workoutid"));
			assertEquals(1800L, challenge.getLongExtra("time", 0));
			assertEquals(Constants.CONTEXT_FROM_STRENGTH_FULLBODY, challenge.getIntExtra("contextFrom", 0));
		}
		// Comparing whole sets also proves that no locked workout was ever picked.
		assertEquals(Set.of("10", "11"), picked);

		// In category 4 the same button sets the cross-training context and adds a repType extra
		// that strength workouts don't carry.
		WorkoutActivity cross = open(WorkoutActivity.class, new Intent().putExtra("catId", "4"));
		click(cross, R.id.workout_screen_random_workout_btn);
		Intent challenge = nextScreen(cross);
		assertTrue(Set.of("6", "7").contains(challenge.getStringExtra("workoutid")));
		assertEquals(Constants.CONTEXT_FROM_CROSSTRAINING, challenge.getIntExtra("contextFrom", 0));
		assertNotNull(challenge.getStringExtra("repType"));

		// a category with no workouts in the database
		WorkoutActivity empty = open(WorkoutActivity.class, new Intent().putExtra("catId", "13"));
		// With no workouts in category 13 the button shows the lbl_no_workout_found dialog and
		// starts no screen.
		click(empty, R.id.workout_screen_random_workout_btn);
		assertEquals(app().getString(R.string.lbl_no_workout_found), latestDialogMessage());
		assertNull(nextScreen(empty));
	}

	// ---- a workout's exercises; deleting an own custom workout ----

	@Test
	public void workoutExercisesThenDeleteOwnWorkout() throws Exception {
		// The user id is kept to mark the own workout later and to compare with isdelete.
		String me = loggedIn("ann").getUserID();
		db();
		// A null isdelete marks a library workout, so its screen must hide the delete button.
		ExcerciseActivity starter = open(ExcerciseActivity.class, new Intent().putExtra("workoutid", "1")
				.putExtra("workoutName", "Full Body Starter").putExtra("workoutdescription", "Start here")
				.putExtra("isdelete", (String) null));
		assertTrue(screenText(starter).contains("Start here"));
		ListView rows = starter.findViewById(R.id.excercise_row_listVw);
		// Each row reads the exercise name, two spaces, then the count in parentheses, as the
		// first row shows.
		assertEquals(4, rows.getAdapter().getCount());
		TextView first = (TextView) rows.getAdapter().getView(0, null, rows).findViewById(R.id.single_row_with_arrow_txtVW);
		assertEquals("Push-Up  (10)", first.getText().toString());
		assertEquals(View.GONE, starter.findViewById(R.id.delete_workout_btn).getVisibility());
		// The first visit shows a tip dialog. OK sets the app-level pref, which keeps the tip from
		// showing again.
		assertEquals(app().getString(R.string.msg_wrkt_excercise_suggestion), latestDialogMessage());
		pressOk();
		assertTrue(Utility.getAppLevelPrefBooleanData(app(), "first_time_app_launch_wrktdetail"));
		// Clicking position 2 opens the detail for that row's exercise, id 24, passed as a string
		// extra.
		rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
		Intent detail = nextScreen(starter);
		assertEquals(ExerciseDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("24", detail.getStringExtra("exercise_id"));

		// The own workout maps library exercise 20 and a new exercise 900, so deleting it must
		// remove only what it owns.
		String own = ownWorkout(me, "3", "My Circuit");
		// a library exercise that Full Body Starter maps too, and an own one
		CustomDataHelper db = db();
		db.insertInMappingWorkoutTable(own, "20", "3", "10");
		// The helper is opened again before each further insert, following the pattern used
		// throughout these tests.
		db.open();
		db.insertExercise("900", "Wall Sit", "Back to the wall", null, null, "1", "6");
		db.open();
		db.insertInMappingWorkoutTable(own, "900", "3", "30s");
		ExcerciseActivity mine = open(ExcerciseActivity.class, new Intent().putExtra("workoutid", own)
				.putExtra("workoutName", "My Circuit").putExtra("workoutdescription", "mine").putExtra("isdelete", me));
		// With the owner's id as isdelete the delete button shows.
		assertEquals(View.VISIBLE, mine.findViewById(R.id.delete_workout_btn).getVisibility());
		// Deleting asks first with msg_delete_workout. OK sends the request, then the screen
		// toasts and finishes.
		click(mine, R.id.delete_workout_btn);
		assertEquals(app().getString(R.string.msg_delete_workout), latestDialogMessage());
		pressOk();
		waitUntil(mine::isFinishing);
		assertEquals("Workout deleted successfully", latestToast());
		// The server reports no details for the deleted id, so the request reached it.
		assertFalse(api("ft-get-custom-workout-details", new JSONObject().put("workoutId", own)).getBoolean("Success"));
		db = db();
		// Locally the workout row, its mappings and exercise 900 are gone. Workout 1 still has its
		// four mappings, so the library exercise it shares with the own workout survived.
		assertFalse(db.checkWorkoutId(own));
		assertEquals(0, db.getWorkoutsExercise(own).size());
		assertNull(db.getWorkoutExercise("900"));
		assertEquals(4, db.getWorkoutsExercise("1").size());
		db.close();
	}

	@Test
	public void deletingNeedsTheNetworkAndKeepsTheWorkoutWhenRefused() throws Exception {
		String me = loggedIn("ann").getUserID();
		db();
		String own = ownWorkout(me, "3", "My Circuit");
		ExcerciseActivity mine = open(ExcerciseActivity.class, new Intent().putExtra("workoutid", own)
				.putExtra("workoutName", "My Circuit").putExtra("workoutdescription", "mine").putExtra("isdelete", me));
		// The network check comes before the confirmation, so going offline yields a toast and no
		// dialog at all.
		offline();
		click(mine, R.id.delete_workout_btn);
		assertEquals(app().getString(R.string.network_not_avail), latestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		online();
		// The workout is removed on the server first, so the app's own delete request is refused.
		api("ft-delete-custom-workout", new JSONObject().put("workoutId", own).put("userId", me)); // gone from the server already
		click(mine, R.id.delete_workout_btn);
		pressOk();
		// The refusal's text is toasted; the screen stays open and the local row remains, so local
		// deletion waits for the server's success.
		waitUntil(() -> "Workout not found".equals(latestToast()));
		assertFalse(mine.isFinishing());
		CustomDataHelper db = db();
		assertTrue(db.checkWorkoutId(own));
		db.close();
	}

	// ---- exercise detail ----

	@Test
	public void exerciseDetailShowsPagesOrThePlaceholder() throws Exception {
		loggedIn("ann");
		CustomDataHelper db = db();
		// TFG_APP_DATA on external storage is where exercise media is kept. Only the first of the
		// two pictures is placed there.
		File folder = new File(Environment.getExternalStorageDirectory(), "TFG_APP_DATA");
		folder.mkdirs();
		png(new File(folder, "squat1.png"));
		// Pictures are a comma-separated list of file names. squat2.png is listed but never
		// created, which tests the missing-file page.
		db.insertExercise("900", "Goblet Squat", "Hold the bell", "squat1.png,squat2.png", "squat.mp4", "0", "6");
		db.open();
		// An exercise with no pictures and no video.
		db.insertExercise("901", "Wall Sit", "Back to the wall", null, null, "1", "6");
		db.close();

		// exercise_id takes several comma-separated ids; one row is built for each, in the order
		// given.
		ExerciseDetailActivity detail = open(ExerciseDetailActivity.class, new Intent().putExtra("exercise_id", "901,900,20"));
		ViewGroup rows = detail.findViewById(R.id.row_container_lnrlyt);
		assertEquals(3, rows.getChildCount());
		View plain = rows.getChildAt(0);
		assertEquals("Wall Sit", text(plain, R.id.exercise_title_txtvw));
		// With no media the row shows the placeholder image view and hides the pager.
		assertEquals(View.VISIBLE, plain.findViewById(R.id.dummy_imgvw).getVisibility());
		assertEquals(View.GONE, plain.findViewById(R.id.viewPager).getVisibility());

		View media = rows.getChildAt(1);
		assertEquals("Hold the bell", text(media, R.id.exercise_description_txtvw));
		ViewPager pager = media.findViewById(R.id.viewPager);
		assertEquals(View.VISIBLE, pager.getVisibility());
		// Two pictures plus one video give three pages. The dot indicators follow that count, so
		// the third shows and the fourth is hidden.
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(View.VISIBLE, media.findViewById(R.id.pager_img_three).getVisibility());
		assertEquals(View.GONE, media.findViewById(R.id.pager_img_four).getVisibility());

		// page 1: the photo kept on the device
		ImageView cached = (ImageView) ((View) pager.getAdapter().instantiateItem(pager, 0)).findViewById(R.id.exercise_image_imgVw);
		// The width matches the picture png() wrote, so the page decoded the file from
		// TFG_APP_DATA.
		assertEquals(64, ((BitmapDrawable) cached.getDrawable()).getBitmap().getWidth());
		// page 2: a photo that can't be had shows the placeholder
		ImageView missing = (ImageView) ((View) pager.getAdapter().instantiateItem(pager, 1)).findViewById(R.id.exercise_image_imgVw);
		// resId tells which resource the drawable came from; a picture missing on the device falls
		// back to the placeholder.
		assertEquals(R.drawable.photo_video_place_holder, resId(missing.getDrawable()));
		// page 3: the video, played muted
		View video = ((View) pager.getAdapter().instantiateItem(pager, 2)).findViewById(R.id.exercise_video_imgVw);
		assertEquals(View.VISIBLE, video.getVisibility());
		// Tapping the video page starts the landscape player with a uri ending in the exercises
		// path and muteSound set to true.
		video.performClick();
		Intent play = nextScreen(detail);
		assertEquals(VideoPlayerActivityInLandscpeMode.class.getName(), play.getComponent().getClassName());
		assertTrue(play.getStringExtra("uri").endsWith("/exercises/squat.mp4"));
		assertTrue(play.getBooleanExtra("muteSound", false));

		// a library exercise: its picture comes from the media host, is kept in TFG_APP_DATA and shown
		ViewPager library = rows.getChildAt(2).findViewById(R.id.viewPager);
		// Library exercise 20 has no local picture, so the page downloads it; instantiateItem
		// starts that fetch.
		ImageView fetched = (ImageView) ((View) library.getAdapter().instantiateItem(library, 0))
				.findViewById(R.id.exercise_image_imgVw);
		File kept = new File(folder, "push_up_1.png");
		// The download and the save are asynchronous. The wait needs both the file on disk and a
		// bitmap on the view.
		waitUntil(() -> kept.exists() && fetched.getDrawable() instanceof BitmapDrawable);
		Bitmap shown = ((BitmapDrawable) fetched.getDrawable()).getBitmap();
		// The same pixel value in the shown and the saved bitmap means what is displayed is what
		// was written to TFG_APP_DATA.
		assertEquals(0xFFC62828, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
		Bitmap saved = BitmapFactory.decodeFile(kept.getPath());
		assertEquals(0xFFC62828, saved.getPixel(saved.getWidth() / 2, saved.getHeight() / 2));
	}

	// ---- create a custom workout ----

	@Test
	public void createCustomWorkout() throws Exception {
		String me = atTier("ann", "1");
		db();
		WorkoutActivity list = open(WorkoutActivity.class, new Intent().putExtra("catId", "5"));
		// At tier 1 the create button opens the form directly, unlike the free tier checked in the
		// next test.
		click(list, R.id.workout_screen_create_own_workout_btn);
		CreateWorkoutActivity create = open(CreateWorkoutActivity.class, nextScreen(list));
		type(create, R.id.create_workout_screen_workout_name_editTxt, "Power Hour");
		type(create, R.id.create_workout_screen_workout_desc_edtTxt, "Cleans and snatches");
		((WheelView) create.findViewById(R.id.workout_challange_scrn_minute_wheel)).setCurrentItem(45);
		((WheelView) create.findViewById(R.id.workout_challange_scrn_seconds_wheel)).setCurrentItem(30);
		// The wheels were set to 45 minutes and 30 seconds just before; saving stores them as
		// seconds.
		click(create, R.id.create_workout_screen_save_workout_btn);
		waitUntil(create::isFinishing);

		assertEquals("Workout created successfully", latestToast());
		// After saving, the form starts WorkoutDetailActivity with the new id, so exercises can be
		// added next.
		Intent detail = nextScreen(create);
		assertEquals(WorkoutDetailActivity.class.getName(), detail.getComponent().getClassName());
		String id = detail.getStringExtra("workout_id");
		JSONObject stored = api("ft-get-custom-workout-details", new JSONObject().put("workoutId", id)).getJSONObject("Result");
		assertEquals("Power Hour", stored.getString("workoutName"));
		// 45 × 60 + 30 = 2730 seconds. Category 5 is timed, so is_rep_workout is "0".
		assertEquals("2730", stored.getString("wtime"));
		assertEquals("0", stored.getString("is_rep_workout"));
		// back on the list it is an unlocked row of the user's own
		list = open(WorkoutActivity.class, new Intent().putExtra("catId", "5"));
		HashMap<?, ?> row = item((ListView) list.findViewById(R.id.workout_screen_workout_listVW), "Power Hour");
		// Own rows carry this lock value, spelled as the code stores it, and the owner's id, which
		// makes them deletable.
		assertEquals("unbloked", row.get(Constants.WOKOUTLOCKSTATUS));
		assertEquals(me, row.get(Constants.USERID));
		// The list reads the time from the device database, so the form wrote the new workout
		// there as well as on the server.
		assertEquals("2730", row.get(Constants.WORKOUT_TIME));
	}

	@Test
	public void createWorkoutChecksAndTheFreeTierOffer() throws Exception {
		atTier("ann", "1");
		db();
		CreateWorkoutActivity create = open(CreateWorkoutActivity.class, new Intent().putExtra("catId", "3"));
		// An empty name gives alert_empty_txt.
		click(create, R.id.create_workout_screen_save_workout_btn);
		assertEquals(app().getString(R.string.alert_empty_txt), latestToast());
		type(create, R.id.create_workout_screen_workout_name_editTxt, "Power Hour");
		// A description of only spaces gets the same message, so the check trims the text.
		type(create, R.id.create_workout_screen_workout_desc_edtTxt, "  ");
		click(create, R.id.create_workout_screen_save_workout_btn);
		assertEquals(app().getString(R.string.alert_empty_txt), latestToast());
		type(create, R.id.create_workout_screen_workout_desc_edtTxt, "Cleans");
		// With both wheels at zero the form asks for a minimum time and saves nothing.
		click(create, R.id.create_workout_screen_save_workout_btn);
		assertEquals(app().getString(R.string.selct_minim_time), latestToast());
		assertFalse(create.isFinishing());
		assertFalse(api("ft-get-custom-workout-details", new JSONObject().put("workoutId", "1001")).getBoolean("Success"));

		// cross training asks reps or timed instead of a duration
		CreateWorkoutActivity cross = open(CreateWorkoutActivity.class, new Intent().putExtra("catId", "4"));
		// Category 4 hides the time wheels and asks reps or timed instead.
		assertEquals(View.GONE, cross.findViewById(R.id.workout_challange_scrn_wheels_layout).getVisibility());
		type(cross, R.id.create_workout_screen_workout_name_editTxt, "Rep Storm");
		type(cross, R.id.create_workout_screen_workout_desc_edtTxt, "As many as you can");
		// The reps choice passes is_rep_workout "1" to the detail screen and stores it on the
		// server.
		click(cross, R.id.create_workout_screen_reps_radiobtn);
		click(cross, R.id.create_workout_screen_save_workout_btn);
		waitUntil(cross::isFinishing);
		Intent detail = nextScreen(cross);
		assertEquals("1", detail.getStringExtra("is_rep_workout"));
		JSONObject stored = api("ft-get-custom-workout-details",
				new JSONObject().put("workoutId", detail.getStringExtra("workout_id"))).getJSONObject("Result");
		assertEquals("1", stored.getString("is_rep_workout"));

		// the free tier gets the upgrade offer instead of the form
		Utility.setSharedPrefStringData(app(), Constants.USER_APP_VERSION, "0");
		// Only the pref is set back to "0" and the server still says tier 1, so the create
		// button's offer is decided by the pref.
		WorkoutActivity list = open(WorkoutActivity.class, new Intent().putExtra("catId", "3"));
		click(list, R.id.workout_screen_create_own_workout_btn);
		Intent offer = nextScreen(list);
		assertEquals(MainInAppClass.class.getName(), offer.getComponent().getClassName());
		// The offer names the 0.99 upgrade and sets the level 1 SKU in the static field.
		assertTrue(offer.getStringExtra("msg").startsWith("Upgrade to our Premium Version for $0.99"));
		assertEquals("workoutlevel1_0.99", SplashScreenActivity.mSkuString);
	}

	// ---- add library exercises to a custom workout ----

	@Test
	public void addLibraryExerciseToCustomWorkout() throws Exception {
		String me = atTier("ann", "1");
		db();
		String own = ownWorkout(me, "6", "Leg Blast");
		// legBlast gives the extras the detail screen expects; workout_name is added for its
		// header.
		WorkoutDetailActivity detail = open(WorkoutDetailActivity.class, legBlast(own).putExtra("workout_name", "Leg Blast"));
		click(detail, R.id.workout_detail_screen_select_exrcse_btn);
		SelectEcerciseActivity select = open(SelectEcerciseActivity.class, nextScreen(detail));

		click(select, R.id.select_excercise_screen_select_bodyparts_txtvw);
		pickItem(5); // Legs
		click(select, R.id.select_excercise_screen_select_excercise_txtvw);
		pickItem(0); // Back Squat
		// its pictures are not on the device yet: asked first, OK shows them
		assertEquals(app().getString(R.string.lbl_wkt_msg), latestDialogMessage());
		// The exercise's pictures are not on the device, so lbl_wkt_msg asks first. OK shows the
		// pager with its two pages.
		pressOk();
		ViewPager pager = select.findViewById(R.id.slt_ex_vdPh_dwnd_viewPager);
		assertEquals(View.VISIBLE, pager.getVisibility());
		assertEquals(2, pager.getAdapter().getCount());
		// The description view is fetched now and checked after saving, once it holds the
		// exercise's text.
		TextView description = select.findViewById(R.id.select_excercise_screen_excercise_desc_edtTxt);
		assertEquals("Back Squat", text(select, R.id.select_excercise_screen_select_excercise_txtvw));
		type(select, R.id.select_excercise_screen_reps_secs_editTxt, "12");
		type(select, R.id.select_excercise_screen_no_of_sets_edtTxt, "4");
		// Saving sends the mapping to the server, then the screen finishes with a toast.
		click(select, R.id.select_excercise_screen_save_excercise_scrn_btn);
		waitUntil(select::isFinishing);

		assertEquals("Exercise added to workout", latestToast());
		JSONArray onServer = api("ft-get-custom-workout-details", new JSONObject().put("workoutId", own))
				.getJSONObject("Result").getJSONArray("Exercises").getJSONArray(0);
		assertEquals(1, onServer.length());
		// The server mapping uses the library id of the picked exercise, with the sets typed as
		// rounds and the 12 as rep_or_sec.
		assertEquals("15", onServer.getJSONObject(0).getString("exid"));
		assertEquals("4", onServer.getJSONObject(0).getString("rounds"));
		assertEquals("12", onServer.getJSONObject(0).getString("rep_or_sec"));
		CustomDataHelper db = db();
		// The local mapping returns the exercise name joined from the exercise table, together
		// with the rounds.
		HashMap<String, String> mapped = db.getWorkoutsExercise(own).get(0);
		db.close();
		assertEquals("Back Squat", mapped.get(Constants.EXNAME));
		assertEquals("4", mapped.get(Constants.ROUNDS));
		// Picking an exercise fills the description from the library.
		assertTrue(description.getText().toString().startsWith("With the bar on the upper back"));

		// system Back is ignored; the Back button asks first
		detail.onBackPressed();
		// The system back press leaves the detail screen open, so an unfinished workout can't be
		// left without the prompt.
		assertFalse(detail.isFinishing());
		// The header back button asks alt_submit_workout, and OK finishes the screen.
		click(detail, R.id.back_button_btn);
		assertEquals(app().getString(R.string.alt_submit_workout), latestDialogMessage());
		pressOk();
		assertTrue(detail.isFinishing());
	}

	@Test
	public void addExerciseChecksEachField() throws Exception {
		String me = atTier("ann", "1");
		db();
		String own = ownWorkout(me, "6", "Leg Blast");
		SelectEcerciseActivity select = open(SelectEcerciseActivity.class, legBlast(own));
		// Offline, save fails before any field is checked.
		offline();
		click(select, R.id.select_excercise_screen_save_excercise_scrn_btn);
		assertEquals(app().getString(R.string.network_not_avail), latestToast());
		online();
		// The fields are checked in a fixed order: body part, exercise, reps, then sets. Each
		// click fills one more field to reach the next message.
		click(select, R.id.select_excercise_screen_save_excercise_scrn_btn);
		assertEquals(app().getString(R.string.select_body_parts), latestToast());
		click(select, R.id.select_excercise_screen_select_bodyparts_txtvw);
		pickItem(0); // Chest
		click(select, R.id.select_excercise_screen_save_excercise_scrn_btn);
		assertEquals(app().getString(R.string.select_excersie), latestToast());
		click(select, R.id.select_excercise_screen_select_excercise_txtvw);
		pickItem(0);
		click(select, R.id.select_excercise_screen_save_excercise_scrn_btn);
		assertEquals(app().getString(R.string.select_no_reps), latestToast());
		// Choosing seconds changes both the message and the hint of the count field to their
		// seconds forms.
		click(select, R.id.select_excercise_screen_seconds_radiobtn);
		click(select, R.id.select_excercise_screen_save_excercise_scrn_btn);
		assertEquals(app().getString(R.string.select_no_reps_secs), latestToast());
		assertEquals(app().getString(R.string.lbl_no_of_secondss),
				((TextView) select.findViewById(R.id.select_excercise_screen_reps_secs_editTxt)).getHint().toString());
		type(select, R.id.select_excercise_screen_reps_secs_editTxt, "30");
		click(select, R.id.select_excercise_screen_save_excercise_scrn_btn);
		assertEquals(app().getString(R.string.select_no_sets), latestToast());
		assertFalse(select.isFinishing());

		// cross training: free text, the message by the workout's kind
		String reps = ownWorkout(me, "4", "Rep Storm");
		// For cross training the reps/seconds radio group is hidden, and the missing-count message
		// follows the workout's is_rep_workout value.
		SelectEcerciseActivity cross = open(SelectEcerciseActivity.class, new Intent().putExtra("workout_id", reps)
				.putExtra("main_cat_id", "4").putExtra("is_rep_workout", "1"));
		assertEquals(View.GONE, cross.findViewById(R.id.radio_grp_lnrlyt).getVisibility());
		click(cross, R.id.select_excercise_screen_select_bodyparts_txtvw);
		// Item 7 is the body part used for both cross-training screens, so only is_rep_workout
		// differs between them.
		pickItem(7);
		click(cross, R.id.select_excercise_screen_select_excercise_txtvw);
		pickItem(0);
		click(cross, R.id.select_excercise_screen_save_excercise_scrn_btn);
		assertEquals(app().getString(R.string.enter_no_time_total_reps), latestToast());
		// A timed cross-training workout asks for reps or seconds instead of the total-reps text.
		SelectEcerciseActivity timed = open(SelectEcerciseActivity.class, new Intent().putExtra("workout_id", reps)
				.putExtra("main_cat_id", "4").putExtra("is_rep_workout", "0"));
		click(timed, R.id.select_excercise_screen_select_bodyparts_txtvw);
		pickItem(7);
		click(timed, R.id.select_excercise_screen_select_excercise_txtvw);
		pickItem(0);
		click(timed, R.id.select_excercise_screen_save_excercise_scrn_btn);
		assertEquals(app().getString(R.string.select_no_reps_secs), latestToast());
		// None of the failed saves put an exercise on the server's Leg Blast workout.
		assertEquals(0, api("ft-get-custom-workout-details", new JSONObject().put("workoutId", own))
				.getJSONObject("Result").getJSONArray("Exercises").getJSONArray(0).length());
	}

	// ---- create a custom exercise with photo and video ----

	@Test
	public void createCustomExerciseWithPhotoAndVideo() throws Exception {
		String me = atTier("ann", "1");
		db();
		String own = ownWorkout(me, "6", "Leg Blast");
		WorkoutDetailActivity detail = open(WorkoutDetailActivity.class, legBlast(own).putExtra("workout_name", "Leg Blast"));
		// The custom exercise button opens the form with the same workout extras.
		click(detail, R.id.workout_detail_screen_custom_exrcse_btn);
		CreateCustomExcercsActivity create = open(CreateCustomExcercsActivity.class, nextScreen(detail));

		type(create, R.id.create_custom_excercs_screen_excrse_name_editTxt, "Wall Sit");
		click(create, R.id.select_excercise_screen_select_bodyparts_txtvw);
		pickItem(0); // Bodyweight
		// Seconds is chosen, so the 45 below is stored as seconds.
		click(create, R.id.create_custom_excercs_screen_seconds_radiobtn);
		type(create, R.id.create_custom_excercs_screen_reps_secs_editTxt, "45");
		type(create, R.id.create_custom_excercs_screen_no_of_sets_edtTxt, "3");
		type(create, R.id.create_custom_excercs_screen_excercise_desc_edtTxt, "Back to the wall");

		// png() writes a picture file that the gallery answer points at.
		File picture = png(new File(app().getCacheDir(), "wall.png"));
		// The photo option lists sources; item 1 is the gallery, and answerPick returns the file's
		// uri as the pick result.
		click(create, R.id.create_custom_excercs_screen_take_photo_txt_lbl);
		pickItem(1); // Gallery
		answerPick(create, Uri.fromFile(picture));
		File clip = new File(app().getCacheDir(), "wall.mp4");
		// A few bytes are written so the clip file exists with content when the form copies it.
		Files.write(clip.toPath(), new byte[] {0, 0, 0, 24, 'f', 't', 'y', 'p'});
		click(create, R.id.create_custom_excercs_screen_take_video_txt_lbl);
		pickItem(1);
		answerPick(create, Uri.fromFile(clip));

		// Saving uploads the exercise and maps it to the workout, then the screen finishes with a
		// toast.
		click(create, R.id.create_custom_excercs_screen_save_excercise_scrn_btn);
		waitUntil(create::isFinishing);
		assertEquals("Exercise created successfully", latestToast());
		JSONObject stored = api("ft-get-custom-workout-details", new JSONObject().put("workoutId", own))
				.getJSONObject("Result").getJSONArray("Exercises").getJSONArray(0).getJSONObject(0);
		assertEquals("Wall Sit", stored.getString("exname"));
		// The Bodyweight choice is stored as is_body_weight "1".
		assertEquals("1", stored.getString("is_body_weight"));
		assertEquals("3", stored.getString("rounds"));
		assertEquals("45", stored.getString("rep_or_sec"));
		// Both a photo and a video were attached, so the attachment type is "both".
		assertEquals("both", stored.getString("attachmentType"));

		CustomDataHelper db = db();
		// The local exercise row is keyed by the id the server returned.
		WorkoutExerciseDataBean saved = db.getWorkoutExercise(stored.getString("exid"));
		HashMap<String, String> mapped = db.getWorkoutsExercise(own).get(0);
		db.close();
		assertEquals("Wall Sit", saved.getExerciseName());
		assertEquals("45", mapped.get(Constants.REP_OR_SEC));
		File folder = new File(Environment.getExternalStorageDirectory(), "TFG_APP_DATA");
		// The photo and video are copied into TFG_APP_DATA under the names the row stores.
		assertTrue(new File(folder, saved.getExerciseImage()).exists());
		assertTrue(new File(folder, saved.getExerciseVideo()).exists());
	}

	@Test
	public void customExerciseChecks() throws Exception {
		String me = atTier("ann", "1");
		db();
		String own = ownWorkout(me, "6", "Leg Blast");
		CreateCustomExcercsActivity create = open(CreateCustomExcercsActivity.class, legBlast(own));
		offline();
		click(create, R.id.create_custom_excercs_screen_save_excercise_scrn_btn);
		assertEquals(app().getString(R.string.network_not_avail), latestToast());
		online();
		// A 0 in fields marks the body-part picker, which needs a pick rather than typed text.
		// messages holds the expected toast for each pass.
		int[] fields = {R.id.create_custom_excercs_screen_excrse_name_editTxt, 0,
				R.id.create_custom_excercs_screen_reps_secs_editTxt, R.id.create_custom_excercs_screen_no_of_sets_edtTxt,
				R.id.create_custom_excercs_screen_excercise_desc_edtTxt};
		int[] messages = {R.string.select_excersie, R.string.select_body_wt_non_bdywight, R.string.select_no_reps,
				R.string.select_no_sets, R.string.enter_desc};
		// Each pass saves, expects the message for the first field still empty, then fills that
		// field. Pass 0 gets select_excersie and types the name; pass 1 gets the body-part message
		// and picks Non Bodyweight.
		for (int i = 0; i < fields.length; i++) {
			click(create, R.id.create_custom_excercs_screen_save_excercise_scrn_btn);
			assertEquals(app().getString(messages[i]), latestToast());
			if (fields[i] == 0) {
				click(create, R.id.select_excercise_screen_select_bodyparts_txtvw);
				pickItem(1); // Non Bodyweight
			} else {
				type(create, fields[i], "5");
			}
		}
		click(create, R.id.create_custom_excercs_screen_save_excercise_scrn_btn);
		assertEquals(app().getString(R.string.please_selct_photo_video), latestToast()); // no photo or video yet
		assertFalse(create.isFinishing());
		// None of the checks sent an exercise to the server.
		assertEquals(0, api("ft-get-custom-workout-details", new JSONObject().put("workoutId", own))
				.getJSONObject("Result").getJSONArray("Exercises").getJSONArray(0).length());
	}

	// ---- set up a cardio session ----

	@Test
	public void cardioSessionByDistance() throws Exception {
		loggedIn("ann");
		// Category 11 opens the cardio form for this workout name.
		CardioSelectExcerciseActivity cardio = open(CardioSelectExcerciseActivity.class, new Intent()
				.putExtra("catId", "11").putExtra("workoutName", "Running Outdoor"));
		// Choosing distance shows the km/miles choice for this category.
		click(cardio, R.id.select_excrcs_with_cardiovsculr_categ_distance_radiobtn);
		assertEquals(View.VISIBLE, cardio.findViewById(R.id.select_excrcs_with_cardiovsculr_categ_distance_in_km_miles_lnrLyt).getVisibility());
		type(cardio, R.id.select_excrcs_with_cardiovsculr_categ_distnc_edtTxt, "5");
		type(cardio, R.id.select_excrcs_with_cardiovsculr_categ_excercise_desc_edtTxt, "Park loop");
		click(cardio, R.id.select_excrcs_with_cardiovsculr_categ_save_excercise_btn);

		Intent next = nextScreen(cardio);
		assertEquals(WorkoutChallangeActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("2", next.getStringExtra("cardioType"));
		// 5 km is sent in metres as the string "5000.0".
		assertEquals("5000.0", next.getStringExtra("distance"));
		// This category sets isLive true; the running category below sets it false.
		assertTrue(next.getBooleanExtra("isLive", false));
		// The challenge screen reads catID, spelled differently from the catId the form received.
		assertEquals("11", next.getStringExtra("catID"));
		assertEquals("Park loop", next.getStringExtra("workoutDesc"));
		assertEquals(Constants.CONTEXT_FROM_CARDIO, next.getIntExtra("contextFrom", 0));
	}

	@Test
	public void cardioUnitsTimeIntervalAndChecks() throws Exception {
		loggedIn("ann");
		CardioSelectExcerciseActivity running = open(CardioSelectExcerciseActivity.class, new Intent()
				.putExtra("catId", "7").putExtra("workoutName", "Running"));
		// With nothing set, saving in the form's first mode asks for a time.
		click(running, R.id.select_excrcs_with_cardiovsculr_categ_save_excercise_btn);
		assertEquals(app().getString(R.string.selct_cardio_time), latestToast());
		click(running, R.id.select_excrcs_with_cardiovsculr_categ_distance_radiobtn);
		click(running, R.id.select_excrcs_with_cardiovsculr_categ_save_excercise_btn);
		// In distance mode an empty distance gets its own message and starts nothing.
		assertEquals(app().getString(R.string.selct_cardio_dis), latestToast());
		assertNull(nextScreen(running));
		// switching units converts what is typed
		type(running, R.id.select_excrcs_with_cardiovsculr_categ_distnc_edtTxt, "10");
		click(running, R.id.select_excrcs_with_cardiovsculr_categ_distnc_miles_radioBtn);
		// Switching to miles converts the typed value: 10 / 1.60934 ≈ 6.2137, shown as 6.21.
		assertEquals("6.21", text(running, R.id.select_excrcs_with_cardiovsculr_categ_distnc_edtTxt));
		click(running, R.id.select_excrcs_with_cardiovsculr_categ_save_excercise_btn);
		Intent miles = nextScreen(running);
		// The distance is sent in metres from the rounded miles: 6.21 × 1609.34 ≈ 9994.0, not
		// 10000.
		assertEquals(6.21 * 1609.34, Double.parseDouble(miles.getStringExtra("distance")), 0.001);
		assertFalse(miles.getBooleanExtra("isLive", true));
		// by time
		click(running, R.id.select_excrcs_with_cardiovsculr_categ_time_radiobtn);
		((WheelView) running.findViewById(R.id.select_excercise_withcardio_scrn_minute_wheel)).setCurrentItem(20);
		// Minute wheel item 20 gives 20 × 60 = 1200 seconds, with cardioType "1" for time.
		click(running, R.id.select_excrcs_with_cardiovsculr_categ_save_excercise_btn);
		Intent timed = nextScreen(running);
		assertEquals("1", timed.getStringExtra("cardioType"));
		assertEquals(1200L, timed.getLongExtra("time", 0));
		// interval
		click(running, R.id.select_excrcs_with_cardiovsculr_categ_interval_cardio_radiobtn);
		// Interval mode hides the distance field and sends cardioType "3"; distance mode sent "2".
		assertEquals(View.GONE, running.findViewById(R.id.select_excrcs_with_cardiovsculr_categ_distnc_edtTxt).getVisibility());
		click(running, R.id.select_excrcs_with_cardiovsculr_categ_save_excercise_btn);
		assertEquals("3", nextScreen(running).getStringExtra("cardioType"));

		// swimming is measured in metres, with no km/miles choice
		CardioSelectExcerciseActivity swim = open(CardioSelectExcerciseActivity.class, new Intent()
				.putExtra("catId", "9").putExtra("workoutName", "Swimming"));
		// Swimming hides the km/miles choice and sends the typed value as metres, "400.0".
		click(swim, R.id.select_excrcs_with_cardiovsculr_categ_distance_radiobtn);
		assertEquals(View.GONE, swim.findViewById(R.id.select_excrcs_with_cardiovsculr_categ_distance_in_km_miles_lnrLyt).getVisibility());
		type(swim, R.id.select_excrcs_with_cardiovsculr_categ_distnc_edtTxt, "400");
		click(swim, R.id.select_excrcs_with_cardiovsculr_categ_save_excercise_btn);
		assertEquals("400.0", nextScreen(swim).getStringExtra("distance"));
	}

	// ---- choose whom to challenge ----

	@Test
	public void challengeAFriendOrYourself() throws Exception {
		String me = loggedIn("ann").getUserID();
		String bob = registered("bob", "secret1");
		// Only the friendship makes the second user appear in the friend list.
		befriend(me, bob);
		WorkoutChallangeActivity choose = open(WorkoutChallangeActivity.class, fullBodyChallenge());

		click(choose, R.id.workout_challange_scrn_challange_friend_frmLyt);
		SelectFriendActivity friends = open(SelectFriendActivity.class, nextScreen(choose));
		ListView list = friends.findViewById(R.id.workout_trackr_detail_scrn_listVw);
		// The friend list loads asynchronously, so the wait is for an adapter holding exactly one
		// friend.
		waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		// Tapping the friend starts the simple challenge with the friend's id and name. The
		// workout id and time come from fullBodyChallenge unchanged.
		list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
		Intent play = nextScreen(friends);
		assertEquals(PlaySimpleChallangeActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(bob, play.getStringExtra("opponentID"));
		assertEquals("bob", play.getStringExtra("opponentName"));
		assertEquals("1", play.getStringExtra("workoutid"));
		assertEquals(1200L, play.getLongExtra("time", 0));

		// Challenging yourself starts the same screen with an empty opponent id.
		click(choose, R.id.workout_challange_scrn_challange_yourself_frmLyt);
		play = nextScreen(choose);
		assertEquals(PlaySimpleChallangeActivity.class.getName(), play.getComponent().getClassName());
		assertEquals("", play.getStringExtra("opponentID"));

		// The cardio context makes challenging yourself start the live challenge screen instead.
		WorkoutChallangeActivity cardio = open(WorkoutChallangeActivity.class, new Intent().putExtra("catID", "7")
				.putExtra("workoutName", "Running").putExtra("time", 1200L).putExtra("cardioType", "1")
				.putExtra("contextFrom", Constants.CONTEXT_FROM_CARDIO));
		click(cardio, R.id.workout_challange_scrn_challange_yourself_frmLyt);
		assertEquals(PlayLiveChallangeActivity.class.getName(), nextScreen(cardio).getComponent().getClassName());
	}

	@Test
	public void challengeNearbyAndWorldwideThroughGps() throws Exception {
		String me = loggedIn("ann").getUserID();
		String near = registered("nina", "secret1");
		String far = registered("fred", "secret1");
		// located stores server positions: one close to the simulated fix, one on another
		// continent.
		located(near, 48.86, 2.35);
		located(far, 40.71, -74.0);
		// Location permissions are granted before the fix is simulated, so the app's location
		// requests are allowed.
		shadowOf((android.app.Application) app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(48.85);
		here.setLongitude(2.34);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(Context.LOCATION_SERVICE)).simulateLocation(here);
		WorkoutChallangeActivity choose = open(WorkoutChallangeActivity.class, fullBodyChallenge());

		click(choose, R.id.workout_challange_scrn_challange_nearby_frmLyt);
		Intent search = nextScreen(choose);
		// nearbyWorldBy "0" marks a nearby search.
		assertEquals("0", search.getStringExtra("nearbyWorldBy"));
		SearchFrndForChallangeActivity nearby = open(SearchFrndForChallangeActivity.class, search);
		// The search screen finishes once it finds an opponent and starts the challenge with that
		// opponent.
		waitUntil(nearby::isFinishing);
		Intent play = nextScreen(nearby);
		assertEquals(PlaySimpleChallangeActivity.class.getName(), play.getComponent().getClassName());
		assertEquals(near, play.getStringExtra("opponentID"));
		// the server now knows where the challenger is: the nearby user finds her back
		JSONObject back = api("ft-list-nearby-worldwide", new JSONObject().put("userId", near).put("type", "0")
				.put("category", "fullbody").put("latitude", 48.86).put("longitude", 2.35));
		// The nearby search also sent the challenger's position, so a search from the nearby
		// user's side returns her.
		assertEquals(me, back.getJSONArray("Result").getJSONObject(0).getString("friendId"));

		// Blocking the nearby user leaves the far one to be found by the worldwide search.
		api("ft-block-unbkock-friend", new JSONObject().put("userId", me).put("friendId", near).put("action", "block"));
		click(choose, R.id.workout_challange_scrn_challange_worldwide_frmLyt);
		SearchFrndForChallangeActivity world = open(SearchFrndForChallangeActivity.class, nextScreen(choose));
		waitUntil(world::isFinishing);
		assertEquals(far, nextScreen(world).getStringExtra("opponentID"));
	}

	@Test
	public void challengeChoicesNeedNetworkPartnersAndAFix() throws Exception {
		loggedIn("ann");
		registered("nina", "secret1");
		WorkoutChallangeActivity choose = open(WorkoutChallangeActivity.class, fullBodyChallenge());
		offline();
		// The header back icon, the friend option and the self option each check the network first
		// and toast when offline.
		for (int id : new int[] {R.id.header_withback_back_imgVw, R.id.workout_challange_scrn_challange_friend_frmLyt,
				R.id.workout_challange_scrn_challange_yourself_frmLyt}) {
			click(choose, id);
			assertEquals(app().getString(R.string.network_not_avail), latestToast());
		}
		// Offline, none of them started a screen or closed the choice screen.
		assertNull(nextScreen(choose));
		assertFalse(choose.isFinishing());
		online();

		SelectFriendActivity friends = open(SelectFriendActivity.class, fullBodyChallenge());
		// With no friends the list screen shows this dialog once loading ends.
		waitUntil(() -> "No workout partners yet".equals(latestDialogMessage()));
		// nearby with no location fix: nobody can be near
		SearchFrndForChallangeActivity nearby = open(SearchFrndForChallangeActivity.class,
				fullBodyChallenge().putExtra("nearbyWorldBy", "0"));
		// No location was simulated in this test, so the nearby search ends with this dialog and
		// starts nothing.
		waitUntil(() -> "No opponent found near you".equals(latestDialogMessage()));
		assertNull(nextScreen(nearby));
		// The cancel button finishes the search screen.
		click(nearby, R.id.find_opponent_scrn_cancel_search_btn);
		assertTrue(nearby.isFinishing());
		assertNull(nextScreen(friends));
	}

	// ---- helpers ----

	/** Logs in a user whose upgrade to tier is paid: the server's app version and the app's pref, as the purchase screen leaves them. */
	private static String atTier(String name, String tier) throws Exception {
		// The tier is written on the server first, then in prefs; screens read the pref and the
		// server holds the purchase record.
		String id = loggedIn(name).getUserID();
		api("ft-update-app-version", new JSONObject().put("userId", id).put("app_version", tier));
		Utility.setSharedPrefStringData(app(), Constants.USER_APP_VERSION, tier);
		return id;
	}

	/** A custom workout as CreateWorkoutActivity leaves it: on the server and in the database. */
	private static String ownWorkout(String userId, String catId, String name) throws Exception {
		// The server's new WorkoutId is reused for the local row, so both stores share one id. The
		// time is 900 seconds and the workout is not rep-based.
		String id = api("ft-save-custom-workout", new JSONObject().put("workoutName", name).put("workoutCategoryId", catId)
				.put("description", "mine").put("is_rep_workout", "0").put("time", "900").put("userId", userId))
				.getJSONObject("Result").getString("WorkoutId");
		db().insertWorkout(name, catId, id, userId, "mine", "900", "0");
		return id;
	}

	/** The extras WorkoutDetailActivity gives its exercise screens for the own workout "Leg Blast" (category 6). */
	private static Intent legBlast(String own) {
		// is_rep_workout is empty for category 6, so the exercise screens show the reps/seconds
		// choice.
		return new Intent().putExtra("workout_id", own).putExtra("main_cat_id", "6").putExtra("is_rep_workout", "");
	}

	/** The extras WorkoutAdapter's Challenge button gives for "Full Body Starter". */
	private static Intent fullBodyChallenge() {
		// time is put as a long, matching how the challenge screens read it with getLongExtra.
		return new Intent().putExtra("workoutid", "1").putExtra("workoutName", "Full Body Starter").putExtra("catID", "3")
				.putExtra("time", 1200L).putExtra("contextFrom", Constants.CONTEXT_FROM_STRENGTH_FULLBODY);
	}

	private static View row(ListView list, String name) {
		// A fresh row view is built through the adapter for the row workoutRow finds. The adapter
		// sets the row's click listeners, so taps on it act as on screen.
		return list.getAdapter().getView(workoutRow(list, name), null, list);
	}

	private static HashMap<?, ?> item(ListView list, String name) {
		// Returns the HashMap behind the named row, whose keys are the Constants used by the list.
		return (HashMap<?, ?>) list.getAdapter().getItem(workoutRow(list, name));
	}
}
