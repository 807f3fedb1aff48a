/*
 * Converts a hottest-posts response into a HottestPhotoAndVideoDataBean container whose list holds
 * one bean per post. The server message decides the kind: "Videos Found", in any letter case,
 * fills the video list with video URL and thumbnail fields, and any other message fills the photo
 * list with the post image. Each item is the same bean class as the container, and only one of the
 * two lists is set per response. A response without success becomes an Error.
 */
package com.ta.tfg.parsers;

import com.ta.tfg.modle.HottestPhotoAndVideoDataBean;
import com.ta.tfg.modle.IModel;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HottestVideoAndPhotoParser implements Parser<IModel>
{
        
        @Override
        public IModel parse(JSONObject jsonObject) throws JSONException {
                
                IModel modelData;
                // getBoolean throws if "Success" is missing or not a boolean, so such a response
                // raises JSONException rather than returning an Error model.
                if (jsonObject.getBoolean("Success"))
                {
                        
                        
                        // "Message" is required on success too, because it selects the branch.
                        // "videos found" takes the video path, while "Photos Found" or even an
                        // empty message takes the photo path.
                        if (jsonObject.getString("Message").equalsIgnoreCase("Videos Found"))
                        {
                                // "Result" must be an array in either branch, and an empty array
                                // yields an empty list.
                                JSONArray jResultObject = jsonObject.getJSONArray("Result");
                                
                                HottestPhotoAndVideoDataBean hottestPhotoAndVideoDataBean = new HottestPhotoAndVideoDataBean();
                                modelData = hottestPhotoAndVideoDataBean;
                                ArrayList<HottestPhotoAndVideoDataBean> hottestVideoAndPhotoList = new ArrayList<HottestPhotoAndVideoDataBean>();
                                for (int i = 0; i < jResultObject.length(); i++)
                                {
                                        JSONObject obj = jResultObject.getJSONObject(i);
                                        HottestPhotoAndVideoDataBean tempRouteData = new HottestPhotoAndVideoDataBean();
                                        // Video items take "post_video" and "Thumb" and never set
                                        // the post image. Every value is read with optString, so
                                        // missing keys become empty strings.
                                        tempRouteData.setmUserIDPostedBy(obj.optString("UserIdPostedBy"));
                                        tempRouteData.setmPostId(obj.optString("POSTID"));
                                        tempRouteData.setmVideoUrl(obj.optString("post_video"));
                                        tempRouteData.setmPostDescription(obj.optString("Description"));
                                        tempRouteData.setmVideoThumb(obj.optString("Thumb"));
                                        tempRouteData.setmPostUserName(obj.optString("PostedBy"));
                                        tempRouteData.setmPostTime(obj.optString("CreatedOn"));
                                        tempRouteData.setmUserProfileImageUrl(obj.optString("user_image"));
                                        tempRouteData.setmPostLikesCount(obj.optString("Likes"));
                                        tempRouteData.setmPostCommentsCount(obj.optString("Comments"));
                                        tempRouteData.setmUserLike(obj.optString("is_user_likes"));
                                        tempRouteData.setmImageThumb(obj.optString("image_thumb"));
                                        tempRouteData.setProfileImageThumb(obj.optString("profile_image_thumb"));

                                        hottestVideoAndPhotoList.add(tempRouteData);
                                }
                                // Only the video list is set on this path, and the photo list is
                                // left untouched.
                                hottestPhotoAndVideoDataBean.setmHottestVideoArray(hottestVideoAndPhotoList);
                        }
                        else
                        {
                                JSONArray jResultObject = jsonObject.getJSONArray("Result");
                                
                                HottestPhotoAndVideoDataBean hottestPhotoAndVideoDataBean = new HottestPhotoAndVideoDataBean();
                                modelData = hottestPhotoAndVideoDataBean;
                                ArrayList<HottestPhotoAndVideoDataBean> hottestVideoAndPhotoList = new ArrayList<HottestPhotoAndVideoDataBean>();
                                for (int i = 0; i < jResultObject.length(); i++)
                                {
                                        JSONObject obj = jResultObject.getJSONObject(i);
                                        HottestPhotoAndVideoDataBean tempRouteData = new HottestPhotoAndVideoDataBean();
                                        // Photo items take "post_image" and skip the video URL and
                                        // thumbnail. Keys shared with the video path use the same
                                        // names, such as "POSTID" and "PostedBy".
                                        tempRouteData.setmPostId(obj.optString("POSTID"));
                                        tempRouteData.setmPostImage(obj.optString("post_image"));
                                        tempRouteData.setmPostDescription(obj.optString("Description"));
                                        tempRouteData.setmPostUserName(obj.optString("PostedBy"));
                                        tempRouteData.setmPostTime(obj.optString("CreatedOn"));
                                        tempRouteData.setmUserProfileImageUrl(obj.optString("user_image"));
                                        tempRouteData.setmPostLikesCount(obj.optString("Likes"));
                                        tempRouteData.setmPostCommentsCount(obj.optString("Comments"));
                                        tempRouteData.setmUserIDPostedBy(obj.optString("UserIdPostedBy"));
                                        tempRouteData.setmUserLike(obj.optString("is_user_likes"));
                                        tempRouteData.setmImageThumb(obj.optString("image_thumb"));
                                        tempRouteData.setProfileImageThumb(obj.optString("profile_image_thumb"));

                                        hottestVideoAndPhotoList.add(tempRouteData);
                                }
                                // Only the photo list is set here, mirroring the video branch.
                                hottestPhotoAndVideoDataBean.setmHottestPhotoArray(hottestVideoAndPhotoList);
                        }
                }else{
                        com.ta.tfg.modle.Error error = new com.ta.tfg.modle.Error();
                        modelData=error;
                        // On failure "Message" is required; if it is missing, JSONException is
                        // thrown in place of the Error model.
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
