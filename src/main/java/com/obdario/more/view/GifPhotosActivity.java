/*
 * Displays a single GIF whose path arrives in the intent as a serialized GifImageBean, and closes
 * at once when none is passed. The title bar gets a back button and a right-hand button whose
 * listener can open a one-item menu. Choosing save downloads the same path into the download
 * directory under a timestamped name.
 */
package com.obdario.more.view;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.rensavio.android.sdk.image.ImageLoader;
import com.obdario.common.dialog.DialogMenuItem;
import com.obdario.common.dialog.ListMenuDialog;
import com.obdario.common.util.FileDownloader;
import com.obdario.common.util.StoragePaths;
import com.obdario.common.view.CommonTitleView;
import com.ms.rensavio.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GifPhotosActivity extends FragmentActivity {

    private CommonTitleView titleView;
    private ImageView gifImageView;
    GifImageBean gifImageBean;

    // offers a save action for the displayed GIF
    static void showMoreDialog(GifPhotosActivity activity) {
        // No menu is offered without a path, since saving needs a path to download from.
        if (!TextUtils.isEmpty(activity.gifImageBean.getGifPath())) {
            ListMenuDialog menuDialog = new ListMenuDialog(activity);
            List<DialogMenuItem> menuItems = new ArrayList<>();
            menuItems.add(new DialogMenuItem(1, "保存"));
            menuDialog.setMenuItems(menuItems, true);
            menuDialog.setTitle("更多操作");
            menuDialog.setOnMenuItemClickListener(new GifPhotosDialogCallback(activity));
            menuDialog.show();
        }
    }

    static void saveGif(GifPhotosActivity activity) {
        FileDownloader downloader = new FileDownloader(activity.gifImageBean.getGifPath(), new GifPhotosSaveCallback(activity), true);
        // Names the file from the current time in milliseconds; for example, 123456 gives
        // downloadDir + "/saved_123456.webp". The .webp extension is used whatever the source
        // format is.
        downloader.setPath(StoragePaths.downloadDir + "/saved_" + System.currentTimeMillis() + ".webp");
        downloader.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gif_photos);
        gifImageBean = (GifImageBean) getIntent().getSerializableExtra("gifImageBean");
        // Must run before anything else reads the bean, because every later step dereferences it.
        if (null==gifImageBean){
            finish();
            return;
        }
        titleView = findViewById(R.id.commonTitleView);
        titleView.getTv_title().setVisibility(View.VISIBLE);
        titleView.getIv_left().setVisibility(View.VISIBLE);
        titleView.getIv_left().setImageResource(R.drawable.selector_return_icon);
        titleView.getIv_left().setOnClickListener(new GifPhotosCloseListener(this));
        titleView.getIv_right().setVisibility(View.GONE);
        titleView.getIv_right().setImageResource(R.drawable.detail_top_more);
        titleView.getIv_right().setOnClickListener(new GifPhotosActionListener(this));

        gifImageView = findViewById(R.id.iv_gif);
        if (!TextUtils.isEmpty(gifImageBean.getGifPath())) {
            ImageLoader.getInstance().display(gifImageBean.getGifPath(),gifImageView);
        }
    }


    /**
     * Serializable so it can travel as an intent extra and be read back with getSerializableExtra.
     */
    public static class GifImageBean implements Serializable{
        private String gifPath;

        public String getGifPath() {
            return gifPath;
        }

        public void setGifPath(String gifPath) {
            this.gifPath = gifPath;
        }
    }
}
