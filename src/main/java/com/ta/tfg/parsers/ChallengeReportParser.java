/*
 * Converts a challenge report response into one ChallengeReportBean used as a container. Its list
 * holds one ChallengeReportBean per entry of the "Result" array. A failed response becomes an
 * Error model instead, and the array and string overloads return null.
 */
package com.ta.tfg.parsers;

import com.ta.tfg.modle.ChallengeReportBean;
import com.ta.tfg.modle.IModel;

import java.util.ArrayList;
import java.util.Collection;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChallengeReportParser implements Parser<IModel> {
    @Override
    public IModel parse(JSONObject jsonObject) throws JSONException {
        IModel modelData;
        // Unlike optBoolean, getBoolean throws JSONException when "Success" is missing or not a
        // boolean.
        if (jsonObject.getBoolean("Success")) {
            JSONArray jResultObject = jsonObject.getJSONArray("Result");

            ChallengeReportBean challangReportBean = new ChallengeReportBean();
            modelData = challangReportBean;
            // An empty "Result" array yields a container with an empty list, not an Error.
            ArrayList<ChallengeReportBean> chalRptList = new ArrayList<>();
            for (int i = 0; i < jResultObject.length(); i++) {
                JSONObject obj = jResultObject.getJSONObject(i);
                ChallengeReportBean ChaRptDataBean = new ChallengeReportBean();
                // Per-entry fields are optional, and missing keys become empty strings.
                ChaRptDataBean.setmChallegeId(obj.optString("challengeId"));
                ChaRptDataBean.setmDateFinishtime(obj.optString("dateTimeFinished"));
                ChaRptDataBean.setmNotification(obj.optString("notification"));
                ChaRptDataBean.setmDateFinish(obj.optString("dateFinished"));
                chalRptList.add(ChaRptDataBean);
            }
            challangReportBean.setChallengeReportList(chalRptList);
        } else {
            com.ta.tfg.modle.Error error = new com.ta.tfg.modle.Error();
            modelData = error;
            // getString requires "Message" on failure, and its absence throws.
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
