/*
 * Shows album photos in grid cells and draws each cell in one of two modes, chosen by the
 * inherited reorderDisabled flag. getView reuses a recycled cell through a ViewHolder stored as
 * its tag. It loads the photo either through ImageLoaderProxy or through Universal Image Loader,
 * and the second path blurs some statuses. An add entry then overrides the image, and a
 * placeholder is shown on the cells of the last row of four. The row calculation reads this
 * class's own photos list, which is never null.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.rensavio.android.sdk.image.ImageLoaderProxy;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.RoundedDisplayer;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.DragUserAlbumInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import app.text.CommonUtils;

import java.util.ArrayList;

public class UserPhotoGridAdapter extends DragAlbumBaseAdapter {

    private LayoutInflater            inflater;
    /**
     * Holds the list passed to the constructor, or an empty list when that was null, so the size
     * checks in getView cannot throw.
     */
    private ArrayList<DragUserAlbumInfo> photos;
    public  boolean                   editable = false;

    /**
     * The superclass still receives the original argument, which may be null; only this class's
     * own reference is replaced by an empty list.
     */
    public UserPhotoGridAdapter(Context context, ArrayList<DragUserAlbumInfo> photos, boolean reorderDisabled) {
        super(context, photos, reorderDisabled);
        inflater = LayoutInflater.from(context);
        if (photos != null) {
            this.photos = photos;
        } else {
            this.photos = new ArrayList<>();
        }
    }

    /**
     * The id is the position, so an entry's id changes whenever the entries move.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;
        final DragUserAlbumInfo albumInfo = getItem(position);
        if (albumInfo == null) {
            return null;
        }

        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.view_user_photo_gridview_item, null, false);
            holder.photoView = (ImageView) convertView.findViewById(R.id.user_photot_gridviet_item_image);
            holder.coverView = (ImageView) convertView.findViewById(R.id.user_photot_gridviet_item);
            holder.statusView = (ImageView) convertView.findViewById(R.id.user_photot_gridviet_item_statue);
            holder.imageContainer = (RelativeLayout) convertView.findViewById(R.id.user_photo_gridview_item_image_relative);
            holder.placeholderView = convertView.findViewById(R.id.place_view);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // 相册加载图片

        //判断相册编辑状态
        if (!reorderDisabled) {
            // When reordering is allowed, a non-empty URL is drawn with a corner value of 8 dp
            // converted to pixels. The background is cleared because a recycled cell may still
            // carry the default header from an earlier binding.
            if (!TextUtils.isEmpty(albumInfo.m_icoNetWorkUrl)) {
                ImageLoaderProxy.getInstance().display2(context, albumInfo.m_icoNetWorkUrl, holder.photoView,
                        AppUtils.dpToPx(ApplicationBase.instance, 8.0f));
                holder.photoView.setBackgroundResource(0);
            } else {
                // Clearing the drawable keeps a recycled cell from showing the previous entry's
                // photo behind the default header.
                holder.photoView.setImageDrawable(null);
                holder.photoView.setBackgroundResource(R.drawable.ms_common_def_header);
            }
            //设置本地判断状态
            holder.statusView.setVisibility(View.VISIBLE);
            // Visibility is reset to VISIBLE first because a recycled cell may have it GONE.
            // Status "1" hides the icon, "3" uses ms_album_auditing, and "4" or "5" use
            // ms_album_lock. Any other value stays visible with its previous background. Status
            // must be non-null, since equals is called on it.
            if (albumInfo.status.equals("1")) {
                holder.statusView.setVisibility(View.GONE);
            } else if (albumInfo.status.equals("3")) {
                holder.statusView.setBackgroundResource(R.drawable.ms_album_auditing);
            } else if (albumInfo.status.equals("4") || albumInfo.status.equals("5")) {
                holder.statusView.setBackgroundResource(R.drawable.ms_album_lock);
            }

        } else {
            //非编辑状态
            //设置本地判断状态
            holder.statusView.setVisibility(View.GONE);
            // Only null is tested here, so an empty URL is still passed to the loader, unlike in
            // the other branch.
            if (albumInfo.m_icoNetWorkUrl != null) {
                ImageLoader.getInstance().displayImage(albumInfo.m_icoNetWorkUrl, holder.photoView,
                        CommonUtils.cacheOptions(true, true)
                                .displayer(new RoundedDisplayer(8))
                                .imageScaleType(ImageScaleType.EXACTLY)
                                .postProcessor(new BitmapProcessor() {
                                    // Runs on each decoded bitmap before it is displayed and reads
                                    // the status of the entry captured for this binding. Statuses
                                    // "3", "4" and "5" are blurred with radius 30, other statuses
                                    // pass through unchanged, and a null bitmap stays null.
                                    @Override
                                    public Bitmap process(Bitmap bitmap) {
                                        if (bitmap != null) {
                                            if (!albumInfo.status.equals("3") && !albumInfo.status.equals("4") && !albumInfo.status.equals("5")) {
                                                return bitmap;
                                            }
                                            return ImageUtils.fastBlur(bitmap, 30);
                                        }
                                        return null;
                                    }
                                })
                                .build());
                // The cover is shown for every status except "1"; for example, status "3" shows
                // both the blurred photo and the cover.
                if (albumInfo.status.equals("1")) {
                    holder.coverView.setVisibility(View.GONE);
                } else {
                    holder.coverView.setVisibility(View.VISIBLE);
                }

            } else {
                // Cancelling the pending load stops a late request for the cell's previous entry
                // from replacing the default header.
                ImageLoader.getInstance().cancelDisplayTask(holder.photoView);
                holder.photoView.setImageDrawable(null);
                holder.photoView.setBackgroundResource(R.drawable.ms_common_def_header);
            }
            holder.statusView.setVisibility(View.GONE);
        }

        // Runs after whichever mode branch ran, so the add entry always shows album_add_icon as
        // both image and background, and the container background is removed.
        if (albumInfo.m_IsAdd) {
            ImageLoaderProxy.getInstance().displayResource(context, R.drawable.album_add_icon, holder.photoView);
            holder.photoView.setBackgroundResource(R.drawable.album_add_icon);
            holder.imageContainer.setBackgroundDrawable(null);
        }
        // Cells form rows of 4, and the placeholder is shown on the last row. With 10 photos, 10 %
        // 4 = 2 and (10 / 4) * 4 = 8, so positions 8 and 9 show it. With 8 photos, ((8 / 4) - 1) *
        // 4 = 4, so positions 4 to 7 show it.
        if (photos.size() % 4 != 0) {
            if ((photos.size() / 4) * 4 <= position) {
                holder.placeholderView.setVisibility(View.VISIBLE);
            } else {
                holder.placeholderView.setVisibility(View.GONE);
            }
        } else {
            if (((photos.size() / 4) - 1) * 4 <= position) {
                holder.placeholderView.setVisibility(View.VISIBLE);
            } else {
                holder.placeholderView.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    /**
     * Keeps the views found once per inflated cell, so rebinding a recycled cell needs no further
     * findViewById calls.
     */
    private class ViewHolder {
        private ImageView     photoView;
        private ImageView     coverView;
        private ImageView     statusView;
        private RelativeLayout imageContainer;
        private View          placeholderView;
    }
}
