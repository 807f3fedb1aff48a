/*
 * Drives the workout store through its screens and checks purchases against BillingService and
 * WorkoutServer. Each test logs in, opens Home and then the store from the drawer, and taps an
 * offer. It then opens MainInAppClass with the Intent the store started, and reads the chosen SKU
 * from the static SplashScreenActivity.mSkuString. Pressing the offer dialog's buttons ends in an
 * error toast while the SKU is not owned, and in an upgrade or unlock once
 * BillingService.markOwned has been called. Results are checked in three places: the shared
 * preferences, the server's replies through api and loginReply, and the local workouts database
 * read with CustomDataHelper.
 */
package com.ta.tfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.ListView;

import com.ta.tfg.database.CustomDataHelper;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.main.LockedWorkoutListActivity;
import com.ta.tfg.main.SplashScreenActivity;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.MainInAppClass;
import com.ta.tfg.utils.Utility;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import stubbilling.BillingService;
import stubserver.WorkoutServer;

/**
 * The workout store, locked workouts and purchases, against the billing stand-in
 * (which owns nothing unless a test marks a SKU owned) and the server stand-in.
 */
public class StoreJobsTest extends AppTestBase {

	/**
	 * Runs before and after every test, so a SKU marked owned in one test cannot make a purchase
	 * succeed in another.
	 */
	@Before
	@After
	public void nothingOwned() {
		BillingService.reset();
	}

	@Test
	public void upgradeTierEndsUnpaidUntilTheTierIsOwned() throws Exception {
		String me = loggedIn("buyer").getUserID();
		HomeActivity home = openStore();
		click(home, R.id.workout_store_level_two_txtvw);
		Intent offer = nextScreen(home);
		assertEquals(MainInAppClass.class.getName(), offer.getComponent().getClassName());
		assertEquals("workoutlevel2_1.99", SplashScreenActivity.mSkuString);

		MainInAppClass purchase = open(MainInAppClass.class, offer);
		assertEquals("Unlock Gold Version for $1.99 (one time only)", latestDialogMessage());
		// First attempt with nothing owned: the purchase fails, the screen finishes, and neither
		// the stored app version nor the server's moves from 0.
		press(AlertDialog.BUTTON_POSITIVE);
		waitUntil(purchase::isFinishing);
		assertEquals("Error Occoured while purchasing", latestToast());
		assertEquals("0", Utility.getSharedPrefStringData(app(), Constants.USER_APP_VERSION));
		assertEquals("0", serverAppVersion("buyer"));
		assertEquals(2, unlockedFullBodyWorkouts(me));

		BillingService.markOwned("workoutlevel2_1.99");
		// Reuses the same offer Intent once the SKU is owned; the stored version turning "2" is
		// the sign that the upgrade has finished.
		open(MainInAppClass.class, offer);
		press(AlertDialog.BUTTON_POSITIVE);
		waitUntil(() -> "2".equals(Utility.getSharedPrefStringData(app(), Constants.USER_APP_VERSION)));
		// Both toasts appear: the already-upgraded message first, then the success message, which
		// is the latest.
		assertTrue(ShadowToast.showedToast(app().getString(R.string.already_upgraded_for_this_account)));
		assertEquals("App upgraded successfully", latestToast());
		assertEquals("2", serverAppVersion("buyer"));
		// full body: locked levels 0, 0, 1 and 2 open with the Gold tier; the six level-3 ones stay locked
		assertEquals(4, unlockedFullBodyWorkouts(me));

		HomeActivity again = openStore();
		// Once tier 2 is owned, the level-two entry loses its click listener, while level three,
		// not owned, is still offered.
		assertFalse(again.findViewById(R.id.workout_store_level_two_txtvw).hasOnClickListeners());
		assertTrue(again.findViewById(R.id.workout_store_level_three_txtvw).hasOnClickListeners());
	}

