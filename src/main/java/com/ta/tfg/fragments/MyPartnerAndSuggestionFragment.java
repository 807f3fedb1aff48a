/*
 * Shows two tabs of workout partners, the user's own partners and suggested partners. Each tab has
 * its own list view, adapter and backing list, and the lists outlive view recreation. Both lists
 * are loaded by POST requests through ServerIntractorAsync with a PartnerRequestParser. Results
 * return through the list callback, which fills whichever list matches mType when the reply
 * arrives. Accepting or rejecting a suggestion goes through accepRejectRequestAsync, and the
 * single-model callback then drops that suggestion. Other classes reach the live fragment through
 * the static instance and can mark a suggestion for removal with clikedPos and
 * suggestionstausPending.
 */
package com.ta.tfg.fragments;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.adapters.PartnrSuggestionAdapter;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.main.SearchWorkoutPartnrActivity;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.PartnrReqModle;
import com.ta.tfg.modle.ResponseMsgInfo;
import com.ta.tfg.parsers.MessageParser;
import com.ta.tfg.parsers.PartnerRequestParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MyPartnerAndSuggestionFragment extends Fragment implements View.OnClickListener, IAsyncCaller {

	private TextView mMyPartnerTextView;
	private TextView mSuggestedPartnerTextView;
	private ListView mLstVwMyPartner;
	private ListView mListVwSuggestedPartner;
	/**
	 * Selected tab: 0 for my partners, 1 for suggestions, and -1 only until initView runs. It
	 * decides both which list a server reply fills and which adapter setListAdapter refreshes.
	 */
	private int mType = -1;
	ArrayList<IModel> mMyPartnersList = new ArrayList<IModel>();
	ArrayList<IModel> mSuggestedPartnersList = new ArrayList<IModel>();
	private PartnrSuggestionAdapter mMyPatnterAdapter;
	private PartnrSuggestionAdapter mSuggestedPatnterAdapter;
	/**
	 * Read and cleared only in onResume; outside code sets it after choosing a position with
	 * clikedPos.
	 */
	public boolean suggestionstausPending;
	/**
	 * Holds the fragment whose view was created last; getInstance returns null until the first
	 * onCreateView.
	 */
	private static MyPartnerAndSuggestionFragment instance;
	/**
	 * Index into mSuggestedPartnersList of the suggestion acted on. It is read when the request
	 * parameters are built, and again when the server reply or onResume removes that entry.
	 */
	private int clickedPos;

	public static MyPartnerAndSuggestionFragment getInstance() {
		return instance;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View vw = inflater.inflate(R.layout.partnr_suggestion_scrn, null);
		initView(vw);
		instance = this;
			// The fields outlive the view, so a recreated view reuses partners that are already
			// loaded by reattaching the existing adapter. Only an empty list triggers a fetch.
			if (mMyPartnersList.size() > 0) {
				setListAdapter(0, mMyPartnersList);
			} else {
				callPartnerReq();
			}
		return vw;
	}

	@Override
	public void onResume() {
		((HomeActivity) getActivity()).mTextViewAppHeader.setText(getActivity()
				.getString(R.string.lbl_workout_partner));
		((HomeActivity) getActivity()).mSearchIconImageView
				.setVisibility(View.VISIBLE);
		((HomeActivity) getActivity()).mNotificationIconImageView
				.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mTextViewBadge.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mAddNewFriendsImageView
				.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mSearchIconImageView
				.setOnClickListener(this);
		((HomeActivity) getActivity()).mRestoreButton.setVisibility(View.GONE);
		// When the outside flag is set, the suggestion at clickedPos is dropped on return to this
		// screen, once.
		if (suggestionstausPending && mSuggestedPartnersList != null
				&& mSuggestedPartnersList.size() > 0) {
			mSuggestedPartnersList.remove(clickedPos);
			suggestionstausPending = false;
			setListAdapter(mType, mSuggestedPartnersList);
		}
		super.onResume();
	}

	private void initView(View vw) {
		mMyPartnerTextView = (TextView) vw
				.findViewById(R.id.my_partner_textview);
		mSuggestedPartnerTextView = (TextView) vw
				.findViewById(R.id.suggested_textview);
		mLstVwMyPartner = (ListView) vw.findViewById(R.id.mypartner_listw);
		mListVwSuggestedPartner = (ListView) vw
				.findViewById(R.id.suggested_partner_listw);
		// initView always resets the screen to the my-partners tab.
		mType = 0;
		FontUtils.setFontRegular(getActivity(), mMyPartnerTextView,
				mSuggestedPartnerTextView);
		mMyPartnerTextView.setOnClickListener(this);
		mSuggestedPartnerTextView.setOnClickListener(this);
		// Tag "1" marks the selected tab and "0" the other. onClick only acts when the tapped
		// tab's tag is "0", so tapping the tab that is already active does nothing.
		mMyPartnerTextView.setTag("1");
		mSuggestedPartnerTextView.setTag("0");
	}

	private void callPartnerReq() {
		// Without a network only a toast is shown and the list stays as it was.
		if (Utility.isNetworkAvailable(getActivity())) {
			new ServerIntractorAsync(getActivity(),
					getString(R.string.please_wait_lbl), true,
					APIUtils.getBaseURL("ft-get-friend"),
					getPartnersParams(), APIUtils.REQUEST_TYPE.POST, this,
					new PartnerRequestParser()).execute();
		} else {
			Utility.showNetworkNotAvailToast(getActivity());
		}
	}

	private JSONObject getPartnersParams() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("userId", Utility.getSharedPrefStringData(
					getActivity(), Constants.USER_ID));
			// Only this request sends a type field; the suggestion request posts just the user ID
			// and language to its own endpoint.
			object.put("type", "friends");
			object.put("language", Utility.getDrfaultLanguage());
		} catch (JSONException e) {
			e.printStackTrace();
			// On a JSON error the method returns null, and that null is passed on as the request
			// body.
			object = null;
		}
		return object;
	}

	private JSONObject getSuggestionParams() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("userId", Utility.getSharedPrefStringData(
					getActivity(), Constants.USER_ID));
			object.put("language", Utility.getDrfaultLanguage());
		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}

	private void callSuggestionReq() {
		if (Utility.isNetworkAvailable(getActivity())) {
			new ServerIntractorAsync(getActivity(),
					getString(R.string.please_wait_lbl), true,
					APIUtils.getBaseURL("ft-get-partners"),
					getSuggestionParams(), APIUtils.REQUEST_TYPE.POST, this,
					new PartnerRequestParser()).execute();
		} else {
			Utility.showNetworkNotAvailToast(getActivity());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.search_icon_imgvw:
			Intent searchPartnerIntent = new Intent(getActivity(),
					SearchWorkoutPartnrActivity.class);
			startActivity(searchPartnerIntent);
			break;
		case R.id.my_partner_textview:
			// Switching to my partners shows the cached list if it has entries and fetches it
			// otherwise. Colours and backgrounds mark the active tab, and only its list view stays
			// visible.
			if (mMyPartnerTextView.getTag().equals("0")) {
				mMyPartnerTextView.setTag("1");
				mSuggestedPartnerTextView.setTag("0");
				mMyPartnerTextView.setBackgroundResource(0);
				mSuggestedPartnerTextView.setBackgroundResource(0);
				mMyPartnerTextView
						.setBackgroundResource(R.drawable.photo_tab);
				mSuggestedPartnerTextView
						.setBackgroundResource(R.drawable.video_tab_active);

				mType = 0;
				if (mMyPartnersList != null && mMyPartnersList.size() > 0) {
					setListAdapter(mType, mMyPartnersList);

				} else {
					callPartnerReq();
				}
				mMyPartnerTextView.setTextColor(getActivity().getResources()
						.getColor(R.color.light_blue_color));
				mSuggestedPartnerTextView.setTextColor(Color.WHITE);
				mLstVwMyPartner.setVisibility(View.VISIBLE);
				mListVwSuggestedPartner.setVisibility(View.GONE);

			}
			break;
		case R.id.suggested_textview:
			if (mSuggestedPartnerTextView.getTag().equals("0")) {

				mMyPartnerTextView.setTag("0");
				mSuggestedPartnerTextView.setTag("1");
				mSuggestedPartnerTextView.setTextColor(getActivity()
						.getResources().getColor(R.color.light_blue_color));
				mMyPartnerTextView.setTextColor(Color.WHITE);
				mMyPartnerTextView.setBackgroundResource(0);
				mSuggestedPartnerTextView.setBackgroundResource(0);
				mMyPartnerTextView
						.setBackgroundResource(R.drawable.photo_tab_active);
				mSuggestedPartnerTextView
						.setBackgroundResource(R.drawable.video_tab);
				mType = 1;
				// Mirrors the my-partners branch with mType 1, so a fetched result lands in the
				// suggestions list.
				if (mSuggestedPartnersList.size() > 0) {
					setListAdapter(mType, mSuggestedPartnersList);
				} else {
					callSuggestionReq();
				}
				mLstVwMyPartner.setVisibility(View.GONE);
				mListVwSuggestedPartner.setVisibility(View.VISIBLE);
			}
			break;
		}
	}

	@Override
	public void onComplete(IModel object, String message, boolean status) {
		// An Error model is shown as a toast. A ResponseMsgInfo answers the accept/reject request:
		// the suggestion at clickedPos is removed and the adapter for the current mType is
		// refreshed.
		if (object != null && object instanceof com.ta.tfg.modle.Error) {
			Utility.showToastMessage(getActivity(),
					((com.ta.tfg.modle.Error) object).getError());
		} else if (object != null && object instanceof ResponseMsgInfo) {
			mSuggestedPartnersList.remove(clickedPos);
			setListAdapter(mType, mSuggestedPartnersList);
		}
	}

	@Override
	public void onComplete(ArrayList<IModel> object, String message,
			boolean status) {
		// Only the first element is inspected to decide whether the reply is an error or partner
		// data.
		if (object != null && object.get(0) instanceof com.ta.tfg.modle.Error) {
			try {
				Utility.showToastMessage(getActivity(),
						((com.ta.tfg.modle.Error) object.get(0)).getError());
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (object != null && object.get(0) instanceof PartnrReqModle) {
			// The target list is chosen by mType at the time the reply arrives, not when the
			// request was sent.
			if (mType == 0) {
				mMyPartnersList.clear();
				mMyPartnersList.addAll(object);
				setListAdapter(mType, mMyPartnersList);

			} else {
				mSuggestedPartnersList.clear();
				mSuggestedPartnersList.addAll(object);
				setListAdapter(mType, mSuggestedPartnersList);

			}
		}
	}

	/**
	 * The list argument is not read. Each adapter is bound once to its field list, and later calls
	 * notify it, attaching it to a recreated list view. The field lists must therefore be changed
	 * in place with clear, addAll and remove, never replaced.
	 */
	private void setListAdapter(int mType,
			ArrayList<IModel> getmHottestPhOrVdArrayList) {
		// mType 0 drives the my-partners list view and 1 the suggestions view; any other value
		// does nothing.
		if (mType == 0) {
			if (mMyPatnterAdapter == null) {
				try {
					mMyPatnterAdapter = new PartnrSuggestionAdapter(
							getActivity(), this, mType, mMyPartnersList);
					mLstVwMyPartner.setAdapter(mMyPatnterAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				// The reference check rebinds an existing adapter to a list view created after it,
				// as happens when onCreateView runs again.
				if (mLstVwMyPartner.getAdapter() != mMyPatnterAdapter) {
					mLstVwMyPartner.setAdapter(mMyPatnterAdapter);
				}
				mMyPatnterAdapter.notifyDataSetChanged();
			}
		} else if (mType == 1) {
			if (mSuggestedPatnterAdapter == null) {
				try {
					mSuggestedPatnterAdapter = new PartnrSuggestionAdapter(
							getActivity(), this, mType, mSuggestedPartnersList);
					mListVwSuggestedPartner.setAdapter(mSuggestedPatnterAdapter);
				} catch (Exception e) {
					e.printStackTrace();
				}

			} else {
				if (mListVwSuggestedPartner.getAdapter() != mSuggestedPatnterAdapter) {
					mListVwSuggestedPartner.setAdapter(mSuggestedPatnterAdapter);
				}
				mSuggestedPatnterAdapter.notifyDataSetChanged();
			}
		}
	}

	public void accepRejectRequestAsync(int pos) {
		// clickedPos is set before the constructor arguments are evaluated, because
		// getAcceptRejectParams reads the friend ID at that index.
		clickedPos = pos;
		if (Utility.isNetworkAvailable(getActivity())) {
			new ServerIntractorAsync(getActivity(),
					getString(R.string.please_wait_lbl), true,
					APIUtils.getBaseURL("ft-send-friend-request"),
					getAcceptRejectParams(), APIUtils.REQUEST_TYPE.POST, this,
					new MessageParser()).execute();
		} else {
			Utility.showNetworkNotAvailToast(getActivity());
		}
	}

	private JSONObject getAcceptRejectParams() {
		JSONObject object = null;
		try {
			object = new JSONObject();
			object.put("userId", Utility.getSharedPrefStringData(
					getActivity(), Constants.USER_ID));
			object.put("userName", Utility.getSharedPrefStringData(
					getActivity(), Constants.USER_NAME));
			// clickedPos must index an existing PartnrReqModle in the suggestions list, or this
			// line throws.
			object.put("friendId", ((PartnrReqModle) mSuggestedPartnersList
							.get(clickedPos)).getFriendID());
			object.put("language", Utility.getDrfaultLanguage());
		} catch (JSONException e) {
			e.printStackTrace();
			object = null;
		}
		return object;
	}

	/**
	 * Records a position without sending anything; together with suggestionstausPending it tells
	 * onResume which entry to remove.
	 */
	public void clikedPos(int pos) {
		clickedPos = pos;

	}
}
