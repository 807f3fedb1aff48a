/*
 * Turns a post's comment response into a MyFeedCommntListBean container whose list holds one
 * MyFeedCommntListBean per comment. A response that is not successful becomes an Error. The array
 * and string overloads return null.
 */
package com.ta.tfg.parsers;

import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.MyFeedCommntListBean;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFeedCommentListParser implements Parser<IModel>
{
    @Override
        public IModel parse(JSONObject jsonObject) throws JSONException {
                IModel modelData;
                // getBoolean throws when "Success" is missing or not a boolean.
                if (jsonObject.getBoolean("Success"))
                {
                        // "Result" must be an array, and an empty array leaves an empty list.
                        JSONArray jResultObject = jsonObject.getJSONArray("Result");

                    MyFeedCommntListBean myFeedCommntListBean = new MyFeedCommntListBean();
                    modelData = myFeedCommntListBean;
                        ArrayList<MyFeedCommntListBean> hottestVideoAndPhotoList = new ArrayList<MyFeedCommntListBean>();
                        // Comments are added in reverse of the server order
                        for (int i = jResultObject.length() - 1; i >= 0; i--)
                        {
                                // With three results the loop reads indices 2, 1 and 0, so the
                                // server's last comment lands first in the list.
                                JSONObject obj = jResultObject.getJSONObject(i);
                                MyFeedCommntListBean commntListBean = new MyFeedCommntListBean();
                                // Each field is optional and defaults to an empty string.
                                commntListBean.setCommentPostedByUserID(obj.optString("userIdCommentBy"));
                                commntListBean.setPostId(obj.optString("post_id"));
                                commntListBean.setCommentDescription(obj.optString("comment_description"));
                            commntListBean.setProfileImage(obj.optString("profile_image"));
                            commntListBean.setPostedBy(obj.optString("posted_by"));
                            commntListBean.setCommentTime(obj.optString("comment_time"));
                            hottestVideoAndPhotoList.add(commntListBean);
                        }
                    myFeedCommntListBean.setCommentListArray(hottestVideoAndPhotoList);
                }else{
                        com.ta.tfg.modle.Error error = new com.ta.tfg.modle.Error();
                        modelData=error;
                        // A missing "Message" throws JSONException instead of returning an Error.
                        error.setError(jsonObject.getString("Message"));
                }
                return modelData;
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
