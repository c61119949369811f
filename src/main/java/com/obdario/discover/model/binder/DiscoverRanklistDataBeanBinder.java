/*
 * Binds a discover row whose body is a CustomViewFlipper of rank-list pages. For each RankDataBean
 * given through setRankList, it inflates a page with a title, the rank's entries, a red dot, a
 * divider and a click target, then sets the row icon from a URL or a drawable chosen by type. Each
 * page's container carries two tags: the RankDataBean as its default tag and the DiscoverDataBean
 * under the ll_discover id. The shared click listener needs both tags, marks red_point_<type> as
 * seen, and routes the bean's tag, adding the rank name when the tag is the bare ranks address.
 */
package com.obdario.discover.model.binder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewAnimator;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.view.CustomViewFlipper;
import com.obdario.discover.model.bean.DiscoverBean;
import com.obdario.discover.model.bean.RanklistTop3Bean;
import com.obdario.discover.view.view.DiscoverSubView;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

public class DiscoverRanklistDataBeanBinder extends ItemViewBinder<DiscoverBean.DiscoverDataBean, DiscoverRanklistDataBeanBinder.ViewHolder> {

    /**
     * Context of the last bound row; the bind loop inflates pages with it and the listener routes
     * with it.
     */
    private Context context;
    /**
     * Set from outside through setRankList and read on every bind; a null or empty list leaves the
     * flipper's current pages in place.
     */
    private List<RanklistTop3Bean.RankDataBean> rankList;

    private View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.ll_discover:     //点击事件
                    // If either tag is missing, the click does nothing.
                    DiscoverBean.DiscoverDataBean discoverDataBean = (DiscoverBean.DiscoverDataBean) view.getTag(R.id.ll_discover);
                    RanklistTop3Bean.RankDataBean rankDataBean = (RanklistTop3Bean.RankDataBean) view.getTag();
                    if (rankDataBean == null || discoverDataBean == null) {
                        return;
                    }

                    AppPrefs.putInt("red_point_" + discoverDataBean.getType(), 1);//表示show过了

                    // For the bare ranks address, the rank's name is appended as curShowName, e.g.
                    // name Weekly gives a ranks address ending in ?curShowName=Weekly; other
                    // addresses pass unchanged.
                    String scheme = discoverDataBean.getTag();

                    //有排行榜item点击参数需要特殊处理
                    if ("obdario://ranks".equals(scheme)) {
                        //添加排行榜名字参数
                        scheme = "obdario://ranks?curShowName=" + rankDataBean.getName();
                    }

                    SchemeRouter.handleUrl(scheme, context);
                    break;
            }
        }
    };

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull DiscoverBean.DiscoverDataBean discoverDataBean) {
        context = holder.itemView.getContext();

        // Pages are removed first so that a rebind or a reused holder does not stack new pages on
        // old ones; afterwards the flipper holds one page per rank entry.
        if (rankList != null && rankList.size() > 0) {
            holder.viewFlipper.removeAllViews();
            for (int i = 0; i < rankList.size(); i++) {
                RanklistTop3Bean.RankDataBean rankDataBean = rankList.get(i);
                ViewAnimator viewFlipper = holder.viewFlipper;

                // Inflated with a null parent, so the root's XML layout params are not applied and
                // addView supplies default ones.
                View view = View.inflate(context, R.layout.item_discover_ranklist_item, null);
                ImageView redPoint = view.findViewById(R.id.iv_red_point);
                TextView text = view.findViewById(R.id.tv_text);
                DiscoverSubView subView = view.findViewById(R.id.discoverSubView);
                View divider = view.findViewById(R.id.view_divider);
                LinearLayout container = view.findViewById(R.id.ll_discover);
                TextView newCount = view.findViewById(R.id.tv_new_count);

                //文案
                text.setText(TextUtils.isEmpty(rankDataBean.getTitle()) ? "" : rankDataBean.getTitle());

                //版本 & 业务隐藏或展示
                newCount.setVisibility(View.GONE);
                //默认隐藏
                subView.hideSubViews();
                // Only the ranks type fills the sub view, using each entry's own data; a null type
                // maps to an empty string and leaves the sub view hidden.
                switch (TextUtils.isEmpty(discoverDataBean.getType()) ? "" : discoverDataBean.getType()) {
                    case "ranks":     //超级排行榜
                        subView.setRankList(rankDataBean.getData());
                        break;
                }

                //设置红点
                if ("new".equals(discoverDataBean.getFlag()) && AppPrefs.getInt("red_point_" + discoverDataBean.getType(), 0) <= 0) {    //有标示，且未点击过
                    // The dot depends only on the row bean, so every page shows the same state; it
                    // clears once a click writes red_point_<type>.
                    redPoint.setVisibility(View.VISIBLE);
                } else {
                    redPoint.setVisibility(View.GONE);
                }

                // The divider follows the row bean's last-item flag and is the same on all pages.
                divider.setVisibility(!discoverDataBean.isLastItem() ? View.GONE : View.VISIBLE);
                //点击事件
                container.setOnClickListener(itemClickListener);
                // Both tags are read back by itemClickListener; keying the second one by the
                // ll_discover id keeps it apart from the default tag.
                container.setTag(rankDataBean);
                container.setTag(R.id.ll_discover, discoverDataBean);

                //添加item
                viewFlipper.addView(view);
            }
        }

        //设置icon
        if (!TextUtils.isEmpty(discoverDataBean.getIcon())) {
            // The icon is set on every bind, even when rankList is empty; with no URL, unlisted
            // types keep the previous image.
            ImageLoader.getInstance().displayImage(discoverDataBean.getIcon(), holder.icon, DisplayOptions.rgb565Options);
        } else {
            if (!TextUtils.isEmpty(discoverDataBean.getType())) {
                switch (discoverDataBean.getType()) {
                    case "feedback":
                        holder.icon.setImageResource(R.drawable.my_list_feedback_icon);
                        break;
                    case "nobility":
                        holder.icon.setImageResource(R.drawable.my_list_vip_icon);
                        break;
                    case "settings":
                        holder.icon.setImageResource(R.drawable.my_list_set_icon);
                        break;
                    case "share":
                        holder.icon.setImageResource(R.drawable.my_list_invitation_icon);
                        break;
                    case "task":
                        holder.icon.setImageResource(R.drawable.my_list_task_icon);
                        break;
                    case "visit":
                        holder.icon.setImageResource(R.drawable.my_list_records_icon);
                        break;
                    case "car":
                        holder.icon.setImageResource(R.drawable.my_list_car_icon);
                        break;
                    default:
                        break;
                }
            }
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_discover_ranklist, viewGroup, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        ImageView icon;
        CustomViewFlipper viewFlipper;

        ViewHolder(View view) {
            super(view);
            icon = view.findViewById(R.id.iv_icon);
            viewFlipper = view.findViewById(R.id.viewFlipper);
        }
    }

    /**
     * Keeps the list reference; rows show it only once they are bound again.
     */
    public void setRankList(List<RanklistTop3Bean.RankDataBean> rankList) {
        this.rankList = rankList;
    }
}
