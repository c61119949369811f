/*
 * Binds one row of the "Me" menu from a MeMenuBean and handles taps on it. onBindViewHolder sets
 * the text and picks an icon by type, either a bundled drawable or an image loaded from a URL. It
 * then shows either a flipper of task entries for type "task" or a subtitle with an optional icon,
 * sets the "+N" badge and red point, and stores the bean as the row's tag. One shared click
 * listener reads that tag back, opens a screen or routes the bean's tag string through
 * SchemeRouter, and then records the row's newPoint in AppPrefs according to its type.
 */
package com.obdario.me.model.binder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.text.CommonUtils;

import com.rensavio.android.data.prefs.PreferencesHelper;
import com.rensavio.android.sdk.log.Logger;
import com.google.android.gms.common.internal.AppPrefs;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.AppUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.tools.AppLogs;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.live.car.CarStoreActivity;
import com.obdario.me.model.bean.MeMenuBean;
import com.obdario.me.model.bean.TaskBean;
import com.obdario.more.view.MyNobleActivity;
import com.obdario.view.activity.VisitorRecordActivity;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import me.drakeet.multitype.ItemViewBinder;

public class MeMenuBinder extends ItemViewBinder<MeMenuBean, MeMenuBinder.ViewHolder> {
    public static final String TAG = "MeMenuBinder";
    /**
     * Set from the row's view on every bind and read by the click listener and handleTaskScroll,
     * so it holds the context of the most recently bound row and is null until the first bind.
     */
    private Context mContext;

