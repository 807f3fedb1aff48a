/*
 * Holds one game type's ID together with its win and loss counts, all as strings, through plain
 * getters and setters.
 */
package com.ta.tfg.modle;

import android.os.Parcel;

public class ProfileWinLoss implements IModel {

	String ID;
	String GameType;
	/**
	 * The counts are strings, so callers must parse them before doing any arithmetic with them.
	 */
	String GameWinCount;
	String GameLossCount;
	
	public String getID() {
		return ID;
	}
	public void setID(String iD) {
		ID = iD;
	}
	public String getGameType() {
		return GameType;
	}
	public void setGameType(String gameType) {
		GameType = gameType;
	}
	public String getGameWinCount() {
		return GameWinCount;
	}
	public void setGameWinCount(String gameWinCount) {
		GameWinCount = gameWinCount;
	}
	public String getGameLossCount() {
		return GameLossCount;
	}
	public void setGameLossCount(String gameLossCount) {
		GameLossCount = gameLossCount;
	}
	
	@Override
	public int describeContents() {
		// Returns 0 because writeToParcel writes no data at all.
		return 0;
	}
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Nothing is written to the parcel.
	}
}
