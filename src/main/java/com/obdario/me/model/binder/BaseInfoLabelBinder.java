/*
 * Renders one profile section per BaseInfoLabelBean: an icon and title picked by the bean's type,
 * 0 to 6, plus a nested flow-layout list of its label strings when it has any. Each ViewHolder
 * owns its own inner MultiTypeAdapter, LabelBinder and oldItems list. On bind, the previous and
 * new label lists go to DiffCallback.dispatchUpdates together with the inner adapter, and oldItems
 * is then refilled with the new labels. Own sections are clickable, and the tapped section's type
 * is passed to the OnBaseInfoItemClickListener.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.obdario.common.util.AppUtils;
import com.obdario.common.util.DiffCallback;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.me.model.bean.BaseInfoLabelBean;
import com.ms.rensavio.R;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.ItemViewBinder;
import me.drakeet.multitype.MultiTypeAdapter;

public class BaseInfoLabelBinder extends ItemViewBinder<BaseInfoLabelBean, BaseInfoLabelBinder.ViewHolder> implements View.OnClickListener {

    public OnBaseInfoItemClickListener onBaseInfoItemClickListener;

    /**
     * Overwritten on every bind with the Context of the holder bound most recently.
     */
    Context context;

    public BaseInfoLabelBinder() {
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_baseinfo_label, parent, false);
        AppLogs.print("BaseInfoLabelBinder--onCreateViewHolder");
        return new ViewHolder(root);
    }

    /**
     * The text lands in tv_label, which is visible only when the bean has no labels.
     */
    private void setImage(@NonNull BaseInfoLabelBinder.ViewHolder holder, int res, String text) {
        holder.iv_label.setImageResource(res);
        holder.tv_label.setText(text);
    }

    @Override
    protected void onBindViewHolder(@NonNull BaseInfoLabelBinder.ViewHolder holder, @NonNull BaseInfoLabelBean item) {
        context = holder.itemView.getContext();

        // A type outside 0 to 6 leaves the icon and title from whatever bean this holder showed
        // before.
        switch (item.getType()) {
            case 0: // 我的个性标签
                setImage(holder, R.drawable.my_edit_label_icon, "我的个性标签");
                break;
            case 1: { // 我喜欢的运动
                setImage(holder, R.drawable.my_edit_motion_icon, "我喜欢的运动");
                break;
            }
            case 2: { // 我喜欢的音乐
                setImage(holder, R.drawable.my_edit_music_icon, "我喜欢的音乐");
                break;
            }
            case 3: { // 我喜欢的美食
                setImage(holder, R.drawable.my_edit_food_icon, "我喜欢的美食");
                break;
            }
            case 4: { // 我喜欢的电影
                setImage(holder, R.drawable.my_edit_film_icon, "我喜欢的电影");
                break;
            }
            case 5: { // 我喜欢的书籍和动漫
                setImage(holder, R.drawable.my_edit_book_icon, "我喜欢的书籍和动漫");
                break;
            }
            case 6: { // 我的旅行足迹
                setImage(holder, R.drawable.my_edit_travel_icon, "我的旅行足迹");
                break;
            }
            default:
                break;
        }

        // A null label list and an empty one both take the else branch, which hides the nested
        // list and shows the title.
        if (item.getLabels() != null && item.getLabels().size() > 0) {
            holder.recyclerView.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_label.getLayoutParams();
            // Lines the icon's top up with the top of the label list.
            layoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.recyclerView);
            holder.iv_label.setLayoutParams(layoutParams);
            holder.tv_label.setVisibility(View.GONE);
            // Set before the update is dispatched, so inner rows bound by it see this section's
            // type.
            holder.labelBinder.setType(item.getType());
            // Order matters: oldItems still holds the labels from the previous bind when it is
            // passed in, and it is refilled only after the dispatch.
            DiffCallback.dispatchUpdates(holder.oldItems, item.getLabels(), holder.adapter);
            holder.oldItems.clear();
            holder.oldItems.addAll(item.getLabels());
        } else {
            holder.recyclerView.setVisibility(View.GONE);
            holder.tv_label.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.iv_label.getLayoutParams();
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.iv_label.setLayoutParams(layoutParams);
        }

        // The arrow and the listener follow isSelf alone; the listener is cleared for other rows
        // so a recycled holder keeps none from an own section.
        if (item.isSelf()) {
            holder.iv_next.setVisibility(View.VISIBLE);
            holder.rel_baseinfo_label.setOnClickListener(this);
            // The type is stored as an Integer tag, which onClick unboxes to report the tapped
            // section.
            holder.rel_baseinfo_label.setTag(item.getType());
        } else {
            holder.iv_next.setVisibility(View.GONE);
            holder.rel_baseinfo_label.setOnClickListener(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_baseinfo_label:
                // The listener is attached only together with this Integer tag during bind, so the
                // cast matches what bind stored.
                int labelType = (Integer) v.getTag();
                if (onBaseInfoItemClickListener != null) {
                    onBaseInfoItemClickListener.OnBaseInfoItemClick(labelType);
                }
                break;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout rel_baseinfo_label;
        View view_click;

        ImageView iv_label;
        ImageView iv_next;

        TextView tv_label;

        /**
         * Starts empty and is the list given to the inner adapter's constructor; each bind with
         * labels refills it with the labels just shown.
         */
        Items                oldItems       = new Items();
        MultiTypeAdapter     adapter;
        LabelBinder          labelBinder;

        NestedRecyclerView recyclerView;


        ViewHolder(View root) {
            super(root);
            rel_baseinfo_label = root.findViewById(R.id.rel_baseinfo_label);
            view_click = root.findViewById(R.id.view_click);
            iv_label = root.findViewById(R.id.iv_label);
            iv_next = root.findViewById(R.id.iv_next);
            tv_label = root.findViewById(R.id.tv_label);

            recyclerView = root.findViewById(R.id.recyclerView);
            // Set up once per holder: two CommItemDecoration spacings of 10dp and 9dp, a flow
            // layout, and an adapter that maps String items to labelBinder.
            FlowLayoutManager layoutManager = new FlowLayoutManager();
            recyclerView.addItemDecoration(CommItemDecoration.vertical(ApplicationBase.instance, 0, AppUtils.dpToPx(ApplicationBase.instance, 10.0F)));
            recyclerView.addItemDecoration(CommItemDecoration.horizontal(ApplicationBase.instance, 0, AppUtils.dpToPx(ApplicationBase.instance, 9.0F)));
            recyclerView.setLayoutManager(layoutManager);
            adapter = new MultiTypeAdapter(oldItems);
            labelBinder = new LabelBinder();
            adapter.register(String.class, labelBinder);
            recyclerView.setAdapter(adapter);

            AppLogs.print("BaseInfoLabelBinder--ViewHolder");
        }
    }

    public void setOnBaseInfoItemClickListener(OnBaseInfoItemClickListener onBaseInfoItemClickListener) {
        this.onBaseInfoItemClickListener = onBaseInfoItemClickListener;
    }

    /**
     * Receives the tapped section's type as read from its view tag.
     */
    public interface OnBaseInfoItemClickListener{
        void OnBaseInfoItemClick(int type);
    }
}
