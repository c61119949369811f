/*
 * Screen that builds a RecyclerView in code and fills it from a list passed in the launching
 * Intent. Each item goes to AudioSettingAdapter, together with a FaceGifHelper that is prepared
 * once. onResume redraws every row when the user comes back. showSettingAnimation opens a dialog
 * whose confirm button routes by the item's tag through ActivityRouter.
 */
package com.obdario.more.view;

import android.app.AlertDialog;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.obdario.chat.view.face.FaceGifHelper;
import com.obdario.common.entity.AudioSettingItemBean;
import com.obdario.common.router.ActivityRouter;
import com.obdario.more.adapter.AudioSettingAdapter;
import com.obdario.view.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 语音通话设置引导：列出各项系统设置（悬浮窗、后台弹出页面等）。
 * 列表由启动方放在 extra "items"（ArrayList&lt;AudioSettingItemBean&gt;）中。
 * 带引导动画的项先弹出动画，确认后再跳到该项的设置页。
 */
public class AudioSettingActivity extends BaseActivity {

    /**
     * Assigned in onCreate; onResume still checks it for null before use.
     */
    private AudioSettingAdapter adapter;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list view is created in code and used as the whole content view, so no layout
        // resource is involved.
        RecyclerView recyclerView = new RecyclerView(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        setContentView(recyclerView);
        List<AudioSettingItemBean> items = new ArrayList<>();
        // A missing extra, or one that is not a List, leaves the list empty instead of failing.
        // The element types inside the list are not checked here.
        Object extra = getIntent().getSerializableExtra("items");
        if (extra instanceof List) {
            items.addAll((List<AudioSettingItemBean>) extra);
        }
        // The helper is prepared once here and then handed to the adapter, which uses it for all
        // rows.
        FaceGifHelper faceGifHelper = new FaceGifHelper(this);
        faceGifHelper.prepare();
        adapter = new AudioSettingAdapter(items, faceGifHelper);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 从系统设置页返回后刷新各项的开启状态
        if (adapter != null) {
            // Rebinds every row rather than a single item, because it is not known here which
            // setting changed.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 弹出该项的引导动画，点“去设置”打开该项的设置页
     */
    public void showSettingAnimation(final AudioSettingItemBean item) {
        // Does nothing for a null item or a finishing activity, so no dialog is attached to a
        // window that is being torn down.
        if (item == null || isFinishing()) {
            return;
        }
        ImageView animationView = new ImageView(this);
        animationView.setAdjustViewBounds(true);
        // Glide loads the animation address into the view asynchronously, and the load is tied to
        // this activity's lifecycle.
        Glide.with(this).load(item.getAnimation()).into(animationView);
        new AlertDialog.Builder(this)
                .setTitle(item.getTitle())
                .setView(animationView)
                .setPositiveButton("去设置", (dialog, which) -> ActivityRouter.route(item.getTag(), AudioSettingActivity.this))
                .setNegativeButton("取消", null)
                .show();
    }
}
