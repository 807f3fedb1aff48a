/*
 * Shows a month calendar of the user's challenge results. onCreateView captures today's date and
 * requests the report for the current month through ServerIntractorAsync with
 * ChallengeReportParser, and the prev and next buttons move mMonth and mYear and send the request
 * again. Each successful reply arrives in onComplete, which stores the parsed list in
 * Constants.mChallengeReportList and rebuilds the grid through setCalderData, so the grid changes
 * only after a reply arrives. The next button cannot move past the month in which the fragment was
 * created.
 */
package com.ta.tfg.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.adapters.MyCalendarAdapter;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.modle.ChallengeReportBean;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.parsers.ChallengeReportParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.Utility;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class WorkoutTrackerFragment extends Fragment implements View.OnClickListener, IAsyncCaller {

	private MyCalendarAdapter mAdapterObject;
	/**
	 * Ordered Sunday first, so an index here is the number of leading cells before day 1 in a
	 * Sunday-first grid.
	 */
	private String[] mDayArray = { "Sunday", "Monday", "Tuesday", "Wednesday",
			"Thursday", "Friday", "Saturday" };
	/**
	 * Indexed by the 0-based mMonth, matching Calendar.MONTH.
	 */
	private String[] mMonthArray = { "January", "February", "March", "April",
			"May", "June", "July", "August", "September", "October", "November",
			"December" };
	/**
	 * Weekday index (0 = Sunday) of the displayed month's first day, computed in setCalderData.
	 */
	private int mDayConstantCode;
	private LayoutInflater mLayoutInflater;
	private GridView mGridView;
	private TextView mCalenderDate;
	/**
	 * 0-based month being displayed (0 = January); it wraps together with mYear in onClick.
	 */
	private int mMonth;
	private int mYear;
	private int mDay;
	private Calendar mCalendarInstance;
	private int mTotalDaysToDisplay;
	private int mDaysInMonth;
	private Calendar mycal;
	private Date firstDayOfMonth;
	private String mDayOfWeek;
	private DateFormat sdf;
	private ImageView mCalenderPrevbuttonImageView, mCalenderNextButtonImageView;
	/**
	 * The month at creation time, used as the upper bound for forward navigation within the
	 * current year.
	 */
	private int mMontNextClick;

	@Override
	public View onCreateView(LayoutInflater theInflater, ViewGroup theContainer, Bundle theSavedInstanceState) {
		// Inflated without a parent, so the root's layout params come from the fragment container
		// rather than the XML.
		View aLoginView = theInflater.inflate(R.layout.workout_tracker, null);
		mLayoutInflater = getActivity().getLayoutInflater();
		mCalendarInstance = Calendar.getInstance();
		mYear = mCalendarInstance.get(Calendar.YEAR);
		mMonth = mCalendarInstance.get(Calendar.MONTH);
		mMontNextClick = mMonth;
		mDay = mCalendarInstance.get(Calendar.DAY_OF_MONTH);
		Log.e("mMonth", "is" + mMonth);
		initView(aLoginView);
		setTextViewFont();
		getChallengeReportData();
		return aLoginView;
	}

	private void getChallengeReportData() {
		if (Utility.isNetworkAvailable(getActivity())) {
			// This fragment is the callback, so the parsed result or an Error comes back through
			// onComplete(IModel, ...).
			ServerIntractorAsync aServerIntractorAsync = new ServerIntractorAsync(getActivity(),
					getString(R.string.please_wait_lbl), true, APIUtils.getBaseURL("ft-challenge-report"),
					getJsonParam(), APIUtils.REQUEST_TYPE.POST, this, new ChallengeReportParser());
			aServerIntractorAsync.execute();
		} else {
			Utility.showToastMessage(getActivity(), getActivity().getResources().getString(R.string.network_not_avail));
		}
	}

	/**
	 * {@link WorkoutTrackerFragment#getJsonParam()} Json Param for the
	 * challenge report request
	 * 
	 * @return the request parameters, or null if they could not be built
	 */
	private JSONObject getJsonParam() {
		// Returns null if building the JSON fails, and that null is passed on to
		// ServerIntractorAsync unchanged.
		JSONObject jsonParam = null;
		try {
			jsonParam = new JSONObject();
			jsonParam.put("language", Utility.getDrfaultLanguage());
			jsonParam.put("userId", Utility.getSharedPrefStringData(getActivity(), Constants.USER_ID));
			// Converted to 1-based for the server: January is mMonth 0 and is sent as 1.
			jsonParam.put("monthname", mMonth + 1);
		} catch (JSONException e) {
			e.printStackTrace();
			jsonParam = null;
		}
		return jsonParam;
	}

	/**
	 * {@link WorkoutTrackerFragment#setTextViewFont()} Hook for setting the
	 * fonts of the text views; currently does nothing
	 * 
	 */
	private void setTextViewFont() {

	}

	/**
	 * {@link WorkoutTrackerFragment#initView(View)} Initiate the view
	 * 
	 * @param theView
	 */
	private void initView(View theView) {
		mGridView = (GridView) theView.findViewById(R.id.calendar_gridview);
		mCalenderDate = (TextView) theView.findViewById(R.id.workout_tracker_date_txtvw);
		mCalenderPrevbuttonImageView = (ImageView) theView.findViewById(R.id.workout_tracker_prev_txtvw);
		mCalenderNextButtonImageView = (ImageView) theView.findViewById(R.id.workout_tracker_next_txtvw);
		// One column per weekday, matching mDayArray's order.
		mGridView.setNumColumns(7);
		((HomeActivity) getActivity()).mSearchIconImageView.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mNotificationIconImageView.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mAddNewFriendsImageView.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mRestoreButton.setVisibility(View.GONE);
		mCalenderPrevbuttonImageView.setOnClickListener(this);
		mCalenderNextButtonImageView.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		((HomeActivity) getActivity()).mTextViewAppHeader.setText(getActivity().getString(R.string.lbl_workout_tracker));
		((HomeActivity) getActivity()).mSearchIconImageView.setVisibility(View.GONE);
		((HomeActivity) getActivity()).mTextViewBadge.setVisibility(View.GONE);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.workout_tracker_prev_txtvw:
			// Wraps at the start of the year: from January (0) it goes to December (11) of the
			// previous year.
			if (mMonth > 0) {
				mMonth--;
			} else if (mMonth == 0) {
				mYear--;
				mMonth = 11;
			}
			getChallengeReportData();
			break;
		case R.id.workout_tracker_next_txtvw:
			// Moving forward is allowed up to the current month, also across years
			if (mYear < Calendar.getInstance().get(Calendar.YEAR) || mMontNextClick > mMonth) {
				// Example: opened in March (mMontNextClick 2) and viewing January of the same
				// year, next is allowed to February, then to March, and then blocked. From
				// December of an earlier year it wraps to January and increments mYear.
				if (mMonth < 11) {
					mMonth++;
				} else if (mMonth == 11) {
					mYear++;
					mMonth = 0;
				}
				getChallengeReportData();
			}
			break;
		}
	}

	@Override
	public void onComplete(IModel object, String message, boolean status) {

		// A failed request arrives as an Error model, and its message is shown as a toast; the
		// grid keeps its previous contents.
		if (object instanceof com.ta.tfg.modle.Error) {
			Utility.showToastMessage(getActivity(), ((com.ta.tfg.modle.Error) object).getError());
		} else {
			// Stored in a static on Constants, so other code can read the latest month's report.
			Constants.mChallengeReportList = ((ChallengeReportBean) object).getChallengeReportList();
			setCalderData(Constants.mChallengeReportList);
		}
	}

	@Override
	public void onComplete(ArrayList<IModel> object, String message, boolean status) {

	}

	/**
	 * Rebuilds the whole grid from mYear and mMonth. mDay, today's day of the month captured at
	 * creation, is passed to the adapter unchanged whatever month is shown.
	 */
	private void setCalderData(ArrayList<ChallengeReportBean> arrayList) {
		mDayConstantCode = 0;
		mTotalDaysToDisplay = 0;
		mycal = new GregorianCalendar(mYear, mMonth, 1);
		mDaysInMonth = mycal.getActualMaximum(Calendar.DAY_OF_MONTH);
		// All fields are set before getTime, so the result is day 1 of the target month even if
		// the instance previously held a day that month lacks.
		mCalendarInstance.set(Calendar.MONTH, mMonth);
		mCalendarInstance.set(Calendar.YEAR, mYear);
		mCalendarInstance.set(Calendar.DAY_OF_MONTH, 1);
		firstDayOfMonth = mCalendarInstance.getTime();
		// English day names so they match mDayArray on any device locale
		sdf = new SimpleDateFormat("EEEE", Locale.ENGLISH);
		mDayOfWeek = sdf.format(firstDayOfMonth);
		for (int i = 0; i < mDayArray.length; i++) {
			if (mDayOfWeek.equalsIgnoreCase(mDayArray[i])) {
				mDayConstantCode = i;
			}
		}
		// Example: a 31-day month starting on a Wednesday gives offset 3 and 34 cells, three
		// before the 1st plus 31 days.
		mTotalDaysToDisplay = mDayConstantCode + mDaysInMonth;
		mAdapterObject = new MyCalendarAdapter(getActivity(), mTotalDaysToDisplay, mDayConstantCode, mLayoutInflater,
				mMonth, mYear, mDay, this,arrayList);
		mGridView.setAdapter(mAdapterObject);

		// Header such as "March" followed by the year, taken from the 0-based month index.
		mCalenderDate.setText(mMonthArray[mMonth] + " " + mYear);
	}
}
