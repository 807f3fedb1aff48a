/*
 * Robolectric tests for the workout-partner screens: the partner and suggestion lists, the partner
 * search, the people lists built from search, contacts and Facebook, partner requests, and blocked
 * users. Each test logs in a user, sets up other users and their links through helper calls and
 * direct `api` requests, then opens a screen and taps icons in list rows. Because the lists fill
 * in asynchronously, the test uses `waitUntil` until the row count, icon or message changes. It
 * then checks the server's state through `result` and `names`. The nested `Contacts` provider
 * stands in for the phone book the contacts screen reads, and the private helpers turn rows into
 * names, drawables and comma-joined strings the assertions compare.
 */
package com.ta.tfg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.LocalGraphStore;
import com.ta.tfg.main.BlockFriendActivity;
import com.ta.tfg.main.FindPplViaContacts;
import com.ta.tfg.main.FindPplViaFacebook;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.main.ProfileActivity;
import com.ta.tfg.main.SearchWorkoutPartnrActivity;
import com.ta.tfg.main.SearchWrkutPrtnrResultActivity;
import com.ta.tfg.main.WorkoutPatnrFrndRequestActivity;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Workout partners, partner search, people lists, contacts, Facebook, requests, blocks. */
public class PartnerJobsTest extends AppTestBase {

	/**
	 * View ids of the action icons inside one partner row layout; several list screens reuse this
	 * layout, so `tap`, `icon` and `background` find these ids inside any row returned by `row`.
	 */
	private static final int BLOCK = R.id.workout_partner_req_row_block_frnd_imgVw;
	private static final int ACCEPT = R.id.workout_partner_req_row_accept_request_imgVw;
	private static final int ADD = R.id.workout_partner_req_row_add_frnd_imgVw;
	private static final int REJECT = R.id.workout_partner_req_row_reject_suggestion_imgVw;

	/** The phone's contacts as the contacts provider answers them: e-mail rows of the data table. */
	public static class Contacts extends ContentProvider {
		/**
		 * An in-memory database owned by this provider instance; `emails` fills it only after
		 * `onCreate` has run, which `buildContentProvider(...).create(...)` does.
		 */
		private SQLiteDatabase db;

		@Override
		public boolean onCreate() {
			// A null path gives an in-memory SQLite database, so each provider built in a test
			// starts with an empty table and keeps nothing between tests.
			db = SQLiteDatabase.create(null);
			// The one column is named after `Email.DATA`, so a projection, selection or sort order
			// the app builds on that column resolves against this table unchanged.
			db.execSQL("CREATE TABLE data (" + ContactsContract.CommonDataKinds.Email.DATA + " TEXT)");
			return true;
		}

		/** Replaces the e-mail rows. */
		void emails(String... emails) {
			// Clearing first makes each call replace the previous set; calling with no arguments
			// leaves the table empty, which the contacts test uses for its "no contacts" case.
			db.delete("data", null, null);
			for (String email : emails) {
				ContentValues row = new ContentValues();
				row.put(ContactsContract.CommonDataKinds.Email.DATA, email);
				// Values are stored exactly as given, including an empty string, a malformed
				// address and case variants, so any filtering or de-duplication is left to the
				// screen under test.
				db.insert("data", null, row);
			}
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			// Only the e-mail content URI is answered; a query on any other contacts URI gets a
			// null cursor.
			if (!uri.equals(ContactsContract.CommonDataKinds.Email.CONTENT_URI)) {
				return null;
			}
			// The app's projection, selection, arguments and sort order pass straight to SQLite
			// with no grouping, so the cursor has the shape the app asked for, limited to the
			// single stored column.
			return db.query("data", projection, selection, args, null, null, order);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The provider is read-only; insert, delete and update all throw, so the screens can
			// only read contacts.
			throw new UnsupportedOperationException();
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			throw new UnsupportedOperationException();
		}
	}