	@Test
	public void ownedTiersAreNotOfferedAndNoThanksBuysNothing() throws Exception {
		String me = registered("premium", "secret1");
		// Sets the server's app version to 1 before logging in, so the login leaves tier 1 in
		// USER_APP_VERSION, as the assertion further down shows.
		api("ft-update-app-version", new JSONObject().put("userId", me).put("app_version", "1"));
		logIn("premium");
		HomeActivity home = openStore();
		// Tiers at or below the owned one (zero and one) are not clickable; two is still offered.
		assertFalse(home.findViewById(R.id.workout_store_level_one_txtvw).hasOnClickListeners());
		assertFalse(home.findViewById(R.id.workout_store_level_zero_txtvw).hasOnClickListeners());
		assertTrue(home.findViewById(R.id.workout_store_level_two_txtvw).hasOnClickListeners());

		click(home, R.id.workout_store_level_three_txtvw);
		Intent offer = nextScreen(home);
		assertEquals("workoutlevel3_9.99", SplashScreenActivity.mSkuString);
		// The SKU is owned, yet the Platinum offer is declined with the negative button, so
		// nothing may change.
		BillingService.markOwned("workoutlevel3_9.99");
		MainInAppClass purchase = open(MainInAppClass.class, offer);
		assertEquals("Unlock Platinum Version for $9.99 (one time only)", latestDialogMessage());
		press(AlertDialog.BUTTON_NEGATIVE);
		// The negative button finishes the screen at once, without a wait, and shows no toast.
		assertTrue(purchase.isFinishing());
		assertNull(latestToast());
		assertEquals("1", Utility.getSharedPrefStringData(app(), Constants.USER_APP_VERSION));
		assertEquals("1", serverAppVersion("premium"));
	}

	@Test
	public void buyLockedWorkoutUnlocksItOnlyWhenPaid() throws Exception {
		String me = loggedIn("buyer").getUserID();
		HomeActivity home = openStore();
		click(home, R.id.workout_store_individual_levls_txtvw);
		ActivityController<LockedWorkoutListActivity> list = Robolectric
				.buildActivity(LockedWorkoutListActivity.class, nextScreen(home)).setup();
		// The Warrior starts blocked; its offer carries workout 18 as a JSON string extra named
		// jsonobj, and the SKU thewarrior.
		assertEquals("blocked", lockStatus(list.get(), "The Warrior"));

		Intent offer = tapRow(list.get(), "The Warrior");
		assertEquals(MainInAppClass.class.getName(), offer.getComponent().getClassName());
		assertEquals("thewarrior", SplashScreenActivity.mSkuString);
		assertEquals("18", new JSONObject(offer.getStringExtra("jsonobj")).getString("workoutId"));

		MainInAppClass purchase = open(MainInAppClass.class, offer);
		assertEquals(app().getString(R.string.alt_purchase_99), latestDialogMessage());
		press(AlertDialog.BUTTON_POSITIVE);
		waitUntil(purchase::isFinishing);
		assertEquals("Error Occoured while purchasing", latestToast());
		assertEquals(0, serverPurchases(me).length());
		// A pause and resume cycle is what lets the list show a changed status; after the failed
		// purchase it must still read blocked.
		list.pause().resume();
		assertEquals("blocked", lockStatus(list.get(), "The Warrior"));

		BillingService.markOwned("thewarrior");
		open(MainInAppClass.class, offer);
		press(AlertDialog.BUTTON_POSITIVE);
		// With the SKU owned, the purchase is saved on the server with workout id 18 and amount
		// .99, and only that workout unlocks; Getting better! stays blocked.
		waitUntil(() -> "Workout purchased successfully".equals(latestToast()));
		JSONArray stored = serverPurchases(me);
		assertEquals(1, stored.length());
		assertEquals("18", stored.getJSONObject(0).getString("workoutId"));
		assertEquals(".99", stored.getJSONObject(0).getString("amount"));
		list.pause().resume();
		assertEquals("unbloked", lockStatus(list.get(), "The Warrior"));
		assertEquals("blocked", lockStatus(list.get(), "Getting better!"));
	}

	@Test
	public void restorePurchasesWritesTheServersTransactionsBack() throws Exception {
		String me = loggedIn("buyer").getUserID();
		// Transactions for workouts 18 and 24 are saved on the server directly through the API,
		// with no billing step.
		for (String workout : new String[] {"18", "24"}) {
			api("ft-save-workout-transaction", new JSONObject().put("Userid", me).put("workoutId", workout)
					.put("amount", ".99"));
		}
		HomeActivity home = openStore();
		assertTrue(home.mRestoreButton.isShown());
		click(home, R.id.restore_btn);
		// The toast counts the restored transactions: "2 workouts" here, and the singular form for
		// one in the next test. Workout 19, with no transaction, stays blocked.
		waitUntil(() -> "2 workouts have been restored".equals(latestToast()));
		Map<String, String> status = storeStatus(me);
		assertEquals("unbloked", status.get("18"));
		assertEquals("unbloked", status.get("24"));
		assertEquals("blocked", status.get("19"));
	}

