/*
 * Drives the album grid of a photo and video picker. Each path is shown as a square cell one third
 * of the screen wide. Images get a selection toggle through PhotoSelectListener, videos get a
 * duration label, and taps on the thumbnail go to MediaClickListener. The selectedPaths list is
 * shared state that both listeners read and change, and convert2 redraws each cell's overlay from
 * it. A video entry is a '#'-separated path whose second field is its duration in milliseconds.
 */
package com.obdario.control.util.multiphotopicker;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.util.StringUtils;
import com.obdario.control.callback.ActionListener;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.ms.rensavio.R;

import java.util.LinkedList;
import java.util.List;

/**
 * 此类用于多图选择相册中的图片列表适配器
 *
 */
public class MultiPicAdapter extends BaseListAdapter {

    /**
     * 存储选中的照片列表(或者视频)
     */
    List<String> selectedPaths = new LinkedList<>();
    /**
     * 至少预留的可添加图片数量
     */
    int reserveCount = 0;
    /**
     * Selection cap used when selectMode is 1; reserveCount is subtracted from whichever cap
     * applies.
     */
    int maxSelectCount = 0;
    public MultiPicAdapter(Context mContext, LinkedList<String> allPaths,
                           int itemLayoutId, ActionListener selectListener, int selectMode, int reserveCount, int maxSelectCount) {
        super(mContext, allPaths, itemLayoutId);
        this.selectListener = selectListener;
        this.selectMode = selectMode;
        this.reserveCount = reserveCount;
        this.maxSelectCount = maxSelectCount;
        // Duration bounds in seconds come from stored preferences, with "3" and "30" as the
        // fallback strings, and replace the field defaults.
        minDuration = StringUtils.parseIntOrZero(AppPrefs.getString("min_duration", "3"));
        maxDuration = StringUtils.parseIntOrZero(AppPrefs.getString("max_duration", "30"));
    }

    /**
     * 选择模式，为1时使用maxSelectCount作为可选上限，否则上限为9
     */
    int selectMode;
    /**
     * 视频最长秒数
     */
    int maxDuration = 30;
    /**
     * 最少多少秒
     */
    int minDuration = 3;

    public ActionListener selectListener;

    /**
     * 判断指定路径是否是图片
     *
     * @param path path 文件路径
     * @return boolean
     */
    final boolean isImage(String path) {
        // A '#'-joined path is judged by its third field. The result is true for a common image
        // extension at the end of the full path, for an image MIME type from that field's
        // extension, or for any path without '#', so only '#' paths can count as videos. Any
        // exception thrown while checking yields false.
        try {
            AppLogs.log(5, "MultiPicsAdapter", "isPhoto () :" + path);
            String tmp;
            if (path.contains("#")) {
                String[] a = path.split("#");
                if (a.length >= 2) {
                    tmp = a[2];
                } else {
                    tmp = path;
                    AppLogs.log(5, "MultiPicsAdapter", "异常情况，不应该出现......");
                }
            } else {
                tmp = path;
            }

            String extension = MimeTypeMap.getFileExtensionFromUrl(tmp);
            String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
            AppLogs.log(5, "MultiPicsAdapter", mime);
            boolean b = mime != null && mime.toLowerCase().contains("image");
            return path.toLowerCase().endsWith(".gif") ||
                    path.toLowerCase().endsWith(".bmp") ||
                    path.toLowerCase().endsWith(".jpg") ||
                    path.toLowerCase().endsWith(".jpeg") ||
                    path.toLowerCase().endsWith(".png") ||
                    b ||
                    !path.contains("#");

        } catch (Exception localException) {
        }
        return false;
    }

