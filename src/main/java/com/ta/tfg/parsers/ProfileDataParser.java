/*
 * Builds one profile model from a response object whose "Result" holds the user's details,
 * visibility flags, posted media and per-category win/loss counts, or an error model carrying
 * "Message" when "Success" is false. Core fields are read with getString, so a missing one throws
 * JSONException instead of defaulting, whereas media and win/loss entries use optString and
 * default to empty strings. The two nested lists are filled first and attached to the profile at
 * the end.
 */
package com.ta.tfg.parsers;

import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.PostImgVid;
import com.ta.tfg.modle.ProfileModle;
import com.ta.tfg.modle.ProfileWinLoss;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ProfileDataParser implements Parser<IModel> {

	@Override
	public IModel parse(JSONObject jsonObject) throws JSONException {

		IModel moduleData;

		boolean success = jsonObject.getBoolean("Success");
		if (success) {
			JSONObject jsonResult = jsonObject.getJSONObject("Result");
			ProfileModle proFileData = new ProfileModle();
			moduleData = proFileData;

			// Each getString below throws JSONException when its key is absent, aborting the whole
			// parse; only the thumbnail uses optString and tolerates a missing key.
			proFileData.setID(jsonResult.getString("id"));
			proFileData.setUsername(jsonResult.getString("username"));
			proFileData.setProfileImage(jsonResult.getString("image"));
			proFileData.setDOB(jsonResult.getString("dob"));
			proFileData.setWeight(jsonResult.getString("weight"));
			proFileData.setHeight(jsonResult.getString("height"));
			proFileData.setFavWorkoutSong(jsonResult
					.getString("fav_songs"));
			proFileData.setWorkoutPhylosphy(jsonResult
					.getString("workout_philosophy"));
			proFileData.setPoints(jsonResult.getString("totalpoints"));
			proFileData.setLevel(jsonResult.getString("level"));
			proFileData.setFriendStatus(jsonResult.getString("friendStatus"));
			proFileData.setProfileThumbImage(jsonResult.optString("profile_image_thumb"));
			// Each visibility flag is true only when its text is "1"; "0", "true" or any other
			// string gives false.
			proFileData.setAgeVisble(jsonResult.getString("dob_visibility")
					.equalsIgnoreCase("1") ? true : false);
			proFileData.setWeightVisible(jsonResult.getString(
					"weight_visibility").equalsIgnoreCase("1") ? true : false);
			proFileData.setHeightVisible(jsonResult.getString(
					"height_visibility").equalsIgnoreCase("1") ? true : false);
			proFileData.setFavSongVisble(jsonResult.getString(
					"fav_songs_visibility").equalsIgnoreCase("1") ? true
					: false);
			proFileData.setPhylosophyVisble(jsonResult.getString(
					"workout_philosophy_visibility").equalsIgnoreCase("1") ? true
					: false);

			ArrayList<PostImgVid> postImgVidList = new ArrayList<PostImgVid>();
			ArrayList<ProfileWinLoss> winlossList = new ArrayList<ProfileWinLoss>();

			// Both arrays are required: getJSONArray throws JSONException when either key is
			// missing, even if the other is present.
			final JSONArray imgVidJsonArray = jsonResult
					.getJSONArray("user_posted_all_photos_video");
			final JSONArray winLossJsonArray = jsonResult
					.getJSONArray("winLoss");
			int i = 0;
			if (imgVidJsonArray != null && imgVidJsonArray.length() > 0) {
				// Read backwards, so the list holds the last posted item first: entries [p1, p2,
				// p3] become [p3, p2, p1].
				for (i = imgVidJsonArray.length() - 1; i >= 0; i--) {
					JSONObject obj = imgVidJsonArray.getJSONObject(i);
					PostImgVid bean = new PostImgVid();
					bean.setID(obj.optString("id"));
					bean.setPostTitle(obj.optString("post_title"));
					bean.setPostImage(obj.optString("post_image"));
					bean.setPostVideo(obj.optString("post_video"));
					bean.setVideoThumb(obj.optString("Thumb"));
					bean.setImagethumb(obj.optString("image_thumb"));
					bean.setUserLikeOrNot(obj.optString("isLikedByUser"));
					bean.setLikeCount(obj.optString("likeCount"));
					postImgVidList.add(bean);
				}
			}

			if (winLossJsonArray != null && winLossJsonArray.length() > 0) {
				// Win/loss rows keep the server's order; the loop reuses the counter declared
				// above.
				for (i = 0; i < winLossJsonArray.length(); i++) {
					JSONObject obj = winLossJsonArray.getJSONObject(i);
					ProfileWinLoss bean = new ProfileWinLoss();
					bean.setID(obj.optString("id"));
					bean.setGameType(obj.optString("categoryName"));
					bean.setGameWinCount(obj.optString("wincount"));
					bean.setGameLossCount(obj.optString("losscount"));
					winlossList.add(bean);
				}
			}
			// Both lists are set even when the arrays are empty, so callers get an empty list
			// rather than none.
			proFileData.setPostImgVidList(postImgVidList);
			proFileData.setProfileWinLossList(winlossList);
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
