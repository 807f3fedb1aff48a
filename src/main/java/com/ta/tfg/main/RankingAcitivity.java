/*
 * Shows a paged ranking list with two independent tab pairs. Local and Worldwide set mType to "1"
 * or "0", which is sent as "type". Points and Wins switch mUrl between "ft-get-user-rank" and
 * "ft-get-user-winrank". Each request posts the language, type, GPS coordinates, user id and
 * mPage. A successful RanklistBean reply is appended to mFriendList and advances mPage, so pulling
 * at the list end loads the next page. Each tab change resets the page, list and adapter before
 * fetching again. Tags "0"/"1" mark which tab of each pair is selected, so tapping a selected tab
 * does nothing.
 */
package com.ta.tfg.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ta.tfg.R;
import com.ta.tfg.adapters.RankListAdapter;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.RanklistBean;
import com.ta.tfg.parsers.RankListParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.GPSTracker;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class RankingAcitivity extends BaseActivity implements View.OnClickListener, IAsyncCaller {

	/*
	 * Location tracker
	 */
	GPSTracker mGpsTracker;

	private TextView mHeaderTitleTextView;
	private ImageView mBackButtonImageView;
	/*
	 * Tab title as well as tab indicaor
	 */
	private TextView mLocalTextView, mWorldWideTextView, mPointTextView, mWinTextView;

	/**
	 * Starts as "0", the same value the Worldwide tab sets; the Local tab sets "1".
	 */
	private String mType = "0";
	/*
	 * Friend List
	 */
	ArrayList<RanklistBean> mFriendList;

	/*
	 * List View Object
	 */
	private ListView mRankListView;

	/**
	 * Pull-to-refresh wrapper; mRankListView is its inner ListView, taken in prepairList.
	 */
	private PullToRefreshListView mRankPullToRefreshListView;

	/*
	 * Rank list adapter
	 */
	RankListAdapter mRankingAdapter;

	/*
	 * Latitude And Longitude
	 */
	String mLatitude = "", mLongitude = "";
	/**
	 * Set in onCreate and swapped by the Points and Wins tabs; it is read each time a request is
	 * built.
	 */
	String mUrl = "";

	/**
	 * Next page to ask for, counted from 1; it is reset to 1 on any tab change and raised only
	 * after a successful reply.
	 */
	int mPage = 1;

	@Override
	protected void onDestroy() {
		// Releases the location tracker before the activity goes away.
		if (mGpsTracker != null) {
			mGpsTracker.stopUsingGPS();
		}
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.ranking);
		mGpsTracker = new GPSTracker(RankingAcitivity.this);
		// Location is read only once here; if it cannot be read, the settings alert is shown and
		// the coordinates stay "", which are still sent with every request.
		if (mGpsTracker.canGetLocation()) {
			mLatitude = String.valueOf(mGpsTracker.getLatitude());
			mLongitude = String.valueOf(mGpsTracker.getLongitude());
		} else {
			mGpsTracker.showSettingsAlert();
		}
		// Must be set before initViews, because initViews sends the first request, which reads
		// mUrl.
		mUrl = APIUtils.getBaseURL("ft-get-user-rank");
		initViews();
	}

	private void initViews() {
		mRankPullToRefreshListView = (PullToRefreshListView) findViewById(R.id.rank_pulltorefreshlist);
		mBackButtonImageView = (ImageView) findViewById(R.id.header_withback_back_imgVw);
		mHeaderTitleTextView = (TextView) findViewById(R.id.header_withback_btn_header_txtVw);
		mHeaderTitleTextView.setText(getResources().getString(R.string.lbl_ranking));
		mLocalTextView = (TextView) findViewById(R.id.rank_local_textview);
		mWorldWideTextView = (TextView) findViewById(R.id.rank_worldwide_textview);
		mPointTextView = (TextView) findViewById(R.id.rank_pont_txtvw);
		mWinTextView = (TextView) findViewById(R.id.rank_win_txtvw);
		// Every tag starts at "0", so the first tap on any tab fetches again, even on the Points
		// tab that is already drawn as selected.
		mLocalTextView.setTag("0");
		mWorldWideTextView.setTag("0");
		mPointTextView.setTag("0");
		mWinTextView.setTag("0");
		// #363636 marks the selected Points/Wins tab and #454545 the other one; onClick swaps
		// these two colours.
		mPointTextView.setBackgroundColor(Color.parseColor("#363636"));
		mWinTextView.setBackgroundColor(Color.parseColor("#454545"));
		mLocalTextView.setOnClickListener(this);
		mWorldWideTextView.setOnClickListener(this);
		mPointTextView.setOnClickListener(this);
		mWinTextView.setOnClickListener(this);
		mBackButtonImageView.setOnClickListener(this);
		FontUtils.setFontRegular(this, mLocalTextView, mWorldWideTextView, mPointTextView, mWinTextView);
		FontUtils.setFontLight(this, mHeaderTitleTextView);
		mFriendList = new ArrayList<RanklistBean>();
		// Must run before setListAdapter, because it assigns mRankListView.
		prepairList();
		// mFriendList was just created empty and prepairList does not fill it, so this takes the
		// fetch branch.
		if (mFriendList == null || mFriendList.size() <= 0) {
			getRankFromServer();
		} else {
			setListAdapter(mFriendList);
		}
	}

	/**
	 * Creates the adapter once over the given list and afterwards only notifies it. Tabs null
	 * mRankingAdapter and make a new mFriendList, so the next reply builds a fresh adapter over
	 * the new list instead of notifying one bound to the old list.
	 */
	private void setListAdapter(ArrayList<RanklistBean> friendList) {
		if (mRankingAdapter == null) {
			mRankingAdapter = new RankListAdapter(RankingAcitivity.this, friendList);
			mRankListView.setAdapter(mRankingAdapter);
		} else {
			mRankingAdapter.notifyDataSetChanged();
		}

	}

	@Override
	protected void onResume() {
		if (mRankingAdapter != null) {
			mRankingAdapter.notifyDataSetChanged();
		}
		super.onResume();
	}

	private void prepairList() {
		// Only a pull at the bottom of the list triggers a refresh, which works as "load next
		// page"; onRefresh checks the same mode.
		mRankPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		mRankListView = mRankPullToRefreshListView.getRefreshableView();
		mRankPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
					getRankFromServer();
				}
			}
		});
	}

	/*
	 * Request to server
	 */

	private void getRankFromServer() {
		if (Utility.isNetworkAvailable(this)) {
			ServerIntractorAsync asyncTask = new ServerIntractorAsync(this, getString(R.string.please_wait_lbl), true,
					mUrl, getJsonParam(), APIUtils.REQUEST_TYPE.POST, this, new RankListParser());
			asyncTask.execute();
		} else {
			// Offline, no reply will reach onComplete, so the pull indicator is stopped here.
			Utility.showToastMessage(this, getResources().getString(R.string.network_not_avail));
			mRankPullToRefreshListView.onRefreshComplete();
		}

	}

	/*
	 * Request parameter for server
	 */
	private JSONObject getJsonParam() {
		JSONObject js = null;
		try {
			js = new JSONObject();
			js.put("language", "en");
			js.put("type", mType);
			js.put("latitude", mLatitude);
			js.put("longitude", mLongitude);
			js.put("userId", Utility.getSharedPrefStringData(this, Constants.USER_ID));
			// The current page number, e.g. after two successful replies mPage is 3, so the next
			// pull asks for page 3.
			js.put("page", mPage);
		} catch (JSONException e) {
			e.printStackTrace();
			js = null;
		}
		return js;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_withback_back_imgVw:
			finish();
			break;
		case R.id.rank_local_textview:
			if (mLocalTextView.getTag().equals("0")) {
				// Dropping the adapter, resetting the page and creating a new list keep the new
				// tab's rows from being appended to the old tab's rows.
				mRankingAdapter = null;
				mPage = 1;
				mType = "1";
				mLocalTextView.setTag("1");
				mWorldWideTextView.setTag("0");
				mLocalTextView.setBackgroundResource(0);
				mWorldWideTextView.setBackgroundResource(0);
				mLocalTextView.setBackgroundResource(R.drawable.photo_tab);
				mWorldWideTextView.setBackgroundResource(R.drawable.video_tab_active);
				mLocalTextView.setTextColor(getResources().getColor(R.color.light_blue_color));
				mWorldWideTextView.setTextColor(Color.WHITE);
				mFriendList = new ArrayList<RanklistBean>();
				getRankFromServer();
			}
			break;
		case R.id.rank_worldwide_textview:
			if (mWorldWideTextView.getTag().equals("0")) {
				mRankingAdapter = null;
				mPage = 1;
				mType = "0";
				mWorldWideTextView.setTag("1");
				mLocalTextView.setTag("0");
				mWorldWideTextView.setBackgroundResource(0);
				mLocalTextView.setBackgroundResource(0);
				mWorldWideTextView.setBackgroundResource(R.drawable.video_tab);
				mLocalTextView.setBackgroundResource(R.drawable.photo_tab_active);
				mWorldWideTextView.setTextColor(getResources().getColor(R.color.light_blue_color));
				mLocalTextView.setTextColor(Color.WHITE);
				mFriendList = new ArrayList<RanklistBean>();
				getRankFromServer();
			}
			break;

		// Points and Wins change only the URL and leave mType alone, so the Local/Worldwide choice
		// carries over.
		case R.id.rank_pont_txtvw:
			if (mPointTextView.getTag().equals("0")) {
				mRankingAdapter = null;
				mPage = 1;
				mPointTextView.setTag("1");
				mWinTextView.setTag("0");
				mPointTextView.setBackgroundColor(Color.parseColor("#363636"));
				mWinTextView.setBackgroundColor(Color.parseColor("#454545"));
				mUrl = APIUtils.getBaseURL("ft-get-user-rank");
				mFriendList = new ArrayList<RanklistBean>();
				getRankFromServer();
			}
			break;
		case R.id.rank_win_txtvw:
			if (mWinTextView.getTag().equals("0")) {
				mRankingAdapter = null;
				mPage = 1;
				mPointTextView.setTag("0");
				mWinTextView.setTag("1");
				mPointTextView.setBackgroundColor(Color.parseColor("#454545"));
				mWinTextView.setBackgroundColor(Color.parseColor("#363636"));
				mUrl = APIUtils.getBaseURL("ft-get-user-winrank");
				mFriendList = new ArrayList<RanklistBean>();
				getRankFromServer();
			}
			break;
		}
	}

	@Override
	public void onComplete(IModel object, String message, boolean status) {
		if (object instanceof com.ta.tfg.modle.Error) {
			// On an Error only a toast is shown; the list and mPage stay as they were.
			Utility.showToastMessage(this, ((com.ta.tfg.modle.Error) object).getError());
		} else {
			// Rows are appended, e.g. a 10-row page 1 leaves 10 rows with mPage 2, and the next
			// pull adds page 2 below them.
			mFriendList.addAll(((RanklistBean) object).getmFriendList());
			setListAdapter(mFriendList);
			mPage++;
		}
		// Ends the pull indicator in both branches.
		mRankPullToRefreshListView.onRefreshComplete();
	}

	@Override
	public void onComplete(ArrayList<IModel> object, String message, boolean status) {
	}
}