	@Test
	public void myPartnersBlockUnblockAndSuggestions() throws Exception {
		String me = loggedIn("alice").getUserID();
		String bob = registered("bobpal", "secret1");
		String carl = registered("carlpal", "secret1");
		String dave = registered("davepal", "secret1");
		// Only bob is made a partner, so My partners starts with one row, and carl and dave, who
		// have no link to alice, are the two suggestions counted later.
		befriend(bob, me);
		HomeActivity home = open(HomeActivity.class, null);
		click(home, R.id.topbar_left_imageview);
		click(home, R.id.menu_workout_partner_textview);
		ListView mine = (ListView) home.findViewById(R.id.mypartner_listw);
		waitUntil(() -> count(mine) == 1);
		assertEquals(R.drawable.icon_block_workout, icon(row(mine, "bobpal"), BLOCK));

		tap(row(mine, "bobpal"), BLOCK);
		// Blocking is asynchronous: the icon flips to the unblock drawable once the server
		// answers, and the server's block list then names bobpal; a second tap restores the block
		// icon and empties that list.
		waitUntil(() -> icon(row(mine, "bobpal"), BLOCK) == R.drawable.icon_unblock_workout);
		assertEquals("bobpal", names(result("ft-list-block-friend", me, null)));
		tap(row(mine, "bobpal"), BLOCK);
		waitUntil(() -> icon(row(mine, "bobpal"), BLOCK) == R.drawable.icon_block_workout);
		assertEquals("", names(result("ft-list-block-friend", me, null)));

		tap(row(mine, "bobpal"), R.id.workout_partner_req_row_profile_imgVw);
		Intent profile = opened(home, ProfileActivity.class);
		assertEquals(bob, profile.getStringExtra("userID"));

		click(home, R.id.suggested_textview);
		ListView suggested = (ListView) home.findViewById(R.id.suggested_partner_listw);
		waitUntil(() -> count(suggested) == 2);
		// Accepting a suggestion sends carl a request, so carl's pending list shows alice and the
		// row leaves the suggestions (2 to 1).
		tap(row(suggested, "carlpal"), ACCEPT);
		waitUntil(() -> count(suggested) == 1);
		assertEquals("alice", names(result("ft-get-friend", carl, "pending")));
		// The reject is checked without waiting: the row is gone at once and dave gets no pending
		// request, and after this the test expects ft-get-partners for alice to return davepal.
		tap(row(suggested, "davepal"), REJECT);
		assertEquals(0, count(suggested));
		assertEquals("", names(result("ft-get-friend", dave, "pending")));
		assertEquals("davepal", names(result("ft-get-partners", me, null)));
	}

	@Test
	public void followFromASuggestedProfileDropsThatSuggestionOnce() throws Exception {
		loggedIn("alice");
		Utility.setAppLevelPrefBooleanData(app(), "first_time_share_post", true);
		registered("bobpal", "secret1");
		registered("carlpal", "secret1");
		// The screen is built through a controller rather than `open`, so the same activity can
		// later be paused and resumed to simulate coming back to it.
		ActivityController<HomeActivity> screen = Robolectric.buildActivity(HomeActivity.class,
				new Intent(app(), HomeActivity.class).putExtra("fragment", "workout_partner")).setup();
		HomeActivity home = screen.get();
		click(home, R.id.suggested_textview);
		ListView suggested = (ListView) home.findViewById(R.id.suggested_partner_listw);
		waitUntil(() -> count(suggested) == 2);
		tap(row(suggested, "bobpal"), R.id.workout_partner_req_row_profile_imgVw);
		ProfileActivity profile = open(ProfileActivity.class, opened(home, ProfileActivity.class));
		waitUntil(() -> profile.findViewById(R.id.profile_view_follow_follwing_txtVw).hasOnClickListeners());
		click(profile, R.id.profile_view_follow_follwing_txtVw);
		String pending = app().getString(R.string.lbl_pending);
		waitUntil(() -> pending.equals(text(profile, R.id.profile_view_follow_follwing_txtVw)));
		// After following bob from his profile, returning drops one suggestion (2 to 1); the
		// second pause/resume keeps the count at 1, so the drop is applied once and not repeated
		// on each return.
		screen.pause().resume(); // back on Workout partners
		assertEquals(1, count(suggested));
		screen.pause().resume(); // and on every later return
		assertEquals(1, count(suggested));
	}

