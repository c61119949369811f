/*
 * Binds the selectable rows of family join conditions inside a multitype RecyclerView adapter,
 * with the binder itself as click listener for every row. Selection is single-choice. A click
 * clears the previously selected bean, marks the tapped one and asks the adapter to rebind. That
 * rebind records the new selection and reports it to the listener. The nested bean carries the
 * title and the check and more-arrow flags, plus status, wealth and charm values, where -1 means
 * unset.
 */
package com.obdario.family.adapter.binder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.obdario.commonlibrary.bean.BaseBean;
import com.obdario.common.util.StringUtils;
import com.ms.rensavio.R;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 内容摘要: 家族申请条件绑定器
 */

public class ApplyLimit4FamilyBinder extends ItemViewBinder<ApplyLimit4FamilyBinder.ApplyLimit4FamilyBean,
        ApplyLimit4FamilyBinder.ViewHolder> implements View.OnClickListener {

    /**
     * Set only during binding, so it holds the last selected item that was bound, not the last one
     * clicked.
     */
    private ApplyLimit4FamilyBean selectedBean;//选中的条件项
    private OnApplyLimit4FamilyClickListener clickListener;

    @Override
    protected void onBindViewHolder(ViewHolder holder, ApplyLimit4FamilyBean item) {
        // Runs on every bind of a selected item, including the rebind after each click. The
        // listener can therefore be called again for the same selection whenever its row is bound
        // once more.
        if (item.isSelected()) {
            this.selectedBean = item;
            if (clickListener != null) {
                clickListener.onApplyLimit4FamilyClick(item);
            }
        }
        // The tag carries the item so the shared onClick can tell which bean a row shows.
        holder.rootLayout.setTag(item);
        holder.checkIcon.setImageResource(item.isSelected() ? R.drawable.ms_round_xz : R.drawable.ms_round_wx);
        holder.titleView.setText(StringUtils.emptyIfNull(item.getTitle()));
        holder.moreIcon.setVisibility(item.isMore() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_root:
                ApplyLimit4FamilyBean bean = (ApplyLimit4FamilyBean) v.getTag();
                // Tapping the row already selected does nothing, so a selection cannot be cleared
                // that way. For another row, the old bean is cleared first and the tapped one
                // toggled, normally to true. notifyDataSetChanged then redraws both check icons
                // and triggers the bind step that updates selectedBean.
                if (bean != selectedBean) {
                    if (selectedBean != null) {
                        selectedBean.setSelected(false);
                    }
                    bean.setSelected(!bean.isSelected());
                    getAdapter().notifyDataSetChanged();
                }
                break;
            default:
                break;
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_applylimit4family, parent, false);
        return new ViewHolder(root);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rootLayout;
        private TextView titleView;
        private ImageView checkIcon;
        private ImageView moreIcon;

        ViewHolder(View view) {
            super(view);
            rootLayout = (LinearLayout) view.findViewById(R.id.ll_root);
            // Every row shares the binder as its click listener.
            rootLayout.setOnClickListener(ApplyLimit4FamilyBinder.this);
            titleView = (TextView) view.findViewById(R.id.tv_title);
            checkIcon = (ImageView) view.findViewById(R.id.iv_check);
            moreIcon = (ImageView) view.findViewById(R.id.iv_more);
        }
    }

    public static class ApplyLimit4FamilyBean extends BaseBean {

        //家族申请状态
        private String status = "0";
        //财富值
        private int wealthValue = -1;
        //魅力值
        private int charmValue = -1;
        //条目是否选中
        private boolean selected;
        //条目是否显示更多按钮
        private boolean more;
        //条目标题
        private String title;
        //未设置
        public static final int UNSET = -1;
        /**
         * Title strings for a custom condition and for letting anyone apply.
         */
        public static final String CUSTOM = "自定义";
        public static final String ALLOW_JOIN = "允许任何人申请加入";

        public ApplyLimit4FamilyBean() {
        }

        /**
         * Wealth and charm values stay at -1 (UNSET) unless set afterwards.
         */
        public ApplyLimit4FamilyBean(boolean isSelected, boolean isMore, String title, String status) {
            this.selected = isSelected;
            this.more = isMore;
            this.title = title;
            this.status = status;
        }

        public int getCharmValue() {
            return charmValue;
        }

        public String getStatus() {
            return status;
        }

        public String getTitle() {
            return title;
        }

        public int getWealthValue() {
            return wealthValue;
        }

        public boolean isMore() {
            return more;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setCharmValue(int charmValue) {
            this.charmValue = charmValue;
        }

        public void setMore(boolean more) {
            this.more = more;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setWealthValue(int wealthValue) {
            this.wealthValue = wealthValue;
        }
    }

    /**
     * Receives the bean each time a selected item is bound, not only on a click.
     */
    public interface OnApplyLimit4FamilyClickListener {
        void onApplyLimit4FamilyClick(ApplyLimit4FamilyBean bean);
    }

    public void setClickListener(OnApplyLimit4FamilyClickListener clickListener) {
        this.clickListener = clickListener;
    }
}
