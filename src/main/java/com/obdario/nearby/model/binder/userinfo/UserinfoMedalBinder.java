/*
 * Renders the medal section of a profile as a title with a count, an enter icon and a four-column
 * grid of medal images. The grid's images are drawn by UserinfoMedalListBinder. Each bind replaces
 * the grid's items from the bean. Tapping the section opens GetMedalListActivity for the user
 * shown in UserInfoDetailActivity, passing that user's id and nickname.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.android.app.util.CollectionUtils;

import com.obdario.common.util.StringUtils;
import com.obdario.common.view.NestedBaseRecyclerView;
import com.obdario.more.entity.MedalEntity;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView2;
import com.obdario.view.activity.GetMedalListActivity;
import com.ms.rensavio.R;

import java.util.ArrayList;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

/**
 *
 * description:用户勋章信息
 */

public class UserinfoMedalBinder extends ItemViewBinder<UserinfoMedalBinder.UserinfoMedalBean, UserinfoMedalBinder.ViewHolder>
        implements View.OnClickListener {

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfoheader_medal, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserinfoMedalBean item) {
        holder.medalLayout.setTag(item);
        // The count is shown beside the title except when it is "0": "3" shows "3", while "0" or
        // null shows an empty string.
        holder.titleView.setTitleValue(StringUtils.emptyIfNull(item.getTitle()),
                "0".equals(StringUtils.emptyIfNull(item.getCount())) ? "" : StringUtils.emptyIfNull(item.getCount()));
        holder.titleView.setEnterIconVisible(true);
        // The list is cleared even when the new bean has no medals, so a recycled holder does not
        // keep showing the previous medals.
        holder.items.clear();
        if (CollectionUtils.isNotEmpty(item.getMedalEntities())) {
            holder.items.addAll(item.getMedalEntities());
        }
        // Called unconditionally, so an empty bean also redraws the grid as empty.
        holder.adapter.notifyDataSetChanged();
        holder.dividerView.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_medal){
            if (v.getContext() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                // Opens nothing until the activity holds a user with a non-empty id.
                if (activity.userInfo == null || StringUtils.isNullString(activity.userInfo.getUserid())) {
                    return;
                }

                Intent intent = new Intent(v.getContext(), GetMedalListActivity.class);
                // The extras carry the displayed profile's id and nickname, not the viewer's.
                intent.putExtra("userid", activity.userInfo.getUserid());
                intent.putExtra("KEY_SHOWNAME", activity.userInfo.getNickname());
                activity.startActivity(intent);
            }
        }
    }

    /**
     *
     * description:用户勋章信息
     */
    public static class UserinfoMedalBean extends UserinfoBase {

        /**
         * The same list instance is kept for the bean's lifetime; the setter copies into it.
         */
        private ArrayList<MedalEntity> medalEntities = new ArrayList<>();

        /**
         * Kept as a String, so a zero count is recognised by comparing against "0".
         */
        private String count;

        public String getCount() {
            return count;
        }

        public ArrayList<MedalEntity> getMedalEntities() {
            return medalEntities;
        }

        public void setCount(String count) {
            this.count = count;
        }

        /**
         * Replaces the contents instead of the reference; a null argument makes addAll throw.
         */
        public void setMedalEntities(ArrayList<MedalEntity> medalEntities) {
            this.medalEntities.clear();
            this.medalEntities.addAll(medalEntities);
        }
    }

    /*
     * ViewHolder类
     * */
    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView2 titleView;
        View dividerView;
        RelativeLayout medalLayout;

        NestedBaseRecyclerView medalRecyclerView;
        private Items items;
        private MultiTypeAdapter adapter;

        ViewHolder(View itemView) {
            super(itemView);
            items = new Items();
            titleView = itemView.findViewById(R.id.userinfoItemTitleView2);
            dividerView = itemView.findViewById(R.id.view_divider);
            medalLayout = (RelativeLayout) itemView.findViewById(R.id.rel_medal);
            // The enclosing binder is the click listener for every holder.
            medalLayout.setOnClickListener(UserinfoMedalBinder.this);
            medalRecyclerView = itemView.findViewById(R.id.nestedBaseRecyclerView);
            // Four columns laid out vertically, so nine medals fill rows of 4, 4 and 1.
            GridLayoutManager linearLayoutManager = new GridLayoutManager(itemView.getContext(), 4);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            medalRecyclerView.setLayoutManager(linearLayoutManager);
            adapter = new MultiTypeAdapter(items);
            adapter.register(MedalEntity.class,new UserinfoMedalListBinder());
            medalRecyclerView.setAdapter(adapter);
        }
    }
}
