/*
 * Converts the user's feed response into a HottestPhotoAndVideoDataBean container whose combined
 * list holds one bean per post. A response that is not successful becomes an Error. Unlike the
 * hottest-posts parser, it does not split by message: every item gets both image and video fields
 * plus a "message_type" value. The array and string overloads return null.
 */
package com.ta.tfg.parsers;

import com.ta.tfg.modle.HottestPhotoAndVideoDataBean;
import com.ta.tfg.modle.IModel;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyFeedParser implements Parser<IModel>
{
        
        @Override
        public IModel parse(JSONObject jsonObject) throws JSONException {
                IModel modelData;
                // getBoolean throws JSONException when "Success" is missing or not a boolean.
                if (jsonObject.getBoolean("Success"))
                {
                        // "Result" must be an array, and an empty array gives an empty list.
                        JSONArray jResultObject = jsonObject.getJSONArray("Result");

                    HottestPhotoAndVideoDataBean hottestPhotoAndVideoDataBean = new HottestPhotoAndVideoDataBean();
                    modelData = hottestPhotoAndVideoDataBean;
                        ArrayList<HottestPhotoAndVideoDataBean> hottestVideoAndPhotoList = new ArrayList<HottestPhotoAndVideoDataBean>();
                        for (int i = 0; i < jResultObject.length(); i++)
                        {
                                JSONObject obj = jResultObject.getJSONObject(i);
                                HottestPhotoAndVideoDataBean tempRouteData = new HottestPhotoAndVideoDataBean();
                                // Keys here follow the feed format ("post_id", "posted_by",
                                // "like_count") rather than the hottest format ("POSTID",
                                // "PostedBy", "Likes"), though the same setters receive them. Each
                                // is read with optString, so a missing key becomes an empty
                                // string.
                                tempRouteData.setmUserIDPostedBy(obj.optString("UserIdPostedBy"));
                                tempRouteData.setmPostId(obj.optString("post_id"));
                                tempRouteData.setmPostTitle(obj.optString("post_title"));
                                tempRouteData.setmPostImage(obj.optString("post_image"));
                                tempRouteData.setmVideoUrl(obj.optString("post_video"));
                                tempRouteData.setmVideoThumb(obj.optString("Thumb"));
                            tempRouteData.setmUserProfileImageUrl(obj.optString("profile_image"));
                            tempRouteData.setmPostDescription(obj.optString("post_description"));
                            tempRouteData.setmPostUserName(obj.optString("posted_by"));
                            tempRouteData.setmMessageType(obj.optString("message_type"));
                            tempRouteData.setmUserLike(obj.optString("is_user_likes"));

                                tempRouteData.setmPostTime(obj.optString("post_time"));
                                tempRouteData.setmPostLikesCount(obj.optString("like_count"));

                                tempRouteData.setmPostCommentsCount(obj.optString("comment_count"));

                            tempRouteData.setmImageThumb(obj.optString("image_thumb"));
                            tempRouteData.setProfileImageThumb(obj.optString("profile_image_thumb"));

                                hottestVideoAndPhotoList.add(tempRouteData);
                        }
                    // The list goes into the combined array, not into the separate video or photo
                    // lists.
                    hottestPhotoAndVideoDataBean.setmHottestVideoAndPhotoArray(hottestVideoAndPhotoList);
                }else{
                        com.ta.tfg.modle.Error error = new com.ta.tfg.modle.Error();
                        modelData=error;
                        // A missing "Message" throws rather than producing an Error.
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
