/*
 * Fetches one page of the current user's fans and returns it as a FansBean. Only when the page is
 * "0" and the list is non-empty does saveFansInfo run, walking every fan. For each fan it compares
 * the fresh nickname with the stored friend record, rewrites that record when they differ, then
 * stores follow state and base info through infoCache.
 */
package com.obdario.me.asynctask;

import android.text.TextUtils;

import com.obdario.blacklist.dao.UserInfoFacade;
import com.obdario.callback.AsyncTaskCallback;
import com.obdario.common.asynctask.CallbackTask;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.data.user.FriendNewDao;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.me.model.bean.FansBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.List;

import org.json.JSONException;

import lib.support.text.json.JsonTextHelper;

/**
 * Description:粉丝列表
 */
public class FansListAsyncTask extends CallbackTask {

    /**
     * Per-task facade that saveFansInfo writes each fan's follow state and base info into.
     */
    UserInfoFacade infoCache = new UserInfoFacade();

    public FansListAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String[] param = java.util.Arrays.copyOf(params, params.length, String[].class);
        FansBean fansBean = null;
        // Index 0 is the page as a string and index 1 the ischat flag, so at least two String
        // params are required.
        String p = param[0];
        // The vague filter is always sent empty, so no filter text goes with the request.
        String vagueWhere = "";
        String ischat = param[1];
        HttpNet.HttpResult result = ApiClient.getFansList(vagueWhere, p, ischat);
        String json = null;
        if (result.success == true && result.code == 200) {
            json = result.body;
        }
        if (!StringUtils.isNullString(json)) {
            fansBean = gson.fromJson(json, FansBean.class);
            try {
                // Only page 0 refreshes local data. A page such as "abc" throws
                // NumberFormatException, which is swallowed: the bean is still returned but
                // nothing is saved.
                int intp = Integer.parseInt(p);
                if (intp == 0 && fansBean.getData() != null && fansBean.getData().size() > 0) {
                    saveFansInfo(fansBean.getData());
                }
            } catch (NumberFormatException e) {

            }
        }
        return fansBean;
    }

    @Override
    protected void onCancelled() {

    }

    private void saveFansInfo(List<UserBaseInfo> userBaseInfo) {
        for (int i = 0; i < userBaseInfo.size(); i++) {
            UserBaseInfo info = userBaseInfo.get(i);
            // Looks up the fan in the friend table scoped to the logged-in user's id; null means
            // the fan is not stored there.
            UserBaseInfo userInfo = FriendNewDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getFriendNew(info.getUserid());
            AppLogs.log(5, "Milo", JsonTextHelper.newBuilderOne("userBaseInfo==").append(userInfo == null ? "" : userInfo.getNickname()).append(" info==").append(info.getNickname()).toString());
            // The record is rewritten only when both nicknames exist and differ. The saved name
            // comes from the stored record: its remark when set, else its stored nickname. For
            // example, stored remark "" and nickname "Ann" against fresh "Anna" saves "Ann".
            if (null != userInfo && !TextUtils.isEmpty(info.getNickname()) &&
                    !info.getNickname().equals(userInfo.getNickname())) {
                CommonUtils.saveFriendRecord(userInfo.getUserid(), TextUtils.isEmpty(userInfo
                        .getRemark()) ? userInfo.getNickname() : userInfo.getRemark());
            }
            // These two writes run for every fan, whether or not the branch above ran.
            infoCache.saveFriendRemark(info.getUserid(), info.getIsfollowed(), info.getDateline());
            infoCache.saveUserBaseInfo(info);
        }
    }
}
