/*
 * A compound view that inflates a share layout and shows share items in a five-column grid, plus a
 * static helper that reads share entries from preferences. getShareInfo stands apart from the
 * view: it loads the "shareInfo" string, cuts out the JSON object inside it, rejects it when
 * "errno" is present and nonzero, and turns the "data" array into ShareEntity objects with Gson.
 * Every failure path yields an empty list rather than null.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.bean.ShareEntity;
import com.rensavio.obdario.commonlibrary.binder.ShareBinder;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CommonShareView extends FrameLayout {
    private RecyclerView recyclerView;
    private MultiTypeAdapter adapter;
    /**
     * The adapter is built on this same Items instance, so changes to it show only after the
     * adapter is notified.
     */
    private Items items = new Items();

    public CommonShareView(@NonNull Context context) {
        this(context, null);
    }

    public static List<ShareEntity> getShareInfo() {
        List<ShareEntity> list = new ArrayList<>();
        String info = PreferenceHelper.getInstance().getStringWithDefault("shareInfo", "");
        if (TextUtils.isEmpty(info)) return list;
        JSONObject jsonObject = null;
        try {
            // Keeps everything from the first "{" to the last "}" inclusive, so a wrapped payload
            // such as cb({"errno":0}) becomes {"errno":0}; with no brace, indexOf gives -1,
            // substring throws, the catch absorbs it and jsonObject stays null.
            String data = info.substring(info.indexOf("{"), info.lastIndexOf("}") + 1);
            jsonObject = new JSONObject(data);
        } catch (Exception e) {

        }
        if (jsonObject != null && jsonObject.has("errno")) {
            // Starts at -1, so an errno that cannot be read as an int counts as a failure.
            int code = -1;
            try {
                code = jsonObject.getInt("errno");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (code != 0) {
                return list;
            }
        }
        Gson gson = new Gson();
        // Any failure here, including a null jsonObject from a failed parse, lands in the catch,
        // and the empty list built above is returned.
        try {
            if (jsonObject.has("data")) {
                list = gson.fromJson(jsonObject.getJSONArray("data").toString(), new TypeToken<List<ShareEntity>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    public CommonShareView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CommonShareView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_share_view, this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_share_title);
        TextView tvContent = (TextView) findViewById(R.id.tv_share_content);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        adapter = new MultiTypeAdapter(items);
        adapter.register(ShareBinder.ShareItem.class, new ShareBinder());
        // Five share targets per row.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 5));
        recyclerView.setAdapter(adapter);
    }
}
