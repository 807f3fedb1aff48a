/*
 * Plays the video named by the "uri" extra full screen in a looping VideoView with a media
 * controller, and mutes it when the "muteSound" extra is true. onCreate sets everything up only
 * when extras exist. The prepared listener then dismisses the progress dialog and starts playback.
 * The error listener dismisses the dialog, shows a toast and closes the screen.
 */
package com.ta.tfg.main;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.MediaController;
import android.widget.VideoView;

import com.ta.tfg.R;
import com.ta.tfg.customDialog.CustomProgressDialog;
import com.ta.tfg.utils.Utility;

public class VideoPlayerActivity extends BaseActivity {

	private VideoView mVideoView;
	private CustomProgressDialog mProgressDialog;
	private boolean isSoundMute;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.video_row);
		mVideoView = (VideoView) findViewById(R.id.video_player_videoVw);
		if (getIntent().getExtras() != null) {
			// getBoolean gives false when the key is absent, so sound plays unless the caller asks
			// for mute.
			isSoundMute = getIntent().getExtras().getBoolean("muteSound");
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);

			// A failure while building the controller is only printed, and the video still loads
			// without on-screen controls.
			try {
				MediaController mc = new MediaController(VideoPlayerActivity.this);
				mc.setAnchorView(mVideoView);
				mVideoView.setMediaController(mc);
			} catch (Exception e) {
				e.printStackTrace();
			}

			mProgressDialog = new CustomProgressDialog(this, "");
			mProgressDialog.setCancelable(true);
			mVideoView.setVideoURI(Uri.parse(getIntent().getExtras().getString("uri")));
			mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mp) {
					mProgressDialog.dismissDialog();
					mp.setLooping(true);
					if (isSoundMute) {
						// Setting both the left and right channels to zero silences playback while
						// the video keeps looping.
						mp.setVolume(0, 0);
					}
					mVideoView.start();
				}
			});
			
			mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				
				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) {
					mProgressDialog.dismissDialog();
					Utility.showToastMessage(VideoPlayerActivity.this,"Can not play this video");
					finish();
					// Returning true tells VideoView the error is handled, so it shows no error
					// dialog of its own.
					return true;
				}
			});
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                   // The null check covers an intent without extras, where the dialog was never
                   // created.
                   if (mProgressDialog != null) {
                       mProgressDialog.dismissDialog();
                   }
            	   finish();
                    return true;
            }

        }
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}
}
