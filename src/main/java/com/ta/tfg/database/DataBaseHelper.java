/*
 * Ships a prebuilt SQLite file from the app's assets into the app's databases folder and opens it
 * directly. createDataBase checks whether the file already exists at DB_PATH. If it is missing,
 * the method lets SQLiteOpenHelper create an empty database there, closes that handle, and copies
 * the asset byte for byte over it. openDataBase then opens the copied file into mDataBase, and
 * close releases that connection along with the helper's own. When SQLiteOpenHelper sees a stored
 * version below DATABASE_VERSION, onUpgrade rewrites locked_level for a fixed set of Workouts
 * rows.
 */
package com.ta.tfg.database;

import android.content.Context;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DataBaseHelper extends SQLiteOpenHelper {

	private static final String DATABASE_NAME = "FitnessDatabase.sqlite";
	/**
	 * SQLiteOpenHelper compares this with the version stored in the file, and a higher value makes
	 * onUpgrade run on the next getReadableDatabase or getWritableDatabase call; openDataBase
	 * bypasses that check.
	 */
	private static final int DATABASE_VERSION = 2;

	private static final String TAG = DataBaseHelper.class.getName();

	private static String DB_PATH = "";

	/**
	 * Connection opened by openDataBase, kept apart from the one SQLiteOpenHelper manages; it
	 * stays null until openDataBase is called.
	 */
	private SQLiteDatabase mDataBase;

	private final Context mContext;

	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		// DB_PATH is static and set from the app's databases folder by each constructor, so the
		// check, copy and open methods must only run after a helper has been constructed.
		DB_PATH = context.getDatabasePath(DATABASE_NAME).getParent() + "/";
		this.mContext = context;
	}

	/**
	 * Copies only when the file is absent, so an existing database file is left untouched.
	 */
	public void createDataBase() throws IOException {
		boolean mDataBaseExist = checkDataBase();

		if (!mDataBaseExist) {
			// Opening and closing through the helper creates the database file and its parent
			// folder, so the FileOutputStream in copyDataBase has a folder to write into; the copy
			// then overwrites that file.
			this.getReadableDatabase();
			this.close();
			try {
				copyDataBase();
				Log.e(TAG, "createDatabase database created");
			} catch (IOException mIOException) {
				// A failed copy surfaces as an unchecked Error rather than through the declared
				// IOException.
				throw new Error("ErrorCopyingDataBase");
			}
		}
	}

	/**
	 * Empty: the tables and rows come from the copied asset file.
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {

	}

	/**
	 * Existence alone decides; a file of any size, even a partial copy, counts as present.
	 */
	private boolean checkDataBase() {

		File dbFile = new File(DB_PATH + DATABASE_NAME);
		return dbFile.exists();
	}

	/**
	 * Streams the asset in 1024-byte chunks; the nested finally blocks close the output and then
	 * the input even when a read or write throws.
	 */
	private void copyDataBase() throws IOException {

		InputStream mInput = mContext.getAssets().open(DATABASE_NAME);
		try {
			String outFileName = DB_PATH + DATABASE_NAME;
			OutputStream mOutput = new FileOutputStream(outFileName);
			try {
				byte[] mBuffer = new byte[1024];
				int mLength;
				while ((mLength = mInput.read(mBuffer)) > 0) {
					mOutput.write(mBuffer, 0, mLength);
				}
				mOutput.flush();
			} finally {
				mOutput.close();
			}
		} finally {
			mInput.close();
		}
	}

	public boolean openDataBase() throws SQLException {

		String mPath = DB_PATH + DATABASE_NAME;
		// With CREATE_IF_NECESSARY, a missing file yields a new empty database instead of an
		// error.
		mDataBase = SQLiteDatabase.openDatabase(mPath, null, SQLiteDatabase.CREATE_IF_NECESSARY);
		return mDataBase != null;
	}

	@Override
	public synchronized void close() {
		// Releases the directly opened connection first, then super.close releases the
		// helper-managed one.
		if (mDataBase != null)
			mDataBase.close();
		super.close();
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// onCreate is empty, so this call does nothing.
		onCreate(db);
		if (newVersion > oldVersion) {
			Log.e("on upgrade", "versions" + newVersion + "old versaion" + oldVersion);
			// Maps workout_id to the locked_level value to store for ids 1 through 69.
			HashMap<Integer, Integer> levelUpdateMap = new HashMap<Integer, Integer>();
			levelUpdateMap.put(1, 0);
			levelUpdateMap.put(2, 3);
			levelUpdateMap.put(3, 0);
			levelUpdateMap.put(4, 3);
			levelUpdateMap.put(5, 3);
			levelUpdateMap.put(6, 0);
			levelUpdateMap.put(7, 0);
			levelUpdateMap.put(8, 3);
			levelUpdateMap.put(9, 3);
			levelUpdateMap.put(10, 0);
			levelUpdateMap.put(11, 0);
			levelUpdateMap.put(12, 3);
			levelUpdateMap.put(13, 1);
			levelUpdateMap.put(14, 2);
			levelUpdateMap.put(15, 1);
			levelUpdateMap.put(16, 3);
			levelUpdateMap.put(17, 0);
			levelUpdateMap.put(18, 3);
			levelUpdateMap.put(19, 3);
			levelUpdateMap.put(20, 2);
			levelUpdateMap.put(21, 2);
			levelUpdateMap.put(22, 3);
			levelUpdateMap.put(23, 3);
			levelUpdateMap.put(24, 3);
			levelUpdateMap.put(25, 3);
			levelUpdateMap.put(26, 3);
			levelUpdateMap.put(27, 0);
			levelUpdateMap.put(28, 1);
			levelUpdateMap.put(29, 0);
			levelUpdateMap.put(30, 0);
			levelUpdateMap.put(31, 3);
			levelUpdateMap.put(32, 3);
			levelUpdateMap.put(33, 2);
			levelUpdateMap.put(34, 3);
			levelUpdateMap.put(35, 3);
			levelUpdateMap.put(36, 3);
			levelUpdateMap.put(37, 3);
			levelUpdateMap.put(38, 3);
			levelUpdateMap.put(39, 0);
			levelUpdateMap.put(40, 1);
			levelUpdateMap.put(41, 0);
			levelUpdateMap.put(42, 0);
			levelUpdateMap.put(43, 3);
			levelUpdateMap.put(44, 2);
			levelUpdateMap.put(45, 3);
			levelUpdateMap.put(46, 3);
			levelUpdateMap.put(47, 2);
			levelUpdateMap.put(48, 3);
			levelUpdateMap.put(49, 3);
			levelUpdateMap.put(50, 2);
			levelUpdateMap.put(51, 3);
			levelUpdateMap.put(52, 2);
			levelUpdateMap.put(53, 3);
			levelUpdateMap.put(54, 3);
			levelUpdateMap.put(55, 3);
			levelUpdateMap.put(56, 0);
			levelUpdateMap.put(57, 3);
			levelUpdateMap.put(58, 1);
			levelUpdateMap.put(59, 1);
			levelUpdateMap.put(60, 3);
			levelUpdateMap.put(61, 3);
			levelUpdateMap.put(62, 0);
			levelUpdateMap.put(63, 3);
			levelUpdateMap.put(64, 3);
			levelUpdateMap.put(65, 0);
			levelUpdateMap.put(66, 3);
			levelUpdateMap.put(67, 0);
			levelUpdateMap.put(68, 0);
			levelUpdateMap.put(69, 3);

			Set<Map.Entry<Integer, Integer>> mapSet = levelUpdateMap.entrySet();
			Iterator<Map.Entry<Integer, Integer>> iter = mapSet.iterator();

			// Each entry becomes its own statement; entry (2, 3), for example, gives "UPDATE
			// Workouts SET locked_level=3 WHERE workout_id =2". An SQLException on one row is
			// printed and the loop continues, so HashMap iteration order has no effect on the
			// result.
			while (iter.hasNext()) {
				try {
					Map.Entry<Integer, Integer> mapEntry = iter.next();
					int workoutID = mapEntry.getKey();
					int workoutLevel = mapEntry.getValue();

					String query = "UPDATE Workouts SET locked_level=" + workoutLevel + " WHERE workout_id =" + workoutID;
					db.execSQL(query);
					Log.e("Updated databsae", " databse updated");

				} catch (SQLException e) {
					e.printStackTrace();
				}

			}

		}
	}
}
