/*
 * Runs on the IntentService worker thread for each intent handed over by the GCM wakeful receiver,
 * and turns the message into a notification or a broadcast. Nothing happens unless the
 * notification preference is on and the extras are non-empty. Send-error and deleted-message types
 * post a plain text notice through sendNotification under the fixed NOTIFICATION_ID. Regular
 * messages are routed by their pushType extra to an activity Intent, which is wrapped in a
 * PendingIntent and posted under a random id. When a user is stored but PUSH_NOTIF_STATUS is off,
 * the extras are rebroadcast with ACTION_PUSH instead. The wake lock is released in the finally
 * block on every path, including exceptions.
 */
package com.ta.tfg.main;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ta.tfg.R;
import com.ta.tfg.utils.Constants;
import com.ta.tfg.utils.Utility;

import java.util.Random;

public class GcmIntentService extends IntentService {

	/**
	 * Shared by every sendNotification call, so each new error or deleted-messages notice replaces
	 * the one shown before it.
	 */
	public static final int NOTIFICATION_ID = 1;
	private NotificationManager mNotificationManager;
	public static final String TAG = "Fitness_APP";
	public static String mSenderId = "YOUR_GCM_SENDER_ID";
	NotificationCompat.Builder builder;

	/**
	 * Kept as a field across intents; onHandleIntent resets it to null before choosing a target
	 * for each message.
	 */
	private Intent pushIntent;
	/**
	 * Action of the broadcast that carries the raw extras when PUSH_NOTIF_STATUS is off.
	 */
	public static String ACTION_PUSH = "com.gcmservice.push_receive";

	public GcmIntentService() {
		super("GcmIntentService");
	}

