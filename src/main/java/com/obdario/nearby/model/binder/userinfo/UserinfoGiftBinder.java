/*
 * Binds the received-gifts section of a profile: a title with no count, a four-column grid of gift
 * images with their names, and a divider controlled by the section bean. Each view holder owns a
 * list and a GiftAdapter built on that same list, so binding refills the list and then notifies
 * the adapter. The binder itself listens for clicks on every holder's gift area, and it reads the
 * user id from the hosting UserInfoDetailActivity to open the gift wall.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.nearby.entity.MyGift;
import com.obdario.nearby.view.GiftWallActivity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView2;
import com.ms.rensavio.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * description:收到礼物 (the gifts a user received): a title and a grid of four gifts per row.
 * Tapping the section opens the user's gift wall.
 */
public class UserinfoGiftBinder extends ItemViewBinder<UserinfoGiftBinder.UserinfoGiftBean, UserinfoGiftBinder.ViewHolder>
        implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfo_gift, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull UserinfoGiftBean item) {
        // The value is always empty here, so, unlike the album section, no count is shown.
        holder.titleView.setTitleValue(StringUtils.emptyIfNull(item.getTitle()), "");
        holder.titleView.setEnterIconVisible(true);
        holder.gifts.clear();
        // The adapter reads this list by reference, so clear and addAll must run before
        // notifyDataSetChanged.
        holder.gifts.addAll(item.getMyGifts());
        holder.adapter.notifyDataSetChanged();
        holder.dividerView.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        Context context = v.getContext();
        // Acts only when the view's context is the UserInfoDetailActivity itself. In any other
        // context, such as a wrapped one, the tap does nothing.
        if (context instanceof UserInfoDetailActivity) {
            UserInfoDetailActivity activity = (UserInfoDetailActivity) context;
            // Without a loaded user id the gift wall is not opened.
            if (activity.userInfo == null || StringUtils.isNullString(activity.userInfo.getUserid())) {
                return;
            }
            Intent intent = new Intent(context, GiftWallActivity.class);
            intent.putExtra("KEY_USERID", activity.userInfo.getUserid());
            context.startActivity(intent);
        }
    }

    /**
     * 收到礼物 (the received gifts section) of a profile.
     */
    public static class UserinfoGiftBean extends UserinfoBase implements Serializable {

        private static final long serialVersionUID = 1L;
        private List<MyGift> myGifts = new ArrayList<>();

        public List<MyGift> getMyGifts() {
            return myGifts;
        }

        /**
         * Copies into the bean's own list; a null argument leaves it empty.
         */
        public void setMyGifts(List<MyGift> myGifts) {
            this.myGifts = new ArrayList<>();
            if (myGifts != null) {
                this.myGifts.addAll(myGifts);
            }
        }
    }

    static class GiftHolder extends RecyclerView.ViewHolder {
        ImageView giftImage;
        TextView giftName;

        GiftHolder(View itemView) {
            super(itemView);
            giftImage = itemView.findViewById(R.id.iv_gift);
            giftName = itemView.findViewById(R.id.tv_gift_name);
        }
    }

    static class GiftAdapter extends RecyclerView.Adapter<GiftHolder> {
        private final List<MyGift> gifts;

        GiftAdapter(List<MyGift> gifts) {
            // Keeps the holder's list by reference rather than copying it, which lets ViewHolder
            // refill it in place.
            this.gifts = gifts;
        }

        @NonNull
        @Override
        public GiftHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_userinfo_gift_cell, parent, false);
            return new GiftHolder(view);
        }

        @Override
        public void onBindViewHolder(@NonNull GiftHolder holder, int position) {
            MyGift gift = gifts.get(position);
            // Null image and name are passed as empty strings. The name is set on every bind, so a
            // recycled cell never keeps a previous gift's name.
            ImageLoader.getInstance().displayImage(StringUtils.emptyIfNull(gift.getImage()), holder.giftImage, DisplayOptions.defaultImageOptions);
            holder.giftName.setText(StringUtils.emptyIfNull(gift.getName()));
        }

        @Override
        public int getItemCount() {
            return gifts.size();
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView2 titleView;
        View dividerView;
        View giftLayout;
        NestedBaseRecyclerView recyclerView;
        /**
         * Declared before adapter so the adapter is built on this very list, since field
         * initialisers run in textual order.
         */
        final List<MyGift> gifts = new ArrayList<>();
        final GiftAdapter adapter = new GiftAdapter(gifts);

        ViewHolder(View itemView) {
            super(itemView);
            titleView = itemView.findViewById(R.id.userinfoItemTitleView2);
            dividerView = itemView.findViewById(R.id.view_divider);
            giftLayout = itemView.findViewById(R.id.rel_gift);
            // One binder instance is the shared listener for every holder. onClick uses only the
            // tapped view's context, so no per-holder state is needed.
            giftLayout.setOnClickListener(UserinfoGiftBinder.this);
            recyclerView = itemView.findViewById(R.id.nestedBaseRecyclerView);
            // Four columns, so eight gifts fill two rows. An empty list leaves the grid empty
            // while the title still shows.
            recyclerView.setLayoutManager(new GridLayoutManager(itemView.getContext(), 4));
            recyclerView.setAdapter(adapter);
        }
    }
}
