/*
 * Turns a login or sign-up response into a LoginSignupInfo, or into an Error when "Success" is
 * false. Whether "Result" has "isNewUser" picks one of two branches that set the same fields. The
 * first takes the flag from the response and the user image from "profile_image_thumb"; the second
 * sets the flag to false and reads the image from "image".
 */
package com.ta.tfg.parsers;

import com.ta.tfg.modle.IModel;
import com.ta.tfg.modle.LoginSignupInfo;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginSignUpParser implements Parser<IModel> {
    @Override
    public IModel parse(JSONObject jsonObject) throws JSONException {
        IModel modelData;
        // getBoolean throws JSONException when "Success" is missing or not a boolean.
        if (jsonObject.getBoolean("Success")) {
            LoginSignupInfo loginObj = new LoginSignupInfo();
            modelData = loginObj;
            // "Result" must be a JSON object, otherwise this throws before any field is set.
            JSONObject jResultObject = jsonObject.getJSONObject("Result");
            // When "Result" has "isNewUser", it must be a boolean, or getBoolean throws.
            if (jResultObject.has("isNewUser")) {
                loginObj.setNewUSer(jResultObject.getBoolean("isNewUser"));

                // Apart from "isNewUser", every field is optional: missing strings become empty,
                // and missing numbers or flags become 0 or false.
                loginObj.setUserID(jResultObject.optString("userID"));
                loginObj.setWeightStatus(jResultObject.optBoolean("weightStatus"));
                // Notifications are on for any nonzero value, so 2 counts as on. The metric flag
                // below needs exactly 1, so 2 counts as off there.
                loginObj.setNotifStatus(jResultObject.optInt("notification") != 0);
                loginObj.setUserImage(jResultObject.optString("profile_image_thumb"));
                loginObj.setUsername(jResultObject.optString("name"));

                loginObj.setAppVersion(jResultObject.optString("appversion"));
                loginObj.setGender(jResultObject.optString("gender"));
                loginObj.setVideoUploaded(jResultObject.optString("videoUploaded"));
                loginObj.setMetricSystem(jResultObject.optInt("metric_system") == 1);
                loginObj.setUserEmail(jResultObject.optString("email"));


                loginObj.setUserWeight(jResultObject.optString("userWeight"));
                loginObj.setWorkoutLevel(jResultObject.optString("userWorkoutLevel"));
                loginObj.setWeightStatus(jResultObject.optBoolean("weightStatus"));
            } else {
                // Without the key, the user is treated as not new.
                loginObj.setNewUSer(false);
                loginObj.setUserID(jResultObject.optString("userID"));
                loginObj.setWeightStatus(jResultObject.optBoolean("weightStatus"));
                loginObj.setNotifStatus(jResultObject.optInt("notification") != 0);
                // In this branch the picture comes from "image", not from "profile_image_thumb".
                loginObj.setUserImage(jResultObject.optString("image"));

                loginObj.setUsername(jResultObject.optString("name"));
                loginObj.setAppVersion(jResultObject.optString("appversion"));
                loginObj.setGender(jResultObject.optString("gender"));
                loginObj.setVideoUploaded(jResultObject.optString("videoUploaded"));
                loginObj.setMetricSystem(jResultObject.optInt("metric_system") == 1);
                loginObj.setUserEmail(jResultObject.optString("email"));
                loginObj.setUserWeight(jResultObject.optString("userWeight"));
                loginObj.setWorkoutLevel(jResultObject.optString("userWorkoutLevel"));
                loginObj.setWeightStatus(jResultObject.optBoolean("weightStatus"));

            }
        } else {
            com.ta.tfg.modle.Error error = new com.ta.tfg.modle.Error();
            modelData = error;
            // A missing "Message" throws instead of yielding an Error.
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
