/*
 * Pairs an exercise ID with a weight value, both as ints, and can hold a list of further SetData,
 * so instances can nest.
 */
package com.ta.tfg.modle;

import java.util.ArrayList;

public class SetData {

	int ExcerciseID;
	int WeightValue;
	/**
	 * Starts null. This class sets no limit on how deep the nesting goes.
	 */
	ArrayList<SetData> setDataList;
	
	public int getExcerciseID() {
		return ExcerciseID;
	}
	public void setExcerciseID(int excerciseID) {
		ExcerciseID = excerciseID;
	}
	public int getWeightValue() {
		return WeightValue;
	}
	public void setWeightValue(int weightValue) {
		WeightValue = weightValue;
	}
	public ArrayList<SetData> getSetDataList() {
		return setDataList;
	}
	public void setSetDataList(ArrayList<SetData> setDataList) {
		this.setDataList = setDataList;
	}
	
	
	
}
