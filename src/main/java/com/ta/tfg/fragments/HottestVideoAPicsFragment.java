/*
 * Shows two paged lists of hottest items, one for videos and one for photos, on one screen with
 * two tabs that switch which pull-to-refresh list is visible. The string mType, either "video" or
 * "image", is the shared switch. It picks the page number sent in the request, the list a response
 * is appended to, and the list that removePhotoVideoData and onResume act on. Requests go through
 * ServerIntractorAsync with this fragment as the callback, so each result arrives in onComplete,
 * which appends the page and advances that tab's counter. A static instance lets other code read
 * and remove items by position.
 */
package com.ta.tfg.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ta.tfg.R;
import com.ta.tfg.adapters.HottestPhotosAndVideosAdapter;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.modle.HottestPhotoAndVideoDataBean;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.parsers.HottestVideoAndPhotoParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p>
 * This class is the Hottest Video And Photos Fragment. Used to display the Hottest Photos & Videos
 * </p>
 */
public class HottestVideoAPicsFragment extends Fragment implements View.OnClickListener, IAsyncCaller {

    /**
     * Tab labels. Their tags hold "1" for the active tab and "0" for the other, and onClick only
     * acts on a tap of the inactive one.
     */
    private TextView mPhotoTabTextView;
    private TextView mVideoTabTextView;
    /**
     * Wrappers around the two lists. Only one is visible at a time, and each has its own refresh
     * listener, set in prepairList.
     */
    private PullToRefreshListView mHottestVideosPullToRefreshListView;
    private PullToRefreshListView mHottesPhotoPullToRefreshListView;

    FragmentManager fragmentMngrObject;

    /**
     * instance
     **/
    public static HottestVideoAPicsFragment instance;

    public static HottestVideoAPicsFragment getInstance() {
        return instance;
    }

    /**
     * Positions index the list as it stands after onComplete's appends. A position out of range
     * throws IndexOutOfBoundsException.
     */
    public HottestPhotoAndVideoDataBean getPhotoData(int pos) {
        return getmHottestPhotoArrayList.get(pos);
    }

    public HottestPhotoAndVideoDataBean getVideoData(int pos) {
        return getmHottestVideoArrayList.get(pos);
    }

    /**
     * Removes only from the list of the active tab, chosen by mType, not from both. The change
     * shows once the adapter is notified, as onResume does.
     */
    public void removePhotoVideoData(int pos) {
        if (mType.equalsIgnoreCase("video")) {
            getmHottestVideoArrayList.remove(pos);
        } else {
            getmHottestPhotoArrayList.remove(pos);
        }
    }

    /**
     * Items gathered across pages for each tab. Both lists are recreated empty in onCreateView.
     */
    ArrayList<HottestPhotoAndVideoDataBean> getmHottestPhotoArrayList;
    ArrayList<HottestPhotoAndVideoDataBean> getmHottestVideoArrayList;

    private ListView mHottestVideoListView;
    private ListView mHottestPhotoListView;

    /**
     * Next page to request for each tab. Each starts at 1, and onComplete advances it only when a
     * non-empty page arrives.
     */
    private int mPhotoPAge = 1;
    private int mVideoPage = 1;
    private String mType = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The fragment object can outlive its view, so the lists, adapters and page counters are
        // reset here before initView starts a fresh load.
        instance = this;
        View vw = inflater.inflate(R.layout.hottest_pics_and_video, null);
        // Taken from the host activity, which must be HomeActivity or the cast throws
        // ClassCastException.
        fragmentMngrObject = ((HomeActivity) getActivity()).fragmentMngrObject;
        getmHottestPhotoArrayList = new ArrayList<HottestPhotoAndVideoDataBean>();
        getmHottestVideoArrayList = new ArrayList<HottestPhotoAndVideoDataBean>();
        mVideoAdapter = null;
        mPhotoAdapter = null;
        mPhotoPAge = 1;
        mVideoPage = 1;
        initView(vw);
        setTextViewFont(vw);
        clickListener();