	@Test
	public void restoreNeedsTheNetworkCountsOneAndShowsTheServersRefusal() throws Exception {
		String me = loggedIn("buyer").getUserID();
		api("ft-save-workout-transaction", new JSONObject().put("Userid", me).put("workoutId", "19")
				.put("amount", ".99"));
		HomeActivity home = openStore();
		// Keeps the connected network info before going offline, so the shadow can put it back
		// later.
		ConnectivityManager network = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		android.net.NetworkInfo connected = network.getActiveNetworkInfo();
		offline();
		click(home, R.id.restore_btn);
		// Offline, the restore only toasts the network message and leaves workout 19 blocked.
		assertEquals(app().getString(R.string.network_not_avail), latestToast());
		assertEquals("blocked", storeStatus(me).get("19"));

		shadowOf(network).setActiveNetworkInfo(connected);
		click(home, R.id.restore_btn);
		waitUntil(() -> "1 workout has been restored".equals(latestToast()));
		assertEquals("unbloked", storeStatus(me).get("19"));

		// After the server reset the logged-in user is no longer known, so the next restore shows
		// the server's refusal, User not found, as a toast.
		WorkoutServer.reset();
		click(home, R.id.restore_btn);
		waitUntil(() -> "User not found".equals(latestToast()));
	}

	/** Home, then the drawer's Workout store, as the user goes there. */
	private static HomeActivity openStore() {
		Utility.setAppLevelPrefToHidden(app());
		HomeActivity home = open(HomeActivity.class, new Intent(app(), HomeActivity.class));
		// The top bar's left icon opens the drawer menu, and its Workout store entry is then
		// tapped on the same Home activity.
		click(home, R.id.topbar_left_imageview);
		click(home, R.id.menu_workout_store_textview);
		return home;
	}

	private static String serverAppVersion(String username) throws Exception {
		// Reads the server's app version through a fresh login, so it works only for accounts
		// whose password is secret1.
		return loginReply(username, "secret1").getJSONObject("Result").getString("appversion");
	}

	private static JSONArray serverPurchases(String userId) throws Exception {
		// Lists the user's stored workout transactions; an empty array means no purchase reached
		// the server.
		return api("ft-list-workout-transaction", new JSONObject().put("userId", userId)).getJSONArray("Result");
	}

	/** Unlocked full-body workouts (category 3) as the workout list queries them for the stored tier. */
	private static int unlockedFullBodyWorkouts(String userId) {
		CustomDataHelper db = new CustomDataHelper(app());
		db.open();
		// Queries category 3 with the tier currently stored in preferences, so the count follows
		// USER_APP_VERSION: 2 at tier 0 and 4 at tier 2 in the upgrade test.
		List<HashMap<String, String>> rows = db.getWorkouts("3", userId,
				Utility.getSharedPrefStringData(app(), Constants.USER_APP_VERSION));
		db.close();
		int unlocked = 0;
		for (HashMap<String, String> row : rows) {
			// Counts only rows whose lock status is exactly unbloked; blocked or any other value
			// counts as locked.
			unlocked += "unbloked".equals(row.get(Constants.WOKOUTLOCKSTATUS)) ? 1 : 0;
		}
		return unlocked;
	}

	/** Lock status of the store's workouts by id, as the locked workouts list reads them. */
	private static Map<String, String> storeStatus(String userId) {
		CustomDataHelper db = new CustomDataHelper(app());
		db.open();
		Map<String, String> status = new HashMap<String, String>();
		// Keyed by workout id, so a later row with the same id would replace an earlier one.
		for (HashMap<String, String> row : db.getWorkoutsForStore(userId, "0")) {
			status.put(row.get(Constants.WORKOUT_ID), row.get(Constants.WOKOUTLOCKSTATUS));
		}
		db.close();
		return status;
	}

	private static String lockStatus(LockedWorkoutListActivity screen, String name) {
		ListView list = (ListView) screen.findViewById(R.id.workout_trackr_detail_scrn_listVw);
		// workoutRow finds the row's position by name; the adapter item is a map that holds the
		// lock status.
		return (String) ((Map<?, ?>) list.getAdapter().getItem(workoutRow(list, name))).get(Constants.WOKOUTLOCKSTATUS);
	}

	private static Intent tapRow(LockedWorkoutListActivity screen, String name) {
		ListView list = (ListView) screen.findViewById(R.id.workout_trackr_detail_scrn_listVw);
		int row = workoutRow(list, name);
		// Clicks with a view built for that row and passes the row index as both position and id,
		// then returns the Intent the list started.
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		return nextScreen(screen);
	}
}
