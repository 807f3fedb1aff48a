/*
 * Lets the user attach one photo or one video, add a description and post them to the server as a
 * multipart request. Taps on the take-photo and take-video areas open camera helper dialogs, whose
 * results come back through onActivityResult and then setProfileImage or setVideoPreview. Those
 * setters store the chosen file path, show the preview and hide both pickers until clearData
 * undoes this. Posting needs a stored path and network access, and the server reply arrives in
 * onComplete. A first-use suggestion dialog, tracked by an app-level preference, comes before the
 * first video capture.
 */
package com.ta.tfg.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ta.tfg.R;
import com.ta.tfg.asynctask.IAsyncCaller;
import com.ta.tfg.asynctask.ServerIntractorAsync;
import com.ta.tfg.customDialog.CustomDialog;
import com.ta.tfg.customDialog.IActionOKCancel;
import com.ta.tfg.customDialog.SetImageFromCamera;
import com.ta.tfg.customDialog.SetVideoFromCamera;
import com.ta.tfg.main.HomeActivity;
import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.ResponseMsgInfo;
import com.ta.tfg.parsers.MessageParser;
import com.ta.tfg.restapi.APIUtils;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.FontUtils;
import com.ta.tfg.utils.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PostPicVidsFragment extends Fragment implements View.OnClickListener,IAsyncCaller,IActionOKCancel
{
	private TextView mTxtVwLblPic,mTxtVwLblVid;
	private LinearLayout mLnrLytTakePic,mLnrLytTakeVideo;
	private FrameLayout mFrmLytPreviewLyt;
	private ImageView mImgVwPreviewImgVw,mImgVwCancelPreview,mimgVwVideoOverLay;
	/**
	 * Created lazily on the first tap and reused, so onActivityResult can forward results only
	 * after a capture has been started.
	 */
	private SetImageFromCamera mImgFromCamera;
	private SetVideoFromCamera mVidFromCamera;
	private EditText mEdtTxtPostDesc;
	private Button mBtnPostBtn;
	
	//Path of the selected image
	private String mimagePath;
	
	//Path of the selected video
	private String mVideoPath;
	
	

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		View v=inflater.inflate(R.layout.post_photo_video_screen, container,false);
		initViews(v);
		return v;
	}

	/**
	 * Runs each time the fragment is shown, hiding the host activity's header icons and badge and
	 * setting its title for this screen.
	 */
	@Override
	public void onResume() 
	{
		super.onResume();
		((HomeActivity)getActivity()).mSearchIconImageView.setVisibility(View.GONE);	
		((HomeActivity)getActivity()).mNotificationIconImageView.setVisibility(View.GONE);
		((HomeActivity)getActivity()).mAddNewFriendsImageView.setVisibility(View.GONE);
		((HomeActivity)getActivity()).mRestoreButton.setVisibility(View.GONE);	
		
		((HomeActivity)getActivity()).mTextViewBadge.setVisibility(View.GONE);	
		((HomeActivity)getActivity()).mTextViewAppHeader.setText(getActivity().getString(R.string.lbl_post_photo_videos));	
		
		
	}
	
	private void initViews(View v)
	{
		mTxtVwLblPic=(TextView)v.findViewById(R.id.post_photo_video_take_video_lbl_txtVw);
		mTxtVwLblVid=(TextView)v.findViewById(R.id.post_photo_video_take_photo_lbl_txtVw);
		mLnrLytTakePic=(LinearLayout)v.findViewById(R.id.post_photo_video_take_photo_lnrLyt);
		mLnrLytTakeVideo=(LinearLayout)v.findViewById(R.id.post_photo_video_take_video_lnrLyt);
		mFrmLytPreviewLyt=(FrameLayout)v.findViewById(R.id.post_photo_video_preview_frmLyt);
		mImgVwPreviewImgVw=(ImageView)v.findViewById(R.id.post_photo_video_prview_pic_imgVw);
		mImgVwCancelPreview=(ImageView)v.findViewById(R.id.post_photo_video_cancel_preview_imgVw);
		mimgVwVideoOverLay=(ImageView)v.findViewById(R.id.post_photo_video_prview_video_overlay_imgVw);
		
		mEdtTxtPostDesc=(EditText)v.findViewById(R.id.post_photo_video_post_desc_editTxt);
		mBtnPostBtn=(Button)v.findViewById(R.id.post_photo_video_post_btn);
		
		
		FontUtils.setFontSemiBold(getActivity(), mBtnPostBtn);
		FontUtils.setFontLight(getActivity(), mTxtVwLblPic,mTxtVwLblVid);
		
		FontUtils.setFontRegular(getActivity(), mEdtTxtPostDesc);
		
		// The preview view itself takes no listener; only its cancel icon does, and it clears the
		// selection.
		mLnrLytTakePic.setOnClickListener(this);
		mLnrLytTakeVideo.setOnClickListener(this);
		mImgVwCancelPreview.setOnClickListener(this);
		
		mBtnPostBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) 
	{
		switch (v.getId()) 
		{
			case R.id.post_photo_video_take_photo_lnrLyt:
				if(mImgFromCamera==null)
				{
					mImgFromCamera=new SetImageFromCamera(getActivity(), this);
				}
				mImgFromCamera.showCameraDialog();
				break;
			case R.id.post_photo_video_take_video_lnrLyt:
				// While the preference is false, a non-cancellable OK-only dialog (request code
				// 201) is shown instead, and capture waits for onActionOk.
				if(!Utility.getAppLevelPrefBooleanData(getActivity(), Constants.FIRST_LAUNCH_APP_PHOTO_VIDEO_UPLOAD))
				{
					CustomDialog dialog=CustomDialog.getInstance(getActivity(), this, getResources().getString(R.string.msg_video_suggestion), null, CustomDialog.DIALOG_TYPE.OK_ONLY, -1,getResources().getString(R.string.lbl_ok),getResources().getString(R.string.lbl_cancel), 201);
					dialog.setCancellable(false);
					dialog.show();
				}
				else
				{
					uploadPhotoVideo();
				}				
				break;
			case R.id.post_photo_video_cancel_preview_imgVw:
				clearData();
				break;
			case R.id.post_photo_video_post_btn:
				validate();
				break;
			default:
				break;
		}
	}
	/**
	 * Opens the video dialog only if the stored uploaded-video value is "0" or "1", or the stored
	 * app version is anything other than "0". Otherwise a toast is shown and no capture starts.
	 */
	private void uploadPhotoVideo() 
	{
		if(Utility.getSharedPrefStringData(getActivity(), Constants.USER_UPLOADED_VIDEO).equalsIgnoreCase("0") || Utility.getSharedPrefStringData(getActivity(), Constants.USER_UPLOADED_VIDEO).equalsIgnoreCase("1") ||  !Utility.getSharedPrefStringData(getActivity(), Constants.USER_APP_VERSION).equalsIgnoreCase("0"))
		{
			if(mVidFromCamera==null)
			{
				mVidFromCamera=new SetVideoFromCamera(getActivity(), this);
			}
			mVidFromCamera.showVideoDialog();
		}
		else
		{
			Utility.showToastMessage(getActivity(), getActivity().getString(R.string.alt_vdv_post));
		}
	}

	private void validate() 
	{
		// A post needs at least one selected file; the description may be empty.
		if(mVideoPath==null && mimagePath==null)
		{
			Utility.showToastMessage(getActivity(), getString(R.string.please_selct_photo_video));
		}
		else
		{
			postImageVideo();
		}
	}
	
	private void postImageVideo()
	{
		// Offline, nothing is sent and the selection and description are kept.
		if(Utility.isNetworkAvailable(getActivity()))
		{
				try 
				{
					JSONObject json=new JSONObject();
					json.put("userID", Utility.getSharedPrefStringData(getActivity(), Constants.USER_ID));
					json.put("description", mEdtTxtPostDesc.getText().toString().trim());
					json.put("device_type","android");
					json.put("device_token","");
					json.put("language", Utility.getDrfaultLanguage());	
					
					// Only one file is attached. If both paths were somehow set, the image wins
					// and the video is dropped.
					HashMap<String,File> fileMap=new HashMap<String,File>();
					if(mimagePath!=null)
					{
						fileMap.put("image",new File(mimagePath));
					}
					else if(mVideoPath!=null)
					{
						fileMap.put("video",new File(mVideoPath));
					}
					
					// The request runs in the background with a "please wait" message, the
					// MessageParser reads the reply, and the result comes back to this fragment
					// through onComplete.
					ServerIntractorAsync asyncCallObj=new ServerIntractorAsync(getActivity(), getString(R.string.please_wait_lbl), true, APIUtils.getBaseURL("ft-user-post"), json, fileMap, APIUtils.REQUEST_TYPE.MULTIPART_POST, PostPicVidsFragment.this, new MessageParser());
					asyncCallObj.execute();
				} 
				catch (JSONException e) 
				{
					e.printStackTrace();
				}
		}
		else
		{
			Utility.showNetworkNotAvailToast(getActivity());
		}
	}
	
	@Override 
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes 0 and 1 go to the image helper and 3 and 4 to the video helper. A code
		// only reaches its helper once that helper exists.
		if (mImgFromCamera != null && (requestCode == 1 || requestCode == 0)) 
		{
			mImgFromCamera.onImgTknFrmCamOrGalleryResult(requestCode, resultCode, data);
		}
		else if(mVidFromCamera!=null && (requestCode == 4 || requestCode == 3))
		{
			mVidFromCamera.onVideoTakenResult(requestCode, resultCode, data);
		}
	}
	
	
	/**
	 * Setting an image path does not clear an earlier video path; only clearData resets both. The
	 * overlay icon is hidden so the preview reads as a photo.
	 */
	public void setProfileImage(String mImagePath,Bitmap image)
	{
		mimagePath=mImagePath;
		mFrmLytPreviewLyt.setVisibility(View.VISIBLE);
		mimgVwVideoOverLay.setVisibility(View.GONE);
		mLnrLytTakePic.setVisibility(View.GONE);
		mLnrLytTakeVideo.setVisibility(View.GONE);
		mImgVwPreviewImgVw.setImageBitmap(image);
		
	}
	/**
	 * Same as setProfileImage, but with the play overlay shown and the video path stored instead
	 * of the image path.
	 */
	public void setVideoPreview(String mVideoPath,Bitmap image)
	{
		this.mVideoPath=mVideoPath;
		mFrmLytPreviewLyt.setVisibility(View.VISIBLE);
		mimgVwVideoOverLay.setVisibility(View.VISIBLE);
		mLnrLytTakePic.setVisibility(View.GONE);
		mLnrLytTakeVideo.setVisibility(View.GONE);
		mImgVwPreviewImgVw.setImageBitmap(image);
	}
	
	/**
	 * While a preview is on screen, a back press clears the selection and returns false. With no
	 * preview it returns true and changes nothing.
	 */
	public boolean isBackPressed()
	{
		boolean isback=true;
		if(mFrmLytPreviewLyt.isShown())
		{
			isback=false;
			clearData();
		}
		return isback;
		
	}
	
	/**
	 * Leaves the description text and the preview bitmap as they are. The bitmap is hidden with
	 * its frame and replaced on the next selection.
	 */
	public void clearData() 
	{
		mFrmLytPreviewLyt.setVisibility(View.GONE);
		mVideoPath=null;
		mimagePath=null;
		mLnrLytTakePic.setVisibility(View.VISIBLE);
		mLnrLytTakeVideo.setVisibility(View.VISIBLE);
	}	
	
	@Override
	public void onComplete(IModel object, String message, boolean status) 
	{
		// Null replies and replies of any other model type are ignored, so the screen keeps its
		// state.
		if(object!=null && object instanceof com.ta.tfg.modle.Error)
		{
			Utility.showToastMessage(getActivity(), ((com.ta.tfg.modle.Error)object).getError());
		}
		else if(object!=null && object instanceof ResponseMsgInfo)
		{
			Utility.showToastMessage(getActivity(), ((ResponseMsgInfo)object).getMessage());
			clearData();
			mEdtTxtPostDesc.setText("");
		}
	}

	@Override
	public void onComplete(ArrayList<IModel> object, String message,boolean status) 
	{
		
	}

	/**
	 * The request code is ignored, so any OK from a dialog shown here records that the suggestion
	 * was seen and continues to video capture.
	 */
	@Override
	public void onActionOk(int requestCode)
	{
		Utility.setAppLevelPrefBooleanData(getActivity(), Constants.FIRST_LAUNCH_APP_PHOTO_VIDEO_UPLOAD ,true);
		uploadPhotoVideo();
	}

	@Override
	public void onActionCancel(int requestCode)
	{
	}

	@Override
	public void onActionNeutral(int requestCode) {
		
	}
}