	@Test
	public void partnerListMessagesAndRefusedRequest() throws Exception {
		String me = loggedIn("alice").getUserID();
		String bob = registered("bobpal", "secret1");
		HomeActivity home = open(HomeActivity.class, new Intent(app(), HomeActivity.class).putExtra("fragment", "workout_partner"));
		// An empty partner list is reported by a toast rather than an empty view.
		waitUntil(() -> "No workout partners yet".equals(latestToast()));

		click(home, R.id.suggested_textview);
		ListView suggested = (ListView) home.findViewById(R.id.suggested_partner_listw);
		waitUntil(() -> count(suggested) == 1);
		// bob blocks alice directly on the server before the tap, so accepting his suggestion
		// fails with the server's message and the row stays.
		api("ft-block-unbkock-friend", new JSONObject().put("userId", bob).put("friendid", me).put("action", "block"));
		tap(row(suggested, "bobpal"), ACCEPT);
		waitUntil(() -> "You can not add this user".equals(latestToast()));
		assertEquals(1, count(suggested));

		offline();
		// With the network off, the tap shows the network toast synchronously (no wait) and no
		// request reaches bob's pending list.
		tap(row(suggested, "bobpal"), ACCEPT);
		assertEquals(app().getString(R.string.network_not_avail), latestToast());
		assertEquals("", names(result("ft-get-friend", bob, "pending")));
	}


	@Test
	public void searchPartnersByLevelCategoryAndNearby() throws Exception {
		String me = loggedIn("alice").getUserID();
		String bob = registered("bobpal", "secret1");
		String carl = registered("carlpal", "secret1");
		// alice and bob are 0.01 degrees of latitude and longitude apart (about 1.1 km
		// north–south), while carl is several degrees away, so a nearby search returns only bob.
		located(me, 52.52, 13.40);
		located(bob, 52.53, 13.41);
		located(carl, 48.14, 11.58);
		// These calls give bob and carl challenge history in two different category ids, which the
		// category search later tells apart.
		played(bob, "3");
		played(carl, "7");
		HomeActivity home = open(HomeActivity.class, new Intent(app(), HomeActivity.class).putExtra("fragment", "workout_partner"));
		click(home, R.id.search_icon_imgvw);
		SearchWorkoutPartnrActivity search = open(SearchWorkoutPartnrActivity.class, opened(home, SearchWorkoutPartnrActivity.class));

		// Searching with no criteria shows a dialog; dismissing it keeps it from being mistaken
		// for a later dialog.
		click(search, R.id.search_workout_partner_search_btn);
		assertEquals(app().getString(R.string.lbl_empty_selection), latestDialogMessage());
		ShadowDialog.getLatestDialog().dismiss();
		click(search, R.id.search_workout_partner_nearby_chkbox);
		click(search, R.id.search_workout_partner_search_btn);
		assertEquals("bobpal", resultNames(search));

		pick(search, R.id.search_workout_partner_level_txtvw, "Beginner");

		// The second click unticks the nearby box, so the next search combines level, category and
		// sub-category without distance, and the test expects only carl.
		click(search, R.id.search_workout_partner_nearby_chkbox);
		pick(search, R.id.search_workout_partner_category_txtVw, "Cardiovascular");
		pick(search, R.id.search_workout_partner_sub_category_txtVw, "Running");
		click(search, R.id.search_workout_partner_search_btn);
		assertEquals("carlpal", resultNames(search));
	}

