/*
 * Loads the visit records of the user given at construction on a background thread. It sends one
 * request with the fixed arguments 0 and 100 and parses the body through resultInfo.parseCached
 * into a GetVisitorListBean. The callback held by WeakAsyncTask receives that bean, or null when
 * the request fails or the body is empty.
 */
package com.obdario.view.asynctask;

import com.rensavio.obdario.commonlibrary.asynctask.TaskCallback;
import com.rensavio.obdario.commonlibrary.asynctask.WeakAsyncTask;
import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.obdario.model.entity.VisitorEntity;

import base.android.common.util.CollectionUtils;

import java.util.List;

import org.json.JSONException;

/**
 * 获取访问记录
 */
public class GetVisitorListAsynacTaskNew extends WeakAsyncTask {

    private String userId;

    public GetVisitorListAsynacTaskNew(String userId, TaskCallback<GetVisitorListBean> callback){
        super(callback);
        this.userId = userId;
    }

    @Override
    protected Object doInBackground(Object[] params) throws JSONException {
        String[] param = java.util.Arrays.copyOf(params, params.length, String[].class);
        // Both numeric arguments are constants, so every run sends the same request for a given
        // user.
        HttpNet.HttpResult result = ApiClient.getVisitorList(userId, 0, 100);
        String body = (result.success && result.code == 200) ? result.body : null;
        // A failed request or a non-200 code gives a null body and therefore a null result, and
        // parsing is skipped.
        return !CollectionUtils.isEmpty(body) ? resultInfo.parseCached(body, GetVisitorListBean.class) : null;
    }

    /**
     * Holds the parsed response. Everything except the visitor list is kept as a String, so
     * callers must convert total or the level before doing arithmetic with them.
     */
    public static class GetVisitorListBean extends BaseBean{
        public static final String MYVISIT = "myvisit";
        public static final String VISITME = "visitme";

        /**
         * Stays null when the response carries no list, and getData then returns null.
         */
        private List<VisitorEntity> data;
        private String is_nobility;
        private String nobility_default_level;
        private String total;

        public List<VisitorEntity> getData() {
            return data;
        }

        public String getIs_nobility() {
            return is_nobility;
        }

        public String getNobility_default_level() {
            return nobility_default_level;
        }

        public String getTotal() {
            return total;
        }

        public void setData(List<VisitorEntity> data) {
            this.data = data;
        }

        public void setIs_nobility(String is_nobility) {
            this.is_nobility = is_nobility;
        }

        public void setNobility_default_level(String nobility_default_level) {
            this.nobility_default_level = nobility_default_level;
        }

        public void setTotal(String total) {
            this.total = total;
        }
    }
}
