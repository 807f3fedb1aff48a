/*
 * Shows one post (a photo or a video) with its author, counts and description in a list header,
 * loads the post's comments into the list below, and lets the user like, comment, delete their own
 * post, report someone else's, open the full image or video, and share to Facebook, Twitter or
 * Instagram. The post arrives as the "feedObj" intent extra; except when opened with
 * "fromPhotoVideo", the matching object is also fetched by position from a fragment singleton, so
 * like and comment changes made here are copied onto it. Comment-list and delete requests run
 * through ServerIntractorAsync with the activity as callback, and onComplete tells their results
 * apart by model type. Reports use the inner Caller instead, posting a comment uses a plain thread
 * plus a main-thread Handler, and likes are handed to RestService. Extras must be read before
 * initViews, which compares the poster ID with the current user.
 */
package com.ta.tfg.main;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.Session;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;
import com.ta.tfg.R;
import com.ta.tfg.adapters.MyFeedCommentListAdapter;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.customDialog.CustomDialog;
import com.ta.tfg.customDialog.CustomProgressDialog;
import com.ta.tfg.customDialog.IActionOKCancel;
import com.ta.tfg.fragments.HottestVideoAPicsFragment;
import com.ta.tfg.fragments.MyfeedFragment;
import com.ta.tfg.main.facebook.FacebookLoginClass;
import com.ta.tfg.modle.HottestPhotoAndVideoDataBean;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.MyFeedCommntListBean;
import com.ta.tfg.modle.ResponseMsgInfo;
import com.ta.tfg.parsers.MessageParser;
import com.ta.tfg.parsers.MyFeedCommentListParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.restapi.RestService;
import com.ta.tfg.twitter.Tw_CallBack;
import com.ta.tfg.twitter.TwitterApp;
import com.ta.tfg.twitter.TwitterLoginClass;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.LoadAdViewInEveryActivity;
import com.ta.tfg.utils.Utility;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

import twitter4j.Status;
import twitter4j.StatusUpdate;

public class MyFeedCommentActivity extends BaseActivity implements OnClickListener,IAsyncCaller,IActionOKCancel,Tw_CallBack{
 
	MyFeedCommntListBean feedCommntListBean;
	
	private CustomProgressDialog pgDialog;

	private ListView mCommentListView;
	
	/**
	 * Request code passed to the delete confirmation dialog and matched in onActionOk, so an OK
	 * there means "delete this post".
	 */
	private static final int REQ_DELETE_POST=654;

	/**
	 * Request code for the "install Instagram?" dialog; onActionOk opens the store page when it
	 * comes back.
	 */
	private static final int REQ_INSTAGRAM_INSTALL=256;

	// ---report dialog---
	private Dialog reportDialog;
	
	
	/**
	 * Share menu entries, built on the first share tap and reused afterwards. Their order must
	 * match the index switch in getMakeItPublicPopUp: 0 is Facebook, 1 is Twitter, 2 is Instagram,
	 * and the third entry exists only if the play overlay was hidden when the list was built.
	 */
	private ArrayList<String> mArrayListOptions;

	
	private ImageLoader imageLoader;
	
	
	private ImageView mBackButtonImageView;
	
	public TextView mHeaderTitleTextView;
	
	public TextView mUserName;
	
	public TextView mPostTimeTextView;
	
	public TextView mPostDescriptionTextView;
	
	public TextView mPostLikeCount;
	
	public TextView mPostCommentCount;
	
	private ImageView mPostLikeCountImgVw;

	public TextView mmPostDescriptionLblTextView;
	
	public TextView mCommentSubmitTextView;
	
	// ---this is the profile image---
	private ImageView mProfileImageView;
	 
	private ImageView mPlayButtonImageView;
	
	private EditText mCommentDescriptionEditText;
	
	private String mUserID;
	
	//-----Dailog----
	private CustomProgressDialog mProgressDioalog;
	
	private ImageView mviVideoView;
	
	//----Report icon for other users----
	private ImageView mReportFeedBtn;
	
	//----Delete and share icons----
	private ImageView mDeleteBtn,mShareBtn;
	
	MyFeedCommentListAdapter myFeedCommentListAdapter;
	/**
	 * Comments currently bound to the list. onComplete replaces it as a whole, and the adapter is
	 * given the new reference. It is still empty when onCreate checks it, so the first load always
	 * goes to the web service.
	 */
	ArrayList<MyFeedCommntListBean> getCommentListArrayList=new ArrayList<MyFeedCommntListBean>();
	
	/**
	 * The post on screen. The like and comment handlers change its flag and count strings in place
	 * before (or after) telling the server.
	 */
	public HottestPhotoAndVideoDataBean dataBean;
	
	private MyfeedFragment feedFragment;
	
	private Bundle bundle;
	/**
	 * Same post as held by the fragment's list, looked up by position. Like state and counts are
	 * copied onto it so the list is current when the user goes back. It stays null on the
	 * "fromPhotoVideo" path.
	 */
	public HottestPhotoAndVideoDataBean previousObjectData;

	/**
	 * Set only on the hottest-photos/videos path; onComplete uses it to remove the deleted post at
	 * position.
	 */
	private HottestVideoAPicsFragment fragment;
	
	private int position;
	
	/**
	 * "video" or another value from the "type" extra on the hottest path only; elsewhere it stays
	 * "", which makes the image tap in onClick always open the full image.
	 */
	private String mType = "";
	
	private FacebookLoginClass fbLoginHelperClass;
	private TwitterLoginClass mTwitterLogin;
	
	private LinearLayout mLnrLytAdLayout; 
	/**
	 * Cache file of the last loaded photo thumbnail, written in the image-loading callbacks.
	 * Instagram sharing refuses to run while it is null, and it stays null for video posts because
	 * their thumbnails load without a listener.
	 */
	private String mImagePath;
	private boolean mFromPhotoVideo;