	@Test
	public void searchWithoutMatchOrNetwork() throws Exception {
		loggedIn("alice");
		registered("bobpal", "secret1");
		SearchWorkoutPartnrActivity search = open(SearchWorkoutPartnrActivity.class, null);
		type(search, R.id.search_workout_partner_username_edtTxt, "zzz");
		click(search, R.id.search_workout_partner_search_btn);
		waitUntil(() -> "No workout partners match your search".equals(latestToast()));
		// No result screen is started when nothing matches or when offline; the offline case shows
		// its toast synchronously.
		assertNull(nextScreen(search));

		offline();
		type(search, R.id.search_workout_partner_username_edtTxt, "bob");
		click(search, R.id.search_workout_partner_search_btn);
		assertEquals(app().getString(R.string.network_not_avail), latestToast());
		assertNull(nextScreen(search));
	}


	@Test
	public void addAcceptRejectFromPeopleList() throws Exception {
		String me = loggedIn("alice").getUserID();
		String bob = registered("bobpal", "secret1");
		String carl = registered("carlpal", "secret1");
		String dave = registered("davepal", "secret1");
		String erin = registered("erinpal", "secret1");
		String fred = registered("fredpal", "secret1");
		// carl and dave ask alice, alice asks erin, and bob and fred have no link, so a search for
		// "pal" lists all five other users and not alice herself.
		partnerRequest(carl, me);
		partnerRequest(dave, me);
		partnerRequest(me, erin);
		SearchWorkoutPartnrActivity search = open(SearchWorkoutPartnrActivity.class, null);
		type(search, R.id.search_workout_partner_username_edtTxt, "pal");
		click(search, R.id.search_workout_partner_search_btn);
		SearchWrkutPrtnrResultActivity people = open(SearchWrkutPrtnrResultActivity.class, waitForNext(search));
		ListView list = (ListView) people.findViewById(R.id.workout_trackr_detail_scrn_listVw);
		assertEquals(5, count(list));

		// A request alice already sent shows the sent drawable and has no click listener, so it
		// cannot be sent twice.
		assertEquals(R.drawable.icon_request_sent, background(row(list, "erinpal"), ADD));
		assertFalse(row(list, "erinpal").findViewById(ADD).hasOnClickListeners());
		assertEquals(R.drawable.btn_add_friend, background(row(list, "bobpal"), ADD));
		tap(row(list, "bobpal"), ADD);
		waitUntil(() -> background(row(list, "bobpal"), ADD) == R.drawable.icon_request_sent);
		assertEquals("alice", names(result("ft-get-friend", bob, "pending")));

		// An incoming request shows the done drawable; tapping it accepts, which makes carl a
		// friend and hides the row's reject icon.
		assertEquals(R.drawable.btn_done, background(row(list, "carlpal"), ADD));
		tap(row(list, "carlpal"), ADD);
		waitUntil(() -> row(list, "carlpal").findViewById(REJECT).getVisibility() == View.GONE);
		assertEquals("carlpal", names(result("ft-get-friend", me, "friends")));

		// Rejecting dave's incoming request returns his row to the plain add drawable and empties
		// alice's pending list without touching the friend list.
		tap(row(list, "davepal"), REJECT);
		waitUntil(() -> background(row(list, "davepal"), ADD) == R.drawable.btn_add_friend);
		assertEquals("", names(result("ft-get-friend", me, "pending")));
		assertEquals("carlpal", names(result("ft-get-friend", me, "friends")));

		// fred blocks alice first, so adding him fails with a dialog and his row keeps the add
		// drawable.
		api("ft-block-unbkock-friend", new JSONObject().put("userId", fred).put("friendid", me).put("action", "block"));
		tap(row(list, "fredpal"), ADD);
		waitUntil(() -> "You can not add this user".equals(latestDialogMessage()));
		assertEquals(R.drawable.btn_add_friend, background(row(list, "fredpal"), ADD));
	}


