/*
 * Renders one profile section as a title over a wrapping list of tag chips, or over an "unset"
 * text when the section has no tags. Each holder owns a nested RecyclerView whose MultiTypeAdapter
 * draws every ClazzTagBean through LabelBinderNew. Each bind refills the holder's Items list and
 * stores the bean as the tag of the clickable layout. A tap reads that bean back and passes its
 * title to the detail activity.
 */
package com.obdario.nearby.model.binder.userinfo;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import base.android.app.util.CollectionUtils;

import com.obdario.common.util.AppUtils;
import com.obdario.common.util.CommonUtils;
import com.obdario.common.util.layout.FlowLayoutManager;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.NestedRecyclerView;
import com.obdario.common.view.decoration.CommItemDecoration;
import com.obdario.control.init.ApplicationBase;
import com.obdario.me.model.bean.ClazzTagBean;
import com.obdario.nearby.view.UserInfoDetailActivity;
import com.obdario.nearby.view.userinfoview.UserinfoItemTitleView;
import com.ms.rensavio.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.Items;
import me.drakeet.multitype.MultiTypeAdapter;
import me.drakeet.multitype.ItemViewBinder;

/**
 *
 * description:用户标签
 */

public class UserinfoLabelBinder extends ItemViewBinder<UserinfoLabelBinder.UserinfoLabelBean, UserinfoLabelBinder.ViewHolder>
        implements View.OnClickListener {


    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View root = inflater.inflate(R.layout.item_userinfoheader_label, parent, false);
        return new ViewHolder(root);
    }

    @Override
    protected void onBindViewHolder(ViewHolder holder, UserinfoLabelBean item) {
        // The bean stored here is what onClick casts back from the view's tag, so it must be set
        // on every bind.
        holder.labelLayout.setTag(item);
        // Holders are recycled, so the unset text is hidden first and only the empty branch shows
        // it again.
        holder.unsetText.setVisibility(View.GONE);
        holder.titleView.setData(StringUtils.emptyIfNull(item.getTitle()));
        // With the bean's default of Integer.MAX_VALUE, the manager gets the largest possible line
        // cap unless a caller sets a smaller one.
        holder.flowLayoutManager.setMaxLines(item.getShowLines());

        RelativeLayout.LayoutParams titleParams = (RelativeLayout.LayoutParams) holder.titleView.getLayoutParams();
        // A null or empty tag list takes the else branch.
        if (CollectionUtils.isNotEmpty(item.getClazzTagBeans())){
            //有标签时取消标题垂直居中
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL,0);
            holder.labelRecyclerView.setVisibility(View.VISIBLE);
            holder.items.clear();
            holder.items.addAll(item.getClazzTagBeans());
            // The nested list is fully redrawn rather than diffed, since its contents are replaced
            // wholesale.
            holder.adapter.notifyDataSetChanged();
        } else {
            //无标签时标题垂直居中并显示未设置
            titleParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.unsetText.setVisibility(View.VISIBLE);
            holder.labelRecyclerView.setVisibility(View.GONE);
        }
        // The rule change only takes effect once the params are set back on the view.
        holder.titleView.setLayoutParams(titleParams);
        holder.dividerView.setVisibility(item.isShowBottomLine() ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rel_label){
            if (v.getContext() instanceof UserInfoDetailActivity) {
                UserInfoDetailActivity activity = (UserInfoDetailActivity) v.getContext();
                // Nothing happens until the activity has a user with a non-empty id.
                if (activity.userInfo == null || StringUtils.isNullString(activity.userInfo.getUserid())) {
                    return;
                }
                // The tag set in onBindViewHolder.
                UserinfoLabelBean labelBean = (UserinfoLabelBean) v.getTag();
                // On the viewer's own profile the title goes to rightBtnClick; on anyone else's it
                // goes to openUserBaseInfo.
                if (CommonUtils.isSelf(activity.userInfo.getUserid())) {
                    activity.rightBtnClick(labelBean.getTitle());
                } else {
                    activity.openUserBaseInfo(labelBean.getTitle());
                }
            }
        }
    }

    /**
     *
     * description:用户标签信息
     */
    public static class UserinfoLabelBean extends UserinfoBase implements Serializable {
        //基本信息
        public static final String BASEINFO = "基本信息";
        //兴趣爱好
        public static final String HOBBY = "兴趣爱好";
        //我的标签
        public static final String MY_LABEL = "我的标签";

        /**
         * The default means no caller-set limit, so the flow manager is handed Integer.MAX_VALUE.
         */
        private int showLines = Integer.MAX_VALUE;

        /**
         * The list instance never changes, and the getter exposes it directly, so callers' edits
         * show on the next bind.
         */
        private List<ClazzTagBean> clazzTagBeans = new ArrayList<>();

        public List<ClazzTagBean> getClazzTagBeans() {
            return clazzTagBeans;
        }

        public int getShowLines() {
            return showLines;
        }

        /**
         * Copies the elements into the existing list, so later changes to the caller's list have
         * no effect here; a null argument makes addAll throw.
         */
        public void setClazzTagBeans(List<ClazzTagBean> clazzTagBeans) {
            this.clazzTagBeans.clear();
            this.clazzTagBeans.addAll(clazzTagBeans);
        }

        public void setShowLines(int showLines) {
            this.showLines = showLines;
        }
    }

    /*
     * ViewHolder类
     * */
    public class ViewHolder extends RecyclerView.ViewHolder {
        UserinfoItemTitleView titleView;
        View dividerView;
        TextView unsetText;
        RelativeLayout labelLayout;

        NestedRecyclerView labelRecyclerView;
        private Items items;
        private MultiTypeAdapter adapter;
        FlowLayoutManager flowLayoutManager;

        ViewHolder(View itemView) {
            super(itemView);
            flowLayoutManager = new FlowLayoutManager();
            items = new Items();
            titleView = itemView.findViewById(R.id.userinfoItemTitleView);
            dividerView = itemView.findViewById(R.id.view_divider);
            unsetText = (TextView) itemView.findViewById(R.id.tv_unset);
            labelLayout = (RelativeLayout) itemView.findViewById(R.id.rel_label);
            // Every holder shares the enclosing binder as its click listener, so onClick gets its
            // data from the view's tag, not from holder state.
            labelLayout.setOnClickListener(UserinfoLabelBinder.this);

            labelRecyclerView = itemView.findViewById(R.id.nestedRecyclerView);
            // Two item decorations set the gaps between chips, sized 10dp and 9dp.
            labelRecyclerView.addItemDecoration(CommItemDecoration.vertical(ApplicationBase.instance, 0, AppUtils.dpToPx(ApplicationBase.instance, 10.0F)));
            labelRecyclerView.addItemDecoration(CommItemDecoration.horizontal(ApplicationBase.instance, 0, AppUtils.dpToPx(ApplicationBase.instance, 9.0F)));
            adapter = new MultiTypeAdapter(items);
            adapter.register(ClazzTagBean.class,new LabelBinderNew());
            // The flow manager is kept as a field so that each bind can change its line cap.
            labelRecyclerView.setLayoutManager(flowLayoutManager);
            labelRecyclerView.setAdapter(adapter);
        }
    }
}
