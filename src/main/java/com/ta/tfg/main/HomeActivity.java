/*
 * Hosts the main screen: it creates the local database, loads the footer ad, shows either the
 * partner list or the home fragment in the content container, and reports the device location
 * through RestService. The fragment is chosen from the launching Intent, so a push that adds the
 * "fragment" extra opens the partner list directly. A slide-in drawer is toggled by the top-left
 * image or by tapping the drawer itself. Leaving needs two back presses within two seconds. A
 * static reference to the live activity lets other classes reach it through getInstance.
 */
package com.ta.tfg.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.database.CustomDataHelper;
import com.ta.tfg.fragments.HomeScreenFragment;
import com.ta.tfg.fragments.MyPartnerAndSuggestionFragment;
import com.ta.tfg.restapi.RestService;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.GPSTracker;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.Utility;

import java.lang.ref.WeakReference;
import java.util.HashMap;

public class HomeActivity extends BaseFragmentActivity implements
		View.OnClickListener {

	private FrameLayout mFramDrawer;

	public ImageView mNotificationIconImageView, mSearchIconImageView,
			mAddNewFriendsImageView;
	public ImageView mLeftTopImageView;
	public TextView mTextViewAppHeader, mTextViewBadge;

	private LinearLayout mLnrLytAdLayout;

	private int backPressed;

	private GPSTracker mGpsTracker;
	private static final String TAG = "DraggerActivity";

	public FragmentManager fragmentMngrObject;

	/**
	 * Static, so the helper created in onCreate stays reachable from other classes; it is closed
	 * right after the database is created.
	 */
	public static CustomDataHelper mDbHelper;

	public Button mRestoreButton;

	/**
	 * Returns the most recently created activity while it is alive; onDestroy clears it.
	 */
	public static HomeActivity getInstance() {
		return instance;
	}

	@Override
	protected void onDestroy() {
		// Only clears the reference if it still points to this activity, so destroying an older
		// instance does not erase a newer one.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	public static HomeActivity instance;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.content_layout);

		instance = this;

		// Creating database
		mDbHelper = new CustomDataHelper(this);

		mDbHelper.createDatabase();
		mDbHelper.close();

		// initView must run before clickListner, and setTextViewFont before switchContent, because
		// those methods use the views looked up here.
		initView();
		// Created before any back press can reach callBackPressed, which posts its reset through
		// this handler.
		handler = new Handler();
		setTextViewFont();
		clickListner();

		// Must be set before switchContent, which starts its transaction on it.
		fragmentMngrObject = getSupportFragmentManager();

		// Show the partner list when a fragment is requested, else show home Screen
		if (getIntent().getExtras() != null
				&& getIntent().getExtras().containsKey("fragment")) {
			Fragment newContent = new MyPartnerAndSuggestionFragment();
			switchContent(newContent);
		} else {
			Fragment newContent = new HomeScreenFragment();
			switchContent(newContent);
		}
		if (getIntent().getExtras() != null
				&& getIntent().getBooleanExtra("fromChallange", false)) {
			showChallangeFinishedDialog();
		}

		// The tracker is made here and is stopped and cleared in onStop, so getLocationParams
		// relies on it being created first.
		if (mGpsTracker == null) {
			mGpsTracker = new GPSTracker(this);
		}
		updateCurrentLocation();
	}

	/**
	 * Sends one location update per onCreate by starting RestService with the endpoint name under
	 * url and the parameter map under data.
	 */
	private void updateCurrentLocation() {
		Intent myIntent = new Intent(this, RestService.class);
		myIntent.putExtra("url", "ft-update-location");
		myIntent.putExtra("data", getLocationParams());
		startService(myIntent);
	}

	/**
	 * Builds the request map from the stored user id, the tracker's current latitude and
	 * longitude, and the default language.
	 */
	private HashMap<String, Object> getLocationParams() {
		HashMap<String, Object> myFeedParam = new HashMap<String, Object>();
		myFeedParam.put("userId",
				Utility.getSharedPrefStringData(this, Constants.USER_ID));
		myFeedParam.put("latitude", mGpsTracker.getLatitude());
		myFeedParam.put("longitude", mGpsTracker.getLongitude());
		myFeedParam.put("language", Utility.getDrfaultLanguage());
		return myFeedParam;
	}

	@Override
	protected void onStop() {
		super.onStop();
		if (mGpsTracker != null) {
			mGpsTracker.stopUsingGPS();
			mGpsTracker = null;
		}
	}

	/**
	 * This method is used for Setting the font to TextView.
	 */

	private void setTextViewFont() {
		mTextViewAppHeader = (TextView) findViewById(R.id.topbar_header_textview);
		mSearchIconImageView = (ImageView) findViewById(R.id.search_icon_imgvw);
		mNotificationIconImageView = (ImageView) findViewById(R.id.notification_icon_imgvw);
		mAddNewFriendsImageView = (ImageView) findViewById(R.id.add_friend_icon_imgvw);
		mRestoreButton = (Button) findViewById(R.id.restore_btn);
		mTextViewBadge = (TextView) findViewById(R.id.notification_icon_badge_txtVw);

		mRestoreButton.setVisibility(View.GONE);
		mSearchIconImageView.setVisibility(View.GONE);
		mNotificationIconImageView.setVisibility(View.GONE);
		mAddNewFriendsImageView.setVisibility(View.GONE);
		mTextViewBadge.setVisibility(View.GONE);

		FontUtils.setFontRegular(this, mTextViewAppHeader);
	}

	/** initialize xml resources **/
	private void initView() {
		mFramDrawer = (FrameLayout) findViewById(R.id.drawer_layout);
		mLeftTopImageView = (ImageView) findViewById(R.id.topbar_left_imageview);
		mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
		LoadAdViewInEveryActivity.loadAdds(this, mLnrLytAdLayout);
	}

	/** set on click listener to the xml resources **/
	private void clickListner() {
		mLeftTopImageView.setOnClickListener(this);
		mFramDrawer.setOnClickListener(this);
	}

	public void switchContent(Fragment fragment) {

		// Hides the search icon on every switch, then replaces whatever fragment is in the content
		// container, and closes the drawer if it is open.
		mSearchIconImageView.setVisibility(View.GONE);
		fragmentMngrObject.beginTransaction()
				.replace(R.id.content, fragment).commit();
		// The out-animation is attached before the drawer is hidden, so it slides out instead of
		// vanishing.
		if (mFramDrawer.getVisibility() == View.VISIBLE) {
			mFramDrawer.setAnimation(Utility.outToLeftAnimation());
			mFramDrawer.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {

		if (v == mLeftTopImageView) {
			showHideListView();
		} else if (v == mFramDrawer) {
			showHideListView();
		}
	}

	/**
	 * On opening, visibility is set before the in-animation; on closing, the out-animation is set
	 * before the view is hidden.
	 */
	private void showHideListView() {
		if (mFramDrawer.getVisibility() != View.VISIBLE) {
			mFramDrawer.setVisibility(View.VISIBLE);
			mFramDrawer.setAnimation(Utility.inFromLeftAnimation());
		} else {
			mFramDrawer.setAnimation(Utility.outToLeftAnimation());
			mFramDrawer.setVisibility(View.GONE);
		}

	}

	private Handler handler;

	@Override
	public void onBackPressed() {
		callBackPressed();
	}

	private void callBackPressed() {

		// Example: a press at 0 ms sets backPressed to 1 and shows the toast, and a second press
		// at 1500 ms finishes the activity. Each press posts its own reset 2000 ms later. The
		// reset from the first press still fires at 2000 ms even if later presses come.
		if (backPressed == 1) {
			finish();
		} else {
			Utility.showToastMessage(this,
					getString(R.string.lbl_press_back_again));
			backPressed = 1;
		}
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				backPressed = 0;
			}
		}, 2000);

	}

	public void closeDrawer() {
		if (mFramDrawer.getVisibility() == View.VISIBLE) {
			mFramDrawer.setAnimation(Utility.outToLeftAnimation());
			mFramDrawer.setVisibility(View.GONE);
		}
	}

	/**
	 * Picks the loser message when the mMakeTheUserLose extra is true, and the first-challenger
	 * message otherwise. It reads extras that onCreate has already checked are non-null, and
	 * passes the activity to the dialog helper through a WeakReference.
	 */
	public void showChallangeFinishedDialog() {
		Utility.showMsgDialogWithWeakContext(
				new WeakReference<HomeActivity>(HomeActivity.this), getIntent()
						.getExtras().getBoolean("mMakeTheUserLose", false) ? getString(R.string.msg_for_first_challanger_loser)
						: getString(R.string.msg_for_first_challanger));

	}

}
