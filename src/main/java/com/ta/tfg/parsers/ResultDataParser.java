/*
 * Parses a challenge result into one model holding both participants' names, times, distances,
 * points, levels and images, the workout details, status flags and each side's exercise sets, or
 * into an error model carrying "Message" when "Success" is false. Scalar fields use optString or
 * optInt, so missing keys become empty strings or 0. Set rows from "fromSetData" and "toSetData"
 * are grouped by exercise ID so that each exercise appears once with all its values in row order.
 */
package com.ta.tfg.parsers;

import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.ResultData;
import com.ta.tfg.modle.ResultExcerciseData;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultDataParser implements Parser<IModel> {

	@Override
	public IModel parse(JSONObject jsonObject) throws JSONException {

		IModel moduleData;

		boolean success = jsonObject.getBoolean("Success");

		if (success) {
			final JSONObject resultObj = jsonObject
					.getJSONObject("Result");

			ResultData resultData = new ResultData();
			moduleData = resultData;

			resultData.setChallangeByDistance(resultObj
					.optString("givenByDistance"));
			resultData.setChallangeToDistance(resultObj
					.optString("givenToDistance"));
			resultData
					.setChallangeByID(resultObj.optString("challange_given_by"));
			resultData
					.setChallangeToID(resultObj.optString("challane_given_to"));
			resultData.setChallangeByName(resultObj.optString("givenByName"));
			resultData.setChallangeByTime(resultObj.optString("givenByTime"));
			resultData.setChallangeID(resultObj.optString("id"));
			resultData.setChallangeToName(resultObj.optString("givenToName"));
			resultData.setChallangeToTime(resultObj.optString("givenToTime"));
			resultData
					.setChallangeType(resultObj.optString("challege_type"));
			// rep_type counts as true only when its text is "1"; a missing key gives "" and so
			// false.
			resultData.setRepType(resultObj.optString("rep_type")
					.equalsIgnoreCase("1") ? true : false);
			resultData.setImageChallangeBy(resultObj
					.optString("profileImageGivenBy"));
			resultData.setImageChallangeTo(resultObj
					.optString("profileImageGivenTo"));
			resultData.setThumbChallangeBy(resultObj.optString("profile_image_thumb_by"));
			resultData.setThumbChallangeTo(resultObj.optString("profile_image_thumb_to"));
			resultData
					.setPointsGivenBy(resultObj.optString("pointGivenBy"));
			resultData
					.setPointsGivenTo(resultObj.optString("pointGivenTo"));
			resultData.setWorkoutDesc(resultObj.optString("description"));
			resultData.setWorkoutName(resultObj.optString("workoutName"));
			resultData.setWorkoutID(resultObj.optString("workoutId"));
			resultData.setByLevel(resultObj.optString("givenByLevel"));
			resultData.setToLevel(resultObj.optString("givenToLevel"));
			resultData.setCategoryID(resultObj.optString("categoryId"));
			// optInt returns 0 for a missing key, so an absent "is_live" or "mywinstatus" reads as
			// false; only 1 gives true.
			resultData.setLive(resultObj.optInt("is_live") == 1 ? true : false);
			resultData.setWinStatus(resultObj.optInt("mywinstatus") == 1 ? true : false);

			ArrayList<ResultExcerciseData> fromSetList = new ArrayList<ResultExcerciseData>();
			ArrayList<ResultExcerciseData> toSetList = new ArrayList<ResultExcerciseData>();

			// optJSONArray returns null when a key is missing or not an array, which the checks
			// below handle.
			JSONArray array = resultObj.optJSONArray("fromSetData");
			JSONArray toarray = resultObj.optJSONArray("toSetData");

			int i = 0;

			// indices already merged into an earlier entry of the same exercise
			ArrayList<Integer> temp = new ArrayList<Integer>();

			// The to-side pass is nested inside this check, so when "fromSetData" is missing or
			// empty, toSetList stays empty even if "toSetData" has rows.
			if (array != null && array.length() > 0) {

				// Each unmerged row starts an entry and pulls in the values of every later row
				// with the same exercise ID, compared case-insensitively, marking those rows so
				// they are skipped. Rows with IDs [A, B, A] and values [10, 20, 30] give A with
				// [10, 30] and B with [20]. Name, body-weight flag and user ID come from the first
				// row of each group.
				for (i = 0; i < array.length(); i++) {
					if (!temp.contains(i)) {
						JSONObject exObj = array.getJSONObject(i);
						final ResultExcerciseData exBean = new ResultExcerciseData();
						exBean.setExcerciseID(exObj.optString("exerciseid"));
						exBean.setExcerciseName(exObj.optString("setName"));
						exBean.setBodyWeight(exObj.optInt("is_body_weight") == 1 ? true
								: false);
						exBean.setUserID(exObj.optString("user_id"));
						ArrayList<String> weightList = new ArrayList<String>();
						weightList.add(exObj.optString("value"));
						for (int j = i + 1; j < array.length(); j++) {
							if (exBean.getExcerciseID().equalsIgnoreCase(
									array.getJSONObject(j).optString(
											"exerciseid"))) {
								temp.add(j);
								weightList.add(array.getJSONObject(j).optString(
										"value"));
							}
						}
						exBean.setWeightLiftedInExcercise(weightList);
						fromSetList.add(exBean);
					}
				}

				// The marks are indices into the from array, so they must be cleared before the
				// same indices are reused for the to array.
				temp.clear();

				// Same grouping for the opponent's rows; the null check in the loop condition lets
				// a missing "toSetData" produce an empty list.
				for (i = 0; toarray != null && i < toarray.length(); i++) {
					if (!temp.contains(i)) {
						JSONObject exObj = toarray.getJSONObject(i);
						final ResultExcerciseData exBean = new ResultExcerciseData();
						exBean.setExcerciseID(exObj.optString("exerciseid"));
						exBean.setExcerciseName(exObj.optString("setName"));
						exBean.setBodyWeight(exObj.optInt("is_body_weight") == 1 ? true
								: false);
						exBean.setUserID(exObj.optString("user_id"));
						ArrayList<String> weightList = new ArrayList<String>();
						weightList.add(exObj.optString("value"));
						for (int j = i + 1; j < toarray.length(); j++) {
							if (exBean.getExcerciseID().equalsIgnoreCase(
									toarray.getJSONObject(j).optString(
											"exerciseid"))) {
								temp.add(j);
								weightList.add(toarray.getJSONObject(j)
										.optString("value"));
							}
						}
						exBean.setWeightLiftedInExcercise(weightList);
						toSetList.add(exBean);
					}
				}
			}

			resultData.setFromSetData(fromSetList);
			resultData.setToSetData(toSetList);

		} else {
			com.ta.tfg.modle.Error error = new com.ta.tfg.modle.Error();
			error.setError(jsonObject.getString("Message"));
			moduleData = error;
		}

		return moduleData;
	}

	@Override
	public Collection<IModel> parse(JSONArray array) throws JSONException {
		return null;
	}

	@Override
	public ArrayList<IModel> parse(String resp) throws JSONException {
		return null;
	}
}
