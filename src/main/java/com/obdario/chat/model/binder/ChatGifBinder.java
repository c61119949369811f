/*
 * Renders GIF items as thumbnails in a multitype RecyclerView list and passes taps on a
 * thumbnail's card to one registered listener. Binding stores the bound ChatGifDataBean as the
 * card's tag, and onClick reads that tag back, so a tap delivers whichever item the recycled view
 * currently shows. The binder itself is the click listener for every holder it creates.
 */
package com.obdario.chat.model.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.image.ImageLoadHelper;
import com.obdario.chat.model.bean.ChatGifBean;
import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

public class ChatGifBinder extends ItemViewBinder<ChatGifBean.ChatGifDataBean, ChatGifBinder.ViewHolder> implements View.OnClickListener {
    /**
     * Single callback shared by all rows; until setItemClickListener is called it is null and taps
     * are dropped.
     */
    private ItemClickListener listener;

    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_chat_gif, parent, false);
        return new ViewHolder(view);
    }

    public void setItemClickListener(ItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull ChatGifBean.ChatGifDataBean item) {
        ImageLoadHelper.getInstance().display(item.getThumb().getUrl(), holder.thumbnail);
        // The tag is overwritten on every bind, which keeps it in step with recycled views.
        holder.cardView.setTag(item);
    }

    public interface ItemClickListener {
        void OnItemClick(ChatGifBean.ChatGifDataBean data);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cardView :
                ChatGifBean.ChatGifDataBean dataBean = (ChatGifBean.ChatGifDataBean) v.getTag();
                if (dataBean != null && listener != null) {
                    listener.OnItemClick(dataBean);
                }
                break;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView thumbnail;
        private CardView cardView;
        ViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_chat_gif);
            cardView = itemView.findViewById(R.id.cardView);
            cardView.setOnClickListener(ChatGifBinder.this);
        }
    }
}
