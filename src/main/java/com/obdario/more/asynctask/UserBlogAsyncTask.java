/*
 * Loads one page of a user's blog posts and caches the raw data array through FriendDao for the
 * signed-in user. The parsed list and the server's count go to a weakly held listener as request
 * code 13. Arguments are the user id, then an optional page index (default "0") and page size
 * (default "5"). count is written in doInBackground and read in onPostExecute, and
 * android.os.AsyncTask allows one execution per instance. A failed request, missing errno or
 * nonzero errno delivers an empty list.
 */
package com.obdario.more.asynctask;

import android.os.AsyncTask;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.callback.DataCallback;
import com.obdario.data.user.FriendDao;
import com.obdario.dynamic.entity.BlogBaseEntity;
import com.obdario.nearby.model.binder.userinfo.UserinfoAlbumBlogBinder;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.http.ApiClient;
import com.obdario.http.HttpNet;
import com.dorrerel.tools.SharePreferenceHelp;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UserBlogAsyncTask extends AsyncTask {


    /**
     * The weak reference lets the listener be collected while the request runs. onPostExecute then
     * drops the result.
     */
    private WeakReference<DataCallback> activityRef;
    /**
     * Filled from the response's "count". It stays "" when errno or count is missing, or when the
     * request fails.
     */
    private String count="";

    public UserBlogAsyncTask(DataCallback listener, int requestCode) {
        activityRef = new WeakReference<>(listener);
    }

    @Override
    protected Object doInBackground(Object[] parms) {
        final String[] args = java.util.Arrays.copyOf(parms, parms.length, String[].class);
        String userId = args[0];
        // The page index defaults to "0" and the page size to "5", matching the PageParams field
        // defaults.
        String pageIndex = "0";
        if (args.length>1) {
            pageIndex = args[1];
        }
        String pageSize = "5";
        if (args.length>2) {
            pageSize = args[2];
        }
        ArrayList<BlogBaseEntity> list = new ArrayList<BlogBaseEntity>();
        String jsonStr = "";
        HttpNet.HttpResult result;
        result = ApiClient.getUserBlogs(userId, pageIndex, pageSize);
        if (result.success && result.code == 200) {
            jsonStr = result.body;
            if (jsonStr != null) {
                JSONObject jsonObject;
                // A body that AppPrefs.parseJsonObject turns into null skips all parsing and
                // caching.
                jsonObject = AppPrefs.parseJsonObject(jsonStr, false);
                if (jsonObject != null) {
                    Gson gson = new Gson();
                    int errno = -1;
                    // Without an errno key, the body is ignored and the empty list is returned.
                    if(jsonObject.has("errno")){
                        try {
                            errno = jsonObject.getInt("errno");
                            // count is read in the same try block after errno. A missing count key
                            // therefore leaves count empty but keeps the errno already parsed.
                            count = jsonObject.getString("count");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // errno stays -1 if getInt failed, which also skips parsing.
                        if(errno == 0){
                            if (jsonObject.has("data")) {
                                JSONArray jsonArray = AppPrefs.optJSONArray(jsonObject, "data");
                                if (jsonArray!=null&&!StringUtils.isNullString(jsonArray.toString())) {
                                    // Gson needs BlogListTypeToken for the generic element type.
                                    // Without it, entries would not become BlogBaseEntity.
                                    list = gson.fromJson(jsonArray.toString(), new BlogListTypeToken(this).getType());
                                    // A non-empty page stores the raw array JSON for userId in the
                                    // signed-in user's FriendDao. An empty page stores an empty
                                    // string instead.
                                    if (list!=null&&list.size()>0){
                                        FriendDao.getInstance(
                                                SharePreferenceHelp.getInstance(ApplicationBase.instance)
                                                        .getStringValue("userid")).saveUserBlogs(userId,jsonArray.toString());
                                    }else {
                                        FriendDao.getInstance(
                                                SharePreferenceHelp.getInstance(ApplicationBase.instance)
                                                        .getStringValue("userid")).saveUserBlogs(userId, "");
                                    }
                                }

                            }
                        }
                    }
                }
            }


        }
        return list;
    }

    @Override
    protected void onPostExecute(Object result) {
        ArrayList<BlogBaseEntity> list = (ArrayList<BlogBaseEntity>) result;
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("list", list);
        map.put("count", count);
        if (activityRef != null) {
            DataCallback listener = activityRef.get();
            if (listener != null) {
                // Both supported listener types get the same code 13. Other DataCallback
                // implementations are ignored.
                if ( listener instanceof UserInfoDetailActivity) {
                    listener.onResult(13,map);
                } else if (listener instanceof UserinfoAlbumBlogBinder) {
                    listener.onResult(13,map);
                }
            }
        }
    }


    /**
     * Holds a query together with paging state. page 0 and pageSize 5 are field defaults, but the
     * only constructor sets all four values.
     */
    public static class PageParams {
        private String query;
        private int page = 0;
        private int pageSize = 5;
        private boolean refresh;

        public PageParams(String query, int page, int pageSize, boolean refresh) {
            this.query = query;
            this.page = page;
            this.pageSize = pageSize;
            this.refresh = refresh;
        }

        public boolean isRefresh() {
            return refresh;
        }

        public void setRefresh(boolean refresh) {
            this.refresh = refresh;
        }

        public int getPage() {
            return page;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public String getQuery() {
            return query;
        }

        public int getPageSize() {
            return pageSize;
        }
    }


}
