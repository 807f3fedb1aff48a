/*
 * Wraps a local SQLite database of workouts, exercises, categories, body parts and purchase
 * records, and turns cursor rows into lists of string maps or a bean. A caller builds the helper,
 * runs createDatabase() and then open() to set the shared mDb handle, and then calls the query and
 * insert methods, all of which use that handle. Most workout queries share one lock rule: a row is
 * 'unbloked' when it has locked_level 3 and a User_Workout_Transaction row for the user, when its
 * locked_level is at or below the given level, or when the user owns it. Each insert method closes
 * mDb, so open() must run again before the next call.
 */
package com.ta.tfg.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ta.tfg.modle.WorkoutExerciseDataBean;
import com.ta.tfg.utils.Constants;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class CustomDataHelper {

	/**
	 * Table and column names used in ContentValues and in column lookups; several lookups use keys
	 * from Constants instead, so both sets must match the real schema for getColumnIndexOrThrow to
	 * find the column.
	 */
	private static final String WORKOUT_ID = "workout_id";
	private static final String WORKOUT_NAME = "workout_name";
	private static final String WORKOUT_DESCRIPTION = "workout_description";
	private static final String WORKOUT_EXERCISES_TABLE = "tbl_workout_exercises_master";
	private static final String WORKOUT_MASTER_TABLE = "Workouts";
	private static final String WORKOUT_MASTER_ID = "id";
	private static final String CATEGORY_MASTER_TABLE = "tbl_workout_category_master";
	private static final String CATEGORY_MASTER_ID = "id";
	private static final String EXERCISE_ID = "exercise_Id";

	private static final String CATEGORY_NAME = "category_name";
	private static final String CREATED_BY = "created_by";

	private static final String EXERCISE_NAME = "exercise_name";
	private static final String EXERCISE_DESCRIPTION = "exercise_description";
	private static final String EXERCISE_IMAGE = "images";
	private static final String EXERCISE_VIDEO = "videos";
	private static final String EXERCISE_REP_OR_SEC = "rep_or_sec";

	private static final String PARENT_ID = "parent_id";
	private static final String EXERCISE_NO_OF_SETS = "no_of_sets";
	private static final String WORKOUT_CATEGORY_ID = "workout_category_id";

	private static final String USER_ID = "user_id";
	private static final String LOCKED_LEVEL = "locked_level";
	private static final String DATE_OF_PURCHASE = "date_of_purchase";

	private static final String AMOUNT = "amount";
	private static final String SUPERSET = "Superset";
	private static final String EXERCISES_TABLE = "Exercises";
	private static final String USER_WORKOUT_TRANSACTION = "User_Workout_Transaction";

	/**
	 * Log tag for the database setup errors logged below.
	 */
	protected static final String TAG = "CustomDataHelper";
	private final Context mContext;
	/**
	 * Handle shared by every query and insert; it is set only in open() and closed by each insert
	 * method, so a query after an insert needs a fresh open().
	 */
	private SQLiteDatabase mDb;

	private DataBaseHelper mDbHelper;

	/**
	 * Only builds the underlying DataBaseHelper; no database is opened here, so mDb stays null
	 * until open() is called.
	 */
	public CustomDataHelper(Context context) {
		this.mContext = context;
		mDbHelper = new DataBaseHelper(mContext);
	}

	/**
	 * Turns an IOException from the helper into an unchecked Error, so a failed copy or creation
	 * stops the caller instead of returning a half-ready helper. It returns this so it can be
	 * chained with open().
	 */
	public CustomDataHelper createDatabase() throws SQLException {
		try {
			mDbHelper.createDataBase();
		} catch (IOException mIOException) {
			Log.e(TAG, mIOException.toString() + "  UnableToCreateDatabase");
			throw new Error("UnableToCreateDatabase");
		}
		return this;
	}

	/**
	 * The helper is opened and closed before getReadableDatabase() fetches the handle that is kept
	 * in mDb. A SQLException is logged and then rethrown unchanged, leaving mDb as it was.
	 */
	public CustomDataHelper open() throws SQLException {
		try {
			mDbHelper.openDataBase();
			mDbHelper.close();
			mDb = mDbHelper.getReadableDatabase();
		} catch (SQLException mSQLException) {
			Log.e(TAG, "open >>" + mSQLException.toString());
			throw mSQLException;
		}
		return this;
	}

	/**
	 * Closes through the helper, which owns the handle that was handed out as mDb.
	 */
	public void close() {
		mDbHelper.close();
	}

	// fetching workouts of that particular category and flaging them
	public ArrayList<HashMap<String, String>> getWorkouts(String catId,
			String id, String userLevel) {
		ArrayList<HashMap<String, String>> workoutArrayList = new ArrayList<HashMap<String, String>>();
		Cursor cursor = null;
		try {
			// The six '?' are bound in order to user id, level, user id, category, user id and
			// user id. The WHERE keeps rows with locked_level 3 or at most 2, plus any the user
			// owns or bought, so a locked_level 4 row appears only for its owner or buyer.
			// Example: with userLevel "1", a row with locked_level 0 is 'unbloked', while a row
			// with level 2 that is neither owned nor bought is 'blocked'. Sorting the text
			// descending puts 'unbloked' before 'blocked'.
			String selectQuerry = "SELECT tw.workout_id, tw.workout_name, tw.locked_level,tw.workout_description,tw.user_id,tw.time,tw.level, tw.is_rep_workout, "
					+ "case "
					+ "when ( (tw.locked_level==3 AND tw.workout_id " +
					"IN " +
					"(select workout_id from User_Workout_Transaction where user_id = ?))"
					+ "  OR  tw.locked_level<= ?"
					+ " OR tw.user_id= ?) then 'unbloked' else 'blocked' "
					+ " end as wokoutLockStatus "
					+"FROM Workouts as tw "
					+"where tw.workout_category_id = ?"
					+" AND "
					+"((tw.locked_level = 3) OR (tw.locked_level <=  2) OR  tw.user_id= ? "
					+ " OR tw.workout_id IN (select workout_id from User_Workout_Transaction where user_id = ?)) order by wokoutLockStatus desc;";
			Log.e("query string", selectQuerry);
			// The order of this array must follow the order of the placeholders in the query text,
			// because rawQuery binds by position.
			cursor = mDb.rawQuery(selectQuerry, new String[] { id,
					userLevel, id, catId, id, id });
			// moveToFirst() is false on an empty result, so no matching rows gives an empty list
			// rather than null.
			if (cursor.moveToFirst()) {
				do {
					HashMap<String, String> map = new HashMap<String, String>();
					// Every value is read as a string, whatever its column type; the map keys come
					// from Constants and must equal the selected column names or the alias.
					map.put(Constants.WORKOUT_ID,

							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WORKOUT_ID)));
					map.put(Constants.WORKOUT_NAME,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WORKOUT_NAME)));
					map.put(Constants.LOCKED_LEVEL,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.LOCKED_LEVEL)));
					map.put(Constants.WOKOUTLOCKSTATUS,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WOKOUTLOCKSTATUS)));
					map.put(Constants.WORKOUT_DESCRIPTION,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WORKOUT_DESCRIPTION)));
					map.put(Constants.USERID,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.USERID)));
					map.put(Constants.WORKOUT_ISREP_WRK,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WORKOUT_ISREP_WRK)));
					map.put(Constants.WORKOUT_LEVEL,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WORKOUT_LEVEL)));
					map.put(Constants.WORKOUT_TIME,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WORKOUT_TIME)));

					workoutArrayList.add(map);
				} while (cursor.moveToNext());

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// The cursor stays null if rawQuery threw, hence the check before closing.
			if (cursor != null)
				cursor.close();
		}
		return workoutArrayList;

	}

	// to get the workouts description
	public String getWorkoutsDetails(String id) {
		// Stays the empty string when no workout has this id, or when the lookup throws.
		String response = "";
		try {
			String selectQuerry = "select * from workouts where workout_id= ?";
			Log.e("query string", selectQuerry);
			Cursor cursor = mDb.rawQuery(selectQuerry, new String[] { id });
			// Only the description of the first matching row is returned.
			if (cursor.moveToFirst()) {
				response = cursor.getString(cursor
						.getColumnIndexOrThrow(WORKOUT_DESCRIPTION));				
			}
			// This loop only moves the cursor to its end; no value is read inside it.
			while (cursor.moveToNext()) {
				
			}
			cursor.close();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return response;
	}

	// fetching store workouts and flaging them with level
	public ArrayList<HashMap<String, String>> getWorkoutsForStore(
			String id, String workoutLevel) {
		ArrayList<HashMap<String, String>> workoutArrayList = new ArrayList<HashMap<String, String>>();
		Cursor cursor = null;
		try {
			// Only workouts with locked_level 3 survive the final AND, so the OR group ahead of it
			// cannot add owned or bought rows of any other level. The status is 'unbloked' when
			// the user bought or owns the workout; the four '?' all take the same user id.
			String selectQuerry = "SELECT tw.workout_id, tw.workout_name, tw.locked_level, tw.level, "					
					+ "case "
					+ "when ( (tw.locked_level==3 AND tw.workout_id IN (select workout_id from User_Workout_Transaction where user_id = ?"
					+ "))  OR tw.user_id= ?"
					+ ") then 'unbloked' else 'blocked' "
					+ " end as wokoutLockStatus "
					+ "FROM Workouts as tw "
					+ "where  "
					+ "((tw.locked_level = 3) "
					+ " OR  tw.user_id= ?"
					+ "  "
					+ "OR tw.workout_id IN (select workout_id from User_Workout_Transaction where user_id = ?"
					+ ")) And tw.locked_level = 3 "
					+ "order by wokoutLockStatus desc;";
			Log.e("query string", selectQuerry);
			cursor = mDb.rawQuery(selectQuerry, new String[] { id, id,
					id, id });
			if (cursor.moveToFirst()) {
				do {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(Constants.WORKOUT_ID,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WORKOUT_ID)));
					map.put(Constants.WORKOUT_NAME,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WORKOUT_NAME)));
					map.put(Constants.WORKOUT_LEVEL,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WORKOUT_LEVEL)));
					map.put(Constants.LOCKED_LEVEL,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.LOCKED_LEVEL)));
					// When workoutLevel is "3" (compared without case), the map gets the literal
					// "unblocked" for every row and the query's status is not read.
					if (workoutLevel.equalsIgnoreCase("3")) {
						map.put(Constants.WOKOUTLOCKSTATUS, "unblocked");
					} else {

						map.put(Constants.WOKOUTLOCKSTATUS,
								cursor.getString(cursor
										.getColumnIndexOrThrow(Constants.WOKOUTLOCKSTATUS)));
					}

					workoutArrayList.add(map);
				} while (cursor.moveToNext());
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null)
				cursor.close();
		}
		return workoutArrayList;

	}

	// to get the category name against the category id
	public String getCatName(String catId) {
		// Returns the empty string when the id has no row.
		String cat = "";
		// Reads from the categories table keyed by category_id, not from the table that
		// insertCategory writes.
		String selectQuerry = "select category_name from categories where category_id= ?";
		Cursor cusrsor = mDb.rawQuery(selectQuerry, new String[] { catId });
		if (cusrsor.moveToFirst()) {
			// Each matching row overwrites cat, so with several matches the name from the last row
			// is returned.
			do {

				cat = cusrsor.getString(cusrsor
						.getColumnIndexOrThrow(CATEGORY_NAME));
			} while (cusrsor.moveToNext());
		}
		cusrsor.close();
		return cat;

	}

	/**   fetching particular workout **/
	
	public ArrayList<HashMap<String, String>> getWorkoutsAcceptDetail(
			String workoutId, String id, String catId, String userLevel) {
		ArrayList<HashMap<String, String>> workoutArrayList = new ArrayList<HashMap<String, String>>();
		try {
			// Same selection and lock rule as getWorkouts, with one more filter on workout_id. The
			// seventh argument binds that last placeholder, so the list is empty when the workout
			// is outside the category or fails the level and ownership filter.
			String selectQuerry = "SELECT tw.workout_id, tw.workout_name, tw.locked_level,tw.workout_description,tw.user_id,tw.time,tw.level, tw.is_rep_workout, "
					+ "case "
					+ "when ( (tw.locked_level==3 AND tw.workout_id "
					+ "IN "
					+ "(select workout_id from User_Workout_Transaction where user_id = ?"
					+ "))"
					+ "  OR  tw.locked_level<= ?"
					+ " OR tw.user_id= ?"
					+ ") then 'unbloked' else 'blocked' "
					+ " end as wokoutLockStatus "
					+ "FROM Workouts as tw "
					+ "where tw.workout_category_id = ?"
					+ " AND "
					+ "((tw.locked_level = 3) OR (tw.locked_level <=  2) OR  tw.user_id= ?"
					+ "  "
					+ "OR tw.workout_id IN (select workout_id from User_Workout_Transaction where user_id = ?"
					+ ")) " + "And tw.workout_id  = ?"
					+ " order by wokoutLockStatus desc;";
			Log.e("query string", selectQuerry);
			Cursor cursor = mDb.rawQuery(selectQuerry, new String[] { id,
					userLevel, id, catId, id, id, workoutId });
			if (cursor.moveToFirst()) {
				do {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(Constants.WORKOUT_ID,

					cursor.getString(cursor
							.getColumnIndexOrThrow(Constants.WORKOUT_ID)));
					map.put(Constants.WORKOUT_NAME,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WORKOUT_NAME)));
					map.put(Constants.WORKOUT_LEVEL,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WORKOUT_LEVEL)));
					map.put(Constants.LOCKED_LEVEL,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.LOCKED_LEVEL)));
					map.put(Constants.WORKOUT_DESCRIPTION,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WORKOUT_DESCRIPTION)));

					// Only the columns the detail view reads are copied; time, user_id and
					// is_rep_workout are selected but not put in the map.
					map.put(Constants.WOKOUTLOCKSTATUS,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WOKOUTLOCKSTATUS)));
					workoutArrayList.add(map);
				} while (cursor.moveToNext());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return workoutArrayList;

	}

	public ArrayList<HashMap<String, String>> viewWorkoutsAcceptDetail(
			String workoutId, String catId, String userLevel) {
		ArrayList<HashMap<String, String>> workoutArrayList = new ArrayList<HashMap<String, String>>();
		try {
			// Lock status here depends only on the level: locked_level 3 is always 'unbloked', and
			// otherwise the row's level must be at or below userLevel. No user id is bound, so
			// ownership and purchases play no part. Example: with userLevel "0", a workout at
			// level 2 is 'blocked' and one at level 3 is 'unbloked'.
			String selectQuerry = "SELECT tw.workout_id, tw.workout_name, tw.locked_level,tw.workout_description,tw.user_id,tw.time,tw.level, tw.is_rep_workout, "
					+ "case "
					+ "when  (tw.locked_level==3 OR  tw.locked_level<= ?"
					+

					") then 'unbloked' else 'blocked' "
					+ " end as wokoutLockStatus "
					+ "FROM Workouts as tw "
					+ "where tw.workout_category_id = ?"
					+ " AND "
					+ "((tw.locked_level = 3) OR (tw.locked_level <=  2)) "
					+ "And tw.workout_id  = ?"
					+ " order by wokoutLockStatus desc;";
			Log.e("query string", selectQuerry);
			// The three arguments bind, in order, the level in the CASE, the category and the
			// workout id.
			Cursor cursor = mDb.rawQuery(selectQuerry, new String[] {
					userLevel, catId, workoutId });
			if (cursor.moveToFirst()) {
				do {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(Constants.WORKOUT_ID,

					cursor.getString(cursor
							.getColumnIndexOrThrow(Constants.WORKOUT_ID)));
					map.put(Constants.WORKOUT_NAME,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WORKOUT_NAME)));
					map.put(Constants.WORKOUT_LEVEL,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WORKOUT_LEVEL)));
					map.put(Constants.LOCKED_LEVEL,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.LOCKED_LEVEL)));
					map.put(Constants.WORKOUT_DESCRIPTION,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WORKOUT_DESCRIPTION)));

					map.put(Constants.WOKOUTLOCKSTATUS,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WOKOUTLOCKSTATUS)));
					workoutArrayList.add(map);
				} while (cursor.moveToNext());

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return workoutArrayList;
	}
	// to fetch entire exercises of the workout according to the workout id
	public ArrayList<HashMap<String, String>> getWorkoutsExercise(String workoutId) {
		// The join returns one row per mapping row, so an exercise mapped twice to the same
		// workout appears twice, each time with that mapping's rounds and rep_or_sec.
		ArrayList<HashMap<String, String>> workoutExerciseArrayList = new ArrayList<HashMap<String, String>>();
		try {
			
			String selectQuerry = "select *from Mapping_Workout_Exercise as tesw join Exercises as te on te.exercise_id = tesw.exercise_id where tesw.workout_id= ?";
			Log.e("query string", selectQuerry);
			Cursor cursor = mDb.rawQuery(selectQuerry, new String[] { workoutId });
			if (cursor.moveToFirst()) {
				do {
					HashMap<String, String> map = new HashMap<String, String>();
					// The id is stored under the EXID key but read from the column named by
					// Constants.EXERCISEID, which the joined tables share.
					map.put(Constants.EXID,cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.EXERCISEID)));
					map.put(Constants.EXNAME,
							cursor.getString(cursor
									.getColumnIndexOrThrow(EXERCISE_NAME)));
                    map.put(Constants.IS_BODY_WEIGHT,
                            cursor.getString(cursor
                                    .getColumnIndexOrThrow(Constants.IS_BODY_WEIGHT)));
					map.put(Constants.REP_OR_SEC,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.REP_OR_SEC)));
					map.put(Constants.ROUNDS,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.ROUNDS)));

					workoutExerciseArrayList.add(map);
				} while (cursor.moveToNext());

			}// end of if(taskcursor.moveToFirst())
			// This close is skipped if a column lookup throws first, since the catch block does
			// not close the cursor.
			cursor.close();
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return workoutExerciseArrayList;

	}	
	
	public ArrayList<HashMap<String, String>> getWorkoutsAllExerciseBybodyPart(String bodytype) {
		ArrayList<HashMap<String, String>> workoutExerciseArrayList = new ArrayList<HashMap<String, String>>();
		try {
			// Filters on the exact body_part value, so an unknown or differently spelled part
			// gives an empty list.
			String selectQuerry = "select exercise_name,exercise_id,exercise_description from Exercises where body_part= ?";
			Log.e("query string", selectQuerry);
			Cursor cursor = mDb.rawQuery(selectQuerry, new String[] { bodytype });
			 if (cursor.moveToFirst()) {
		         do {
		        	 HashMap<String, String> mMap = new HashMap<String, String>();
		        	 // These maps are keyed by the column-name constants of this class, not by the
		        	 // EXID and EXNAME keys that the other exercise lists use, so callers must
		        	 // read them with the matching keys.
		        	 mMap.put(EXERCISE_NAME, cursor.getString(cursor.getColumnIndexOrThrow(EXERCISE_NAME)));
		        	 mMap.put(EXERCISE_ID, cursor.getString(cursor.getColumnIndexOrThrow(EXERCISE_ID)));
		        	 mMap.put(Constants.EXERCISE_DESCRIPTION, cursor.getString(cursor.getColumnIndexOrThrow(Constants.EXERCISE_DESCRIPTION)));
		        	 workoutExerciseArrayList.add(mMap);
				} while (cursor.moveToNext());

			}// end of if(taskcursor.moveToFirst())

		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return workoutExerciseArrayList;

	}
	//to fetch particular workouts exercise according to the workout id from local database
	public ArrayList<HashMap<String, String>> getWorkoutsAllLocalExerciseByWorkout(String workoutId) {
		ArrayList<HashMap<String, String>> workoutExerciseArrayList = new ArrayList<HashMap<String, String>>();
		try {
			// The IN subquery returns each exercise row at most once, even when the workout maps
			// it several times, unlike the join in getWorkoutsExercise; no ORDER BY is given, so
			// the order is whatever SQLite returns.
			String selectQuerry = "select * from exercises where exercise_id in (select exercise_id  from Mapping_Workout_Exercise where workout_id = ?)";
			Log.e("query string", selectQuerry);
			Cursor cursor = mDb.rawQuery(selectQuerry, new String[] { workoutId });
			if (cursor.moveToFirst()) {
				do {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(Constants.EXID,
							cursor.getString(cursor.getColumnIndexOrThrow(EXERCISE_ID)));
					map.put(Constants.EXNAME, 
							cursor.getString(cursor.getColumnIndexOrThrow(EXERCISE_NAME)));
					workoutExerciseArrayList.add(map);
					
				} 
				while (cursor.moveToNext());

			}// end of if(taskcursor.moveToFirst())

		} 
		catch (Exception e) {
			e.printStackTrace();
		}
		return workoutExerciseArrayList;

	}
	public ArrayList<HashMap<String, String>> getBodyPart() {
		ArrayList<HashMap<String, String>> bodyParts = new ArrayList<HashMap<String, String>>();
		try {
			// No filter and no parameters, so every body part row is returned with its id and
			// name.
			String selectQuerry = "select * from body_parts";
			Log.e("query string", selectQuerry);
			Cursor cursor = mDb.rawQuery(selectQuerry, null);
			if (cursor.moveToFirst()) {
				do {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(Constants.BODY_PART_ID,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.BODY_PART_ID)));
					map.put(Constants.BODY_PART, 
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.BODY_PART)));
					bodyParts.add(map);
					
				} 
				while (cursor.moveToNext());

			}// end of if(taskcursor.moveToFirst())

		}
		catch (Exception e) {
			e.printStackTrace();
		}
		return bodyParts;

	}
	