    /**
     * One listener object serves every row; the tapped row is identified only by the MeMenuBean
     * that onBindViewHolder stored as the view's tag.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int i = v.getId();
            if (i == R.id.rel_me_menu) {
                MeMenuBean meMenuBean = (MeMenuBean) v.getTag();
                if (meMenuBean == null) {
                    return;
                }
                // The branches are tried in order and at most one runs. A "nobility" row whose
                // user has no nobility_info, or whose img_info makes StringUtils.isNullString
                // true, does not open MyNobleActivity and falls through to the tag check below.
                if ("visit".equals(meMenuBean.getType())) {
                    Intent intent = new Intent(mContext, VisitorRecordActivity.class);
                    intent.putExtra("title", meMenuBean.getText());
                    mContext.startActivity(intent);
                } else if ("car".equals(meMenuBean.getType())) {
                    Intent intent = new Intent(mContext, CarStoreActivity.class);
                    mContext.startActivity(intent);
                } else if ("nobility".equals(meMenuBean.getType()) && ApplicationBase.getUserInfo().getNobility_info() != null && !StringUtils.isNullString(ApplicationBase.getUserInfo().getNobility_info().getImg_info())) {
                    // This branch starts the activity from the tapped view's context rather than
                    // mContext.
                    Intent intent1 = new Intent(v.getContext(), MyNobleActivity.class);
                    v.getContext().startActivity(intent1);
                } else if (!TextUtils.isEmpty(meMenuBean.getTag())) {

                    // Any row that matched no branch above navigates only when its tag string is
                    // non-empty. Its text is saved under common_key_title_feedback before the tag
                    // is passed to SchemeRouter.handleUrl.
                    Logger.debugWithTag(TAG, CommonUtils.newBuilderOne("标题:").append(meMenuBean.getText()).toString());
                    PreferencesHelper.getInstance().putString("common_key_title_feedback", meMenuBean.getText());

                    SchemeRouter.handleUrl(meMenuBean.getTag(),mContext);
                }

                // "visit" writes 0 to visitor_new_count through AppPrefs.putInt. The other listed types
                // store their newPoint under their red_point key. "family", "car" and unknown
                // types store nothing.
                if (!TextUtils.isEmpty(meMenuBean.getType())) {
                    // Runs after the navigation above whichever branch was taken, including when
                    // none was, so a row with a listed type but an empty tag still records its
                    // value.
                    switch (meMenuBean.getType()) {
                        case "visit":
                            AppPrefs.putInt("visitor_new_count", 0);
                            break;
                        case "nobility":
                            setInteger("red_point_nobility", meMenuBean.getNewPoint());
                            break;
                        case "settings":
                            setInteger("red_point_settings", meMenuBean.getNewPoint());
                            break;
                        case "feedback":
                            setInteger("red_point_feedback", meMenuBean.getNewPoint());
                            break;
                        case "share":
                            setInteger("red_point_share", meMenuBean.getNewPoint());
                            break;
                        case "verify":
                            setInteger("red_point_verify", meMenuBean.getNewPoint());
                            break;
                        case "task":
                            setInteger("red_point_task", meMenuBean.getNewPoint());
                            break;
                        default:
                            break;
                    }
                }
            }
        }

        // A zero or negative newPoint writes nothing and leaves any stored value as it was; for
        // example a "share" row with newPoint 3 stores 3 under red_point_share, while one with
        // newPoint 0 leaves that key unchanged.
        private void setInteger(String key, int newPoint) {
            if (newPoint <= 0) {
                return;
            }
            AppPrefs.putInt(key, newPoint);
        }
    };

    private void handleTaskScroll(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {
        // Holders are recycled, so the previous binding's views are removed first; without this,
        // task entries would pile up across binds. A null or empty tasklist leaves the flipper
        // empty.
        holder.viewFlipper.removeAllViews();
        if (item.getTasklist() != null && item.getTasklist().size() > 0) {
            for (int i = 0; i < item.getTasklist().size(); i++) {
                // Elements are read by index and cast to TaskBean; an element of any other type
                // throws ClassCastException.
                TaskBean taskBean = (TaskBean) item.getTasklist().get(i);
                // Inflated without a parent, so the layout's root attributes are not applied;
                // addView below gives the view the flipper's default layout params.
                View inflate = LayoutInflater.from(mContext).inflate(R.layout.me_menu_scroll, null);
                TextView tv_subtext = inflate.findViewById(R.id.tv_subtext);
                ImageView iv_subicon = inflate.findViewById(R.id.iv_subicon);
                tv_subtext.setText(TextUtils.isEmpty(taskBean.getName()) ? "" : taskBean.getName());
                if (!TextUtils.isEmpty(taskBean.getIcon())) {
                    iv_subicon.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) iv_subicon.getLayoutParams();
                    // A task icon is sized to 12 by 14 dp, converted to pixels with the
                    // application context; a task without an icon URL hides the image instead.
                    lp.width = AppUtils.dpToPx(ApplicationBase.instance, 12.0f);
                    lp.height = AppUtils.dpToPx(ApplicationBase.instance, 14.0f);
                    iv_subicon.setLayoutParams(lp);
                    ImageLoader.getInstance().displayImage(taskBean.getIcon(), iv_subicon, DisplayOptions.rgb565Options);
                } else {
                    iv_subicon.setVisibility(View.GONE);
                }
                holder.viewFlipper.addView(inflate);
            }
        }
    }

    private void setLocalImage(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {
        // A null or empty type sets no image, so a recycled row keeps the icon it showed before.
        if (!TextUtils.isEmpty(item.getType())) {
            switch (item.getType()) {
                case "visit":
                    holder.iv_icon.setImageResource(R.drawable.my_list_records_icon);
                    break;
                case "family":
                    holder.iv_icon.setImageResource(R.drawable.my_list_family_icon);
                    break;
                case "nobility":
                    holder.iv_icon.setImageResource(R.drawable.my_list_vip_icon);
                    break;
                case "settings":
                    holder.iv_icon.setImageResource(R.drawable.my_list_set_icon);
                    break;
                case "feedback":
                    holder.iv_icon.setImageResource(R.drawable.my_list_feedback_icon);
                    break;
                case "car":
                    holder.iv_icon.setImageResource(R.drawable.my_list_car_icon);
                    break;
                case "share":
                    holder.iv_icon.setImageResource(R.drawable.my_list_charge_icon);
                    break;
                // Types without a bundled drawable load the bean's icon URL, and with no URL the
                // previous image stays. Placing default before "task" does not change matching, so
                // "task" below still gets its drawable.
                default:
                    if (!TextUtils.isEmpty(item.getIcon())) {
                        ImageLoader.getInstance().displayImage(item.getIcon(), holder.iv_icon, DisplayOptions.rgb565Options);
                    }
                    break;
                case "task":
                    holder.iv_icon.setImageResource(R.drawable.my_list_task_icon);
                    break;
            }
        }
    }

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull MeMenuBean item) {
        mContext = holder.itemView.getContext();
        holder.tv_text.setText(TextUtils.isEmpty(item.getText()) ? "" : item.getText());
        setLocalImage(holder, item);

        // A "task" row shows the flipper of task entries instead of the subtitle line; every other
        // type hides the flipper and shows ll_sub.
        if ("task".equals(item.getType())) {
            holder.viewFlipper.setVisibility(View.VISIBLE);
            holder.ll_sub.setVisibility(View.GONE);
            handleTaskScroll(holder, item);
        } else {
            holder.viewFlipper.setVisibility(View.GONE);
            holder.ll_sub.setVisibility(View.VISIBLE);
            holder.tv_subtext.setText(!TextUtils.isEmpty(item.getSubtext()) ? item.getSubtext() : "");
            if (!TextUtils.isEmpty(item.getSubicon())) {
                holder.iv_subicon.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) holder.iv_subicon.getLayoutParams();
                // The subtitle icon is a 23 dp square, unlike the 12 by 14 dp task icons.
                lp.width = AppUtils.dpToPx(ApplicationBase.instance, 23.0f);
                lp.height = AppUtils.dpToPx(ApplicationBase.instance, 23.0f);
                holder.iv_subicon.setLayoutParams(lp);
                ImageLoader.getInstance().displayImage(item.getSubicon(), holder.iv_subicon, DisplayOptions.rgb565Options);
            } else {
                holder.iv_subicon.setVisibility(View.GONE);
            }
        }

        holder.view_divider.setVisibility(View.GONE);
        // Listener and tag are reset on every bind so a recycled row reports the bean it shows
        // now, not one it showed earlier.
        holder.rel_me_menu.setOnClickListener(mOnClickListener);
        holder.rel_me_menu.setTag(item);

        // For example newCount 5 shows "+5"; zero or a negative value hides the badge.
        if (item.getNewCount() > 0) {
            holder.tv_new_count.setVisibility(View.VISIBLE);
            holder.tv_new_count.setText(CommonUtils.newBuilderOne("+").append(item.getNewCount()).toString());
        } else {
            holder.tv_new_count.setVisibility(View.GONE);
        }

        // The dot shows only for a positive newPoint, the same threshold setInteger checks before
        // storing the value.
        if (item.getNewPoint() > 0) {
            holder.iv_red_point.setVisibility(View.VISIBLE);
        } else {
            holder.iv_red_point.setVisibility(View.GONE);
        }
        AppLogs.log(5, TAG, CommonUtils.newBuilderOne("getType==").append(item.getType()).append("getNewCount==").append(item.getNewCount()).toString());
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater inflater, @NonNull ViewGroup parent) {
        View view = inflater.inflate(R.layout.item_me_menu, parent, false);
        return new ViewHolder(view);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView tv_text, tv_subtext, tv_new_count;
        ImageView iv_icon, iv_subicon;
        View view_divider;
        LinearLayout rel_me_menu, ll_sub;
        ImageView iv_red_point;
        ViewFlipper viewFlipper;

        ViewHolder(View itemView) {
            super(itemView);
            tv_text = itemView.findViewById(R.id.tv_text);
            tv_subtext = itemView.findViewById(R.id.tv_subtext);
            iv_icon = itemView.findViewById(R.id.iv_icon);
            iv_subicon = itemView.findViewById(R.id.iv_subicon);
            view_divider = itemView.findViewById(R.id.view_divider);
            rel_me_menu = itemView.findViewById(R.id.rel_me_menu);
            tv_new_count = itemView.findViewById(R.id.tv_new_count);
            iv_red_point = itemView.findViewById(R.id.iv_red_point);
            viewFlipper = itemView.findViewById(R.id.viewFlipper);
            ll_sub = itemView.findViewById(R.id.ll_sub);

        }
    }

}
