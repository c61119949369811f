/*
 * Sends a request to join a family with a verification text and, on a 200 response, parses it into
 * a FamilyJoinResult tagged with the family id. Before parsing, it stores a JoinResultHolder in
 * the inherited errorInfo, so the family id is available there even when the body is empty or
 * parses to null. The parsed popo info is then written into that same holder. Any other response
 * returns null and leaves errorInfo untouched.
 */
package com.obdario.family.asynctask;

import com.rensavio.android.sdk.log.Logger;
import com.rensavio.obdario.commonlibrary.asynctask.StrongAsyncTask;
import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.obdario.family.data.bean.FamilyJoinResult;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import base.android.common.util.CollectionUtils;

import org.json.JSONException;

public class FamilyJoinAsyncTask extends StrongAsyncTask {
    private String familyId;
    private String verifyText;

    public FamilyJoinAsyncTask(String familyId, String verifyText, TaskCallback<FamilyJoinResult> callback) {
        super(callback);
        FamilyJoinAsyncTask.this.familyId = familyId;
        FamilyJoinAsyncTask.this.verifyText = verifyText;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String body = null;
        FamilyJoinResult result = null;
        HttpNet.HttpResult httpResult = ApiClient.joinFamily(familyId, verifyText);
        if (httpResult.success && httpResult.code == 200) {
            body = httpResult.body;
            Logger.debugWithTag(taskTag, "join_family===" + body);
            JoinResultHolder resultHolder = new JoinResultHolder();
            resultHolder.setFamilyId(familyId);
            // The holder is attached before parsing and changed afterwards; setPopoInfo below
            // writes to this same object.
            errorInfo.setData(resultHolder);
            if (!CollectionUtils.isEmpty(body)) {
                // Gson exceptions are not caught here.
                result = gson.fromJson(body, FamilyJoinResult.class);
                if (result != null) {
                    result.setFamilyId(familyId);
                    resultHolder.setPopoInfo(result.getPopo_info());
                }
            }
        }
        return result;
    }

    /**
     * Carries the family id and the parsed popo info out through errorInfo's data, next to the
     * task result.
     */
    public static class JoinResultHolder {
        private CommonFamilyRecommendBean popoInfo;
        private String familyId;

        public void setPopoInfo(CommonFamilyRecommendBean popoInfo) {
            this.popoInfo = popoInfo;
        }

        public CommonFamilyRecommendBean getPopoInfo() {
            return popoInfo;
        }

        public String getFamilyId() {
            return familyId;
        }

        public void setFamilyId(String familyId) {
            this.familyId = familyId;
        }
    }
}