/**     inserting workout categories
 ***/
	public void insertCategory(String id, String catName, String parentId) {
		// The three values go into the table that getAllCategory reads from.
		ContentValues contentValues = new ContentValues();
		contentValues.put(CATEGORY_MASTER_ID, id);
		contentValues.put(CATEGORY_NAME, catName);
		contentValues.put(PARENT_ID, parentId);
		mDb.insert(CATEGORY_MASTER_TABLE, null, contentValues);
		// Closing mDb here means the helper must be opened again before any further query or
		// insert.
		mDb.close();
	}
	
/** inserting workout purchase transaction details **/
	public void insertUserTransaction(String workoutId, String userId,
			String date_of_purchase, String amount) {

		// The rows written here are what the User_Workout_Transaction subqueries check, so after
		// an insert the workout counts as bought for this user id in the lock queries.
		ContentValues contentValues = new ContentValues();
		contentValues.put(WORKOUT_ID, workoutId);
		contentValues.put(USER_ID, userId);
		contentValues.put(DATE_OF_PURCHASE, date_of_purchase);
		contentValues.put(AMOUNT, amount);
		mDb.insert(USER_WORKOUT_TRANSACTION, null, contentValues);
		mDb.close();
	}

	/**
	 * Returns only the names, in the order SQLite gives them, and an empty list when the table is
	 * empty.
	 */
	public ArrayList<String> getAllCategory() {
		String selectQuery = "SELECT * FROM " + CATEGORY_MASTER_TABLE;
		Cursor cursor = mDb.rawQuery(selectQuery, null);
		
		ArrayList<String> categoryList =new ArrayList<String>();

		if (cursor.moveToFirst()) {
			do {	
				categoryList.add(cursor.getString(cursor
							.getColumnIndexOrThrow(CATEGORY_NAME)));			
				} while (cursor.moveToNext());
			}
		cursor.close();
		return categoryList;
	}

	public void insertWorkout(String name, String workoutCatId, String wkId,
			String userId, String wkDesp, String time, String iSReps) {
		// locked_level is always set to "0", so the new workout passes the level filter of the
		// category queries. It is 'unbloked' there for its owner and for any user whose level is 0
		// or more.
		ContentValues contentValues = new ContentValues();
		contentValues.put(WORKOUT_NAME, name);
		contentValues.put(WORKOUT_ID, wkId);
		contentValues.put(WORKOUT_CATEGORY_ID, workoutCatId);
		contentValues.put(USER_ID, userId);
		contentValues.put(LOCKED_LEVEL, "0");
		contentValues.put(WORKOUT_DESCRIPTION, wkDesp);
		contentValues.put(Constants.WORKOUT_TIME, time);
		contentValues.put(Constants.WORKOUT_ISREP_WRK, iSReps);
		mDb.insert(WORKOUT_MASTER_TABLE, null, contentValues);
		mDb.close();
	}

	public void insertExercise(String exId, String exName, String exDes,
			String images,String video,String isBodyWeight,String bodyPart) {
		ContentValues contentValues = new ContentValues();
		contentValues.put(EXERCISE_ID, exId);
		contentValues.put(EXERCISE_NAME, exName);
		contentValues.put(EXERCISE_DESCRIPTION, exDes);
		contentValues.put(EXERCISE_IMAGE, images);
		// The video column is put only for a non-null, non-empty value; otherwise it is left out
		// of the insert and the table's default for that column is used.
		if (video != null && video.length() > 0)
			contentValues.put(EXERCISE_VIDEO, video);
		contentValues.put(Constants.IS_BODY_WEIGHT, isBodyWeight);
		contentValues.put(Constants.BODY_PART,bodyPart);
		mDb.insert(EXERCISES_TABLE, null, contentValues);
		mDb.close();
	}

	public void insertInMappingWorkoutTable(String wkId, String exId,
			String rounds, String repOrsec) {
		// Each call adds one workout-to-exercise link with its rounds and rep_or_sec, which
		// getWorkoutsExercise joins back in and deleteWorkout removes.
		ContentValues contentValues = new ContentValues();
		contentValues.put(WORKOUT_ID, wkId);
		contentValues.put(EXERCISE_ID, exId);
		contentValues.put(Constants.ROUNDS, rounds);
		contentValues.put(EXERCISE_REP_OR_SEC, repOrsec);
		mDb.insert("Mapping_Workout_Exercise", null, contentValues);
		mDb.close();
	}

	/**
	 * Returns true whenever any Workouts row has this id; the user_id value itself is never read
	 * or compared.
	 */
	public boolean checkUserId(String workoutId) {
		try {
			String selectQuerry = "SELECT  user_id  FROM Workouts where workout_id= ?";
			Log.e("query string", selectQuerry);
			Cursor cursor = mDb.rawQuery(selectQuerry, new String[] { workoutId });
			Log.e("cusrosr", "is" + cursor);
			// The cursor is closed on both paths before returning, so only whether a first row
			// exists is used.
			if (cursor.moveToFirst()) {
				cursor.close();
				return true;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Same existence test as checkUserId, but it selects every column.
	 */
	public boolean checkWorkoutId(String workoutId) {
		try {
			String selectQuerry = "select * from workouts where workout_id= ?";
			Log.e("query string", selectQuerry);
			Cursor cursor = mDb.rawQuery(selectQuerry, new String[] { workoutId });
			Log.e("cusrosr", "is" + cursor);
			if (cursor.moveToFirst()) {
				cursor.close();
				return true;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	/**
	 * Returns true if at least one Exercises row has this id, and false if none does or the query
	 * throws.
	 */
	public boolean checkExerciseId(String exId) {
		try {
			String selectQuerry = "select * from exercises " + " where "
					+ " exercise_id= ?";
			Log.e("query string", selectQuerry);
			Cursor cursor = mDb.rawQuery(selectQuerry, new String[] { exId });
			Log.e("cusrosr", "is" + cursor);
			if (cursor.moveToFirst()) {
				cursor.close();
				return true;
			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return false;
	}
	
	// deleting workout and its exercises
	public boolean deleteWorkout(String workoutId) {
		// Exercise ids of the workout are collected here before their mapping rows are deleted,
		// because afterwards they can no longer be found.
		ArrayList<String> stringArray = new ArrayList<String>();
		String Exid = "";
		String Where = WORKOUT_ID + "= ?";
		mDb.delete(WORKOUT_MASTER_TABLE, Where, new String[] { workoutId });
		// Deletion of the workout row comes first and does not affect this lookup, because the
		// exercise ids are read from Mapping_Workout_Exercise.
		String selectQuerYforDelete = "select * from Mapping_Workout_Exercise where workout_id = ?";
		Cursor cursor = mDb.rawQuery(selectQuerYforDelete,
				new String[] { workoutId });
		// When the workout has no mapping rows, only the Workouts row is deleted and the method
		// falls through to the final close.
		if (cursor.getCount() > 0) {
			if (cursor.moveToFirst()) {
				do {
					Exid = cursor.getString(cursor
							.getColumnIndexOrThrow(Constants.EXERCISEID));
					stringArray.add(Exid);
				} while (cursor.moveToNext());

			}
			cursor.close();
			// Mapping rows are removed before the exercise deletes so that the NOT IN check below
			// no longer counts this workout's own links. Example: if exercise 7 was mapped only
			// here it is deleted, but if another workout also maps it, it is kept.
			mDb.delete("Mapping_Workout_Exercise", Where, new String[] { workoutId });
			if (stringArray.size() > 0) {
				// An exercise mapped to this workout is removed from Exercises only when no other
				// workout maps it. The method returns true whether or not anything was found.
				for (int x = 0; stringArray.size() > x; x++) {
					String whereCon = "exercise_id= ? AND exercise_id NOT IN (SELECT exercise_id FROM Mapping_Workout_Exercise)";
					mDb.delete(EXERCISES_TABLE, whereCon,
							new String[] { stringArray.get(x) });
				}
				return true;
			}
		}
		cursor.close();
		return true;

	}
	
	public ArrayList<HashMap<String, String>> getUnLockWorkouts(String catId, String id, String userLevel) {
		ArrayList<HashMap<String, String>> workoutArrayList = new ArrayList<HashMap<String, String>>();
		try {
			// Same lock rule and bindings as getWorkouts; the extra condition on the computed
			// wokoutLockStatus alias keeps only 'unbloked' rows. The ORDER BY therefore has one
			// value to sort on.
			String selectQuerry = "SELECT tw.workout_id, tw.workout_name, tw.locked_level,tw.workout_description,tw.user_id,tw.time,tw.level, tw.is_rep_workout, "
					+ "case "
					+ "when ( (tw.locked_level==3 AND tw.workout_id " +
					"IN " +
					"(select workout_id from User_Workout_Transaction where user_id = ?))"
					+ "  OR  tw.locked_level<= ?"
					+ " OR tw.user_id= ?) then 'unbloked' else 'blocked' "
					+ " end as wokoutLockStatus "
					+"FROM Workouts as tw "
					+"where tw.workout_category_id = ?"
					+" AND "
					+"((tw.locked_level = 3) OR (tw.locked_level <=  2) OR  tw.user_id= ? "
					+ " OR tw.workout_id IN (select workout_id from User_Workout_Transaction where user_id = ?))"
					+"And  wokoutLockStatus='unbloked' order by wokoutLockStatus desc;";
			Log.e("query string", selectQuerry);
			Cursor cursor = mDb.rawQuery(selectQuerry, new String[] { id,
					userLevel, id, catId, id, id });
			if (cursor.moveToFirst()) {
				do {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(Constants.WORKOUT_ID,

							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WORKOUT_ID)));
					map.put(Constants.WORKOUT_NAME,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WORKOUT_NAME)));
					// Only id, name, rep flag and time are copied, which is less than getWorkouts
					// returns for the same rows.
					map.put(Constants.WORKOUT_ISREP_WRK,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WORKOUT_ISREP_WRK)));
					map.put(Constants.WORKOUT_TIME,
							cursor.getString(cursor
									.getColumnIndexOrThrow(Constants.WORKOUT_TIME)));
					workoutArrayList.add(map);
				} while (cursor.moveToNext());

			}
			cursor.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return workoutArrayList;

	}

	public WorkoutExerciseDataBean getWorkoutExercise(String exid) {		
		// Stays null when no exercise matches, so callers must check for null before use.
		WorkoutExerciseDataBean profileData = null;
		String selectQuery = "SELECT  * FROM " + EXERCISES_TABLE
				+ " WHERE exercise_Id = ?";
		Log.e("detail querry", selectQuery);
		Cursor cursor = mDb.rawQuery(selectQuery, new String[] { exid });
		// Only the first matching row is read; the video value may be null when insertExercise
		// left that column out.
		if (cursor.moveToFirst()) {
			profileData = new WorkoutExerciseDataBean();
			profileData.setWorkoutExerciseId(cursor
					.getString(cursor.getColumnIndexOrThrow(EXERCISE_ID)));
			profileData.setExerciseName(cursor.getString(cursor
					.getColumnIndexOrThrow(EXERCISE_NAME)));
			profileData.setExerciseDescription(cursor.getString(cursor
					.getColumnIndexOrThrow(EXERCISE_DESCRIPTION)));
			profileData.setExerciseImage(cursor.getString(cursor
					.getColumnIndexOrThrow(EXERCISE_IMAGE)));
			profileData.setExerciseVideo(cursor.getString(cursor
					.getColumnIndexOrThrow(EXERCISE_VIDEO)));
		}
		cursor.close();
		return profileData;
	}
}// end of the class
