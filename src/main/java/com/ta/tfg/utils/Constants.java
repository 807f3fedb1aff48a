package com.ta.tfg.utils;

import java.util.ArrayList;

import com.ta.tfg.modle.ChallengeReportBean;

/**
 * Keys and values shared by the screens: user preference keys (read and written through
 * Utility), database column names (they must match the shipped FitnessDatabase.sqlite) and the
 * HashMap keys the database helper fills.
 */
public class Constants {

	/* user preference keys (cleared at logout by Utility.clearUserData) */
	public static final String USER_ID = "user_id";
	public static final String USER_NAME = "user_name";
	public static final String USER_IMG = "user_img";
	public static final String USER_GENDER = "user_gender";
	public static final String USER_WEIGHT = "user_weight";
	public static final String USER_APP_VERSION = "user_app_version";
	public static final String USER_UPLOADED_VIDEO = "user_uploaded_video";
	public static final String USER_METRIC_SYSTEM = "user_metric_system";
	public static final String NOTIF_STATUS = "notif_status";
	public static final String SHARED_PREF_FACEBOOK_LOGIN_STATUS = "facebook_login_status";

	/* app-level preference key, one of the first_time_* tutorial flags that survive logout */
	public static final String FIRST_LAUNCH_APP_PHOTO_VIDEO_UPLOAD = "first_time_photo_video_upload";

	/**
	 * true while no screen of the app is in front (set false in onResume, true in onPause), so a
	 * push arriving then becomes a status-bar notification. Starts true: a push may start the
	 * app cold with no screen open.
	 */
	public static boolean PUSH_NOTIF_STATUS = true;

	/** the monthly challenge report last loaded by the workout tracker */
	public static ArrayList<ChallengeReportBean> mChallengeReportList = new ArrayList<ChallengeReportBean>();

	/** in-app billing licence key: none is made for this build */
	public static final String base64EncodedPublicKey = "";

	/* values of the "contextFrom" intent extra (0 means the extra is absent) */
	public static final int CONTEXT_FROM_CARDIO = 1;
	public static final int CONTEXT_FROM_STRENGTH_FULLBODY = 2;
	public static final int CONTEXT_FROM_CROSSTRAINING = 3;

	/* database columns, also used as HashMap keys */
	public static final String WORKOUT_ID = "workout_id";
	public static final String WORKOUT_NAME = "workout_name";
	public static final String WORKOUT_DESCRIPTION = "workout_description";
	public static final String LOCKED_LEVEL = "locked_level";
	public static final String WORKOUT_LEVEL = "level";
	public static final String WORKOUT_TIME = "time";
	public static final String WORKOUT_ISREP_WRK = "is_rep_workout";
	public static final String USERID = "user_id";
	public static final String WOKOUTLOCKSTATUS = "wokoutLockStatus";
	public static final String EXERCISEID = "exercise_id";
	public static final String EXERCISE_DESCRIPTION = "exercise_description";
	public static final String REP_OR_SEC = "rep_or_sec";
	public static final String ROUNDS = "rounds";
	public static final String IS_BODY_WEIGHT = "is_body_weight";
	public static final String BODY_PART = "body_part";
	public static final String BODY_PART_ID = "body_part_id";

	/* HashMap keys only */
	public static final String EXID = "exid";
	public static final String EXNAME = "exname";
	public static final String SPID = "spid";
}