	@Override
	protected void onHandleIntent(Intent intent) {
		try {

			// When this stored preference is false, the message is dropped rather than held for
			// later.
			if (Utility.getSharedPrefBooleanData(this, Constants.NOTIF_STATUS)) {
				Bundle extras = intent.getExtras();
				GoogleCloudMessaging gcm = GoogleCloudMessaging
						.getInstance(this);
				String messageType = gcm.getMessageType(intent);

				// If the intent has no extras, this call throws, and the outer catch prints the
				// trace before the wake lock is released.
				Log.i(TAG,
						"Completed Push " + intent.getExtras().toString());
				if (!extras.isEmpty()) {
					if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR
							.equals(messageType)) {
						sendNotification("Send error: " + extras.toString());
					} else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED
							.equals(messageType)) {
						sendNotification("Deleted messages on server: "
								+ extras.toString());
						// If it's a regular GCM message, do some work.
					} else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE
							.equals(messageType)) {
						// This loop represents the service doing some work.
						for (int i = 0; i < 1; i++) {
							Log.i(TAG,
									"Working... " + (i + 1) + "/5 @ "
											+ SystemClock.elapsedRealtime());
							try {
								// The loop body runs once, so a regular message waits about two
								// seconds before it is handled.
								Thread.sleep(2000);
							} catch (Exception e) {
								sendNotification("Exception: "
										+ extras.toString());
							}
						}
						Log.i(TAG, "Completed work @ "
								+ SystemClock.elapsedRealtime());
						Log.i(TAG, "Received: " + extras.toString());

						try {
							String pushmsg = extras.toString();
							Log.e("Push Message:", pushmsg);

							// Messages are only acted on when a non-empty user id is stored in
							// shared preferences.
							if (!Utility.getSharedPrefStringData(this,
									Constants.USER_ID)
									.equalsIgnoreCase("")) {

								if (Constants.PUSH_NOTIF_STATUS) {

									String type = extras
											.getString("pushType");
									// Reset so that a pushType matching no branch below leaves it
									// null and posts nothing, instead of reusing the previous
									// message's target.
									pushIntent = null;

									// A missing pushType throws here, and the surrounding catch
									// only prints the trace, so no notification is shown.
									if (type.equalsIgnoreCase("1")) {

										pushIntent = new Intent(this,
												WorkoutPatnrFrndRequestActivity.class);

										pushIntent
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									} else if (type.equalsIgnoreCase("2")) {
										pushIntent = new Intent(this,
												HomeActivity.class);

										pushIntent
												.putExtra(
														"fragment",
														"workout_partner");
										pushIntent
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									} else if (type.equalsIgnoreCase("3")) {
										// Types 3, 6, 7, 8 and 12 get an Intent with no target
										// component, and a notification is still posted for them.
										pushIntent = new Intent();
									} else if (type.equalsIgnoreCase("4")) {
										pushIntent = new Intent(this,
												ChlngAccptRejetActivity.class);

										pushIntent
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									} else if (type.equalsIgnoreCase("5")) {
										pushIntent = new Intent(this,
												PlayLiveChallangeActivity.class);
										pushIntent.putExtra("notifChallangeID",
												extras.getString("challengeId"));

										pushIntent
												.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									} else if (type.equalsIgnoreCase("6")
											|| type.equalsIgnoreCase("7")) {
										pushIntent = new Intent();
									} else if (type.equalsIgnoreCase("8")) {
										pushIntent = new Intent();
									} else if (type.equalsIgnoreCase("12")) {
										pushIntent = new Intent();
									} else if (type.equalsIgnoreCase("13")) {
										// Type 13 only acts while one of the three challenge
										// screens has a live instance. The first one found, in the
										// order live, simple, cross-training, becomes the target.
										// With none alive, the field stays null and nothing is
										// posted or broadcast.
										if (PlayLiveChallangeActivity
												.getInstance() != null
												|| PlaySimpleChallangeActivity
														.getInstance() != null
												|| PlayCrossTrainingChallange
														.getInstance() != null) {
											if (PlayLiveChallangeActivity
													.getInstance() != null) {
												pushIntent = new Intent(
														this,
														PlayLiveChallangeActivity.class);

											} else if (PlaySimpleChallangeActivity
													.getInstance() != null) {
												pushIntent = new Intent(
														this,
														PlaySimpleChallangeActivity.class);

											} else if (PlayCrossTrainingChallange
													.getInstance() != null) {
												pushIntent = new Intent(
														this,
														PlayCrossTrainingChallange.class);

											}
											// SINGLE_TOP lets an instance already at the top of
											// its task receive the Intent instead of a new copy
											// being started.
											pushIntent
													.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

											// The extras also go out as a broadcast, so a running
											// challenge screen can react without the user tapping
											// the notification.
											Intent pushReceivedIntent = new Intent(
													"com.inchallenge");
											pushReceivedIntent.putExtras(extras);
											sendBroadcast(pushReceivedIntent);
										}
									}

									if (pushIntent != null) {
										Notification notification = new NotificationCompat.Builder(
												this)
												.setContentTitle(
														getString(R.string.app_name))
												.setContentText(
														extras.getString("message"))
												.setSmallIcon(
														R.drawable.appicon)
												.setTicker(
														getString(R.string.app_name))
												.setAutoCancel(true).build();

										// The defaults flags are OR-ed so that sound, vibration
										// and, further down, lights are all requested together.
										notification.defaults |= Notification.DEFAULT_SOUND;
										notification.defaults |= Notification.DEFAULT_VIBRATE;

										// The notification's id is its request code, so each
										// notification keeps a PendingIntent with its own extras.
										int notificationId = new Random().nextInt();
										PendingIntent contentIntent = PendingIntent
												.getActivity(
														this,
														notificationId,
														pushIntent,
														PendingIntent.FLAG_UPDATE_CURRENT);

										notification.contentIntent = contentIntent;

										notification.defaults |= Notification.DEFAULT_LIGHTS;

										NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
										notificationManager.notify(
												notificationId,
												notification);

									}

								} else {

									Intent pushReceivedIntent = new Intent(
											ACTION_PUSH);

									pushReceivedIntent.putExtras(extras);
									sendBroadcast(pushReceivedIntent);
								}
							}

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Release the wake lock provided by the WakefulBroadcastReceiver.
			GcmBroadcastReceiver.completeWakefulIntent(intent);
		}
	}

	/**
	 * Posts msg as an app-titled, expandable big-text notification; no content intent is attached
	 * to it.
	 */
	private void sendNotification(String msg) {
		mNotificationManager = (NotificationManager) this
				.getSystemService(Context.NOTIFICATION_SERVICE);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
				this)
				.setSmallIcon(R.drawable.appicon)
				.setContentTitle(getString(R.string.app_name))
				.setStyle(new NotificationCompat.BigTextStyle().bigText(msg))
				.setContentText(msg);

		mNotificationManager.notify(NOTIFICATION_ID, mBuilder.build());
	}

}
