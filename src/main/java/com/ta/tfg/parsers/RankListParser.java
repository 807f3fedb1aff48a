/*
 * Parses a ranking response into a container model whose friend list holds one entry per element
 * of Result.rank, in server order, or into an error model carrying "Message" when "Success" is
 * false. The container and the entries share one model class; only the entries get fields set, and
 * the container just carries the list.
 */
package com.ta.tfg.parsers;

import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.RanklistBean;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RankListParser implements Parser<IModel> {

	@Override
	public IModel parse(JSONObject jsonObject) throws JSONException {
		IModel moduleData;

		boolean success = jsonObject.getBoolean("Success");
		if (success) {
			// "Result" must be an object holding a "rank" array; either one missing throws
			// JSONException, while an empty array yields a container with an empty list.
			JSONArray resultArray = jsonObject
					.getJSONObject("Result").getJSONArray("rank");
			RanklistBean bean = new RanklistBean();
			moduleData = bean;
			ArrayList<RanklistBean> friendList = new ArrayList<RanklistBean>();
			for (int i = 0; i < resultArray.length(); i++) {
				JSONObject obj = resultArray.getJSONObject(i);
				RanklistBean friendListBean = new RanklistBean();
				friendListBean.setFriendId(obj.optString("friendId"));
				friendListBean.setBlockedStatus(obj.optString("blockedStatus"));
				friendListBean.setUserImage(obj.optString("userImage"));
				friendListBean.setFriendName(obj.optString("friendName"));
				friendListBean.setRank(obj.optString("rank"));
				friendListBean.setPoints(obj.optString("points"));
				friendListBean.setWinNum(obj.optString("totalwins"));
				friendListBean.setImageThumbURl(obj.optString("profile_image_thumb"));
				friendList.add(friendListBean);
			}
			bean.setmFriendList(friendList);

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
