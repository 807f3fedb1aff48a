/*
 * Robolectric tests for the app's feed screens: the user's feed and its paging, the hottest videos
 * and photos tabs, likes and the likers list, comments, deleting and reporting posts, sharing,
 * posting photos and videos, the gym selfie camera, and the full-size image and video players.
 * Each test first sets up server state through direct API calls and the helpers at the end of the
 * class. It then opens a screen, drives it with taps and clicks, and checks both the views and
 * what the server now holds. Many tests end by going offline and checking that the network toast
 * appears and that nothing reaches the server. The nested shadows and the content provider stand
 * in for the device camera and the media store, and a test enables them through its own
 * configuration.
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
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.media.MediaPlayer;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.VideoView;

import com.facebook.LocalGraphStore;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ta.tfg.main.ActivityFullImage;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.main.MyCamera;
import com.ta.tfg.main.MyFeedCommentActivity;
import com.ta.tfg.main.NotificationsActivity;
import com.ta.tfg.main.PostLikesActivity;
import com.ta.tfg.main.ProfileActivity;
import com.ta.tfg.main.VideoPlayerActivity;
import com.ta.tfg.main.VideoPlayerActivityInLandscpeMode;
import com.ta.tfg.main.WorkoutPatnrFrndRequestActivity;
import com.ta.tfg.modle.ResponseMsgInfo;
import com.ta.tfg.restapi.RestService;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.Utility;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;
import org.robolectric.util.ReflectionHelpers;

import stubserver.TwitterServer;
import stubserver.WorkoutServer;

/** My feed, hottest posts, likes, comments, deleting and reporting, sharing, posting, gym selfie, viewers. */
public class FeedJobsTest extends AppTestBase {

	/**
	 * View ids inside a feed row. LIKE is also looked up in the post screen's header through
	 * press, so the post screen shares these ids with the feed rows.
	 */
	private static final int LIKE = R.id.my_feed_row_post_like_imageView;
	private static final int LIKES = R.id.my_feed_row_post_like_txtVw;
	private static final int COMMENTS = R.id.my_feed_row_post_comment_txtVw;
	private static final int DESCRIPTION = R.id.my_feed_row_post_desc_detail_txtVw;

