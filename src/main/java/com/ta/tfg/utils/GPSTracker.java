package com.ta.tfg.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;

import com.ta.tfg.R;

/**
 * Follows the device location through the GPS and network providers and keeps the latest fix.
 * Listening starts in the constructor and ends with stopUsingGPS.
 */
public class GPSTracker implements LocationListener {

	// minimum time (ms) and distance (m) between two updates
	private static final long MIN_TIME_BW_UPDATES = 1000;
	private static final float MIN_DISTANCE_CHANGE_FOR_UPDATES = 0;

	private final Context mContext;
	private LocationManager mLocationManager;
	private volatile Location mLocation;
	private boolean isListening = false;
	private boolean canGetLocation = false;

	public GPSTracker(Context context) {
		mContext = context;
		getLocation();
	}

	/**
	 * Starts listening on every enabled provider (once) and returns the latest fix, or null
	 * when there is none yet.
	 */
	public Location getLocation() {
		mLocationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
		if (mLocationManager == null) {
			canGetLocation = false;
			return null;
		}
		boolean isGPSEnabled = mLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
		boolean isNetworkEnabled = mLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
		canGetLocation = isGPSEnabled || isNetworkEnabled;
		try {
			if (isNetworkEnabled) {
				if (!isListening) {
					mLocationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, MIN_TIME_BW_UPDATES,
							MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
				}
				useIfNewer(mLocationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER));
			}
			if (isGPSEnabled) {
				if (!isListening) {
					mLocationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, MIN_TIME_BW_UPDATES,
							MIN_DISTANCE_CHANGE_FOR_UPDATES, this, Looper.getMainLooper());
				}
				useIfNewer(mLocationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
			}
			isListening = isListening || canGetLocation;
		} catch (SecurityException e) {
			// location permission not granted
			canGetLocation = false;
			e.printStackTrace();
		}
		return mLocation;
	}

	private void useIfNewer(Location location) {
		if (location != null && (mLocation == null || location.getTime() >= mLocation.getTime())) {
			mLocation = location;
		}
	}

	public boolean canGetLocation() {
		return canGetLocation;
	}

	/** latitude of the latest fix, 0.0 without one */
	public double getLatitude() {
		Location location = mLocation;
		return location != null ? location.getLatitude() : 0.0;
	}

	/** longitude of the latest fix, 0.0 without one */
	public double getLongitude() {
		Location location = mLocation;
		return location != null ? location.getLongitude() : 0.0;
	}

	/** stops the location updates */
	public void stopUsingGPS() {
		if (mLocationManager != null) {
			mLocationManager.removeUpdates(this);
		}
		isListening = false;
	}

	/** asks the user to turn location on, offering the location settings */
	public void showSettingsAlert() {
		AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
		alertDialog.setTitle("GPS settings");
		alertDialog.setMessage("GPS is not enabled. Do you want to go to the settings menu?");
		alertDialog.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
				mContext.startActivity(intent);
			}
		});
		alertDialog.setNegativeButton(mContext.getString(R.string.lbl_cancel), new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		alertDialog.show();
	}

	@Override
	public void onLocationChanged(Location location) {
		mLocation = location;
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}
}
