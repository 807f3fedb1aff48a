/*
 * Shows the user's feed as a paged list that loads more items when pulled from its end, and
 * appends each page to one list that outlives the view. Each page is fetched by a POST through
 * ServerIntractorAsync with MyFeedParser; the single-model callback appends the page, advances
 * mPage and refreshes the adapter. On each resume the fragment sets up HomeActivity's header and
 * shows a one-time hint dialog until its OK is confirmed. It also fetches the badge count on a
 * plain thread and posts the result back through a Handler. Other classes reach feed items through
 * the static instance and the position-based getters.
 */
package com.ta.tfg.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ta.tfg.R;
import com.ta.tfg.adapters.MyFeedPhNdVdAdapter;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.customDialog.CustomDialog;
import com.ta.tfg.customDialog.IActionOKCancel;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.main.NotificationsActivity;
import com.ta.tfg.main.WorkoutPatnrFrndRequestActivity;
import com.ta.tfg.modle.HottestPhotoAndVideoDataBean;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.parsers.MyFeedParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyfeedFragment extends Fragment implements IAsyncCaller,
		View.OnClickListener, IActionOKCancel {
	/**
	 * Request code passed to the hint dialog and matched in onActionOk.
	 */
	private static final int REQ_CODE_FIRST_TIME_DIALOG = 54;
	private ListView mMyFeedListView;
	PullToRefreshListView mMyFeedPullToRefreshListView;

	/**
	 * Next page to request, starting at 1; it grows only when a page returns items.
	 */
	private int mPage = 1;
	MyFeedPhNdVdAdapter mHottestPhotosAndVideosAdapter;
	/**
	 * The adapter is built once on this list, so the list is changed in place rather than
	 * replaced. getPhotoData and removePhotoData index into it.
	 */
	ArrayList<HottestPhotoAndVideoDataBean> getmHottestVideoAndPhotoArrayList = new ArrayList<HottestPhotoAndVideoDataBean>();
	public static MyfeedFragment instance;
	FragmentManager fragmentMngrObject;

	public static MyfeedFragment getInstance() {
		return instance;
	}

	/**
	 * Throws IndexOutOfBoundsException for a position outside the list.
	 */
	public HottestPhotoAndVideoDataBean getPhotoData(int pos) {
		return getmHottestVideoAndPhotoArrayList.get(pos);
	}

	/**
	 * Only the list changes here; rows are redrawn when the adapter is next notified, which
	 * onResume does.
	 */
	public void removePhotoData(int pos) {
		getmHottestVideoAndPhotoArrayList.remove(pos);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		instance = this;
		View vw = inflater.inflate(R.layout.myfeed, null);
		fragmentMngrObject = ((HomeActivity) getActivity()).fragmentMngrObject;
		// Created here on the main thread so the badge thread can post its UI update back to it;
		// getNewChallangesCount relies on it existing.
		handler = new Handler();
		initView(vw);
		setTextViewFont();
		clickListener();
		return vw;
	}

	private void clickListener() {

	}

	private void setTextViewFont() {

	}

	@Override
	public void onResume() {
		((HomeActivity) getActivity()).mTextViewAppHeader.setText(getActivity()
				.getString(R.string.lbl_feed));
		((HomeActivity) getActivity()).mSearchIconImageView.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mNotificationIconImageView.setVisibility(View.VISIBLE);
		((HomeActivity) getActivity()).mAddNewFriendsImageView
				.setVisibility(View.VISIBLE);
		((HomeActivity) getActivity()).mTextViewBadge.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mAddNewFriendsImageView
				.setOnClickListener(this);
		((HomeActivity) getActivity()).mNotificationIconImageView
				.setOnClickListener(this);
		((HomeActivity) getActivity()).mRestoreButton.setVisibility(View.GONE);
		super.onResume();
		// Rows are redrawn on every resume, so changes made to the list through removePhotoData
		// while away become visible.
		if (mHottestPhotosAndVideosAdapter != null) {
			mHottestPhotosAndVideosAdapter.notifyDataSetChanged();
		}
		// show the hint dialog until the user has confirmed it once
		if (!Utility.getAppLevelPrefBooleanData(getActivity(),
				"first_time_app_launch_myfeed")) {
			CustomDialog dialog = CustomDialog.getInstance(getActivity(),
					this,
					getResources().getString(R.string.msg_myfeeds_suggestion),
					null, CustomDialog.DIALOG_TYPE.OK_ONLY, -1, getResources().getString(
							R.string.lbl_ok), getResources().getString(
							R.string.lbl_cancel), REQ_CODE_FIRST_TIME_DIALOG);
			dialog.setCancellable(false);
			dialog.show();
		}
		// Runs on every resume; claimBadgeRequest stops overlapping calls from sending a second
		// request.
		getNewChallangesCount();
	}
	private Handler handler;
	/**
	 * True while no badge request is running.
	 */
	private volatile boolean isResult = true;

	/**
	 * The check and the set happen under one lock, so when two threads race here only one gets
	 * true.
	 */
	private synchronized boolean claimBadgeRequest() {
		if (!isResult) {
			return false;
		}
		isResult = false;
		return true;
	}

	private void getNewChallangesCount() {
		
		
		
		// Activity and badge view are captured before the thread starts, so the worker uses these
		// references.
		final HomeActivity homeActivity = (HomeActivity) getActivity();
		final TextView text = homeActivity.mTextViewBadge;
				
		new Thread(new Runnable() {
			
			String response = "";
			@Override
			public void run() {
				if (claimBadgeRequest()) {

					
					try {
						JSONObject jsonOB = new JSONObject();
						jsonOB.put("userID",Utility.getSharedPrefStringData(homeActivity, Constants.USER_ID));
						jsonOB.put("language",Utility.getDrfaultLanguage());
						 // If building the JSON fails, response stays empty; the parsing below
						 // then throws and is caught, and the badge is left unchanged.
						 response = Utility.httpPostRequestToServer(APIUtils.getBaseURL("ft-get-badge-count"), jsonOB.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}
					
					// UI changes are posted to the main thread through the handler.
					handler.post(new Runnable() {
						
						@Override
						public void run() {
							
							try {
								JSONObject obj = new JSONObject(response);
								Log.e("like count", obj.toString());
								if(obj.getBoolean("Success")){
									
									// The count comes from the first element of Result. For
									// example, cnt 3 shows the badge with "3", and cnt 0 hides it.
									int size =obj.getJSONArray("Result").getJSONObject(0).getInt("cnt");
									
									if (size > 0) {
										text.setVisibility(View.VISIBLE);
										text.setText(new StringBuilder(String
										.valueOf(size)).toString());
									}else{
										
										text.setVisibility(View.GONE);
									}
								}else{
									
									// A reply with Success false also hides the badge.
									text.setVisibility(View.GONE);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					
					// The flag is released right after posting, before the posted update has run,
					// so a new request can start while the previous update is still queued.
					isResult = true;
				
				}
			}
		}).start();
	}

	private void initView(View vw) {
		mMyFeedPullToRefreshListView = (PullToRefreshListView) vw
				.findViewById(R.id.my_feed_pulltorefreshlist);
		// Only pulling from the end is enabled, so a refresh loads the next page.
		mMyFeedPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

		mMyFeedPullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {

				// Pulling from the start would restart at page 1; when pulling from the end, mPage
				// already holds the next page.
				if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
					mPage = 1;
				} else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
				}
				callMyFeedWebservice();
			}
		});
		mMyFeedListView = mMyFeedPullToRefreshListView.getRefreshableView();
		// A retained list is shown again without a request; an empty one triggers the first fetch.
		if (getmHottestVideoAndPhotoArrayList != null
				&& getmHottestVideoAndPhotoArrayList.size() > 0) {
			setListAdapter();
		} else {
			callMyFeedWebservice();
		}
	}

	private void setListAdapter() {
		mMyFeedListView.setVisibility(View.VISIBLE);
		// The adapter is created once on the field list, and later calls only notify it.
		if (mHottestPhotosAndVideosAdapter == null) {
			mHottestPhotosAndVideosAdapter = new MyFeedPhNdVdAdapter(
					getActivity(), getmHottestVideoAndPhotoArrayList);
			mMyFeedListView.setAdapter(mHottestPhotosAndVideosAdapter);
		} else {
			mHottestPhotosAndVideosAdapter.notifyDataSetChanged();
		}
	}

	protected void callMyFeedWebservice() {
		if (Utility.isNetworkAvailable(getActivity())) {
			new ServerIntractorAsync(getActivity(),
					getString(R.string.please_wait_lbl), true,
					APIUtils.getBaseURL("ft-get-user-feeds"), getJsonParam(),
					APIUtils.REQUEST_TYPE.POST, this, new MyFeedParser()).execute();
		} else {
			Utility.showNetworkNotAvailToast(getActivity());
		}
	}

	private JSONObject getJsonParam() {
		JSONObject json = null;
		try {
			json = new JSONObject();

			// Language is sent as a fixed "en" here.
			json.put("language", "en");
			json.put("userID", Utility.getSharedPrefStringData(
					getActivity(), Constants.USER_ID));
			json.put("page", mPage);

		} catch (JSONException e) {
			e.printStackTrace();
			json = null;
		}
		return json;
	}

	@Override
	public void onComplete(IModel object, String message, boolean status) {
		if (object instanceof com.ta.tfg.modle.Error) {
			Utility.showToastMessage(getActivity(),
					((com.ta.tfg.modle.Error) object).getError());
		} else {
			// A non-empty page advances mPage and is appended. For example, with mPage 1 and 10
			// items returned, mPage becomes 2 and the list grows by 10. An empty page leaves both
			// unchanged, so the next pull asks for the same page again.
			if (((HottestPhotoAndVideoDataBean) object)
					.getmHottestVideoAndPhotoArray() != null
					&& ((HottestPhotoAndVideoDataBean) object)
							.getmHottestVideoAndPhotoArray().size() > 0) {
				mPage = mPage + 1;
				getmHottestVideoAndPhotoArrayList
						.addAll(((HottestPhotoAndVideoDataBean) object)
								.getmHottestVideoAndPhotoArray());
			}
			if (getmHottestVideoAndPhotoArrayList != null
					&& getmHottestVideoAndPhotoArrayList.size() > 0) {
				setListAdapter();
			}
		}
		// Called after every reply, errors included, so the pull indicator stops after any
		// response.
		mMyFeedPullToRefreshListView.onRefreshComplete();

	}

	@Override
	public void onComplete(ArrayList<IModel> object, String message,
			boolean status) {

	}

	@Override
	public void onClick(View v) {
		// These clicks come from HomeActivity's header icons, wired to this fragment in onResume.
		switch (v.getId()) {
		case R.id.notification_icon_imgvw:
			Intent intent = new Intent(getActivity(),
					NotificationsActivity.class);
			startActivity(intent);
			break;
		case R.id.add_friend_icon_imgvw:
			startActivity(new Intent(getActivity(),
					WorkoutPatnrFrndRequestActivity.class));
			break;
		}
	}

	@Override
	public void onActionOk(int requestCode) {
		switch (requestCode) {
		case REQ_CODE_FIRST_TIME_DIALOG:
			// Stores the flag that onResume checks, so the hint is not shown again.
			Utility.setAppLevelPrefBooleanData(getActivity(),
					"first_time_app_launch_myfeed", true);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActionCancel(int requestCode) {

	}

	@Override
	public void onActionNeutral(int requestCode) {

	}

}
