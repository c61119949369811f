/*
 * Fetches one page of the users the current user follows and returns it as a FocusBean. Page "0"
 * with non-empty data runs saveFocusInfo, which rewrites friend records whose nickname changed and
 * then stores each user through infoCache.addFriend and saveUserBaseInfo. Exceptions other than a
 * bad page number are reported with the raw body instead of being thrown.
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
import com.obdario.me.model.bean.FocusBean;
import com.obdario.nearby.entity.UserBaseInfo;

import java.util.List;

import org.json.JSONException;

import lib.common.util.check.CollectionUtils;
import lib.support.text.json.JsonTextHelper;

/**
 * Description:关注列表
 */
public class FocusListAsyncTask extends CallbackTask {

    /**
     * Per-task facade that saveFocusInfo adds followed users and their base info to.
     */
    UserInfoFacade infoCache = new UserInfoFacade();

    public FocusListAsyncTask(AsyncTaskCallback callback) {
        super(callback);
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        // Only params[0] is used, as the page number in string form.
        String p = (java.util.Arrays.copyOf(params, params.length, String[].class))[0];
        FocusBean focusBean = null;
        HttpNet.HttpResult result = ApiClient.getFollowList(p);
        String json = null;
        if (result.success == true && result.code == 200) {
            json = result.body;
        }
        if (!StringUtils.isNullString(json)) {
            try {
                focusBean = gson.fromJson(json, FocusBean.class);
                // The null check runs before the page parse, so a null bean is never dereferenced.
                // A non-numeric page throws here and skips caching.
                if (focusBean != null && Integer.parseInt(p) == 0 && CollectionUtils.isNotEmpty(focusBean.getData())) {
                    saveFocusInfo(focusBean.getData());
                }
            } catch (Exception e) {
                // NumberFormatException can only come from the page and is dropped silently. Any
                // other exception, such as a Gson parse failure that leaves focusBean null, is
                // reported along with the response body.
                if (!(e instanceof NumberFormatException)) {
                    CollectionUtils.reportError("Gson解析异常", "followlist.php 接口异常:" + json);
                }
            }
        }
        return focusBean;
    }

    @Override
    protected void onCancelled() {

    }

    private void saveFocusInfo(List<UserBaseInfo> userBaseInfo) {
        for (int i = 0; i < userBaseInfo.size(); i++) {
            UserBaseInfo info = userBaseInfo.get(i);
            UserBaseInfo userInfo = FriendNewDao.getInstance(ApplicationBase.getUserInfo().getUserid()).getFriendNew(info.getUserid());
            AppLogs.log(5, "Milo", JsonTextHelper.newBuilderOne("userBaseInfo==").append(userInfo == null ? "" : userInfo.getNickname()).append(" info==").append(info.getNickname()).toString());
            // Same rule as for fans: the rewrite happens only when both nicknames exist and
            // differ, and it uses the stored remark, falling back to the stored nickname.
            if (null != userInfo && !TextUtils.isEmpty(info.getNickname()) &&
                    !info.getNickname().equals(userInfo.getNickname())) {
                CommonUtils.saveFriendRecord(userInfo.getUserid(), TextUtils.isEmpty(userInfo
                        .getRemark()) ? userInfo.getNickname() : userInfo.getRemark());
            }
            // Followed users go through addFriend rather than saveFriendRemark.
            infoCache.addFriend(info.getUserid(), info.getIsfollowed(), info.getDateline());
            infoCache.saveUserBaseInfo(info);
        }
    }
}
