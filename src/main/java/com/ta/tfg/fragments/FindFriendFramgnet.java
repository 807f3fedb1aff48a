/*
 * Shows a friend-finding home screen with three entry rows and a badge counting pending friend
 * requests. onCreateView inflates the layout, wires the click listeners and creates a Handler on
 * the main thread. Each onResume hides several HomeActivity header controls, sets the title, and
 * starts a worker thread that posts the pending-request query to the server. The worker hands the
 * response to the Handler, which shows the length of the returned Result array on the badge or
 * hides it. Clicking a row starts the matching activity.
 */
package com.ta.tfg.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.main.FindPplViaContacts;
import com.ta.tfg.main.FindPplViaFacebook;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.main.WorkoutPatnrFrndRequestActivity;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.Utility;

import org.json.JSONException;
import org.json.JSONObject;

public class FindFriendFramgnet extends Fragment implements View.OnClickListener {

	private LinearLayout mLnrLytFindFacebook, mLnrLytFindContact, mLnrLytFriendRequests;
	private TextView mTxtVwFeedback, mTxtVwbatch;

	private Handler handler;
	/**
	 * Checked at the start of each worker thread; a thread that finds it false sends no request.
	 * It is set back to true once the result has been posted.
	 */
	boolean isResult = true;

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.find_ppl_home_screen, container, false);
		initView(v);
		// Created on the main thread, so runnables posted from the worker thread update views on
		// the UI thread.
		handler = new Handler();
		return v;
	}

	/**
	 * Runs on every return to the fragment and refreshes the badge; the host must be a
	 * HomeActivity because of the casts.
	 */
	public void onResume() {
		super.onResume();
		((HomeActivity) getActivity()).mRestoreButton.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mSearchIconImageView.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mNotificationIconImageView.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mTextViewBadge.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mAddNewFriendsImageView.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mTextViewAppHeader.setText(getActivity().getString(R.string.lbl_find_friend));
		getRequestCounts();
	}

	private void getRequestCounts() {
		new Thread(new Runnable() {
			// This is a field of the worker Runnable so that the Runnable posted below can read
			// what the worker assigned.
			String response = "";

			@Override
			public void run() {
				if (isResult) {
					isResult = false;
					try {
						JSONObject jsonOB = new JSONObject();
						jsonOB.put("userId", Utility.getSharedPrefStringData(getActivity(), Constants.USER_ID));
						jsonOB.put("type", "pending");
						jsonOB.put("language", Utility.getDrfaultLanguage());

						// This is a blocking network call, made on the worker thread rather than
						// the UI thread.
						response = Utility.httpPostRequestToServer(APIUtils.getBaseURL("ft-get-friend"), jsonOB.toString());
					} catch (JSONException e1) {
						e1.printStackTrace();
					}

					// The posted code runs later on the main thread, and isResult is reset right
					// after posting, possibly before that code runs.
					handler.post(new Runnable() {

						@Override
						public void run() {

							try {
								JSONObject obj = new JSONObject(response);
								// If Success is true and Result holds 3 entries, the badge shows
								// "3". An empty array or a false Success hides the badge. Any
								// parse exception is printed and leaves the badge as it was.
								if (obj.getBoolean("Success")) {
									int size = obj.getJSONArray("Result").length();
									if (size > 0) {
										mTxtVwbatch.setVisibility(View.VISIBLE);
										mTxtVwbatch.setText(size + "");
									} else {
										mTxtVwbatch.setVisibility(View.GONE);
									}

								} else {
									mTxtVwbatch.setVisibility(View.GONE);
								}

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
					isResult = true;
				}

			}
		}).start();

	}

	private void initView(View v) {
		mLnrLytFindFacebook = (LinearLayout) v.findViewById(R.id.find_ppl_home_screen_facebook_lnrLyt);
		mLnrLytFindContact = (LinearLayout) v.findViewById(R.id.find_ppl_home_screen_contact_lnrLyt);
		mLnrLytFriendRequests = (LinearLayout) v.findViewById(R.id.find_ppl_home_screen_frnd_request_lnrLyt);
		mTxtVwbatch = (TextView) v.findViewById(R.id.find_ppl_home_screen_batch_textVw);

		mLnrLytFindFacebook.setOnClickListener(this);
		mLnrLytFindContact.setOnClickListener(this);
		mLnrLytFriendRequests.setOnClickListener(this);
		mTxtVwbatch.setOnClickListener(this);

	}

	@Override
	public void onClick(View v) {
		// Dispatches on the clicked view's id; an id without a case, such as the badge's, does
		// nothing.
		switch (v.getId()) {
			case R.id.find_ppl_home_screen_facebook_lnrLyt:
				startActivity(new Intent(getActivity(), FindPplViaFacebook.class));
				break;

			case R.id.find_ppl_home_screen_contact_lnrLyt:
				startActivity(new Intent(getActivity(), FindPplViaContacts.class));
				break;
			case R.id.find_ppl_home_screen_frnd_request_lnrLyt:
				startActivity(new Intent(getActivity(), WorkoutPatnrFrndRequestActivity.class));
				break;
			default:
				break;
		}

	}

}
