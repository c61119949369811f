/*
 * Adapter for the user's album grid that reuses rows through a holder and loads each photo's
 * network thumbnail with Universal Image Loader. It blurs the thumbnail unless the status is "1"
 * and shows a lock icon for statuses "3", "4" and "5". Rows without a URL cancel any pending load
 * and show the add-picture background.
 */
package com.obdario.view.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.roundedimageview.RoundedImageView;
import com.obdario.model.entity.UserAlbumInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.process.BitmapProcessor;

import app.text.CommonUtils;

import java.util.ArrayList;

/**
 * User album adapter
 */
public class UserAlbumAdapter extends BaseAdapter {

    private Context context;

    private LayoutInflater inflater;

    private ArrayList<UserAlbumInfo> albumList;

    private class AlbumViewHolder{
        RoundedImageView image;
        ImageView statusIcon;
    }

    public UserAlbumAdapter(Context context, ArrayList<UserAlbumInfo> albumList) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.albumList = albumList;
    }

    @Override
    public int getCount() {
        return albumList.size();
    }

    @Override
    public Object getItem(int position) {
        // An empty list or an out-of-range position gives null. getView skips null items and
        // returns the row as it already was.
        if (albumList != null && albumList.size() > 0 && position < albumList.size())
            return albumList.get(position);
        return null;
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable if the list changes.
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewgroup) {
        View mView;
        final AlbumViewHolder holder;
        if (view == null) {
            holder = new AlbumViewHolder();
            // Inflating against the parent gives correct layout params, and false keeps the row
            // from being attached, which AdapterView does not allow.
            mView = inflater.inflate(R.layout.activity_index_gallery_item,viewgroup, false);
            holder.image = (RoundedImageView) mView.findViewById(R.id.id_index_gallery_item_image);
            holder.statusIcon = (ImageView)mView.findViewById(R.id.user_photot_gridviet_item_statue);
            mView.setTag(holder);
        } else {
            mView = view;
            holder = (AlbumViewHolder) view.getTag();
        }
        final UserAlbumInfo albumInfo = (UserAlbumInfo) getItem(i);
        if (albumInfo != null) {
            if(!StringUtils.isNullString(albumInfo.m_icoNetWorkUrl)){
                // The same default square drawable is passed for both of diskImageOptions' image
                // slots. EXACTLY scaling decodes to the view's size before the post-processor
                // runs.
                ImageLoader.getInstance().displayImage(albumInfo.m_icoNetWorkUrl,holder.image, CommonUtils.diskImageOptions(R.drawable.ms_common_def_header_square,
                                R.drawable.ms_common_def_header_square, true, true).imageScaleType(
                                ImageScaleType.EXACTLY).postProcessor(new BitmapProcessor() {
                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        // The processor reads the albumInfo captured for this row. A null bitmap
                        // passes through as null, status "1" keeps the image sharp, and any other
                        // status runs fastBlur with 30.
                        if (bitmap != null) {
                            if ("1".equals(albumInfo.status)) {
                                return bitmap;
                            } else {
                                return ImageUtils.fastBlur(bitmap, 30);
                            }
                        } else {
                            return null;
                        }
                    }
                }).build());
            }
            else{
                // Cancelling first keeps an earlier load on a recycled row from landing after the
                // image has been cleared.
                ImageLoader.getInstance().cancelDisplayTask(holder.image);
                holder.image.setImageDrawable(null);
                holder.image.setBackgroundResource(R.drawable.add_picture_bg);
            }
            // The icon is shown first so a row recycled from an unlocked photo can display the
            // lock. Status must be non-null here, since equals is called on it.
            holder.statusIcon.setVisibility(View.VISIBLE);
            if (albumInfo.status.equals("1")) {
                holder.statusIcon.setVisibility(View.GONE);
            } else if (albumInfo.status.equals("3") ||albumInfo.status.equals("4")||albumInfo.status.equals("5")) {
                holder.statusIcon.setBackgroundResource(R.drawable.ms_album_lock_small);
            } else {
                holder.statusIcon.setVisibility(View.GONE);
            }
        }
        return mView;
    }

}
