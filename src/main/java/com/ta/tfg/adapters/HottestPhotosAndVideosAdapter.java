/*
 * Shows a list of posts as rows, each with the poster's name, avatar, post time, description, like
 * and comment counts and a thumbnail, in video or photo mode depending on the type string. Every
 * clickable child view gets its row position as a tag and this adapter as its listener. onClick
 * switches on the view id, uses the tag to look up the bean, and then starts an activity or
 * toggles a like. A like toggle edits the bean in place, redraws, and starts RestService with a
 * like or unlike request. The first comment tap shows a tutorial dialog, and clickedItemPostition
 * carries that row over to onActionOk, which opens the comments.
 */
package com.ta.tfg.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ta.tfg.R;
import com.ta.tfg.customDialog.CustomDialog;
import com.ta.tfg.customDialog.IActionOKCancel;
import com.ta.tfg.main.ActivityFullImage;
import com.ta.tfg.main.MyFeedCommentActivity;
import com.ta.tfg.main.PostLikesActivity;
import com.ta.tfg.main.ProfileActivity;
import com.ta.tfg.main.VideoPlayerActivity;
import com.ta.tfg.modle.HottestPhotoAndVideoDataBean;
import com.ta.tfg.restapi.RestService;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

public class HottestPhotosAndVideosAdapter extends BaseAdapter implements View.OnClickListener, IActionOKCancel {

	/**
	 * Backing list kept by reference from the caller; getCount reports its size and getView and
	 * onClick read rows from it by position.
	 */
	ArrayList<HottestPhotoAndVideoDataBean> getmHottestPhOrVdArrayList;

	Context mContext;
	private LayoutInflater inflater;
	/**
	 * Row of the last tapped comment label, stored in onClick so onActionOk can open that post
	 * after the tutorial dialog is confirmed, since the dialog callback receives only a request
	 * code.
	 */
	private int clickedItemPostition;

	public ImageView mCrossPhotoImageView;
	public ImageView mPhotoDisplayImageView;

	/**
	 * A value equal to "video" in any case selects video rows with a play overlay; any other value
	 * is treated as a photo feed.
	 */
	private String mType = "";
	private ImageLoader imageLoader;
	private Dialog mDialogShow;

	public HottestPhotosAndVideosAdapter(final Context context, final String type,
			final ArrayList<HottestPhotoAndVideoDataBean> hottestArrayList) {

		mContext = context;
		mType = type;
		getmHottestPhOrVdArrayList = hottestArrayList;
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageLoader = Utility.getImageLoader(mContext);

	}

	

	@Override
	public int getCount() {
			
			Log.e("size", "is"+getmHottestPhOrVdArrayList.size());
		return getmHottestPhOrVdArrayList.size();
	}



	@Override
	public Object getItem(int position) {
		return null;
	}




	@Override
	public long getItemId(int position) {
		return 0;
	}