	/**
	 * True when the current user posted this item. setListAdapter passes it to the comment
	 * adapter.
	 */
	boolean isPost=false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_feed_comment);

		imageLoader = Utility.getImageLoader(this);

		// Read before initViews, which compares it with the poster ID to pick between the delete
		// and report buttons.
		mUserID=Utility.getSharedPrefStringData(MyFeedCommentActivity.this, Constants.USER_ID);
	
		if(getIntent().getExtras()!=null){
			
			bundle = getIntent().getExtras();
			
			// Three entry modes: "hottstvideo" (the hottest list, with a "type" extra),
			// "fromPhotoVideo" (no backing list object), or the user's feed (the MyfeedFragment
			// list).
			if(bundle.containsKey("hottstvideo")){
				
				mType = bundle.getString("type");
				dataBean=(HottestPhotoAndVideoDataBean)bundle.get("feedObj");
				position=bundle.getInt("clickedpos");	
				
				fragment = HottestVideoAPicsFragment.getInstance();
				
				// The hottest fragment keeps videos and photos in separate lists, so the type
				// decides which list position indexes.
				if(mType.equalsIgnoreCase("video")){
					previousObjectData = fragment.getVideoData(position);
				}else{
					previousObjectData = fragment.getPhotoData(position);
				} 
				
			}else{
				
				dataBean=(HottestPhotoAndVideoDataBean)bundle.get("feedObj");
				position=bundle.getInt("clickedpos");
				
				// Only the key's presence matters, not its value. On this path previousObjectData
				// and both fragment fields stay null, so list syncing and removal after delete are
				// skipped.
				if(bundle.containsKey("fromPhotoVideo")){
					mFromPhotoVideo = true;
				}else{
					//FeedFragment reference for removing Data from feedlist
					feedFragment=MyfeedFragment.getInstance();
					previousObjectData = feedFragment.getPhotoData(position);
				}
				Log.e("dataBean", dataBean.toString());
			}
		}

		mCommentListView=(ListView)findViewById(R.id.my_feed_comment_list);
		
		
		// The post details live in a list header so they scroll with the comments. It is added
		// before any adapter is set, as older platform versions require.
		View profileHeaderView = getLayoutInflater().inflate(R.layout.profile_header_view, null);
		mCommentListView.addHeaderView(profileHeaderView);
		
		// initViews needs dataBean and mUserID already set, so it must run after the extras are
		// read.
		initViews(profileHeaderView);
		
		setFontFamily();

		setData();

		// The list is always empty at this point, so this path always starts the comment-list
		// request.
		if(getCommentListArrayList!=null&&getCommentListArrayList.size()>0){
			setListAdapter();	
		}else{
			//webSevice call for getting CommentList
			callCommentListWebservice();		
		}
	
	}

	/**
	 * set fonts on specified views
	 */

	private void setFontFamily() {
		
		FontUtils.setFontSemiBold(this, mPostTimeTextView,mCommentSubmitTextView,mmPostDescriptionLblTextView,mPostDescriptionTextView,mUserName);

		FontUtils.setFontHelVetica(this, mPostLikeCount,mPostCommentCount);
		
	}

	/**
	 *	set the data to controls
	 */
	private void setData() {
		
		// Picks one of three header layouts. "fromPhotoVideo" hides the time and description. The
		// hottest path decides video by mType. The feed path decides video by message type "1".
		if(mFromPhotoVideo){
			
			mHeaderTitleTextView.setText(getResources().getString(R.string.lbl_comments));
			
			// Message type "1" is handled as a video: the play overlay is shown, and its tap opens
			// the player.
			if(dataBean.getmMessageType().equalsIgnoreCase("1")){
				mPlayButtonImageView.setVisibility(View.VISIBLE);	
				mPlayButtonImageView.setTag(position);
				mPlayButtonImageView.setOnClickListener(this);
				
				mviVideoView.setVisibility(View.VISIBLE);
				
				//load image and show thumb ,if play is pressed then play video
				imageLoader.displayImage(dataBean.getmVideoThumb(), mviVideoView,Utility.getFitXYDisplayOption(),null);	
			}else{
				//otherwise show the image thumb
				mviVideoView.setVisibility(View.VISIBLE);
				mPlayButtonImageView.setVisibility(View.GONE);
				imageLoader.displayImage(dataBean.getmImageThumb(), mviVideoView, Utility.getFitXYDisplayOption(),new ImageLoadingListener() {

					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}
					
					@Override
					public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
					}
					
					@Override
					public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
						if(loadedImage!=null){
							// The file name comes from the current time in milliseconds, so every
							// completed load writes a new cache file, and mImagePath points to the
							// newest one.
							mImagePath = Utility.saveOutputInCache(loadedImage, System.currentTimeMillis()+".png", MyFeedCommentActivity.this);
						}
					}
					
					@Override
					public void onLoadingCancelled(String imageUri, View view) {
						
					}
				});	
				mviVideoView.setTag(position);
				mviVideoView.setOnClickListener(this);
			}
			mUserName.setText(dataBean.getmPostUserName());
			
			mPostTimeTextView.setVisibility(View.GONE);
			mPostDescriptionTextView.setVisibility(View.GONE);
			mmPostDescriptionLblTextView.setVisibility(View.GONE);
			
			//set comment count
			mPostCommentCount.setText(dataBean.getmPostCommentsCount()+" "+getResources().getString(R.string.lbl_comments));
			
			//set like count
			if(dataBean.getmPostLikesCount().equalsIgnoreCase("1")){
				mPostLikeCount.setText(dataBean.getmPostLikesCount()+" "+getResources().getString(R.string.like_witout_s));
			}else{
				mPostLikeCount.setText(dataBean.getmPostLikesCount()+" "+getResources().getString(R.string.like_text));		
			}

			if(dataBean.getmUserLike().equalsIgnoreCase("yes")){
				mPostLikeCountImgVw.setImageResource(R.drawable.icon_like);
			}else{
				mPostLikeCountImgVw.setImageResource(R.drawable.icon_like_inactive);

			}
			
			// On success the profile picture is replaced with a rounded version, using a corner
			// radius of 120.
			imageLoader.displayImage(dataBean.getProfileImageThumb(), mProfileImageView, Utility.getSimpleDisplayOption(),new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					if(loadedImage!=null){
						((ImageView)view).setImageBitmap(Utility.getRoundedCornerBitmap(loadedImage, 120));
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
			
		}else{
			
			// bundle is non-null here only because mFromPhotoVideo was false. A missing extras
			// bundle would already have failed earlier, in initViews.
			if(bundle.containsKey("hottstvideo")){
				mHeaderTitleTextView.setText(getResources().getString(R.string.lbl_hottest_photo_videos));
				
				// No click listener is added on the thumbnail in this branch because initViews has
				// already set one on it.
				if(mType.equalsIgnoreCase("video")){
					mPlayButtonImageView.setVisibility(View.VISIBLE);	
					mPlayButtonImageView.setTag(position);
					mPlayButtonImageView.setOnClickListener(this);
					
					mviVideoView.setVisibility(View.VISIBLE);
					
					//load image and show thumb ,if play is pressed then play video
					imageLoader.displayImage(dataBean.getmVideoThumb(), mviVideoView,Utility.getFitXYDisplayOption(),null);
					Log.e("video path", dataBean.getmVideoUrl());
				}else{
					//otherwise show the image thumb
					mviVideoView.setVisibility(View.VISIBLE);
					mPlayButtonImageView.setVisibility(View.GONE);
					imageLoader.displayImage(dataBean.getmImageThumb(), mviVideoView, Utility.getFitXYDisplayOption(),new ImageLoadingListener() {

						@Override
						public void onLoadingStarted(String imageUri, View view) {
						}
						
						@Override
						public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
						}
						
						@Override
						public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
							if(loadedImage!=null){
								mImagePath = Utility.saveOutputInCache(loadedImage, System.currentTimeMillis()+".png", MyFeedCommentActivity.this);
							}
						}
						
						
						@Override
						public void onLoadingCancelled(String imageUri, View view) {
							
						}
					});	
				}
				
			}else{
					mHeaderTitleTextView.setText(getResources().getString(R.string.lbl_feed));
					
					if(dataBean.getmMessageType().equalsIgnoreCase("1")){
						mPlayButtonImageView.setTag(position);
						mPlayButtonImageView.setVisibility(View.VISIBLE);	
						mPlayButtonImageView.setOnClickListener(this);
						mviVideoView.setVisibility(View.VISIBLE);
						
						//load image and show thumb ,if play is pressed then play video
						imageLoader.displayImage(dataBean.getmVideoThumb(), mviVideoView,Utility.getFitXYDisplayOption(),null);	
					}else{
						//otherwise show the image thumb
						mPlayButtonImageView.setVisibility(View.GONE);
						mviVideoView.setVisibility(View.VISIBLE);
						imageLoader.displayImage(dataBean.getmImageThumb(), mviVideoView, Utility.getFitXYDisplayOption(),new ImageLoadingListener() {

							@Override
							public void onLoadingStarted(String imageUri, View view) {
							}
							
							@Override
							public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
							}
							
							@Override
							public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
								if(loadedImage!=null){
									mImagePath = Utility.saveOutputInCache(loadedImage, System.currentTimeMillis()+".png", MyFeedCommentActivity.this);
								}
							}
							
							@Override
							public void onLoadingCancelled(String imageUri, View view) {
								
							}
						});	
					}
				}
			mUserName.setText(dataBean.getmPostUserName());
			// The server time is stored in UTC and is converted to the device's local time for
			// display.
			mPostTimeTextView.setText(Utility.getSystemDataTimeFromUTC(dataBean.getmPostTime()));
			mPostDescriptionTextView.setText(dataBean.getmPostDescription());
			
			//set like count
			if(dataBean.getmPostLikesCount().equalsIgnoreCase("1")){
				mPostLikeCount.setText(dataBean.getmPostLikesCount()+" "+getResources().getString(R.string.like_witout_s));
			}else{
				mPostLikeCount.setText(dataBean.getmPostLikesCount()+" "+getResources().getString(R.string.like_text));		
			}
			
			//set comment count
			mPostCommentCount.setText(dataBean.getmPostCommentsCount()+" "+getResources().getString(R.string.lbl_comments));
			
			//show like accordingly
			if(dataBean.getmUserLike().equalsIgnoreCase("yes")){
				mPostLikeCountImgVw.setImageResource(R.drawable.icon_like);
			}else{
				mPostLikeCountImgVw.setImageResource(R.drawable.icon_like_inactive);

			}
		
			imageLoader.displayImage(dataBean.getProfileImageThumb(), mProfileImageView, Utility.getSimpleDisplayOption(),new ImageLoadingListener() {
				
				@Override
				public void onLoadingStarted(String imageUri, View view) {
				}
				@Override
				public void onLoadingFailed(String imageUri, View view,FailReason failReason) {
				}
				@Override
				public void onLoadingComplete(String imageUri, View view,Bitmap loadedImage) {
					if(loadedImage!=null){
						((ImageView)view).setImageBitmap(Utility.getRoundedCornerBitmap(loadedImage, 120));
					}
				}
				
				@Override
				public void onLoadingCancelled(String imageUri, View view) {
					
				}
			});
		}
	}
		
	/**
	 * Shows the full-size post image in a title-less, transparent, non-cancelable dialog. Back
	 * does not close it, only the cross image does.
	 */
	private void getPhotoDialog(Drawable	 drawable){
		
		final Dialog mDialogShow=new Dialog(MyFeedCommentActivity.this);
		mDialogShow.requestWindowFeature(Window.FEATURE_NO_TITLE);
		mDialogShow.setContentView(R.layout.photo_display_dialog);
		mDialogShow.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));				
		mDialogShow.setCancelable(false);
		
		ImageView mCrossPhotoImageView=(ImageView)mDialogShow.findViewById(R.id.cross_imgvw);
		ImageView mPhotoDisplayImageView=(ImageView)mDialogShow.findViewById(R.id.main_imgvw);
			
			//load the full image from url 
			imageLoader.displayImage(dataBean.getmPostImage(), mPhotoDisplayImageView, Utility.getFitXYDisplayOption(),null);
			
			mDialogShow.show();
			
			//Clicking cross button disappear the dailog
			mCrossPhotoImageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mDialogShow.dismiss();
				}
			});		
	}

	/**
	 * Initializing all the views
	 */
	private void initViews(View headerView) {
		
		// The header buttons are looked up in the activity layout, while the post fields are
		// looked up in the inflated header view passed in.
		mDeleteBtn=(ImageView)findViewById(R.id.header_withback_rhs_delete_ImgVw);
		mShareBtn=(ImageView)findViewById(R.id.header_withback_rhs_share_ImgVw);
		mReportFeedBtn=(ImageView)findViewById(R.id.header_withback_rhs_ImgVw);
		
		mShareBtn.setImageResource(R.drawable.share_btn);
		mShareBtn.setVisibility(View.VISIBLE);
		// The owner sees delete and everyone else sees report. Share is always shown. The delete
		// button also gets a listener below, but stays hidden for non-owners.
		if(dataBean.getmUserIDPostedBy().equalsIgnoreCase(mUserID)){
			mDeleteBtn.setImageResource(R.drawable.delete_btn);
			mDeleteBtn.setVisibility(View.VISIBLE);	
		}else{
			mReportFeedBtn.setImageResource(R.drawable.report_icon);
			mReportFeedBtn.setVisibility(View.VISIBLE);	
			mReportFeedBtn.setOnClickListener(this);
		}
		mLnrLytAdLayout = (LinearLayout) findViewById(R.id.footer_ad_lyt_lnr_lyt);
		// Fills the footer layout with the shared ad view used across activities.
		LoadAdViewInEveryActivity.loadAdds(MyFeedCommentActivity.this, mLnrLytAdLayout);
		
		mBackButtonImageView = (ImageView)findViewById(R.id.header_withback_back_imgVw);
		mHeaderTitleTextView = (TextView)findViewById(R.id.header_withback_btn_header_txtVw);
		mUserName=(TextView) headerView.findViewById(R.id.hottest_video_photo_username_textvw);
		
		mPlayButtonImageView=(ImageView)headerView.findViewById(R.id.my_feed_row_video_overlay_imgVW);
		mProfileImageView=(ImageView)headerView.findViewById(R.id.my_feed_row_main_profile_img_imgVW);
		mPostTimeTextView=(TextView)headerView.findViewById(R.id.hottest_video_photo_posttime_textvw);
		
		mmPostDescriptionLblTextView=(TextView)headerView.findViewById(R.id.my_feed_row_post_desc_lbl_txtVw);
		mPostDescriptionTextView=(TextView)headerView.findViewById(R.id.my_feed_row_post_desc_detail_txtVw);
		mPostLikeCountImgVw=(ImageView)headerView.findViewById(R.id.my_feed_row_post_like_imageView);
		mPostLikeCount=(TextView)headerView.findViewById(R.id.my_feed_row_post_like_txtVw);
		mPostCommentCount=(TextView)headerView.findViewById(R.id.my_feed_row_post_comment_txtVw);
		mviVideoView=(ImageView)headerView.findViewById(R.id.my_feed_row_main_feed_img_vid_imgVW);
		mCommentSubmitTextView=(TextView)headerView.findViewById(R.id.my_feed_comment_submit_imgvw);
		mCommentDescriptionEditText=(EditText)headerView.findViewById(R.id.my_feed_comment_edittxvw);

		mBackButtonImageView.setOnClickListener(this);
		mPostLikeCount.setOnClickListener(this);
		mPostLikeCountImgVw.setOnClickListener(this);
		mCommentSubmitTextView.setOnClickListener(this);
		mviVideoView.setOnClickListener(this);
		mDeleteBtn.setOnClickListener(this);
		mShareBtn.setOnClickListener(this);
	}

	/**
	 * The first call creates the adapter and resets the displayed and stored comment count to the
	 * list size; for example, 3 comments give "3 Comments" and a count of "3". Later calls only
	 * swap the adapter's list and refresh it, leaving the count to postComment.
	 */
	private void setListAdapter() {
		
		if(myFeedCommentListAdapter==null){
			if(dataBean.getmUserIDPostedBy().equalsIgnoreCase(mUserID)){
				isPost=true;
			}else{
				isPost=false;
			}
			myFeedCommentListAdapter=new MyFeedCommentListAdapter(MyFeedCommentActivity.this,getCommentListArrayList,isPost);
			mCommentListView.setAdapter(myFeedCommentListAdapter);
			mCommentListView.setVisibility(View.VISIBLE);
			
			mPostCommentCount.setText( getCommentListArrayList.size()+" "+getResources().getString(R.string.lbl_comments));
			dataBean.setmPostCommentsCount(getCommentListArrayList.size()+"");
		}else{
			
			myFeedCommentListAdapter.getcommnetListArray1=getCommentListArrayList;
			myFeedCommentListAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * Posts the post_id to the comment-list endpoint. MyFeedCommentListParser turns the reply into
	 * a MyFeedCommntListBean, which reaches this activity's onComplete and falls into its last
	 * branch.
	 */
	public void callCommentListWebservice(){
		
		if(Utility.isNetworkAvailable(MyFeedCommentActivity.this)){
		new ServerIntractorAsync(MyFeedCommentActivity.this, getString(R.string.please_wait_lbl), true, APIUtils.getBaseURL("ft-comment-list"), getJsonParam(),APIUtils.REQUEST_TYPE.POST, this, new MyFeedCommentListParser()).execute();
		}else
			 Utility.showNetworkNotAvailToast(MyFeedCommentActivity.this);	
	
	}
	
	/**
	 * Returns null if building the JSON fails, and the request is then sent with no parameters.
	 */
	private JSONObject getJsonParam() {
		JSONObject json=null;
		try {
			json=new JSONObject();
			json.put("language", "en");
			json.put("post_id", dataBean.getmPostId());
		} catch (JSONException e) {
			e.printStackTrace();
			json=null;
		}
		return json;
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.header_withback_back_imgVw:
			finish();
			break;
			
			case R.id.header_withback_rhs_share_ImgVw:
				if(Utility.isNetworkAvailable(this)){
					// The menu is built once, so the Instagram entry depends on whether the play
					// overlay was visible at the first tap.
					if(mArrayListOptions == null){
						mArrayListOptions = new ArrayList<String>();
						mArrayListOptions.add(getString(R.string.meke_public_fb));
						mArrayListOptions.add(getString(R.string.meke_public_tw));
						if(!mPlayButtonImageView.isShown()){
							mArrayListOptions.add(getString(R.string.meke_public_insta));
						}
					}
					getMakeItPublicPopUp(MyFeedCommentActivity.this, mArrayListOptions);				
					
				}else{
					Utility.showNetworkNotAvailToast(this);
				}
				break;
			case R.id.header_withback_rhs_delete_ImgVw:
			
				// Not cancelable by touching outside; OK goes to onActionOk with REQ_DELETE_POST,
				// which starts deletePostAsync.
				CustomDialog dialog=CustomDialog.getInstance(this, this, getResources().getString(R.string.msg_delete_post), null, CustomDialog.DIALOG_TYPE.OK_CANCEL, -1, getResources().getString(R.string.lbl_ok), getResources().getString(R.string.lbl_cancel), REQ_DELETE_POST);
				dialog.setCancellable(false);
				dialog.show();
				
			
				break;
				
			//For Other users
			case R.id.header_withback_rhs_ImgVw:
				showReportDialog();
				break;
			
			//Navigate to full view activity
			case R.id.my_feed_row_main_feed_img_vid_imgVW:
				// Only hottest-path videos are kept from opening the full-image screen here; on
				// the other paths mType is empty, so the tap always opens it with the post image
				// URL.
				if(!mType.equalsIgnoreCase("video")){
					Intent fullVwIntent=new Intent(MyFeedCommentActivity.this,ActivityFullImage.class);
					fullVwIntent.putExtra("imageURL", dataBean.getmPostImage());
					startActivity(fullVwIntent);
				}
				break;
			
			case R.id.my_feed_row_video_overlay_imgVW:
				try{
					// Any failure while building or starting the player intent is reported as a
					// short "Error connecting" toast rather than crashing.
					Intent medeaIntent = new Intent(this,VideoPlayerActivity.class);
					medeaIntent.putExtra("uri", String.valueOf(Uri.parse(dataBean.getmVideoUrl())));
					startActivity(medeaIntent);
				}catch(Exception e){
					Toast.makeText(MyFeedCommentActivity.this, "Error connecting", Toast.LENGTH_SHORT).show();	
				}
					break;
			
			// The heart icon toggles the like, while the count text next to it opens the list of
			// users who liked the post.
			case R.id.my_feed_row_post_like_imageView:
			
				if(Utility.isNetworkAvailable(this)){
					callLikeWebservice(v);
				}else{
					Utility.showNetworkNotAvailToast(this);
				}
				break;
				
			case R.id.my_feed_row_post_like_txtVw:
				
				if(Utility.isNetworkAvailable(this)){
					Intent myintent=new Intent(MyFeedCommentActivity.this,PostLikesActivity.class);
					myintent.putExtra("postID", dataBean.getmPostId());
					startActivity(myintent);
				}else{
					Utility.showNetworkNotAvailToast(this);
				}
				break;
				
			case R.id.my_feed_comment_submit_imgvw:
				
				// The length is not trimmed, so text that is only spaces still counts as a
				// comment. Empty text shows an alert instead of calling the server.
				if(mCommentDescriptionEditText.getText().length()>0){
					if(Utility.isNetworkAvailable(this)){
						callPostCommentwebservice(v);
					}else{
						Utility.showNetworkNotAvailToast(this);
					}
				}else{
					Utility.showMsgDialog(this, getResources().getString(R.string.alert_empty_txt));
				}

				break;
				
			default:
				break;
		}
		
	}

	/**
	 * Show Report Post
	 */
	private void showReportDialog() {

		// Any earlier report dialog is closed and dropped, so only one report dialog exists at a
		// time.
		if (null != reportDialog) {
			if (reportDialog.isShowing())
				reportDialog.dismiss();
			reportDialog = null;
		}

		reportDialog = new Dialog(this);
		reportDialog.setCancelable(false);
		reportDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		reportDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));
		reportDialog.setContentView(R.layout.report_dialog_screen);

		ImageView mImgVwCross = (ImageView) reportDialog
				.findViewById(R.id.report_dialog_cross_image_view);
		Button mBtnSave = (Button) reportDialog
				.findViewById(R.id.report_dialog_submit_btn);

		final EditText mEdtTxt=(EditText) reportDialog.findViewById(R.id.report_dialog_screen_editTxt);

		FontUtils.setFontRegular(this,(TextView) reportDialog.findViewById(R.id.report_dialog_header_main_txtVw),mBtnSave,mEdtTxt);
		
		mImgVwCross.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				reportDialog.dismiss();
			}
		});

		mBtnSave.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Trimmed text must be non-empty. The dialog closes as soon as the request starts,
				// and Caller shows the server's reply as a toast.
				if(mEdtTxt.getText().toString().trim().length()>0){
				//WebService Call For ReportPost
					callReportAsync(mEdtTxt.getText().toString().trim());
					reportDialog.dismiss();	
				}else{
					Utility.showToastMessage(MyFeedCommentActivity.this, getString(R.string.report_txt_blank));
					
				}
			}
		});
		reportDialog.show();
	}


	/**
	 * Uses Caller instead of this activity. Otherwise the ResponseMsgInfo reply would hit the
	 * activity's onComplete branch meant for delete, which removes the post from the list and
	 * finishes.
	 */
	protected void callReportAsync(String reason) {
		if(Utility.isNetworkAvailable(MyFeedCommentActivity.this)){
			new ServerIntractorAsync(MyFeedCommentActivity.this, getString(R.string.please_wait_lbl), true, 
					APIUtils.getBaseURL("ft-report-post"), getReportJsonParam(reason),
					APIUtils.REQUEST_TYPE.POST, new Caller(), new MessageParser()).execute();
		}else{
			 Utility.showNetworkNotAvailToast(MyFeedCommentActivity.this);	
		}
	
	}

	private JSONObject getReportJsonParam(String reason) {
		JSONObject json=null;
		try {
			json=new JSONObject();
			json.put("language", "en");
			json.put("userID", mUserID);
			json.put("post_id", dataBean.getmPostId());
			json.put("description", reason);
		} catch (JSONException e) {
			e.printStackTrace();
			json=null;
		}
		return json;
	}

	/**
	 * The item index "which" is the position in arr, so it maps through the order in which onClick
	 * built the list. Index 2 can only be chosen when the Instagram entry was added.
	 */
	public void getMakeItPublicPopUp(Context context,ArrayList<String> arr) {
		ArrayAdapter<String> adapter  = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item,arr);
		AlertDialog.Builder builder = new AlertDialog.Builder(context);

		builder.setAdapter( adapter, new DialogInterface.OnClickListener() {
		    @Override
			public void onClick(DialogInterface dialog, int which) {
			    Log.e("poss","is:"+which);
			    switch (which) {
				case 0:
					shareOnFacebook();
					break;
				case 1:
					shareOnTwitter();
					break;
				case 2:
					shareOnInstagram();
					break;
					
				default:
				break;
			}
			}
		   
		});
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	//share on Twitter
	
	protected void shareOnTwitter() {
	
		// The login helper is created once per activity. When login succeeds it calls back
		// onLoginSuccess; when it fails it calls onLoginFailed.
		if(mTwitterLogin == null)
			mTwitterLogin = new TwitterLoginClass(MyFeedCommentActivity.this, (Tw_CallBack) this);
		mTwitterLogin.initTwitter();	
		
	}
	
	@Override
	public void onLoginSuccess(final TwitterApp mTwitter) {
		// Any earlier progress dialog is dismissed first, so repeated shares do not stack dialogs.
		if(pgDialog!=null)
		{
			pgDialog.dismissDialog();
		}
		pgDialog=new CustomProgressDialog(MyFeedCommentActivity.this, "");
		pgDialog.setCancelable(true);
		
		// Sending the tweet is network I/O, so it runs on a worker thread, and every UI change
		// goes back through runOnUiThread.
		final Thread t = new Thread() {
            public void run() {
            	try{
            		String tweetText ="";
            		// Videos share the video URL in the tweet text. Photos instead attach the
            		// thumbnail as media, streamed from its URL.
            		if(mPlayButtonImageView.isShown()){
            			tweetText = "I am loving Workout Arena App! Challenge anyone anywhere to any type of workout.  www.share.example/download \n"+dataBean.getmVideoUrl() ;
            		}else
            		{
            			tweetText= "I am loving Workout Arena App! Challenge anyone anywhere to any type of workout.  www.share.example/download";
            		}
					StatusUpdate ss=new StatusUpdate(tweetText) ;
					InputStream stream=null;
					
					// If the image cannot be opened, the error is only logged, so the tweet is
					// still sent as plain text.
					try {
						if(!mPlayButtonImageView.isShown()) { 
							stream=new URL(dataBean.getmImageThumb()).openStream();
							ss.setMedia("image file", stream);
							}				
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					Status st;
					try{
						st = mTwitter.sendTweet(ss);
					}finally{
						if(stream!=null){
							try{
								stream.close();
							}catch(Exception closeEx){
								closeEx.printStackTrace();
							}
						}
					}
				if (!(st instanceof Exception)) {
           			MyFeedCommentActivity.this.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							pgDialog.dismissDialog();						
							Utility.showToastMessage(MyFeedCommentActivity.this, getString(R.string.lbl_twitter_post_sucess));							
						}
					});
				}
				Log.e("staus", "sttus" + st.toString() +"\n\n\n\n "+ st.getId());
			} catch (final Exception ex) {
				MyFeedCommentActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						pgDialog.dismissDialog();						
						Utility.showToastMessage(MyFeedCommentActivity.this, getString(R.string.lbl_twitter_post_fail));
						
					}
				});
				ex.printStackTrace();
				Log.e("staus exception", ex.toString());
			}
				
			}};
            t.start();
	}
	@Override
	public void onLoginFailed() {
		Utility.showToastMessage(MyFeedCommentActivity.this, "Twitter login Failed");
	}
	/**
	 * Share On facebook.
	 */
	protected void shareOnFacebook() {
	
		
		Bundle postParams = new Bundle();
		  postParams.putString("name", "Workout Arena");
		  postParams.putString("caption", " Workout Arena App.  Let the games begin!");
		  postParams.putString("description", "Loving Workout Arena App! You can challenge and workout with friends live on your phone! You have to check this out.  Click the link to download the app free. \n http://www.share.example/download");
		  // For a video the link is the video URL and the picture is the video thumbnail. For a
		  // photo the link is empty and the picture is the image thumbnail.
		  postParams.putString("link", mPlayButtonImageView.isShown() ? dataBean.getmVideoUrl() : "" );
		  postParams.putString("picture", mPlayButtonImageView.isShown() ? dataBean.getmVideoThumb() : dataBean.getmImageThumb());
		  
		  if(fbLoginHelperClass == null)
			  fbLoginHelperClass = new FacebookLoginClass(this);
		  
		  // The helper handles login and posting. Its session result comes back through
		  // onActivityResult, which forwards it to the active Facebook Session.
		  fbLoginHelperClass.facebookLogin(false, postParams);
}
	
	
	protected void shareOnInstagram() {
		
		 // A launch intent exists only if the Instagram app is installed, so null means "not
		 // installed" and leads to the install prompt.
		 Intent intent = getPackageManager().getLaunchIntentForPackage("com.instagram.android");

			if (intent != null) {
				if(mImagePath==null){
					Utility.showToastMessage(this, "You can not share the image untill its downloaded");
				}else{
					Intent shareIntent = new Intent();
					shareIntent.setAction(Intent.ACTION_SEND);
					shareIntent.setType("image/*");
					shareIntent.setPackage("com.instagram.android");
					try{
						String description = "Loving Workout Arena App! You can challenge and workout with friends live on your phone! You have to check this out. Download the app free at http://www.share.example/download";

						// insertImage copies the cached file into the media store and returns its
						// content URI string, and the share intent streams that URI.
						shareIntent.putExtra(Intent.EXTRA_STREAM,Uri.parse(MediaStore.Images.Media.insertImage(getContentResolver(), mImagePath, description,description)));
						shareIntent.putExtra("@nstagramCaption", description);
						shareIntent.putExtra(Intent.EXTRA_TEXT, description);
						shareIntent.putExtra(Intent.EXTRA_TITLE, description);
						shareIntent.putExtra(Intent.EXTRA_SUBJECT, description);
					}catch(FileNotFoundException e){
						Utility.showToastMessage(MyFeedCommentActivity.this,getString(R.string.file_not_found));
						return;
					}catch(Exception e){
						Utility.showToastMessage(MyFeedCommentActivity.this,getString(R.string.device_memory_full));
						return;
					}
					startActivity(shareIntent);
				}
			} else{
				
				CustomDialog dialog=CustomDialog.getInstance(this, this, getResources().getString(R.string.msg_install_instagram), null, CustomDialog.DIALOG_TYPE.OK_CANCEL, -1, getResources().getString(R.string.lbl_yes),getResources().getString(R.string.lbl_no), REQ_INSTAGRAM_INSTALL);
				dialog.setCancellable(false);
				dialog.show();
			} 
	}
	

	/**
	 * Callback used only for report requests. It toasts the server error or message and nothing
	 * else, and the list callback has no work.
	 */
	private class Caller implements IAsyncCaller{
		@Override
		public void onComplete(IModel object, String message, boolean status) {
			if(object instanceof com.ta.tfg.modle.Error){
				Utility.showToastMessage(MyFeedCommentActivity.this, ((com.ta.tfg.modle.Error) object).getError());
			}else if(object instanceof ResponseMsgInfo){
				Utility.showToastMessage(MyFeedCommentActivity.this, ((ResponseMsgInfo) object).getMessage());
			}
		}

		@Override
		public void onComplete(ArrayList<IModel> object, String message,
				boolean status) {
			
		}
	}
	
	/**
	 * Deletes the post on the server.
	 */
	private void deletePostAsync(){
		
	    // Uses this activity as the callback, so a ResponseMsgInfo reply lands in onComplete,
	    // which removes the post from its list and finishes.
	    if(Utility.isNetworkAvailable(MyFeedCommentActivity.this)){
	    new ServerIntractorAsync(MyFeedCommentActivity.this, getString(R.string.please_wait_lbl), 
	    true, APIUtils.getBaseURL("ft-delete-post"), getDeleteParams(),
	    APIUtils.REQUEST_TYPE.POST, this, new MessageParser()).execute();
	    }else{
		    Utility.showNetworkNotAvailToast(MyFeedCommentActivity.this);
	    }
	    
	}
	
	private JSONObject getDeleteParams() {
		JSONObject json=null;
		try {
			json=new JSONObject();
			json.put("userID", mUserID);
			json.put("language", "en");
			json.put("post_id",  dataBean.getmPostId());
		} catch (JSONException e) {
			e.printStackTrace();
			json=null;
		}
		return json;
	}
	
	
	/**
	 * The view argument is not used; the comment is always posted for the current dataBean.
	 */
	private void callPostCommentwebservice(View v) {
		
		postComment(dataBean);
		
	}

	
	private void postComment(final HottestPhotoAndVideoDataBean dataBean) {
		// Any earlier progress dialog is dismissed before a new one is created, so repeated
		// submits leave only one.
		if(mProgressDioalog!=null){
			mProgressDioalog.dismissDialog();
		}
		mProgressDioalog=	new CustomProgressDialog(MyFeedCommentActivity.this, "");
		// The HTTP post runs synchronously on this thread, and the result is then handed to
		// mCommenteHandler so the UI updates happen on the main thread.
		new Thread(new Runnable() {
			String response="";
			@Override
			public void run() {
				JSONObject json=null;
				try {
					json=new JSONObject();
					json.put("language", "en");
					json.put("post_id", dataBean.getmPostId());
					json.put("userID", mUserID);
					json.put("comment_description", mCommentDescriptionEditText.getText().toString());
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
				Log.e("params for first", json.toString());
				String url=APIUtils.getBaseURL("ft-comment-on-post");
				response=Utility.httpPostRequestToServer(url, json.toString());
				mCommenteHandler.post(new Runnable() {
					@Override
					public void run() {
						mProgressDioalog.dismissDialog();
						// A null or empty response only dismisses the progress dialog, with no
						// message to the user.
						if(response!=null && response.length()>0)
						{
							try {
								Log.e("msg","is:"+ response);
								JSONObject JsonObject=new JSONObject(response);
								if(JsonObject.optBoolean("Success"))
								{
									// Reloading the list reaches setListAdapter's update branch,
									// which does not recount, so the count is bumped here by hand;
									// for example "4" becomes "5".
									callCommentListWebservice();
									dataBean.setmPostCommentsCount((Integer.parseInt(dataBean.getmPostCommentsCount())+1)+"");
									mPostCommentCount.setText(dataBean.getmPostCommentsCount()+" "+getResources().getString(R.string.lbl_comments));
									mCommentDescriptionEditText.setText("");
									//update the list item data also
									if(previousObjectData!=null){
										previousObjectData.setmPostCommentsCount(dataBean.getmPostCommentsCount());
									}
								}else
								{
									// When "Success" is missing or false, the server's "Message"
									// is shown and nothing changes locally.
									Utility.showMsgDialog(MyFeedCommentActivity.this, JsonObject.optString("Message"));
									return;
								}
							
							} catch (JSONException e) {
								mProgressDioalog.dismissDialog();
								e.printStackTrace();
							}
						
					} } 
				    });
			}
		}).start();
	}

	

	/**
	 * Updates the screen before the server answers: the flag flips and the count moves by one,
	 * then RestService sends the request. For example, "Yes" with "5" becomes "No" with "4"
	 * (plural label), and "No" with "0" becomes "Yes" with "1" (singular label).
	 */
	private void callLikeWebservice(View v) {		
			
			Log.e("clicked on item first", "item clcked");
			String like;
			//Check if user like then put dislike by -1 on these palce
			if(dataBean.getmUserLike().equalsIgnoreCase("Yes")){
				
				dataBean.setmUserLike("No");
				like = "unlike";
				
				dataBean.setmPostLikesCount((Integer.parseInt(dataBean.getmPostLikesCount())-1)+"");
				if(dataBean.getmPostLikesCount().equalsIgnoreCase("1")){
					mPostLikeCount.setText(dataBean.getmPostLikesCount()+" "+getResources().getString(R.string.like_witout_s));
				}else{
					mPostLikeCount.setText(dataBean.getmPostLikesCount()+" "+getResources().getString(R.string.like_text));		
				}
				mPostLikeCountImgVw.setImageResource(R.drawable.icon_like_inactive);
			}else{
				
				dataBean.setmUserLike("Yes");
				like = "like";

				dataBean.setmPostLikesCount((Integer.parseInt(dataBean.getmPostLikesCount())+1)+"");
				if(dataBean.getmPostLikesCount().equalsIgnoreCase("1")){
					mPostLikeCount.setText(dataBean.getmPostLikesCount()+" "+getResources().getString(R.string.like_witout_s));
				}else{
					mPostLikeCount.setText(dataBean.getmPostLikesCount()+" "+getResources().getString(R.string.like_text));		
				}
				mPostLikeCountImgVw.setImageResource(R.drawable.icon_like);
			}
			//update the list item data also
			if(previousObjectData!=null){
				previousObjectData.setmUserLike(dataBean.getmUserLike());
				previousObjectData.setmPostLikesCount(dataBean.getmPostLikesCount());
			}
			this.startService(likeIntent(dataBean,like));
	}
	/**
	 * RestService receives the endpoint name under "url" and the parameter map under "data"; the
	 * HashMap can be put into the intent because it is Serializable.
	 */
	private Intent likeIntent(HottestPhotoAndVideoDataBean dataBean,String like){
		Intent intent = new Intent(this, RestService.class);
		intent.putExtra("url", "ft-like-user-post");
		intent.putExtra("data", getMyFeedParams(dataBean.getmPostId(),like));
		return intent;
	}
	
	
	private HashMap<String, Object> getMyFeedParams(String feedId,String likeString) {
		HashMap<String, Object> myFeedParam = new HashMap<String, Object>();
		myFeedParam.put("post_id", feedId);
		myFeedParam.put("language", "en");
		myFeedParam.put("userID", mUserID);
		// The value is "like" or "unlike", taken from the state before the toggle.
		myFeedParam.put("like", likeString);
		return myFeedParam;
	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}
	/**
	 * Results are told apart by type. An Error is toasted. A ResponseMsgInfo can only come from
	 * delete here, since reports use Caller, so the post is removed from its origin list and the
	 * screen closes. Anything else is treated as the comment list.
	 */
	@Override
	public void onComplete(IModel object, String message, boolean status) {
		if(object instanceof com.ta.tfg.modle.Error){
			Utility.showToastMessage(MyFeedCommentActivity.this, ((com.ta.tfg.modle.Error)object).getError());
		}else if(object instanceof ResponseMsgInfo){
			
			if(feedFragment!=null){
				feedFragment.removePhotoData(position);
			}else {
				// When fragment is null, instanceof is false, so on the "fromPhotoVideo" path
				// nothing is removed.
				if(fragment instanceof HottestVideoAPicsFragment){
					fragment.removePhotoVideoData(position);
				}
			}
			finish();
		}else {
			getCommentListArrayList=((MyFeedCommntListBean)object).getCommentListArray();
			setListAdapter();
		}
	}
	@Override
	public void onComplete(ArrayList<IModel> object, String message,boolean status) {
		
	}
	
	@Override
	public void onActionOk(int requestCode) {
		switch (requestCode) {
		
		case REQ_DELETE_POST:
			deletePostAsync();	
			break;

		case REQ_INSTAGRAM_INSTALL:
			// Opens the Instagram store page in a new task after the user agrees to install it.
			Intent intent = new Intent(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setData(Uri.parse("market://details?id=com.instagram.android"));
			startActivity(intent);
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
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Lets the Facebook session finish its login flow with the result; an active session must
		// exist when a result arrives here.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
		
	}

	/**
	 * Created while the activity is being constructed, which happens on the main thread, so posts
	 * from postComment's worker thread run on the UI thread.
	 */
	Handler mCommenteHandler=new Handler();
}
