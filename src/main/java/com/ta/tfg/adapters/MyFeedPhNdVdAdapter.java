/*
 * Binds a list of feed posts to list rows and sends each tap in a row to the matching screen or
 * action. getView fills a row through a holder kept in the row's tag. Posts whose message type is
 * "1" show a play overlay; all other posts show a tappable image thumbnail. Each clickable view
 * gets its row position as a tag, which onClick reads back to find the post and open the full
 * image, video player, profile, likes list or comments. A like tap changes the post in place,
 * refreshes the list and starts RestService. The first comments tap shows a tutorial dialog
 * instead, and its OK, handled in onActionOk with request code 100, opens the comments for the
 * position kept in clickedItemPostition.
 */
package com.ta.tfg.adapters;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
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
import com.ta.tfg.utils.TouchImageView;
import com.ta.tfg.utils.Utility;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 
 * Custom adapter which are being used in the my feed to display the data on view
 * 
 */
public class MyFeedPhNdVdAdapter extends BaseAdapter implements View.OnClickListener,IActionOKCancel
{

	/**
	 * The caller's list reference is kept as is, so like toggles made in callLikeWebservice change
	 * the same post objects the caller holds.
	 */
	private ArrayList<HottestPhotoAndVideoDataBean> getmHottestVideoAndPhotoArray = null;

	private LayoutInflater inflater;

	private Context mContext;

	private ImageLoader imageLoader;

	private Dialog mDialogShow;

	public TouchImageView mPhotoDisplayImageView;

	public ImageView mCrossPhotoImageView;

	public RelativeLayout mPhotoDisplayRelativeLayout;


	 private VideoView videoView;
	 Fragment context;

	 /**
	  * position of clicked index
	  */
	 private int clickedItemPostition;

	public MyFeedPhNdVdAdapter(Context mContext,ArrayList<HottestPhotoAndVideoDataBean> mVideoAndPhotoData)
	{

		this.mContext = mContext;
		this.getmHottestVideoAndPhotoArray = mVideoAndPhotoData;
		
		// The inflater is looked up once here so getView does not fetch the system service for
		// every row.
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

		imageLoader = Utility.getImageLoader(mContext);

	}

	@Override
	public int getCount()
	{
		Log.e("size of list", "is:" + getmHottestVideoAndPhotoArray.size());
		// Valid positions run from 0 to size minus one, and these same numbers become the tags
		// that onClick uses to index the list.
		return getmHottestVideoAndPhotoArray.size();
	}