	/**
	 * Rows are recycled, so the holder is built and fonts are applied only when a row is inflated;
	 * every call afterwards rebinds texts, images, tags and listeners, because a reused row still
	 * holds the previous position's data.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		viewHolder photoAndVideoHolder;
		View v = convertView;
		final HottestPhotoAndVideoDataBean dataBean = getmHottestPhOrVdArrayList.get(position);

		if (v == null) {

			v = inflater.inflate(R.layout.my_feed_row, null);
			photoAndVideoHolder = new viewHolder();

			photoAndVideoHolder.mUserName = (TextView) v.findViewById(R.id.hottest_video_photo_username_textvw);
			photoAndVideoHolder.mProfileImageView = (ImageView) v.findViewById(R.id.my_feed_row_main_profile_img_imgVW);
			photoAndVideoHolder.mPostTimeTextView = (TextView) v.findViewById(R.id.hottest_video_photo_posttime_textvw);
			photoAndVideoHolder.mPlayButtonImageView = (ImageView) v.findViewById(R.id.my_feed_row_video_overlay_imgVW);
			photoAndVideoHolder.mmPostDescriptionLblTextView = (TextView) v
					.findViewById(R.id.my_feed_row_post_desc_lbl_txtVw);
			photoAndVideoHolder.mPostDescriptionTextView = (TextView) v
					.findViewById(R.id.my_feed_row_post_desc_detail_txtVw);
			photoAndVideoHolder.mPostLikeCountImgVw = (ImageView) v.findViewById(R.id.my_feed_row_post_like_imageView);
			photoAndVideoHolder.mPostLikeCount = (TextView) v.findViewById(R.id.my_feed_row_post_like_txtVw);
			photoAndVideoHolder.mPostCommentCount = (TextView) v.findViewById(R.id.my_feed_row_post_comment_txtVw);
			photoAndVideoHolder.mviVideoView = (ImageView) v.findViewById(R.id.my_feed_row_main_feed_img_vid_imgVW);

			// Setting Fonts here

			FontUtils.setFontSemiBold(mContext, photoAndVideoHolder.mUserName);
			FontUtils.setFontSemiBold(mContext, photoAndVideoHolder.mPostTimeTextView,
					photoAndVideoHolder.mmPostDescriptionLblTextView, photoAndVideoHolder.mPostDescriptionTextView);
			FontUtils.setFontHelVetica(mContext, photoAndVideoHolder.mPostLikeCount,
					photoAndVideoHolder.mPostCommentCount);
			v.setTag(photoAndVideoHolder);

		} else {
			photoAndVideoHolder = (viewHolder) v.getTag();
		}
		// These tags hold the adapter position that onClick reads back; they must be reset on each
		// bind, or a tap on a recycled row would act on the post it showed before.
		photoAndVideoHolder.mPlayButtonImageView.setTag(position);
		photoAndVideoHolder.mviVideoView.setTag(position);

		photoAndVideoHolder.mUserName.setText(dataBean.getmPostUserName());
		photoAndVideoHolder.mPostDescriptionTextView.setText(dataBean.getmPostDescription());
		photoAndVideoHolder.mPostCommentCount.setText(new StringBuilder().append(dataBean.getmPostCommentsCount())
				.append(" ").append(mContext.getResources().getString(R.string.lbl_comments)).toString());

		// The singular label is used only when the count string is exactly "1", so "0" and "12"
		// both get the plural label.
		if (dataBean.getmPostLikesCount().equalsIgnoreCase("1")) {
			photoAndVideoHolder.mPostLikeCount.setText(new StringBuilder().append(dataBean.getmPostLikesCount())
					.append(" ").append(mContext.getResources().getString(R.string.like_witout_s)).toString());
		} else {
			photoAndVideoHolder.mPostLikeCount.setText(new StringBuilder().append(dataBean.getmPostLikesCount())
					.append(" ").append(mContext.getResources().getString(R.string.like_text)).toString());

		}

		// In video mode only the play overlay is wired to onClick here, and a tap on it opens the
		// video player with the post's video URL.
		if (mType.equalsIgnoreCase("video")) {

			photoAndVideoHolder.mPlayButtonImageView.setVisibility(View.VISIBLE);
			photoAndVideoHolder.mviVideoView.setVisibility(View.VISIBLE);
			imageLoader.displayImage(dataBean.getmVideoThumb(), photoAndVideoHolder.mviVideoView,
					Utility.getFitXYDisplayOption(), null);

			Log.e("video path", dataBean.getmVideoUrl());

			photoAndVideoHolder.mPlayButtonImageView.setVisibility(View.VISIBLE);
			photoAndVideoHolder.mPlayButtonImageView.setTag(position);
			photoAndVideoHolder.mPlayButtonImageView.setOnClickListener(this);
		} else {

			// In photo mode the overlay is hidden and the thumbnail itself takes the click, which
			// opens the full-size post image.
			photoAndVideoHolder.mPlayButtonImageView.setVisibility(View.GONE);
			photoAndVideoHolder.mviVideoView.setVisibility(View.VISIBLE);

			imageLoader.displayImage(dataBean.getmImageThumb(), photoAndVideoHolder.mviVideoView,
					Utility.getFitXYDisplayOption(), null);
			photoAndVideoHolder.mviVideoView.setOnClickListener(this);
		}

		imageLoader.displayImage(dataBean.getProfileImageThumb(), photoAndVideoHolder.mProfileImageView,
				Utility.getSimpleDisplayOption());

		// The like icon follows the bean's like flag, matched against "yes" in any case;
		// callLikeWebservice writes "Yes" or "No" to it.
		if (dataBean.getmUserLike().equalsIgnoreCase("yes")) {
			photoAndVideoHolder.mPostLikeCountImgVw.setImageResource(R.drawable.icon_like);
		} else {
			photoAndVideoHolder.mPostLikeCountImgVw.setImageResource(R.drawable.icon_like_inactive);
		}
		photoAndVideoHolder.mPostTimeTextView.setText(Utility.getSystemDataTimeFromUTC(dataBean.getmPostTime()));
		photoAndVideoHolder.mPostCommentCount.setTag(position);
		photoAndVideoHolder.mPostLikeCount.setTag(position);
		photoAndVideoHolder.mPostLikeCountImgVw.setTag(position);
		photoAndVideoHolder.mPostCommentCount.setOnClickListener(this);
		photoAndVideoHolder.mPostLikeCount.setOnClickListener(this);
		photoAndVideoHolder.mPostLikeCountImgVw.setOnClickListener(this);
		
		photoAndVideoHolder.mProfileImageView.setTag(position);
		photoAndVideoHolder.mProfileImageView.setOnClickListener(this);

		return v;
	}

	@Override
	public void onClick(View v) {

		// Each case finds its bean through the Integer position that getView stored in the view's
		// tag.
		switch (v.getId()) {

		case R.id.my_feed_row_video_overlay_imgVW:

			// Any exception during the lookup or the activity start is caught and reported as a
			// short toast.
			try {

				HottestPhotoAndVideoDataBean dataBean;

				dataBean = getmHottestPhOrVdArrayList.get((Integer) v.getTag());

				final Intent medeaIntent = new Intent(mContext, VideoPlayerActivity.class);

				medeaIntent.putExtra("uri", String.valueOf((Uri.parse(dataBean.getmVideoUrl()))));

				mContext.startActivity(medeaIntent);

			} catch (Exception e) {

				Toast.makeText(mContext, "Error connecting", Toast.LENGTH_SHORT).show();
			}

			break;

		case R.id.my_feed_row_main_profile_img_imgVW:

			try {

				HottestPhotoAndVideoDataBean dataBean;

				dataBean = getmHottestPhOrVdArrayList.get((Integer) v.getTag());

				Intent intent = new Intent(mContext, ProfileActivity.class);
				intent.putExtra("userID", dataBean.getmUserIDPostedBy());
				mContext.startActivity(intent);

			} catch (Exception e) {

				Toast.makeText(mContext, "Error connecting", Toast.LENGTH_SHORT).show();
			}

			break;

		// Tapping the like icon toggles the like, while tapping the count label opens the list of
		// users who liked the post; both require a network connection.
		case R.id.my_feed_row_post_like_imageView:

			if (Utility.isNetworkAvailable(mContext)) {
				HottestPhotoAndVideoDataBean dataBean;
				dataBean = getmHottestPhOrVdArrayList.get((Integer) v.getTag());

				callLikeWebservice(v, dataBean);
			} else {
				Utility.showNetworkNotAvailToast(mContext);
			}

			break;

		case R.id.my_feed_row_post_like_txtVw:

			if (Utility.isNetworkAvailable(mContext)) {
				HottestPhotoAndVideoDataBean dataBean;
				dataBean = getmHottestPhOrVdArrayList.get((Integer) v.getTag());

				Intent myintent = new Intent(mContext, PostLikesActivity.class);
				myintent.putExtra("postID", dataBean.getmPostId());
				mContext.startActivity(myintent);
			} else {
				Utility.showNetworkNotAvailToast(mContext);
			}

			break;

		case R.id.my_feed_row_post_comment_txtVw:

			clickedItemPostition = (Integer) v.getTag();
			// First time only: show the sharing tutorial dialog instead of opening comments
			if (!Utility.getAppLevelPrefBooleanData(mContext, "first_time_share_post_from_feeds")) {

				// The request code 100 is the value onActionOk checks. The dialog is OK_ONLY and
				// cannot be cancelled, so pressing OK is the only way forward.
				CustomDialog dialog = CustomDialog.getInstance(mContext, HottestPhotosAndVideosAdapter.this,
						mContext.getResources().getString(R.string.msg_share_message_tutorial), null,
						CustomDialog.DIALOG_TYPE.OK_ONLY, -1, mContext.getResources().getString(R.string.lbl_ok), mContext
								.getResources().getString(R.string.lbl_cancel), 100);
				dialog.setCancellable(false);
				dialog.show();

			} else {
				HottestPhotoAndVideoDataBean dataBean = getmHottestPhOrVdArrayList.get(clickedItemPostition);

				Intent myFeedCommentIntent = new Intent(mContext, MyFeedCommentActivity.class);
				myFeedCommentIntent.putExtra("feedObj", dataBean);
				myFeedCommentIntent.putExtra("hottstvideo", "hottstvideo");
				myFeedCommentIntent.putExtra("clickedpos", clickedItemPostition);
				myFeedCommentIntent.putExtra("type", mType);
				mContext.startActivity(myFeedCommentIntent);
			}

			break;
		case R.id.my_feed_row_main_feed_img_vid_imgVW:

			Intent fullVwIntent = new Intent(mContext, ActivityFullImage.class);
			// The full-screen view loads the post image, not the thumbnail shown in the row.
			fullVwIntent.putExtra("imageURL", getmHottestPhOrVdArrayList.get((Integer) v.getTag()).getmPostImage());
			mContext.startActivity(fullVwIntent);

			break;

		default:
			break;
		}

	}

	/**
	 * Updates the UI first: it flips the flag, moves the count by one, redraws, and then starts
	 * the service. For example, "No" with "4" becomes "Yes" with "5" and sends "like"; a second
	 * tap returns to "No" with "4" and sends "unlike". The service result is not read here, so the
	 * bean keeps the new state.
	 */
	private void callLikeWebservice(View v, HottestPhotoAndVideoDataBean dataBean) {

		Log.e("clicked on item first", "item clcked");
		String like = "";
		// The comparison ignores case, matching the "yes" check in getView.
		if (dataBean.getmUserLike().equalsIgnoreCase("Yes")) {

			dataBean.setmUserLike("No");
			like = "unlike";
			dataBean.setmPostLikesCount(new StringBuilder()
					.append(Integer.parseInt(dataBean.getmPostLikesCount()) - 1).toString());
			notifyDataSetChanged();

		} else {

			dataBean.setmUserLike("Yes");
			like = "like";
			dataBean.setmPostLikesCount(new StringBuilder()
					.append(Integer.parseInt(dataBean.getmPostLikesCount()) + 1).toString());
			notifyDataSetChanged();

		}

		mContext.startService(likeIntent(dataBean, like));
	}