    @Override
    public void convert2(ViewHolder holder, final Object item) {
        final String path = (String) item;

        AppLogs.log(5, "MultiPicsAdapter", "MultiPicsAdapter convert()");

        final RelativeLayout rel_album_item = holder.findView(R.id.rel_album_item);
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rel_album_item.getLayoutParams();
        // Cells are square at one third of the screen width, e.g. 1080 pixels gives 360 by 360.
        params.height = ApplicationBase.screenWidth / 3;
        params.width = ApplicationBase.screenWidth / 3;
        rel_album_item.setLayoutParams(params);

        final ImageView mImageView = holder.findView(R.id.id_item_image);
        final ImageView mSelect = holder.findView(R.id.id_item_select);
        final RelativeLayout rt_item_select = holder.findView(R.id.rt_item_select);

        // Both images are reset to placeholders first, because the holder may come from a recycled
        // row.
        holder.setImageResource2(R.id.id_item_image, R.drawable.ms_common_def_square_rightangle);
        holder.setImageResource2(R.id.id_item_select, R.drawable.ms_dynamic_photo_choice_n);
        // 设置图片
        final PhotoSelectListener psl = new PhotoSelectListener(this, path, mSelect, mImageView);

        if (isImage(path)) {
            mSelect.setVisibility(View.VISIBLE);
            holder.setImageUrl(R.id.id_item_image, path);
            holder.findView(R.id.video_ico).setVisibility(View.GONE);
            holder.findView(R.id.video_duration).setVisibility(View.GONE);
            mImageView.setColorFilter(null);
            mSelect.setClickable(true);
            rt_item_select.setClickable(true);
            mSelect.setOnClickListener(psl);
            rt_item_select.setOnClickListener(psl);
        } else {
            AppLogs.log(5, "MultiPicsAdapter", "MultiPicsAdapter convert() is not photo");
            mSelect.setVisibility(View.GONE);
            // For a video, the first '#' field is the image path given to the loader.
            holder.setImageUrl(R.id.id_item_image, path.split("#")[0]);
            holder.findView(R.id.video_ico).setVisibility(View.GONE);
            holder.findView(R.id.video_duration).setVisibility(View.VISIBLE);
            TextView textView = holder.findView(R.id.video_duration);
            int time = StringUtils.parseIntOrZero(path.split("#")[1]) / 1000;
            // Formats seconds as mm:ss with zero padding, e.g. 75 becomes 01:15 and 605 becomes
            // 10:05.
            textView.setText(new StringBuilder().append((time / 60 > 9) ? "" : "0").append(time / 60).append(":").
                    append((time % 60 > 9) ? "" : "0").append(time % 60).toString());

            // Once any item is selected, videos are dimmed and their select controls stop
            // responding, so a video cannot be combined with other selections.
            if (selectedPaths != null && selectedPaths.size() > 0) {
                mImageView.setColorFilter(Color.parseColor("#77000000"));
                mSelect.setClickable(false);
                rt_item_select.setClickable(false);
                mSelect.setOnClickListener(null);
                rt_item_select.setOnClickListener(null);
            } else {
                mImageView.setColorFilter(null);
                mSelect.setClickable(true);
                rt_item_select.setClickable(true);
                mSelect.setOnClickListener(psl);
                rt_item_select.setOnClickListener(psl);
            }
        }

        // 设置图片点击事件
        mImageView.setOnClickListener(new MediaClickListener(this, path));

        // 是否被选择
        if (isImage(path)) {
            // Only images get their checked icon redrawn here, and their dim overlay follows
            // whether the path is in selectedPaths.
            if (selectedPaths.contains(path)) {
                mSelect.setImageResource(R.drawable.ms_dynamic_photo_choice);
                mImageView.setColorFilter(Color.parseColor("#77000000"));
            } else {
                mSelect.setImageResource(R.drawable.ms_dynamic_photo_choice_n);
                mImageView.setColorFilter(null);
            }
        }
    }

    /**
     * 添加或删除选择的某个item
     *
     * @param path
     */
    public void toggleSelection(String path) {
        // Adds or removes the path and refreshes the grid, which makes every visible cell re-run
        // convert2. A path rejected by StringUtils.isNotNullString is ignored.
        if (StringUtils.isNotNullString(path) && selectedPaths != null) {
            if (selectedPaths.contains(path)) {
                selectedPaths.remove(path);
            } else {
                selectedPaths.add(path);
            }
            notifyDataSetChanged();
        }
    }
}
