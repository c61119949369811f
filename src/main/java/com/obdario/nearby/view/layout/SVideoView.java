/*
 * Shows a user's short videos in a grid, with add-video buttons for the signed-in user's own
 * profile. setUserInfo must come before getBlogList, which starts a paged ResultRequestTask with
 * the user id, offset and page size. The result arrives in dataCallback, which parses the "data"
 * array into BlogEntity items. It then appends them to the adapter (clearing first on the first
 * page), advances offset and chooses which layouts to show. The loading flag stops a second
 * request while one is outstanding. Grid taps hand the adapter's list and position to the video
 * player, and the add buttons open the post screen in video-only mode.
 */
package com.obdario.nearby.view.layout;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.common.internal.AppPrefs;
import com.google.gson.reflect.TypeToken;
import com.obdario.more.view.layout.MyGridView;
import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.toast.CustomToast;
import com.obdario.http.NetworkUtil;
import com.obdario.callback.DataCallback;
import com.obdario.dynamic.adapter.ShortVideoAdapter;
import com.obdario.dynamic.entity.BlogEntity;
import com.obdario.dynamic.view.Dynamic_Multipic_Activity;
import com.obdario.async.ResultRequestTask;
import com.obdario.user.model.UserInfo;
import com.ms.rensavio.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SVideoView extends FrameLayout implements View.OnClickListener {


    /*****************************************************************************************/
    private TextView            addVideoButton;
    private TextView          addVideoButton2;
    private LinearLayout        videoListLayout;
    private MyGridView videoGrid;
    private RelativeLayout emptyLayout;
    private RelativeLayout addBox;
    private ShortVideoAdapter adapter;

    private UserInfo userInfo;
    /**
     * Minimum height applied to the video list layout in setVisibility; 0 until setDefaultHeight
     * is called.
     */
    private int      defaultHeight;
    /*****************************************************************************************/

    public SVideoView(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Items requested so far, moving 0, 20, 40 and so on; while it is 0, the next non-empty result
     * replaces the grid instead of appending.
     */
    private int   offset         = 0;
    private int   pageSize       = 20;                       //每页更新的视频条数
    /**
     * Public request flag: set true when a request starts and back to false when a status-0 result
     * comes back.
     */
    public  boolean loading         = false;                 //是否正在获取视频状态

    /*********************************************************************************************/


    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public void getBlogList() {
        // No request is made without a user or while one is already loading.
        if (userInfo != null && !loading) {
            loading = true;
            // 获取视频列表
            ResultRequestTask task = new ResultRequestTask(dataCallback,"");
            // Arguments are positional: user id, then offset and page size as strings, with the
            // other slots empty.
            task.execute(new String[]{userInfo.getUserid(), "", "", String.valueOf(offset), String.valueOf(pageSize), ""});
        }
    }

    private DataCallback dataCallback = new DataCallback() {

        @Override
        public void onResult(int statusCode, Map<String, Object> resultObj) {
            // Only status 0 results are processed.
            if (statusCode == 0) {
                String resultStr = (String) resultObj.get("resultStr");
                if (StringUtils.isNotNullString(resultStr)) {
                    try {
                        JSONObject resultJson = new JSONObject(resultStr);
                        String resultInfoStr = resultJson.optString("data");
                        List<BlogEntity> blogEntities = ImageLoaderHelper.GsonHelper.fromJson(resultInfoStr, new TypeToken<List<BlogEntity>>(){}.getType());
                        if (blogEntities != null && blogEntities.size() > 0) {
                            // The first page replaces the grid contents; later pages append to it.
                            if (offset == 0) {
                                adapter.blogs.clear();
                            }
                            adapter.blogs.addAll(blogEntities);
                            adapter.notifyDataSetChanged();

                            // Offset grows by the full page size whatever the count returned; for
                            // example, 7 items on the first page still move it to 20.
                            offset = offset + pageSize;

                            videoListLayout.setVisibility(INVISIBLE);
                            emptyLayout.setVisibility(View.INVISIBLE);
                            // The add box shows only when the shown user is the signed-in user.
                            if (ApplicationBase.getUserInfo().getUserid().equals(userInfo.getUserid())) {
                                addBox.setVisibility(VISIBLE);
                            } else {
                                addBox.setVisibility(GONE);
                            }
                        } else {
                            // An empty first page shows the empty layout with its add button on
                            // the viewer's own profile, and the list layout (an empty grid) for
                            // others. An empty later page changes nothing.
                            if (offset == 0) {
                                // 是否是本人
                                if (ApplicationBase.getUserInfo().getUserid().equals(userInfo.getUserid())) {
                                    emptyLayout.setVisibility(VISIBLE);
                                    videoListLayout.setVisibility(INVISIBLE);
                                } else {
                                    emptyLayout.setVisibility(View.INVISIBLE);
                                    videoListLayout.setVisibility(VISIBLE);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
                loading = false;
            }
        }
    };
    /*****************************************************************************************/

    public SVideoView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private Context context;// 上下文

    private LayoutInflater          inflater;

    public SVideoView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflater = LayoutInflater.from(context);
        initView();
    }

    public void initView() {
        View view = inflater.inflate(R.layout.short_video_view, this);

        addBox                  = view.findViewById(R.id.add_box);// 按钮布局
        addVideoButton2         = view.findViewById(R.id.add_video_button2);

        videoListLayout         = view.findViewById(R.id.view_videolist); // 视频列表布局
        emptyLayout             = view.findViewById(R.id.view_videolist2);
            addVideoButton      = view.findViewById(R.id.add_video_button);
                    addVideoButton.setOnClickListener(this);
                    addVideoButton2.setOnClickListener(this);
            videoGrid           = view.findViewById(R.id.gv_gift_list);
            TextView mShortVideoNo        = view.findViewById(R.id.tv_empty);

        // The callback mutates this adapter's blogs list directly, then notifies it.
        adapter = new ShortVideoAdapter(context);
        videoGrid.setAdapter(adapter);

        videoGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Casts adapter.blogs to ArrayList, so that list must be an ArrayList.
                AppPrefs.openVideoList(context, ((ArrayList<BlogEntity>)adapter.blogs), position);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_video_button:
            case R.id.add_video_button2:
                if (!NetworkUtil.isNetworkConnected()) {
                    // Both the toast and the launch cast context to Activity, so this view must be
                    // hosted in an Activity.
                    CustomToast.showToast((Activity) context, "网络异常，请检查网络", 1);
                    return;
                }
                Intent intent = new Intent((Activity) context, Dynamic_Multipic_Activity.class);
                // Opens the post screen at tempindex 0 with onlyVideo set.
                intent.putExtra("tempindex", 0);
                intent.putExtra("onlyVideo",true);
                ((Activity) context).startActivity(intent);
                break;
        }
    }

    public void setDefaultHeight(int height) {
        defaultHeight = height;
    }

    @Override
    public void setVisibility(int visibility) {
        // Raises the list layout's height to defaultHeight when it is shorter, and never shrinks
        // it. For example, height 0 before layout with defaultHeight 600 sets the params height to
        // 600.
        if (videoListLayout.getHeight() < defaultHeight) {
            ViewGroup.LayoutParams layoutParams = videoListLayout.getLayoutParams();
            layoutParams.height = defaultHeight;
            videoListLayout.setLayoutParams(layoutParams);
        }
        super.setVisibility(visibility);
    }

}