	/** A camera whose shot is a real JPEG picture, as a device's camera delivers it. */
	@Implements(Camera.class)
	public static class PictureCamera extends ShadowCamera {
		/**
		 * Ignores the shutter and raw callbacks. It encodes image() as a JPEG and hands the bytes
		 * to the jpeg callback at once, on the calling thread. Any encoding failure becomes an
		 * AssertionError, so the test fails instead of going on with no picture.
		 */
		@Implementation
		protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw,
				Camera.PictureCallback jpeg) {
			try {
				ByteArrayOutputStream out = new ByteArrayOutputStream();
				ImageIO.write(image(), "jpg", out);
				// The Camera argument is null, so code in the callback must not depend on it.
				jpeg.onPictureTaken(out.toByteArray(), null);
			} catch (Exception e) {
				throw new AssertionError(e);
			}
		}
	}

	/** The device's media store: pictures the app adds to the gallery, each kept in a file. */
	public static class MediaStoreProvider extends ContentProvider {
		/**
		 * Files in insertion order. An item's id, as appended to its URI, is its index in this
		 * list.
		 */
		final List<File> images = new ArrayList<>();

		@Override
		public boolean onCreate() {
			return true;
		}

		/** The new item's content is written through the resolver's output stream into its file. */
		@Override
		public Uri insert(Uri uri, ContentValues values) {
			// The name and the id both come from the size before the add. The first insert makes
			// media-0.jpg with id 0, and the next makes media-1.jpg with id 1. The share test
			// depends on this when it uses ContentUris.parseId as a list index.
			File file = new File(getContext().getCacheDir(), "media-" + images.size() + ".jpg");
			images.add(file);
			Uri item = ContentUris.withAppendedId(uri, images.size() - 1);
			// From here on, opening an output stream on this item through the resolver gives a new
			// FileOutputStream on its file. That is how the bytes the framework writes reach the
			// file. Each open starts a new stream on the same file.
			shadowOf(getContext().getContentResolver()).registerOutputStreamSupplier(item, () -> {
				try {
					return new FileOutputStream(file);
				} catch (FileNotFoundException e) {
					throw new AssertionError(e);
				}
			});
			return item;
		}

		/**
		 * The rest of the provider is inert: update and delete report one row without changing
		 * anything, query has no cursor to give, and every item reports a JPEG type.
		 */
		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 1;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 1;
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			return null;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}
	}

	/**
	 * Adds a picture file to the media store as the framework does, reading it with BitmapFactory: the
	 * framework's ImageDecoder can't read files under Robolectric's legacy graphics (native graphics has no Arm build).
	 */
	@Implements(MediaStore.Images.Media.class)
	public static class FileToMediaStore {
		/**
		 * Only the path-taking overload is replaced. A file that BitmapFactory can't decode
		 * becomes the same FileNotFoundException the real signature declares.
		 */
		@Implementation
		protected static String insertImage(ContentResolver resolver, String path, String name, String description)
				throws FileNotFoundException {
			Bitmap picture = BitmapFactory.decodeFile(path);
			if (picture == null) {
				throw new FileNotFoundException(path);
			}
			// This is the Bitmap overload, which this shadow does not replace, so the call runs
			// the framework's code and does not come back here. That code inserts through the
			// resolver, which in the share test reaches MediaStoreProvider.
			return MediaStore.Images.Media.insertImage(resolver, picture, name, description);
		}
	}


	/**
	 * Eleven posts in all: one by alice and ten by bob. The first page holds ten, newest first, so
	 * "Set 10" is row 0. One pull from the end adds the eleventh row, "Mine", at position 10, and
	 * a second pull finds nothing more.
	 */
	@Test
	public void myFeedPagedByPullingWithBadge() throws Exception {
		String me = loggedIn("alice").getUserID();
		String bob = registered("bobfit", "secret1");
		befriend(bob, me);
		String mine = post(me, "Mine", false);
		for (int i = 1; i <= 10; i++) {
			post(bob, "Set " + i, false);
		}
		like(bob, mine, "like");
		HomeActivity home = feed();
		ListView list = refreshableList(home, R.id.my_feed_pulltorefreshlist);
		// The list and the badge load separately, so the test waits for both before reading
		// either.
		waitUntil(() -> count(list) == 10 && home.mTextViewBadge.getVisibility() == View.VISIBLE);
		// unread: bob's partner request and his like
		assertEquals("2", home.mTextViewBadge.getText().toString());
		assertEquals(app().getString(R.string.lbl_feed), home.mTextViewAppHeader.getText().toString());
		assertEquals(app().getString(R.string.msg_myfeeds_suggestion), alertMessage());
		pressOk();
		// After OK on the suggestion alert, the first-launch flag for the feed reads true.
		assertTrue(Utility.getAppLevelPrefBooleanData(app(), "first_time_app_launch_myfeed"));
		assertEquals("Set 10", text(row(list, 0), DESCRIPTION));
		tap(row(list, 0), R.id.my_feed_row_main_profile_img_imgVW);
		// The avatar on a row opens the profile of the poster, not of the viewer.
		assertEquals(bob, opened(home, ProfileActivity.class).getStringExtra("userID"));

		pull(home, R.id.my_feed_pulltorefreshlist);
		waitUntil(() -> count(list) == 11);
		assertEquals("Mine", text(row(list, 10), DESCRIPTION));
		pull(home, R.id.my_feed_pulltorefreshlist);
		// An empty next page still ends the refreshing state, and the count stays at 11.
		waitUntil(() -> !refreshing(home, R.id.my_feed_pulltorefreshlist));
		assertEquals(11, count(list));

		// After going offline, a pull shows only the toast. The two header icons still open their
		// screens.
		offline();
		pull(home, R.id.my_feed_pulltorefreshlist);
		assertEquals(app().getString(R.string.network_not_avail), latestToast());
		click(home, R.id.notification_icon_imgvw);
		opened(home, NotificationsActivity.class);
		click(home, R.id.add_friend_icon_imgvw);
		opened(home, WorkoutPatnrFrndRequestActivity.class);
	}


	/**
	 * Eleven video posts and two photo posts. The videos tab shows ten, newest first ("Clip 11"),
	 * and one pull adds "Clip 1" at position 10. The photos tab lists only the two photo posts.
	 */
	@Test
	public void hottestVideosAndPhotosBothTabsPaged() throws Exception {
		String me = loggedIn("alice").getUserID();
		String bob = registered("bobfit", "secret1");
		for (int i = 1; i <= 11; i++) {
			post(bob, "Clip " + i, true);
		}
		String first = post(bob, "Photo 1", false);
		post(bob, "Photo 2", false);
		like(bob, first, "like");
		HomeActivity home = open(HomeActivity.class, null);
		click(home, R.id.home_hottest_video_textview);
		assertEquals(app().getString(R.string.lbl_hottest_photo_videos), home.mTextViewAppHeader.getText().toString());
		ListView videos = refreshableList(home, R.id.hottest_videos_pulltorefreshlist);
		waitUntil(() -> count(videos) == 10);
		assertEquals("Clip 11", text(row(videos, 0), DESCRIPTION));
		assertEquals(View.VISIBLE, row(videos, 0).findViewById(R.id.my_feed_row_video_overlay_imgVW).getVisibility());
		pull(home, R.id.hottest_videos_pulltorefreshlist);
		waitUntil(() -> count(videos) == 11);
		assertEquals("Clip 1", text(row(videos, 10), DESCRIPTION));

		click(home, R.id.hottest_photo_and_video_photo_textview);
		ListView photos = refreshableList(home, R.id.hottest_pics_pulltorefreshlist);
		waitUntil(() -> count(photos) == 2);
		assertEquals(View.GONE, videos.getVisibility());
		assertEquals("Photo 1", text(row(photos, 0), DESCRIPTION));
		// The label is singular for exactly one like (bob's) and uses like_text for other counts,
		// as the 0 and 2 cases elsewhere show.
		assertEquals("1 " + app().getString(R.string.like_witout_s), text(row(photos, 0), LIKES));
		pull(home, R.id.hottest_pics_pulltorefreshlist);
		waitUntil(() -> !refreshing(home, R.id.hottest_pics_pulltorefreshlist));
		assertEquals(2, count(photos));
		// the post's screen from this list: a like there shows on the row
		MyFeedCommentActivity photo = comments(home, photos, 0);
		assertEquals(app().getString(R.string.lbl_hottest_photo_videos), photo.mHeaderTitleTextView.getText().toString());
		// The like from the post screen opened from this list changes the row's count from 1 to 2,
		// the plural label.
		press(photo, LIKE);
		assertEquals("2 " + app().getString(R.string.like_text), text(row(photos, 0), LIKES));
		// The like reaches the server only through a started RestService. Without this drain the
		// likers list would never include alice.
		runStartedServices();
		// Likers come back in the server's order, with the earlier like first.
		waitUntil(() -> likers(first, me).equals("bobfit,alice"));

		// Switching back shows the video list again with its 11 rows kept. The test makes no wait
		// or pull before checking the count.
		click(home, R.id.hottest_photo_and_video_videos_textview);
		assertEquals(View.VISIBLE, videos.getVisibility());
		assertEquals(11, count(videos));
		offline();
		pull(home, R.id.hottest_videos_pulltorefreshlist);
		assertEquals(app().getString(R.string.network_not_avail), latestToast());
	}


	@Test
	public void likeAndUnlikeAPost() throws Exception {
		String me = loggedIn("alice").getUserID();
		String bob = registered("bobfit", "secret1");
		befriend(bob, me);
		String id = post(bob, "Deadlift", false);
		HomeActivity home = feed();
		ListView list = refreshableList(home, R.id.my_feed_pulltorefreshlist);
		waitUntil(() -> count(list) == 1);

		// Each tap shows the new count and icon on the row at once, before the server call has
		// run. The runStartedServices and waitUntil that follow confirm the server state.
		tap(row(list, 0), LIKE);
		assertEquals("1 " + app().getString(R.string.like_witout_s), text(row(list, 0), LIKES));
		assertEquals(R.drawable.icon_like, icon(row(list, 0), LIKE));
		runStartedServices();
		waitUntil(() -> likers(id, me).equals("alice"));
		tap(row(list, 0), LIKE);
		assertEquals("0 " + app().getString(R.string.like_text), text(row(list, 0), LIKES));
		assertEquals(R.drawable.icon_like_inactive, icon(row(list, 0), LIKE));
		runStartedServices();
		waitUntil(() -> likers(id, me).isEmpty());

		// on the post's own screen; the feed row follows
		MyFeedCommentActivity post = comments(home, list, 0);
		press(post, LIKE);
		assertEquals("1 " + app().getString(R.string.like_witout_s), post.mPostLikeCount.getText().toString());
		runStartedServices();
		waitUntil(() -> likers(id, me).equals("alice"));
		assertEquals("1 " + app().getString(R.string.like_witout_s), text(row(list, 0), LIKES));

		offline();
		// When offline, the press shows only the toast. The count stays at 1, and the null check
		// below shows that no service was started for it.
		press(post, LIKE);
		assertEquals(app().getString(R.string.network_not_avail), latestToast());
		assertEquals("1 " + app().getString(R.string.like_witout_s), post.mPostLikeCount.getText().toString());
		assertNull(shadowOf(post).getNextStartedService());
	}


	@Test
	public void seeWhoLikedAPost() throws Exception {
		String me = loggedIn("alice").getUserID();
		String id = post(me, "Bench", false);
		like(registered("bobfit", "secret1"), id, "like");
		like(registered("carlfit", "secret1"), id, "like");
		HomeActivity home = feed();
		ListView list = refreshableList(home, R.id.my_feed_pulltorefreshlist);
		waitUntil(() -> count(list) == 1);
		assertEquals("2 " + app().getString(R.string.like_text), text(row(list, 0), LIKES));
		// Tapping the count opens the likers screen with the post id in "postID". Likers are
		// listed in the order they liked, bob then carl.
		tap(row(list, 0), LIKES);
		Intent likers = opened(home, PostLikesActivity.class);
		assertEquals(id, likers.getStringExtra("postID"));
		PostLikesActivity screen = open(PostLikesActivity.class, likers);
		assertEquals(app().getString(R.string.lbl_post_liked), text(screen, R.id.header_withback_btn_header_txtVw));
		ListView people = (ListView) screen.findViewById(R.id.workout_trackr_detail_scrn_listVw);
		waitUntil(() -> count(people) == 2);
		assertEquals("bobfit", text(row(people, 0), R.id.workout_partner_req_row_profile_name_txtVw));
		assertEquals("carlfit", text(row(people, 1), R.id.workout_partner_req_row_profile_name_txtVw));

		// The post is deleted on the server behind the screen's back. Opening the same intent
		// again then brings up the "no longer available" alert.
		api("ft-delete-post", new JSONObject().put("post_id", id).put("userID", me));
		open(PostLikesActivity.class, likers);
		waitUntil(() -> "This post is no longer available".equals(alertMessage()));
		offline();
		// When offline, tapping the count shows the toast and starts no screen at all.
		tap(row(list, 0), LIKES);
		assertEquals(app().getString(R.string.network_not_avail), latestToast());
		assertNull(started(home, PostLikesActivity.class));
	}


	@Test
	public void openAPostCommentAndDeleteTheComment() throws Exception {
		String me = loggedIn("alice").getUserID();
		String bob = registered("bobfit", "secret1");
		befriend(bob, me);
		String id = post(bob, "Squats", false);
		api("ft-comment-on-post", new JSONObject().put("post_id", id).put("userID", bob).put("comment_description", "Nice form"));
		HomeActivity home = feed();
		ListView list = refreshableList(home, R.id.my_feed_pulltorefreshlist);
		waitUntil(() -> count(list) == 1);
		// The first tap on the comment count shows the tutorial alert once, before the post
		// screen's intent is read.
		assertEquals("1 " + app().getString(R.string.lbl_comments), text(row(list, 0), COMMENTS));
		tap(row(list, 0), COMMENTS);
		assertEquals(app().getString(R.string.msg_share_message_tutorial), alertMessage());
		pressOk();
		MyFeedCommentActivity post = open(MyFeedCommentActivity.class, opened(home, MyFeedCommentActivity.class));
		assertEquals("Squats", post.mPostDescriptionTextView.getText().toString());
		ListView comments = (ListView) post.findViewById(R.id.my_feed_comment_list);
		waitUntil(() -> count(comments) == 1);
		assertEquals("Nice form", text(row(comments, 0), R.id.my_feed_comment_description_txtvw));
		// On another user's post, a comment by someone else shows no delete icon.
		assertEquals(View.GONE, row(comments, 0).findViewById(R.id.my_feed_comment_delete_imgvw).getVisibility());

		// An empty submission brings up an alert and does not post anything.
		press(post, R.id.my_feed_comment_submit_imgvw);
		assertEquals(app().getString(R.string.alert_empty_txt), alertMessage());
		((EditText) header(post).findViewById(R.id.my_feed_comment_edittxvw)).setText("Great set");
		press(post, R.id.my_feed_comment_submit_imgvw);
		// A new comment is added at the end of the list. Its count changes on the post screen and
		// also in the feed row it was opened from.
		waitUntil(() -> count(comments) == 2);
		assertEquals("Great set", text(row(comments, 1), R.id.my_feed_comment_description_txtvw));
		assertEquals("2 " + app().getString(R.string.lbl_comments), post.mPostCommentCount.getText().toString());
		assertEquals("2 " + app().getString(R.string.lbl_comments), text(row(list, 0), COMMENTS));
		assertEquals(2, serverComments(id).length());

		// The commenter can delete her own comment. The server then keeps only bob's comment, and
		// the count drops to 1.
		tap(row(comments, 1), R.id.my_feed_comment_delete_imgvw);
		waitUntil(() -> count(comments) == 1);
		assertEquals("Nice form", serverComments(id).getJSONObject(0).getString("comment_description"));
		assertEquals("1 " + app().getString(R.string.lbl_comments), post.mPostCommentCount.getText().toString());
		offline();
		((EditText) header(post).findViewById(R.id.my_feed_comment_edittxvw)).setText("Again");
		// Offline, the submission shows only the toast, and the server still has one comment.
		press(post, R.id.my_feed_comment_submit_imgvw);
		assertEquals(app().getString(R.string.network_not_avail), latestToast());
		assertEquals(1, serverComments(id).length());
	}


	@Test
	public void deleteOwnPost() throws Exception {
		String me = loggedIn("alice").getUserID();
		String keep = post(me, "Keep", false);
		String old = post(me, "Old pic", false);
		api("ft-comment-on-post", new JSONObject().put("post_id", old).put("userID", registered("bobfit", "secret1"))
				.put("comment_description", "Cool"));
		HomeActivity home = feed();
		ListView list = refreshableList(home, R.id.my_feed_pulltorefreshlist);
		waitUntil(() -> count(list) == 2);
		// Rows are newest first, so row 0 is "Old pic". On one's own post the delete icon shows
		// and the report icon is hidden.
		MyFeedCommentActivity post = comments(home, list, 0);
		assertEquals(View.VISIBLE, post.findViewById(R.id.header_withback_rhs_delete_ImgVw).getVisibility());
		assertEquals(View.GONE, post.findViewById(R.id.header_withback_rhs_ImgVw).getVisibility());
		// on one's own post, others' comments may be deleted too
		ListView comments = (ListView) post.findViewById(R.id.my_feed_comment_list);
		waitUntil(() -> count(comments) == 1);
		tap(row(comments, 0), R.id.my_feed_comment_delete_imgvw);
		waitUntil(() -> serverComments(old).length() == 0);
		// Deleting needs the confirmation's OK. The screen then finishes and the feed drops the
		// row locally, with no reload, leaving "Keep".
		click(post, R.id.header_withback_rhs_delete_ImgVw);
		assertEquals(app().getString(R.string.msg_delete_post), alertMessage());
		pressOk();
		waitUntil(post::isFinishing);
		assertEquals(1, feedRows(me, 1).length());
		assertEquals(keep, feedRows(me, 1).getJSONObject(0).getString("post_id"));
		assertEquals(1, count(list));
		assertEquals("Keep", text(row(list, 0), DESCRIPTION));

		MyFeedCommentActivity again = comments(home, list, 0);
		// The server deletes "Keep" first. The app's own delete then only shows the "no longer
		// available" toast, the screen stays open and the row remains.
		api("ft-delete-post", new JSONObject().put("post_id", keep).put("userID", me));
		click(again, R.id.header_withback_rhs_delete_ImgVw);
		pressOk();
		waitUntil(() -> "This post is no longer available".equals(latestToast()));
		assertFalse(again.isFinishing());
		assertEquals(1, count(list));
	}


	@Test
	public void reportAPost() throws Exception {
		String me = loggedIn("alice").getUserID();
		String bob = registered("bobfit", "secret1");
		befriend(bob, me);
		post(bob, "Cardio", false);
		HomeActivity home = feed();
		ListView list = refreshableList(home, R.id.my_feed_pulltorefreshlist);
		waitUntil(() -> count(list) == 1);
		MyFeedCommentActivity post = comments(home, list, 0);
		// On another user's post only the report icon shows, and it opens the report dialog.
		assertEquals(View.GONE, post.findViewById(R.id.header_withback_rhs_delete_ImgVw).getVisibility());
		click(post, R.id.header_withback_rhs_ImgVw);
		Dialog report = ShadowDialog.getLatestDialog();
		// A blank reason shows a toast and leaves the dialog open.
		tap(report.findViewById(android.R.id.content), R.id.report_dialog_submit_btn);
		assertEquals(app().getString(R.string.report_txt_blank), latestToast());
		assertTrue(report.isShowing());
		((EditText) report.findViewById(R.id.report_dialog_screen_editTxt)).setText("Spam link in caption");
		tap(report.findViewById(android.R.id.content), R.id.report_dialog_submit_btn);
		assertFalse(report.isShowing());
		waitUntil(() -> "Post has been reported".equals(latestToast()));
		// A reason that is given closes the dialog, and the server records exactly that one
		// reason.
		assertEquals(List.of("Spam link in caption"), WorkoutServer.reportReasons());
	}


	@Test
	@Config(shadows = FileToMediaStore.class)
	public void shareAPostToFacebookTwitterAndInstagram() throws Exception {
		String me = loggedIn("alice").getUserID();
		String bob = registered("bobfit", "secret1");
		befriend(bob, me);
		post(bob, "Rowing", false);
		// The thumbnail URL is read from the server before the screen opens. It is the value
		// Facebook must receive as "picture".
		String picture = feedRows(me, 1).getJSONObject(0).getString("image_thumb");
		LocalGraphStore.setAccount(new LocalGraphStore.Person("5001", "Alice Fit", "alice@mail.example", "female"));
		HomeActivity home = feed();
		ListView list = refreshableList(home, R.id.my_feed_pulltorefreshlist);
		waitUntil(() -> count(list) == 1);
		MyFeedCommentActivity post = comments(home, list, 0);

		// Option 0 publishes to "me/feed" for the signed-in account, with the thumbnail as the
		// picture and an empty link.
		share(post, 0);
		waitUntil(() -> app().getString(R.string.lbl_fb_post_sucess).equals(latestToast()));
		assertEquals(1, LocalGraphStore.getPublished().size());
		LocalGraphStore.Publish published = LocalGraphStore.getPublished().get(0);
		assertEquals("me/feed", published.graphPath);
		assertEquals("5001", published.userId);
		assertEquals(picture, published.params.getString("picture"));
		assertEquals("", published.params.getString("link"));

		// Option 1 sends one tweet. It must carry media as well as the text.
		share(post, 1);
		waitUntil(() -> app().getString(R.string.lbl_twitter_post_sucess).equals(latestToast()));
		assertEquals(1, TwitterServer.getTweets().size());
		assertTrue(TwitterServer.getTweets().get(0).text.startsWith("I am loving Workout Arena App!"));
		assertTrue(TwitterServer.getTweets().get(0).media.length > 0);

		// With Instagram not installed, the alert's OK opens the store page for it.
		share(post, 2);
		assertEquals(app().getString(R.string.msg_install_instagram), alertMessage());
		pressOk();
		Intent store = nextScreen(post);
		assertEquals(Uri.parse("market://details?id=com.instagram.android"), store.getData());

		// The media store is registered only now, after the uninstalled case, so the Instagram
		// branch that follows can insert the image.
		MediaStoreProvider gallery = Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
		installInstagram();
		// Reads the screen's private image path by reflection. The second Instagram share is only
		// tried after the screen has set it.
		waitUntil(() -> ReflectionHelpers.getField(post, "mImagePath") != null);
		share(post, 2);
		Intent toInstagram = nextScreen(post);
		assertEquals(Intent.ACTION_SEND, toInstagram.getAction());
		assertEquals("com.instagram.android", toInstagram.getPackage());
		assertEquals("image/*", toInstagram.getType());
		Uri stream = toInstagram.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals(MediaStore.AUTHORITY, stream.getAuthority());
		// The stream's id indexes gallery.images because insert numbers items by list position. A
		// non-empty file shows that the picture really went through the resolver.
		assertTrue(gallery.images.get((int) ContentUris.parseId(stream)).length() > 0);
	}


	@Test
	public void postAPhotoAndAVideoWithADescription() throws Exception {
		String me = loggedIn("alice").getUserID();
		HomeActivity home = open(HomeActivity.class, null);
		click(home, R.id.home_post_video_linear_layout);
		assertEquals(app().getString(R.string.lbl_post_photo_videos), home.mTextViewAppHeader.getText().toString());
		// Posting before choosing a photo or video shows a toast.
		click(home, R.id.post_photo_video_post_btn);
		assertEquals(app().getString(R.string.please_selct_photo_video), latestToast());

		click(home, R.id.post_photo_video_take_photo_lnrLyt);
		// Picks the second entry of the dialog's list, then answers the pick with a PNG file.
		pickItem(1);
		answerPick(home, Uri.fromFile(png(new File(app().getCacheDir(), "gym.png"))));
		assertEquals(View.VISIBLE, home.findViewById(R.id.post_photo_video_preview_frmLyt).getVisibility());
		// The spaces around the description are trimmed by the time the post reaches the server: "
		// Leg day " becomes "Leg day".
		type(home, R.id.post_photo_video_post_desc_editTxt, " Leg day ");
		click(home, R.id.post_photo_video_post_btn);
		waitUntil(() -> "Photo posted successfully".equals(latestToast()));
		JSONObject photo = feedRows(me, 1).getJSONObject(0);
		assertEquals("Leg day", photo.getString("post_description"));
		// message_type is "0" for a photo and "1" for a video. After a post, the preview is hidden
		// and the description is cleared.
		assertEquals("0", photo.getString("message_type"));
		assertTrue(photo.getString("post_image").endsWith(".png"));
		assertEquals(View.GONE, home.findViewById(R.id.post_photo_video_preview_frmLyt).getVisibility());
		assertEquals("", text(home, R.id.post_photo_video_post_desc_editTxt));

		click(home, R.id.post_photo_video_take_video_lnrLyt);
		// The first video choice shows the suggestion alert before the picker.
		assertEquals(app().getString(R.string.msg_video_suggestion), alertMessage());
		pressOk();
		pickItem(1);
		answerPick(home, Uri.fromFile(clip()));
		type(home, R.id.post_photo_video_post_desc_editTxt, "Box jumps");
		click(home, R.id.post_photo_video_post_btn);
		waitUntil(() -> "Video posted successfully".equals(latestToast()));
		JSONObject video = feedRows(me, 1).getJSONObject(0);
		assertEquals("Box jumps", video.getString("post_description"));
		assertEquals("1", video.getString("message_type"));
		assertTrue(video.getString("post_video").endsWith(".mp4"));
		// the app sends no thumbnail: the server makes one, served like the uploads
		assertNotNull(ImageIO.read(new URL(video.getString("Thumb"))));
	}

	@Test
	public void videoLimitOfTheFreeTierAndNoNetwork() throws Exception {
		String me = loggedIn("alice").getUserID();
		// Two videos are already posted. With the first-launch upload flag set, choosing a video
		// gives only the limit toast, with no alert dialog.
		post(me, "One", true);
		post(me, "Two", true);
		logIn("alice");
		Utility.setAppLevelPrefBooleanData(app(), Constants.FIRST_LAUNCH_APP_PHOTO_VIDEO_UPLOAD, true);
		HomeActivity home = open(HomeActivity.class, null);
		click(home, R.id.home_post_video_linear_layout);
		click(home, R.id.post_photo_video_take_video_lnrLyt);
		assertEquals(app().getString(R.string.alt_vdv_post), latestToast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// After the server records app_version "1" for the user and she logs in again, the same
		// choice opens the select-video dialog.
		api("ft-update-app-version", new JSONObject().put("userId", me).put("app_version", "1"));
		logIn("alice");
		click(home, R.id.post_photo_video_take_video_lnrLyt);
		assertEquals(app().getString(R.string.msg_select_video), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());

		offline();
		pickItem(1);
		answerPick(home, Uri.fromFile(clip()));
		// An offline post shows the toast, and the server still has just the two earlier videos.
		click(home, R.id.post_photo_video_post_btn);
		assertEquals(app().getString(R.string.network_not_avail), latestToast());
		assertEquals(2, feedRows(me, 1).length());
		// Cancelling the preview hides it, so the post button asks for a selection again.
		click(home, R.id.post_photo_video_cancel_preview_imgVw);
		assertEquals(View.GONE, home.findViewById(R.id.post_photo_video_preview_frmLyt).getVisibility());
		click(home, R.id.post_photo_video_post_btn);
		assertEquals(app().getString(R.string.please_selct_photo_video), latestToast());
	}


	@Test
	@Config(shadows = PictureCamera.class)
	public void gymSelfieWithFrontAndBackCamera() throws Exception {
		String me = loggedIn("alice").getUserID();
		cameras();
		// Enables the front-camera feature. Together with cameras(), this lets the screen switch
		// between ids 0 and 1.
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, true);
		HomeActivity home = open(HomeActivity.class, null);
		click(home, R.id.home_gym_sefle_linear_layout);
		MyCamera camera = open(MyCamera.class, opened(home, MyCamera.class));
		// The first click opens camera 1. Each later click on camera_textview switches between 0
		// and 1.
		click(camera, R.id.reverse_camera_textview);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		click(camera, R.id.camera_textview);
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		click(camera, R.id.camera_textview);
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());

		SurfaceHolder holder = camera.surfacePreview.getHolder();
		// Calls the preview's surface callbacks directly. The list is copied first so that
		// callbacks which add or remove entries during the loop don't break the iteration.
		for (SurfaceHolder.Callback callback : new ArrayList<>(shadowOf(camera.surfacePreview).getFakeSurfaceHolder().getCallbacks())) {
			callback.surfaceCreated(holder);
		}
		waitUntil(() -> camera.mCameraState == MyCamera.CAMERA_STATE.IDLE);
		// With the preview ready and the state IDLE, this click leads to a posted photo from the
		// shadowed JPEG. The screen then finishes without an out-of-memory toast, and the post is
		// saved as a PNG captioned "Gym Selfie".
		click(camera, R.id.reverse_camera_textview);
		waitUntil(() -> "Photo posted successfully".equals(latestToast()));
		assertTrue(camera.isFinishing());
		assertFalse(ShadowToast.showedToast(app().getString(R.string.out_of_memeory)));
		JSONObject selfie = feedRows(me, 1).getJSONObject(0);
		assertEquals("Gym Selfie", selfie.getString("post_description"));
		assertTrue(selfie.getString("post_image").endsWith(".png"));
	}

	@Test
	public void noFrontCameraKeepsTheBackOne() throws Exception {
		loggedIn("alice");
		cameras();
		// Front camera reported absent, even though cameras() still registers id 1.
		shadowOf(app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FRONT, false);
		MyCamera camera = open(MyCamera.class, new Intent(app(), MyCamera.class));
		click(camera, R.id.reverse_camera_textview);
		// The switch is refused with a toast. No other camera is opened, and the camera already
		// held is not released.
		click(camera, R.id.camera_textview);
		assertEquals("Your device doesn't have front camera.", latestToast());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertFalse(shadowOf(camera.camera).isReleased());
	}


	@Test
	public void fullSizeImageAndVideoPlayers() throws Exception {
		String me = loggedIn("alice").getUserID();
		String bob = registered("bobfit", "secret1");
		befriend(bob, me);
		post(bob, "Pic", false);
		post(bob, "Clip", true);
		// The server rows, read before the screen opens, are newest first: 0 is "Clip" and 1 is
		// "Pic", which match list rows 0 and 1.
		JSONArray rows = feedRows(me, 1);
		HomeActivity home = feed();
		ListView list = refreshableList(home, R.id.my_feed_pulltorefreshlist);
		waitUntil(() -> count(list) == 2);

		// The picture on the photo row opens the full image with its post_image URL. Once the
		// progress bar is gone, the image view has a drawable, and the cross closes the screen.
		tap(row(list, 1), R.id.my_feed_row_main_feed_img_vid_imgVW);
		Intent image = opened(home, ActivityFullImage.class);
		assertEquals(rows.getJSONObject(1).getString("post_image"), image.getStringExtra("imageURL"));
		ActivityFullImage full = open(ActivityFullImage.class, image);
		waitUntil(() -> full.findViewById(R.id.activity_full_screen_progressbar).getVisibility() == View.GONE);
		assertNotNull(((ImageView) full.findViewById(R.id.activity_full_imageVw)).getDrawable());
		click(full, R.id.activity_full_cross_imgvw);
		assertTrue(full.isFinishing());

		// The overlay on the video row opens the player with that post's video URL as "uri".
		tap(row(list, 0), R.id.my_feed_row_video_overlay_imgVW);
		Intent play = opened(home, VideoPlayerActivity.class);
		assertEquals(rows.getJSONObject(0).getString("post_video"), play.getStringExtra("uri"));
		VideoPlayerActivity player = open(VideoPlayerActivity.class, play);
		VideoView video = (VideoView) player.findViewById(R.id.video_player_videoVw);
		assertEquals(play.getStringExtra("uri"), shadowOf(video).getVideoURIString());
		// The listeners are driven by hand with a new MediaPlayer. Preparing sets looping and
		// starts the video, and an error shows a toast and closes the player.
		MediaPlayer media = new MediaPlayer();
		shadowOf(video).getOnPreparedListener().onPrepared(media);
		assertTrue(media.isLooping());
		assertEquals(ShadowVideoView.START, shadowOf(video).getCurrentVideoState());
		shadowOf(video).getOnErrorListener().onError(media, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
		assertEquals("Can not play this video", latestToast());
		assertTrue(player.isFinishing());

		// With "muteSound" true, preparing also sets both channel volumes to zero. Looping and
		// start still happen as in the other player.
		VideoPlayerActivityInLandscpeMode muted = open(VideoPlayerActivityInLandscpeMode.class,
				new Intent(app(), VideoPlayerActivityInLandscpeMode.class).putExtra("uri", play.getStringExtra("uri"))
						.putExtra("muteSound", true));
		VideoView exercise = (VideoView) muted.findViewById(R.id.video_player_videoVw);
		MediaPlayer quiet = new MediaPlayer();
		shadowOf(exercise).getOnPreparedListener().onPrepared(quiet);
		assertEquals(0f, shadowOf(quiet).getLeftVolume(), 0f);
		assertEquals(0f, shadowOf(quiet).getRightVolume(), 0f);
		assertTrue(quiet.isLooping());
		assertEquals(ShadowVideoView.START, shadowOf(exercise).getCurrentVideoState());
	}

	// ---- helpers ----

	/** Home, then its My feed tile. */
	private static HomeActivity feed() {
		HomeActivity home = open(HomeActivity.class, null);
		click(home, R.id.home_my_feed_textview);
		return home;
	}

	/** A photo (or a video with its thumbnail) posted through the app's multipart client; returns the post's id. */
	private static String post(String userId, String description, boolean video) throws Exception {
		// The image is always sent, and for a video it goes with the clip. Every call reuses the
		// same cache file names, so each call overwrites the last one's files.
		HashMap<String, File> files = new HashMap<>();
		files.put("image", png(new File(app().getCacheDir(), "post.png")));
		if (video) {
			files.put("video", clip());
		}
		assertTrue(postMultipart("ft-user-post", new JSONObject().put("userID", userId).put("description", description),
				files) instanceof ResponseMsgInfo);
		// The id is taken from the newest row on page 1. That row is this post only because the
		// server lists newest first and nothing else is posted for this user in between.
		return feedRows(userId, 1).getJSONObject(0).getString("post_id");
	}

	private static void like(String userId, String postId, String like) throws Exception {
		api("ft-like-user-post", new JSONObject().put("post_id", postId).put("userID", userId).put("like", like));
	}

	/** The user's feed page as the server holds it, newest first. */
	private static JSONArray feedRows(String userId, int page) throws Exception {
		// A reply without "Result" gives an empty array, so callers can check length() == 0
		// without a null check.
		JSONArray rows = api("ft-get-user-feeds", new JSONObject().put("userID", userId).put("page", page))
				.optJSONArray("Result");
		return rows == null ? new JSONArray() : rows;
	}

	/** The names of those who like the post, as the server holds them. */
	private static String likers(String postId, String viewer) throws Exception {
		// Joins the names in the server's order. Bob then alice gives "bobfit,alice", and no
		// likes, or no "Result", gives "".
		JSONArray rows = api("ft-user-liked-post-list", new JSONObject().put("post_id", postId).put("userID", viewer))
				.optJSONArray("Result");
		StringBuilder names = new StringBuilder();
		for (int i = 0; rows != null && i < rows.length(); i++) {
			names.append(i > 0 ? "," : "").append(rows.getJSONObject(i).getString("Name"));
		}
		return names.toString();
	}

	private static JSONArray serverComments(String postId) throws Exception {
		// Like feedRows, a missing "Result" gives an empty array.
		JSONArray rows = api("ft-comment-list", new JSONObject().put("post_id", postId)).optJSONArray("Result");
		return rows == null ? new JSONArray() : rows;
	}

	/** Runs the fire-and-forget server calls the screens started (RestService works on its own thread). */
	private static void runStartedServices() {
		Intent service;
		// Drains the application's queue of started services. Every one is built and started here,
		// and the caller then waits for the server state.
		while ((service = shadowOf((Application) app()).getNextStartedService()) != null) {
			// Creates the service and calls startCommand with flags 0 and start id 1, as the
			// system would for a first start.
			Robolectric.buildService(RestService.class, service).create().startCommand(0, 1);
		}
	}

	/** Pulls the list up from its end: the view turns to refreshing and calls its listener, as the gesture does. */
	@SuppressWarnings("unchecked")
	private static void pull(Activity activity, int id) {
		PullToRefreshListView view = (PullToRefreshListView) activity.findViewById(id);
		// The list must be in PULL_FROM_END mode, or the test fails here instead of pulling in the
		// wrong direction.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_END, view.getCurrentMode());
		view.setRefreshing(false);
		((PullToRefreshBase.OnRefreshListener<ListView>) ReflectionHelpers.getField(view, "mOnRefreshListener"))
				.onRefresh(view);
		// Runs the main-thread work the listener posted, so the views are up to date when the
		// caller checks them.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static boolean refreshing(Activity activity, int id) {
		return ((PullToRefreshListView) activity.findViewById(id)).isRefreshing();
	}

	/** The row as the list builds it for that position. */
	private static View row(ListView list, int position) {
		// Passing no view to reuse builds a fresh row on every call. A row read earlier doesn't
		// show later changes, which is why tests call row() again after each action.
		return adapter(list).getView(position, null, list);
	}

	/** The post screen's header (the post itself and the comment box), the list's first row. */
	private static View header(MyFeedCommentActivity post) {
		// The header's views are found from the root of the user-name view, and the comment box is
		// one of them.
		return post.mUserName.getRootView();
	}

	private static void press(MyFeedCommentActivity post, int id) {
		tap(header(post), id);
	}

	/** Taps the row's comment count (OK to the first-time hint) and opens the post's screen it starts. */
	private static MyFeedCommentActivity comments(HomeActivity home, ListView list, int position) {
		tap(row(list, position), COMMENTS);
		AlertDialog hint = ShadowAlertDialog.getLatestAlertDialog();
		// The hint is confirmed only when it is showing and holds the tutorial text. Any other
		// dialog is left alone, and after the first time no hint appears.
		if (hint != null && hint.isShowing()
				&& app().getString(R.string.msg_share_message_tutorial).equals(alertMessage())) {
			pressOk();
		}
		return open(MyFeedCommentActivity.class, opened(home, MyFeedCommentActivity.class));
	}

	/** Taps share and picks the option (0 Facebook, 1 Twitter, 2 Instagram). */
	private static void share(MyFeedCommentActivity post, int option) {
		click(post, R.id.header_withback_rhs_share_ImgVw);
		// The share dialog must offer exactly three options before one is picked by its index.
		assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
		pickItem(option);
	}

	/** A back camera (id 0) and a front one (id 1). */
	private static void cameras() {
		// Registers a back camera as id 0 and a front camera as id 1, the ids the camera tests
		// check.
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(0, back);
		Camera.CameraInfo front = new Camera.CameraInfo();
		front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
		ShadowCamera.addCameraInfo(1, front);
	}

	private static String alertMessage() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Gives null if no alert has been shown. A dialog with no message gives the string "null",
		// so comparisons with real text fail instead of throwing.
		return dialog == null ? null : String.valueOf(shadowOf(dialog).getMessage());
	}

	private static File clip() throws Exception {
		// Writes a fixed, short byte sequence to one shared cache file. Every call overwrites it
		// and returns the same file.
		File file = new File(app().getCacheDir(), "clip.mp4");
		Files.write(file.toPath(), new byte[] { 0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2' });
		return file;
	}
}