        return vw;
    }

    private void clickListener() {
        mPhotoTabTextView.setOnClickListener(this);
        mVideoTabTextView.setOnClickListener(this);
        // Video starts tagged as active, which matches initView setting mType to "video" and
        // loading that list first.
        mPhotoTabTextView.setTag("0");
        mVideoTabTextView.setTag("1");
    }

    private void setTextViewFont(View vw) {
        FontUtils.setFontRegular(getActivity(), mPhotoTabTextView, mVideoTabTextView);
    }

    /**
     * Fits HomeActivity's shared header and icons to this screen, then refreshes the active tab's
     * adapter so that removals made through removePhotoVideoData are shown.
     */
    @Override
    public void onResume() {
        ((HomeActivity) getActivity()).mTextViewAppHeader
                .setText(getActivity().getString(R.string.lbl_hottest_photo_videos));
        ((HomeActivity) getActivity()).mSearchIconImageView.setVisibility(View.GONE);
        ((HomeActivity) getActivity()).mNotificationIconImageView.setVisibility(View.GONE);
        ((HomeActivity) getActivity()).mTextViewBadge.setVisibility(View.GONE);
        ((HomeActivity) getActivity()).mAddNewFriendsImageView.setVisibility(View.GONE);
        ((HomeActivity) getActivity()).mRestoreButton.setVisibility(View.GONE);


        super.onResume();
        if (mType.equalsIgnoreCase("video")) {
            if (mVideoAdapter != null)
                mVideoAdapter.notifyDataSetChanged();
        } else {
            if (mPhotoAdapter != null)
                mPhotoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Initialize the Views
     */

    private void initView(View vw) {
        mPhotoTabTextView = (TextView) vw
                .findViewById(R.id.hottest_photo_and_video_photo_textview);
        mVideoTabTextView = (TextView) vw
                .findViewById(R.id.hottest_photo_and_video_videos_textview);

        mHottestVideosPullToRefreshListView = (PullToRefreshListView) vw
                .findViewById(R.id.hottest_videos_pulltorefreshlist);
        mHottesPhotoPullToRefreshListView = (PullToRefreshListView) vw
                .findViewById(R.id.hottest_pics_pulltorefreshlist);
        // Must run before the adapter or fetch below, since it caches the inner ListViews that
        // setListAdapter attaches adapters to.
        prepairList();
        mType = "video";

        // The lists were just emptied in onCreateView, so on that path this always takes the fetch
        // branch.
        if (getmHottestVideoArrayList != null && getmHottestVideoArrayList.size() > 0)
            setListAdapter(mType, getmHottestVideoArrayList);
        else
            callHottestPhotoAndVideoWebservice();
    }

    /**
     * Example: with mType "image" and mPhotoPAge 3, the body carries type "image" and page 3. On a
     * JSONException, null is returned and passed on as the request body.
     */
    private JSONObject getJsonParam() {
        JSONObject json = null;
        try {

            json = new JSONObject();
            json.put("language", "en");
            json.put("type", mType);
            json.put("page", mType.equalsIgnoreCase("video") ? mVideoPage : mPhotoPAge);
            json.put("userId",
                    Utility.getSharedPrefStringData(getActivity(), Constants.USER_ID));
        } catch (JSONException e) {
            e.printStackTrace();
            json = null;
        }
        return json;
    }

    // call the Hottest Photo Video API
    private void callHottestPhotoAndVideoWebservice() {
        // With no network, only a toast is shown and no request is made. Otherwise the parser's
        // result is delivered to onComplete on this fragment.
        if (Utility.isNetworkAvailable(getActivity()))
            new ServerIntractorAsync(getActivity(), getString(R.string.please_wait_lbl), true,
                    APIUtils.getBaseURL("ft-hottest-videos"), getJsonParam(),
                    APIUtils.REQUEST_TYPE.POST, this, new HottestVideoAndPhotoParser()).execute();
        else
            Utility.showNetworkNotAvailToast(getActivity());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.hottest_photo_and_video_photo_textview:
                // Ignored when the photo tab is already active, so repeated taps neither refetch
                // nor reset anything.
                if (mPhotoTabTextView.getTag().equals("0")) {

                    mPhotoTabTextView.setTag("1");
                    mVideoTabTextView.setTag("0");

                    mPhotoTabTextView.setBackgroundResource(0);
                    mVideoTabTextView.setBackgroundResource(0);

                    mPhotoTabTextView.setBackgroundResource(R.drawable.photo_tab);
                    mVideoTabTextView.setBackgroundResource(R.drawable.video_tab_active);
                    // From here on, requests, responses and removals target the photo list.
                    mType = "image";
                    if (mHottestVideoListView.getVisibility() == View.VISIBLE) {
                        mHottestVideosPullToRefreshListView.setVisibility(View.GONE);
                        mHottestVideoListView.setVisibility(View.GONE);
                    }
                    mHottesPhotoPullToRefreshListView.setVisibility(View.VISIBLE);
                    mHottestPhotoListView.setVisibility(View.VISIBLE);

                    // Already loaded photos are reused when switching back. Only an empty list
                    // triggers a fetch of the current photo page.
                    if (getmHottestPhotoArrayList != null
                            && getmHottestPhotoArrayList.size() > 0)
                        setListAdapter(mType, getmHottestPhotoArrayList);
                    else
                        callHottestPhotoAndVideoWebservice();
                    mPhotoTabTextView.setTextColor(getActivity().getResources().getColor(
                            R.color.light_blue_color));
                    mVideoTabTextView.setTextColor(Color.WHITE);

                }
                break;

            case R.id.hottest_photo_and_video_videos_textview:
                // Mirror of the photo case: it acts only when video is inactive, and it fetches
                // only if the video list is empty.
                if (mVideoTabTextView.getTag().equals("0")) {

                    mPhotoTabTextView.setTag("0");
                    mVideoTabTextView.setTag("1");
                    mVideoTabTextView.setTextColor(getActivity().getResources().getColor(
                            R.color.light_blue_color));
                    mPhotoTabTextView.setTextColor(Color.WHITE);

                    mPhotoTabTextView.setBackgroundResource(0);
                    mVideoTabTextView.setBackgroundResource(0);
                    mPhotoTabTextView.setBackgroundResource(R.drawable.photo_tab_active);
                    mVideoTabTextView.setBackgroundResource(R.drawable.video_tab);
                    mType = "video";
                    if (mHottestPhotoListView.getVisibility() == View.VISIBLE) {
                        mHottesPhotoPullToRefreshListView.setVisibility(View.GONE);
                        mHottestPhotoListView.setVisibility(View.GONE);
                    }
                    mHottestVideosPullToRefreshListView.setVisibility(View.VISIBLE);
                    mHottestVideoListView.setVisibility(View.VISIBLE);

                    if (getmHottestVideoArrayList != null
                            && getmHottestVideoArrayList.size() > 0)
                        setListAdapter(mType, getmHottestVideoArrayList);
                    else
                        callHottestPhotoAndVideoWebservice();
                }
                break;

            default:
                break;
        }

    }

    /**
     * This list form of the callback does nothing here. Results are handled by the single-model
     * overload below.
     */
    @Override
    public void onComplete(ArrayList<IModel> object, String message, boolean status) {

    }

    /*******
     * onComplete
     *******/
    @Override
    public void onComplete(IModel object, String message, boolean status) {

        // Both indicators are ended, since either list may have started the request.
        mHottestVideosPullToRefreshListView.onRefreshComplete();
        mHottesPhotoPullToRefreshListView.onRefreshComplete();
        // Server errors arrive as an Error model. Only a toast is shown, and the lists and page
        // counters stay as they were.
        if (object instanceof com.ta.tfg.modle.Error) {
            Utility.showToastMessage(getActivity(), ((com.ta.tfg.modle.Error) object).getError());
            return;
        }

        // The target list is chosen by mType when the response arrives. Example: a first video
        // response with 10 items makes mVideoPage 2 and the list 10 long, so the next pull from
        // the end asks for page 2. An empty page leaves the counter unchanged.
        if (mType.equalsIgnoreCase("video")) {
            if (((HottestPhotoAndVideoDataBean) object).getmHottestVideoArray() != null
                    && ((HottestPhotoAndVideoDataBean) object).getmHottestVideoArray().size() > 0) {
                mVideoPage++;
                getmHottestVideoArrayList
                        .addAll(((HottestPhotoAndVideoDataBean) object)
                                .getmHottestVideoArray());
            }

            // Runs even when nothing new came, so an existing adapter is still notified. An empty
            // list builds no adapter.
            if (getmHottestVideoArrayList != null
                    && getmHottestVideoArrayList.size() > 0) {
                setListAdapter(mType, getmHottestVideoArrayList);
            }

        } else {
            if (((HottestPhotoAndVideoDataBean) object).getmHottestPhotoArray() != null
                    && ((HottestPhotoAndVideoDataBean) object).getmHottestPhotoArray()
                    .size() > 0) {
                mPhotoPAge++;
                getmHottestPhotoArrayList
                        .addAll(((HottestPhotoAndVideoDataBean) object)
                                .getmHottestPhotoArray());
            }

            if (getmHottestPhotoArrayList != null
                    && getmHottestPhotoArrayList.size() > 0) {
                setListAdapter(mType, getmHottestPhotoArrayList);

            }
        }
    }

    private void prepairList() {
        // Only pulling at the bottom triggers a refresh, so refreshes load the next page.
        mHottestVideosPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
        mHottesPhotoPullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_END);

        mHottestVideosPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        // This branch resets the counter to 1. With the mode set above, the end
                        // branch, which keeps the counter, is the one reached.
                        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                            mVideoPage = 1;
                        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                        }
                        // Sets the request type to video, since this listener belongs to the video
                        // list.
                        mType = "video";
                        callHottestPhotoAndVideoWebservice();
                    }
                });
        mHottesPhotoPullToRefreshListView
                .setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

                    @Override
                    // Do work to refresh the list here.
                    public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
                            mPhotoPAge = 1;
                        } else if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_END) {
                        }
                        // Unlike the video listener, this one does not set mType. The request uses
                        // whatever mType holds, which a tap on the photo tab sets to "image".
                        callHottestPhotoAndVideoWebservice();
                    }
                });
        // The inner ListViews, used for the visibility switching in onClick and for attaching
        // adapters.
        mHottestVideoListView = mHottestVideosPullToRefreshListView.getRefreshableView();
        mHottestPhotoListView = mHottesPhotoPullToRefreshListView.getRefreshableView();

    }

    /**
     * Built lazily by setListAdapter. Null means the list has no adapter yet.
     */
    private HottestPhotosAndVideosAdapter mVideoAdapter;
    private HottestPhotosAndVideosAdapter mPhotoAdapter;

    /**
     * The first call for a type creates its adapter over the given list and attaches it. Later
     * calls only call notifyDataSetChanged on the existing adapter and do not use the list
     * argument.
     */
    private void setListAdapter(String type,
                                ArrayList<HottestPhotoAndVideoDataBean> getmHottestPhOrVdArrayList) {
        if (type.equalsIgnoreCase("video")) {
            if (mVideoAdapter == null) {
                mVideoAdapter = new HottestPhotosAndVideosAdapter(getActivity(), type,
                        getmHottestPhOrVdArrayList);
                mHottestVideoListView.setAdapter(mVideoAdapter);
            } else
                mVideoAdapter.notifyDataSetChanged();
        } else {
            if (mPhotoAdapter == null) {
                mPhotoAdapter = new HottestPhotosAndVideosAdapter(getActivity(), type,
                        getmHottestPhOrVdArrayList);
                mHottestPhotoListView.setAdapter(mPhotoAdapter);
            } else
                mPhotoAdapter.notifyDataSetChanged();
        }

    }

}
