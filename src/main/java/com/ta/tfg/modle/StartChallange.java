/*
 * Holds two string IDs, a challenge ID and a ghost challenge ID, with plain getters and setters.
 * Both start null.
 */
package com.ta.tfg.modle;

import android.os.Parcel;

public class StartChallange implements IModel {
	
	String ChallangeID;
	
	String GhostChallengeID;
	
	
	
	public String getGhostChallengeID() {
		return GhostChallengeID;
	}
	public void setGhostChallengeID(String ghostChallengeID) {
		GhostChallengeID = ghostChallengeID;
	}
	public String getChallangeID() {
		return ChallangeID;
	}
	public void setChallangeID(String challangeID) {
		ChallangeID = challangeID;
	}
	
	@Override
	public int describeContents() {
		// Returns 0 because writeToParcel writes no data.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nothing is written to the parcel.
	}

}
