/*
 * Parses a friend search response into a container model whose list holds one entry per element of
 * "Result", in server order, or into an error model carrying "Message". The container and the
 * entries share one model class, and only the entries have fields set.
 */
package com.ta.tfg.parsers;

import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.SearchFriendListBean;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchFriendListParser implements Parser<IModel> {

	@Override
	public IModel parse(JSONObject jsonObject) throws JSONException {
		IModel moduleData;
		boolean success = jsonObject.getBoolean("Success");
		// An empty "Result" is treated as a failure, so such a response must still carry "Message"
		// or getString throws JSONException; a missing "Result" throws only when "Success" is
		// true, since the check short-circuits otherwise.
		if (success
				&& jsonObject.getJSONArray("Result").length() > 0) {
			final JSONArray resultArray = jsonObject
					.getJSONArray("Result");
			SearchFriendListBean bean = new SearchFriendListBean();
			moduleData = bean;
			ArrayList<SearchFriendListBean> friendList = new ArrayList<SearchFriendListBean>();
			for (int i = 0; i < resultArray.length(); i++) {
				final JSONObject obj = resultArray.getJSONObject(i);
				SearchFriendListBean friendListBean = new SearchFriendListBean();
				friendListBean.setUserID(obj.optString("UserID"));
				friendListBean.setFreindSatus(obj.optString("FreindSatus"));
				friendListBean.setUserImage(obj.optString("userImage"));
				friendListBean.setName(obj.optString("Name"));
				friendListBean.setLevel(obj.optString("level"));
				friendListBean.setPoints(obj.optString("points"));
				friendListBean.setRequestId(obj.optString("requestId"));
				friendListBean.setPrfileThumbImage(obj.optString("profile_image_thumb"));
				friendList.add(friendListBean);
			}
			bean.setmFriendList(friendList);

		} else {
			// The fully qualified name keeps this from resolving to java.lang.Error.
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
