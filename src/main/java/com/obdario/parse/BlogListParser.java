/*
 * Turns a blog-list JSON response into BlogEntity objects with Gson and stores the list timestamp
 * for its type in preferences.
 */
package com.obdario.parse;

import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.obdario.common.util.StringUtils;
import com.obdario.dynamic.entity.BlogEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BlogListParser {

    public List<BlogEntity> parseBlogList(String result) {
        // Starts empty, so null input, a non-zero errno, a missing "data" key or a JSONException
        // all yield an empty list.
        List blogList = new ArrayList<>();
        try {
            if (!StringUtils.isNullString(result)) {
                JSONObject json = AppPrefs.parseJsonObject(result, false);
                if (json != null && json.has("errno")) {
                    // A non-numeric errno throws a JSONException, which ends parsing with the
                    // empty list.
                    int status = json.getInt("errno");
                    if (status == 0 && json.has("data")) {
                        JSONArray jsonArray = AppPrefs.optJSONArray(json, "data");
                        Gson gson = new Gson();
                        if (jsonArray != null && !StringUtils.isNullString(jsonArray.toString())) {
                            // The array is serialised again and decoded by Gson into BlogEntity
                            // objects.
                            blogList = gson.fromJson(jsonArray.toString(),
                                    new TypeToken<ArrayList<BlogEntity>>() {
                                    }.getType());
                        }
                    }
                    // Saved even when "data" is absent; type "2" stores the timestamp under the
                    // key "dynamic_BLOG_LIST_TIME_2".
                    if (status == 0 && json.has("timestamp") && json.has("type")) {
                        String timestamp = json.optString("timestamp");
                        String type = json.optString("type");
                        PreferenceHelper.getInstance().putString(
                                "dynamic_BLOG_LIST_TIME_" + type, timestamp);
                    }

                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return blogList;
    }
}
