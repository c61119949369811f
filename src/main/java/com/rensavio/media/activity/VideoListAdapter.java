/*
 * Binds each VideoItem to a row inflated from media_item_video_list. Binding writes the text,
 * makes the cover and info views visible and loads the cover picture. The holder exposes the
 * player slot, cover and info so the screen can hide them while a row plays, and the next bind of
 * that row shows them again.
 */
package com.rensavio.media.activity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.media.R;
import com.rensavio.media.model.VideoItem;

import java.util.List;

/**
 * The rows of the video list screen: a player slot (player_view) with the video's cover over it,
 * and the video's text. The screen moves the one player into the slot of the row it plays.
 */
public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.BaseHolder> {
    /**
     * The caller's list is used as it is, so a change to it needs the matching notify call on the
     * adapter.
     */
    private final List<VideoItem> items;
    private final Context context;
    private final String cacheDir;

    public VideoListAdapter(List<VideoItem> items, Context context, String cacheDir) {
        this.items = items;
        this.context = context;
        this.cacheDir = cacheDir;
    }

    @NonNull
    @Override
    public BaseHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view = LayoutInflater.from(context).inflate(R.layout.media_item_video_list, parent, false);
        return new BaseHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseHolder holder, int position) {
        VideoItem item = items.get(position);
        // The row text shows the video's url.
        holder.textView.setText(item.url);
        // Rows are recycled, so a row whose cover or info was hidden for playback must be made
        // visible again here.
        holder.coverView.setVisibility(View.VISIBLE);
        holder.infoView.setVisibility(View.VISIBLE);
        RensaVioImageLoader.getInstance().display(item.coverUrl, holder.coverView);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return items == null ? 0 : items.size();
    }

    public static class BaseHolder extends RecyclerView.ViewHolder {
        final FrameLayout playerContainer;
        final ImageView coverView;
        final View infoView;
        final TextView textView;

        /**
         * The view lookups happen once per row view, not on every bind.
         */
        BaseHolder(@NonNull View itemView) {
            super(itemView);
            playerContainer = itemView.findViewById(R.id.player_view);
            coverView = itemView.findViewById(R.id.iv_cover);
            infoView = itemView.findViewById(R.id.ll_info);
            textView = itemView.findViewById(R.id.textView);
        }

        public FrameLayout getPlayerContainer() {
            return playerContainer;
        }

        public ImageView getCoverView() {
            return coverView;
        }

        public View getInfoView() {
            return infoView;
        }
    }
}