	/**
	 * Packs the endpoint name and the parameter map into the Intent that RestService receives.
	 */
	private Intent likeIntent(final HottestPhotoAndVideoDataBean dataBean, String like) {
		Intent intent = new Intent(mContext, RestService.class);
		intent.putExtra("url", "ft-like-user-post");
		intent.putExtra("data", getMyFeedParams(dataBean.getmPostId(), like));

		return intent;
	}

	/**
	 * The request body holds the post id, the fixed language "en", the current user id from shared
	 * preferences, and "like" or "unlike".
	 */
	private HashMap<String, Object> getMyFeedParams(String feedId, String likeString) {
		HashMap<String, Object> myFeedParam = new HashMap<String, Object>();
		myFeedParam.put("post_id", feedId);
		myFeedParam.put("language", "en");
		myFeedParam.put("userID", Utility.getSharedPrefStringData(mContext, Constants.USER_ID));
		myFeedParam.put("like", likeString);

		return myFeedParam;
	}

	/**
	 * Child views of one row, cached in the row's tag so that recycled rows skip findViewById.
	 */
	private class viewHolder {

		TextView mUserName, mPostTimeTextView;
		ImageView mProfileImageView;
		ImageView mPlayButtonImageView, mviVideoView;
		TextView mmPostDescriptionLblTextView, mPostDescriptionTextView;
		public ImageView mPostLikeCountImgVw;
		TextView mPostLikeCount, mPostCommentCount;
	}

	/**
	 * After the tutorial is marked as seen, this does the same thing as the comment case's
	 * non-tutorial branch, so later comment taps skip the dialog.
	 */
	@Override
	public void onActionOk(int requestCode) {

		if (requestCode == 100) {
			Utility.setAppLevelPrefBooleanData(mContext, "first_time_share_post_from_feeds", true);
			HottestPhotoAndVideoDataBean dataBean = getmHottestPhOrVdArrayList.get(clickedItemPostition);

			Intent myFeedCommentIntent = new Intent(mContext, MyFeedCommentActivity.class);
			myFeedCommentIntent.putExtra("feedObj", dataBean);
			myFeedCommentIntent.putExtra("hottstvideo", "hottstvideo");
			myFeedCommentIntent.putExtra("clickedpos", clickedItemPostition);
			myFeedCommentIntent.putExtra("type", mType);
			mContext.startActivity(myFeedCommentIntent);
		}
	}

	/**
	 * The tutorial dialog is OK_ONLY and cannot be cancelled, so only onActionOk carries an
	 * action.
	 */
	@Override
	public void onActionCancel(int requestCode) {

	}

	@Override
	public void onActionNeutral(int requestCode) {

	}

}