	@Override
	public Object getItem(int position)
	{
		return null;
	}

	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{

		View vi = convertView;

		// This new holder is only kept when a row is inflated; a recycled row replaces it with the
		// holder already stored in its tag.
		PhotoAndVideoHolder phoAndVideoHolder = new PhotoAndVideoHolder();

		HottestPhotoAndVideoDataBean videoAndPhotoDataBean = getmHottestVideoAndPhotoArray.get(position);

		// Child views are looked up and fonts applied only when a row is first inflated; the
		// holder saved with setTag lets recycled rows skip findViewById.
		if (convertView == null)
		{
			vi = inflater.inflate(R.layout.my_feed_row, null);

			phoAndVideoHolder.mUserName = (TextView) vi.findViewById(R.id.hottest_video_photo_username_textvw);

			phoAndVideoHolder.mPlayButtonImageView = (ImageView) vi.findViewById(R.id.my_feed_row_video_overlay_imgVW);

			phoAndVideoHolder.mProfileImageView = (ImageView) vi.findViewById(R.id.my_feed_row_main_profile_img_imgVW);

			phoAndVideoHolder.mPostTimeTextView = (TextView) vi.findViewById(R.id.hottest_video_photo_posttime_textvw);

			phoAndVideoHolder.mmPostDescriptionLblTextView = (TextView) vi.findViewById(R.id.my_feed_row_post_desc_lbl_txtVw);

			phoAndVideoHolder.mPostDescriptionTextView = (TextView) vi.findViewById(R.id.my_feed_row_post_desc_detail_txtVw);

			phoAndVideoHolder.mPostLikeCountImgVw = (ImageView) vi.findViewById(R.id.my_feed_row_post_like_imageView);

			phoAndVideoHolder.mPostLikeCount = (TextView) vi.findViewById(R.id.my_feed_row_post_like_txtVw);

			phoAndVideoHolder.mPostCommentCount = (TextView) vi.findViewById(R.id.my_feed_row_post_comment_txtVw);

			phoAndVideoHolder.mviVideoView = (ImageView) vi.findViewById(R.id.my_feed_row_main_feed_img_vid_imgVW);

			FontUtils.setFontSemiBold(mContext, phoAndVideoHolder.mUserName);
			FontUtils.setFontSemiBold(mContext, phoAndVideoHolder.mPostTimeTextView, phoAndVideoHolder.mmPostDescriptionLblTextView,	phoAndVideoHolder.mPostDescriptionTextView);

			FontUtils.setFontHelVetica(mContext, phoAndVideoHolder.mPostLikeCount, phoAndVideoHolder.mPostCommentCount);

			vi.setTag(phoAndVideoHolder);
		}
		else
		{
			phoAndVideoHolder = (PhotoAndVideoHolder) vi.getTag();
		}
		
		Log.e("parent",""+parent.getTop());

		// Tags must be reset on every bind because a recycled row still carries the position of
		// the post it showed before.
		phoAndVideoHolder.mviVideoView.setTag(position);

		phoAndVideoHolder.mUserName.setText(videoAndPhotoDataBean.getmPostUserName());

		phoAndVideoHolder.mPostDescriptionTextView.setText(videoAndPhotoDataBean.getmPostDescription());

		// The label is the count from the bean followed by the lbl_comments string.
		phoAndVideoHolder.mPostCommentCount.setText(videoAndPhotoDataBean.getmPostCommentsCount() + " "	+ mContext.getResources().getString(R.string.lbl_comments));
		

		// The like count is a string, so only exactly "1" gets the singular label; "0", "2" or any
		// other value gets like_text.
		if (videoAndPhotoDataBean.getmPostLikesCount().equalsIgnoreCase("1"))
		{
			phoAndVideoHolder.mPostLikeCount.setText(videoAndPhotoDataBean.getmPostLikesCount() + " "+ mContext.getResources().getString(R.string.like_witout_s));
		}
		else
		{
			phoAndVideoHolder.mPostLikeCount.setText(videoAndPhotoDataBean.getmPostLikesCount() + " "	+ mContext.getResources().getString(R.string.like_text));
		}

		// Message type "1" is handled as a video: the overlay takes the tap and the thumbnail's
		// listener is cleared, because a recycled row may still have the listener set for an
		// earlier photo post.
		if (videoAndPhotoDataBean.getmMessageType().equalsIgnoreCase("1"))
		{
			phoAndVideoHolder.mPlayButtonImageView.setTag(position);
			phoAndVideoHolder.mPlayButtonImageView.setVisibility(View.VISIBLE);
			phoAndVideoHolder.mPlayButtonImageView.setOnClickListener(this);
			phoAndVideoHolder.mviVideoView.setOnClickListener(null);

			phoAndVideoHolder.mviVideoView.setVisibility(View.VISIBLE);

			
			
			// Only the video's thumbnail is drawn here; the video URL is read when the overlay is
			// tapped.
			imageLoader.displayImage(videoAndPhotoDataBean.getmVideoThumb(), phoAndVideoHolder.mviVideoView,Utility.getFitXYDisplayOption(), null);
			
			Log.e("video path", videoAndPhotoDataBean.getmVideoUrl());
			
		}
		else
		{
			
			// For a photo post the overlay is hidden, and a tap on the thumbnail opens the full
			// image through onClick.
			phoAndVideoHolder.mviVideoView.setTag(position);

			phoAndVideoHolder.mPlayButtonImageView.setVisibility(View.GONE);

			imageLoader.displayImage(videoAndPhotoDataBean.getmImageThumb(), phoAndVideoHolder.mviVideoView,Utility.getFitXYDisplayOption(), null);

			phoAndVideoHolder.mviVideoView.setOnClickListener(this);
			phoAndVideoHolder.mviVideoView.setVisibility(View.VISIBLE);
		}

		// The profile picture is loaded with a listener that acts only when loading completes; the
		// other callbacks leave the view unchanged.
		imageLoader.displayImage(videoAndPhotoDataBean.getProfileImageThumb(), phoAndVideoHolder.mProfileImageView,Utility.getSimpleDisplayOption(),	new ImageLoadingListener()
				{

					@Override
					public void onLoadingStarted(String imageUri, View view)
					{

					}

					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason)
					{

					}

					/*
					 * This method is used to round the image 
					 */
					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage)
					{

						// A loaded bitmap is swapped for the rounded-corner copy from Utility; a
						// null bitmap leaves the view as the loader set it.
						if (loadedImage != null)
						{
							((ImageView) view).setImageBitmap(Utility.getRoundedCornerBitmap(loadedImage,120));
						}

					}

					@Override
					public void onLoadingCancelled(String imageUri, View view)
					{

					}

				});

		// The check ignores case, so the "Yes" and "No" values written by callLikeWebservice pick
		// the active and inactive icons.
		if (videoAndPhotoDataBean.getmUserLike().equalsIgnoreCase("yes"))
		{
			phoAndVideoHolder.mPostLikeCountImgVw.setImageResource(R.drawable.icon_like);
		}
		else
		{
			phoAndVideoHolder.mPostLikeCountImgVw.setImageResource(R.drawable.icon_like_inactive);
		}
		
		// The post time from the bean is passed through Utility's UTC conversion before it is
		// shown.
		phoAndVideoHolder.mPostTimeTextView.setText(Utility.getSystemDataTimeFromUTC(videoAndPhotoDataBean.getmPostTime()));

		// Tags and listeners are set on every bind so each tap reaches onClick with this row's
		// current position.
		phoAndVideoHolder.mPostCommentCount.setTag(position);
		phoAndVideoHolder.mPostLikeCount.setTag(position);

		phoAndVideoHolder.mPostCommentCount.setOnClickListener(this);
		phoAndVideoHolder.mPostLikeCount.setOnClickListener(this);

		phoAndVideoHolder.mPostLikeCountImgVw.setTag(position);
		phoAndVideoHolder.mPostLikeCountImgVw.setOnClickListener(this);

		phoAndVideoHolder.mProfileImageView.setTag(position);
		phoAndVideoHolder.mProfileImageView.setOnClickListener(this);
		
		return vi;

	}

	@Override
	public void onClick(View mView)
	{

		// The case is chosen by view id, and each case reads the post position from the Integer
		// tag set in getView.
		int id = mView.getId();

		int index = 0;

		switch (id)
		{

		/**
		 * Click handler when user click on photo
		 */
		case R.id.my_feed_row_main_feed_img_vid_imgVW:

			Intent fullVwIntent = new Intent(mContext,ActivityFullImage.class);
			// The full image screen gets the post image URL, not the thumbnail URL shown in the
			// row.
			fullVwIntent.putExtra("imageURL",
					getmHottestVideoAndPhotoArray.get((Integer) mView.getTag()).getmPostImage());
			mContext.startActivity(fullVwIntent);
			break;

		/**
		 * Click event when user click on item to play video
		 */
		case R.id.my_feed_row_video_overlay_imgVW:

			// Any exception while reading the tag, fetching the post or starting the player is
			// caught and shown as a short toast.
			try
			{

				index = (Integer) mView.getTag();

				HottestPhotoAndVideoDataBean videoAndPhotoDataBean = getmHottestVideoAndPhotoArray.get(index);

				Intent medeaIntent = new Intent(mContext,	VideoPlayerActivity.class);
				// The URL is parsed into a Uri and then turned back into a string for the "uri"
				// extra.
				medeaIntent.putExtra("uri", String.valueOf(Uri.parse(videoAndPhotoDataBean.getmVideoUrl())));
				mContext.startActivity(medeaIntent);	

			}
			catch (Exception e)
			{

				Toast.makeText(mContext, "Error connecting", Toast.LENGTH_SHORT).show();
			}
			break;

		/**
		 * On click event when user click on profile image
		 */
		case R.id.my_feed_row_main_profile_img_imgVW:

			try {

				index = (Integer) mView.getTag();
				HottestPhotoAndVideoDataBean videoAndPhotoDataBean = getmHottestVideoAndPhotoArray
						.get(index);

				Intent intent = new Intent(mContext, ProfileActivity.class);
				intent.putExtra("userID",
						videoAndPhotoDataBean.getmUserIDPostedBy());

				mContext.startActivity(intent);

			} catch (Exception e) {

				Toast.makeText(mContext, "Error connecting",
						Toast.LENGTH_SHORT).show();
			}

			break;

		/**
		 * Click handler when user click on post like image
		 */
		case R.id.my_feed_row_post_like_imageView:

			// With no network nothing is toggled locally and only the toast appears.
			if (Utility.isNetworkAvailable(mContext)) {
				index = (Integer) mView.getTag();
				final HottestPhotoAndVideoDataBean item = getmHottestVideoAndPhotoArray
						.get(index);
				callLikeWebservice(mView, item);
			} else
				Utility.showNetworkNotAvailToast(mContext);

			break;
		/**
		 * Click handler when user click on post like count
		 */
		case R.id.my_feed_row_post_like_txtVw:
			if (Utility.isNetworkAvailable(mContext)) {
				index = (Integer) mView.getTag();
				final HottestPhotoAndVideoDataBean item = getmHottestVideoAndPhotoArray
						.get(index);
				Intent myintent = new Intent(mContext, PostLikesActivity.class);
				myintent.putExtra("postID", item.getmPostId());
				mContext.startActivity(myintent);
			} else
				Utility.showNetworkNotAvailToast(mContext);

			break;

		/**
		 * click on post comments
		 */
		case R.id.my_feed_row_post_comment_txtVw:

			// The position is kept in a field because, when the tutorial dialog is shown, the
			// comments screen opens later from onActionOk, which receives only the request code.
			clickedItemPostition = (Integer) mView.getTag();

			// Until the first_time_share_post_from_feeds preference is true, a comments tap shows
			// a non-cancellable, OK-only dialog with request code 100 and returns without opening
			// the comments.
			if (!Utility.getAppLevelPrefBooleanData(mContext,
					"first_time_share_post_from_feeds")) {

				CustomDialog dialog = CustomDialog.getInstance(
						mContext,
						this,
						mContext.getResources().getString(
								R.string.msg_share_message_tutorial),
						null,
						CustomDialog.DIALOG_TYPE.OK_ONLY,
						-1,
						mContext.getResources().getString(R.string.lbl_ok),
						mContext.getResources()
								.getString(R.string.lbl_cancel), 100);
				dialog.setCancellable(false);
				dialog.show();
				return;
			}

			final HottestPhotoAndVideoDataBean item = getmHottestVideoAndPhotoArray
					.get(clickedItemPostition);

			/**
			 * following intent will get user comments
			 */
			Intent myFeedCommentIntent = new Intent(mContext,
					MyFeedCommentActivity.class);
			// The whole post and its position are passed, so the comments screen needs no further
			// lookup.
			myFeedCommentIntent.putExtra("feedObj", item);
			myFeedCommentIntent.putExtra("clickedpos", clickedItemPostition);

			mContext.startActivity(myFeedCommentIntent);

			break;

		default:
			break;
		}

	}

	

	private void getPhotoDialog(HottestPhotoAndVideoDataBean hottestPhotoAndVideoDataBean, Drawable mDrawable)
	{

		mDialogShow = new Dialog(mContext);

		mDialogShow.requestWindowFeature(Window.FEATURE_NO_TITLE);

		mDialogShow.setContentView(R.layout.photo_display_dialog);

		mDialogShow.getWindow().setLayout(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);

		mDialogShow.getWindow().setBackgroundDrawable(new ColorDrawable(Color.WHITE));
		
		mDialogShow.setCancelable(false);

		mCrossPhotoImageView = (ImageView) mDialogShow.findViewById(R.id.cross_imgvw);

		mPhotoDisplayImageView = (TouchImageView) mDialogShow.findViewById(R.id.main_imgvw);

		mPhotoDisplayImageView.setBackgroundDrawable(mDrawable);

		mDialogShow.show();
		
		/**
		 * clicked on cross imagview 
		 */
		mCrossPhotoImageView.setOnClickListener(new View.OnClickListener() 
		{
			@Override
			public void onClick(View v) 
			{
				mDialogShow.dismiss();
			}
		});



	}

	/**
	 * The post is updated before the request is sent: the like state flips, the count moves by one
	 * and the list is redrawn right away.
	 */
	private void callLikeWebservice(View mView, HottestPhotoAndVideoDataBean item) 
	{

		Log.e("clicked on item first", "item clcked");
		
		String statusString = null;

		// Example: userLike "Yes" and count "3" become "No" and "2" with status "unlike"; any
		// other userLike becomes "Yes" with count "4" and status "like". The count must be a
		// decimal integer string, or parseInt throws.
		if(item.getmUserLike().equalsIgnoreCase("Yes")){

			item.setmUserLike("No");
			statusString = "unlike";
			item.setmPostLikesCount(String.valueOf(Integer.parseInt(item.getmPostLikesCount())-1));
			notifyDataSetChanged();

		}
		else{

			item.setmUserLike("Yes");
			statusString = "like";
			item.setmPostLikesCount(String.valueOf(Integer.parseInt(item.getmPostLikesCount())+1));
			notifyDataSetChanged();
			
		}

		
		// The request runs in RestService; this method does not wait for or read its result.
		mContext.startService(likeIntent(item, statusString));

	}

	/**
	 * Builds the intent that asks RestService to like or unlike a post
	 */
	private Intent likeIntent(HottestPhotoAndVideoDataBean array, String statusString) 
	{

		// The "url" extra names the endpoint and the "data" extra carries the parameter map built
		// by getMyFeedParams.
		Intent intent = new Intent(mContext, RestService.class);
		intent.putExtra("url", "ft-like-user-post");
		intent.putExtra("data",getMyFeedParams(array.getmPostId(), statusString));

		return intent;
	}

	
	/**
	 * Returns a params to make a call to server and add params to the request url
	 * 
	 * @param postId 
	 * @param statusString
	 * @return hashmap
	 */
	private HashMap<String, Object> getMyFeedParams(String postId,String statusString) 
	{

		// The map sends the post id, a fixed language "en", the stored user id and "like" or
		// "unlike".
		final HashMap<String, Object> myFeedParam = new HashMap<String, Object>();

		myFeedParam.put("post_id", postId);
		myFeedParam.put("language", "en");
		myFeedParam.put("userID", Utility.getSharedPrefStringData(mContext, Constants.USER_ID));
		myFeedParam.put("like", statusString);

		return myFeedParam;
	}

	@Override
	public void onActionOk(int requestCode) 
	{
		// Only request code 100, the comments tutorial, is handled. The flag is saved first so
		// later taps skip the dialog, then the same comments intent as in onClick is built for
		// clickedItemPostition.
		if(requestCode == 100){
			// perform for ok
			
			Utility.setAppLevelPrefBooleanData(mContext,"first_time_share_post_from_feeds", true);

			final HottestPhotoAndVideoDataBean item = getmHottestVideoAndPhotoArray
					.get(clickedItemPostition);

			/**
			 * following intent will get user comments
			 */
			Intent myFeedCommentIntent = new Intent(mContext,
					MyFeedCommentActivity.class);
			myFeedCommentIntent.putExtra("feedObj", item);
			myFeedCommentIntent.putExtra("clickedpos", clickedItemPostition);

			mContext.startActivity(myFeedCommentIntent);

		}
	}

	/**
	 * Cancel and neutral do nothing, so the flag stays false.
	 */
	@Override
	public void onActionCancel(int requestCode) {
		
	}

	@Override
	public void onActionNeutral(int requestCode) {
		
	}


}