	@Test
	public void findFriendsFromContacts() throws Exception {
		loggedIn("alice");
		registered("bobpal", "secret1");
		registered("carlpal", "secret1");
		registered("davepal", "secret1");
		// "com.android.contacts" is the authority of `ContactsContract`, so queries the screen
		// sends to `Email.CONTENT_URI` reach this provider.
		Contacts contacts = Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts").get();
		// Six entries, among them a case variant of the same address, an empty value, a malformed
		// value and an unknown address, must yield exactly two rows, one each for bobpal and
		// carlpal.
		contacts.emails("BobPal@Mail.example", "bobpal@mail.example", "", "carlpal at mail", "carlpal@mail.example",
				"nobody@else.example");
		FindPplViaContacts screen = open(FindPplViaContacts.class, fromPartnerRequests(R.id.find_ppl_home_screen_contact_lnrLyt,
				FindPplViaContacts.class));
		ListView list = (ListView) screen.findViewById(R.id.workout_trackr_detail_scrn_listVw);
		waitUntil(() -> count(list) > 0);
		assertEquals(2, count(list));
		assertEquals(R.drawable.btn_add_friend, background(row(list, "bobpal"), ADD));
		assertNotNull(row(list, "carlpal"));

		// With contacts that match no user, the screen shows a dialog and stays open; with no
		// contacts at all, it finishes and shows a toast.
		contacts.emails("nobody@else.example");
		FindPplViaContacts none = open(FindPplViaContacts.class, null);
		waitUntil(() -> "None of your friends uses the app yet".equals(latestDialogMessage()));
		assertFalse(none.isFinishing());

		contacts.emails();
		FindPplViaContacts empty = open(FindPplViaContacts.class, null);
		waitUntil(empty::isFinishing);
		assertEquals(app().getString(R.string.no_contacts_friend_found), latestToast());
	}


	@Test
	public void findFriendsFromFacebook() throws Exception {
		loggedIn("alice");
		// bob registers through a Facebook login with id 2002, which is the only Facebook friend
		// id below that matches a registered user.
		api("ft-user-login", new JSONObject().put("login_type", "facebook").put("facebookId", "2002")
				.put("username", "bobfb").put("email", "bobfb@mail.example").put("gender", "M")
				.put("device_type", "android").put("device_token", ""));
		// `LocalGraphStore` supplies the signed-in Facebook account and friend list, so of the two
		// friends, only 2002 becomes a row.
		LocalGraphStore.setAccount(new LocalGraphStore.Person("1001", "Alice Fit", "alice@mail.example", "female"));
		LocalGraphStore.setFriends(Arrays.asList(new LocalGraphStore.Person("2002", "Bob Fb", null, null),
				new LocalGraphStore.Person("3003", "Nina Other", null, null)));
		FindPplViaFacebook screen = open(FindPplViaFacebook.class, fromPartnerRequests(R.id.find_ppl_home_screen_facebook_lnrLyt,
				FindPplViaFacebook.class));
		ListView list = (ListView) screen.findViewById(R.id.workout_trackr_detail_scrn_listVw);
		waitUntil(() -> count(list) > 0);
		assertEquals(1, count(list));
		assertEquals(R.drawable.btn_add_friend, background(row(list, "bobfb"), ADD));

		// An empty friend list makes the screen finish with a toast instead of showing an empty
		// list.
		LocalGraphStore.setFriends(new ArrayList<LocalGraphStore.Person>());
		FindPplViaFacebook none = open(FindPplViaFacebook.class, null);
		waitUntil(none::isFinishing);
		assertEquals(app().getString(R.string.no_fb_friend_found), latestToast());
	}


	@Test
	public void answerPartnerRequests() throws Exception {
		String me = loggedIn("alice").getUserID();
		String bob = registered("bobpal", "secret1");
		String carl = registered("carlpal", "secret1");
		// Two incoming requests make both the drawer badge and the Partner requests screen badge
		// show "2".
		partnerRequest(bob, me);
		partnerRequest(carl, me);
		HomeActivity home = open(HomeActivity.class, null);
		TextView drawerBadge = (TextView) home.findViewById(R.id.menu_partner_request_batch_textVw);
		waitUntil(() -> drawerBadge.getVisibility() == View.VISIBLE);
		assertEquals("2", drawerBadge.getText().toString());
		click(home, R.id.topbar_left_imageview);
		click(home, R.id.menu_partner_request_textview);
		TextView badge = (TextView) home.findViewById(R.id.find_ppl_home_screen_batch_textVw);
		waitUntil(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", badge.getText().toString());

		click(home, R.id.find_ppl_home_screen_frnd_request_lnrLyt);
		WorkoutPatnrFrndRequestActivity requests = open(WorkoutPatnrFrndRequestActivity.class,
				opened(home, WorkoutPatnrFrndRequestActivity.class));
		assertTrue(screenText(requests).contains(app().getString(R.string.lbl_add_partner_req)));
		ListView list = (ListView) requests.findViewById(R.id.workout_trackr_detail_scrn_listVw);
		waitUntil(() -> count(list) == 2);
		// Accepting removes the row and makes bob a friend; rejecting carl removes his row, leaves
		// nothing pending and does not add him as a friend.
		tap(row(list, "bobpal"), ACCEPT);
		waitUntil(() -> count(list) == 1);
		assertEquals("bobpal", names(result("ft-get-friend", me, "friends")));
		tap(row(list, "carlpal"), REJECT);
		waitUntil(() -> count(list) == 0);
		assertEquals("", names(result("ft-get-friend", me, "pending")));
		assertEquals("bobpal", names(result("ft-get-friend", me, "friends")));
	}

	@Test
	public void requestAnsweredElsewhereAndNoRequests() throws Exception {
		String me = loggedIn("alice").getUserID();
		String bob = registered("bobpal", "secret1");
		partnerRequest(bob, me);
		WorkoutPatnrFrndRequestActivity requests = open(WorkoutPatnrFrndRequestActivity.class, null);
		ListView list = (ListView) requests.findViewById(R.id.workout_trackr_detail_scrn_listVw);
		waitUntil(() -> count(list) == 1);
		// The request is answered on the server before the tap, so the screen's accept fails with
		// a "not found" dialog and the stale row stays.
		api("ft-accept-reject-friend-request", new JSONObject().put("userId", me).put("friendId", bob)
				.put("acceptOrReject", "2"));
		tap(row(list, "bobpal"), ACCEPT);
		waitUntil(() -> "Partner request not found".equals(latestDialogMessage()));
		assertEquals(1, count(list));

		// The reopened screen finds no requests and reports that in a dialog.
		open(WorkoutPatnrFrndRequestActivity.class, null);
		waitUntil(() -> "No partner requests".equals(latestDialogMessage()));
	}


	@Test
	public void blockedFriendsUnblock() throws Exception {
		String me = loggedIn("alice").getUserID();
		for (String other : new String[] { registered("bobpal", "secret1"), registered("carlpal", "secret1") }) {
			// Both users are blocked on the server before the screen opens, so the blocked list
			// starts with two rows.
			api("ft-block-unbkock-friend", new JSONObject().put("userId", me).put("friendid", other).put("action", "block"));
		}
		HomeActivity home = open(HomeActivity.class, null);
		click(home, R.id.topbar_left_imageview);
		click(home, R.id.menu_setting_textview);
		click(home, R.id.setting_scrn_block_frnds_txtVW);
		BlockFriendActivity blocked = open(BlockFriendActivity.class, opened(home, BlockFriendActivity.class));
		assertTrue(screenText(blocked).contains(app().getString(R.string.lbl_blk_friend)));
		ListView list = (ListView) blocked.findViewById(R.id.block_frnd_listvw);
		waitUntil(() -> count(list) == 2);
		assertEquals(R.drawable.icon_unblock_workout, icon(row(list, "bobpal"), BLOCK));
		// Each unblock tap removes that row and that user from the server's block list, one at a
		// time (2, 1, then 0).
		tap(row(list, "bobpal"), BLOCK);
		waitUntil(() -> count(list) == 1);
		assertEquals("carlpal", names(result("ft-list-block-friend", me, null)));
		tap(row(list, "carlpal"), BLOCK);
		waitUntil(() -> count(list) == 0);
		assertEquals("", names(result("ft-list-block-friend", me, null)));

		open(BlockFriendActivity.class, null);
		waitUntil(() -> "You have not blocked anyone".equals(latestDialogMessage()));
	}

	// ---- helpers ----

	/** The user takes a challenge of that workout category against themself. */
	private static void played(String user, String category) throws Exception {
		// The challenge names the same user as challenger and challenged, so only that user gains
		// history in the given category.
		api("ft-submit-challange", new JSONObject().put("challangeBy", user).put("challangedTo", user)
				.put("main_category_id", category));
	}

	/** The Result rows of a list endpoint for that user (type: friends/pending, or null). */
	private static JSONArray result(String endpoint, String user, String type) throws Exception {
		JSONObject body = new JSONObject().put("userId", user).put("language", "en");
		if (type != null) {
			body.put("type", type);
		}
		JSONArray rows = api(endpoint, body).optJSONArray("Result");
		// A reply without a Result array counts as no rows, so `names` returns "" and tests can
		// assert an empty list that way.
		return rows == null ? new JSONArray() : rows;
	}

	/**
	 * Joins the rows' friendName values with commas in server order; for example, two rows for bob
	 * and carl give "bobpal,carlpal", and no rows give "".
	 */
	private static String names(JSONArray rows) {
		StringBuilder names = new StringBuilder();
		for (int i = 0; i < rows.length(); i++) {
			names.append(i > 0 ? "," : "").append(rows.optJSONObject(i).optString("friendName"));
		}
		return names.toString();
	}

	/** Opens the row's pop-up list and picks the item. */
	private static void pick(Activity activity, int rowId, String item) {
		click(activity, rowId);
		AlertDialog popup = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(popup.isShowing());
		// The dialog's items are matched by exact text; the last assertion confirms that the row
		// now shows the picked value.
		List<CharSequence> items = Arrays.asList(shadowOf(popup).getItems());
		pickItem(items.indexOf(item));
		assertEquals(item, text(activity, rowId));
	}

	/** Waits for the search's result screen and returns the names it lists. */
	private static String resultNames(SearchWorkoutPartnrActivity search) throws Exception {
		SearchWrkutPrtnrResultActivity result = open(SearchWrkutPrtnrResultActivity.class, waitForNext(search));
		ListView list = (ListView) result.findViewById(R.id.workout_trackr_detail_scrn_listVw);
		StringBuilder names = new StringBuilder();
		// Each row is built straight from the adapter with no recycled view, so every result is
		// read even if it would not fit on the screen.
		for (int i = 0; i < count(list); i++) {
			names.append(i > 0 ? "," : "").append(text(list.getAdapter().getView(i, null, list),
					R.id.workout_partner_req_row_profile_name_txtVw));
		}
		return names.toString();
	}

	/** Home, drawer, Partner requests, then the row: the screen the row starts. */
	private static Intent fromPartnerRequests(int rowId, Class<? extends Activity> screen) {
		HomeActivity home = open(HomeActivity.class, null);
		click(home, R.id.topbar_left_imageview);
		click(home, R.id.menu_partner_request_textview);
		// The row click starts another activity; `opened` returns the intent it sent, which the
		// caller then opens itself.
		click(home, rowId);
		return opened(home, screen);
	}

	/** Lays the list out as the screen would and returns the row showing that name, or null. */
	private static View row(ListView list, String name) {
		// A ListView creates child views only when it is measured and laid out; the fixed 480 by
		// 4000 pixel size leaves room for all rows the tests use.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		for (int i = 0; i < list.getChildCount(); i++) {
			// The name must be followed directly by a newline in the row's text, so for example
			// "bob" would not match a row showing "bobpal".
			if (screenText(list.getChildAt(i)).contains(name + "\n")) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Maps the icon's background drawable back to its resource id so tests can compare it with
	 * R.drawable constants.
	 */
	private static int background(View row, int id) {
		return resId(row.findViewById(id).getBackground());
	}
}
