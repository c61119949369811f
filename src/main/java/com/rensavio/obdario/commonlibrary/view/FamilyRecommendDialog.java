/*
 * A dialog that recommends families and lets the user apply to them. The constructor inflates the
 * content view and looks up the module service through ARouter. setRecommendBean and
 * setShowRecommend only set fields that onCreate reads, so they must be called before the dialog
 * is first shown. onCreate sizes the dialog to the screen width less a margin and fills a
 * three-column grid from the bean's family list. It also sets the title and message and stores a
 * preference flag. Pressing apply clears a cached value for each listed family through the module
 * service, shows a toast and dismisses.
 */
package com.rensavio.obdario.commonlibrary.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.rensavio.android.sdk.toast.ToastUtils;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.bean.CommonFamilyRecommendBean;
import com.rensavio.obdario.commonlibrary.binder.CommonFamilyRecommendBinder;
import com.rensavio.obdario.commonlibrary.service.IObdarioModuleSeivice;
import com.rensavio.obdario.commonlibrary.upload.PreferenceHelper;
import com.rensavio.obdario.commonlibrary.view.dialog.BaseDialog;
import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.List;

import base.util.common.data.CollectionUtils;
import me.drakeet.multitype.MultiTypeAdapter;

/**
 * 家族推荐
 */

@SuppressLint("NewApi")
public class FamilyRecommendDialog extends BaseDialog implements View.OnClickListener {
    private View contentView3;
    private MultiTypeAdapter adapter;
    private LinearLayout recommendLayout;
    private TextView titleView, tipsView, applyView;
    private ImageView closeView;
    private RecyclerView recyclerView;
    /**
     * Source of the title, message and family list; may be null, in which case onCreate leaves
     * those views as the layout defines them.
     */
    private CommonFamilyRecommendBean recommendBean;
    private IObdarioModuleSeivice moduleService;
    /**
     * Defaults to shown; it is read only in onCreate and only when a bean is set.
     */
    private boolean showRecommend = true;

    /**
     * Backing list handed to the adapter in onCreate; filled from recommendBean there.
     */
    private List<CommonFamilyRecommendBean.CommonFamilyRecommendDataBean> familyList = new ArrayList<>();

    public FamilyRecommendDialog(@NonNull Context context) {
        super(context, R.style.commonMyDialog2);
        this.context = context;
        // context and window come from BaseDialog; the transparent background lets the inflated
        // layout draw its own shape.
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        // Only the close or apply buttons end the dialog, not a touch outside it.
        setCanceledOnTouchOutside(false);
        // Inflated without a parent, so its size comes from the LayoutParams passed in onCreate.
        contentView3 = LayoutInflater.from(context).inflate(R.layout.common_family_recommend_dialog, null);
        moduleService = (IObdarioModuleSeivice) ARouter.getInstance().build("/app/ObdarioModuleServiceImple").navigation();
    }

    public void setRecommendBean(CommonFamilyRecommendBean recommendBean) {
        this.recommendBean = recommendBean;
    }

    int getDialogWidth() {
        // If getScreenWidth gives 1080 and dipToPx(60) gives 180, the dialog is 900 px wide.
        return getScreenWidth() - dipToPx(60);
    }

    @Override
    public void onClick(View v) {
        // BaseDialog gets the click first; the id checks below add this dialog's own handling.
        super.onClick(v);
        if (v.getId() == R.id.iv_close) {
            dismiss();
        } else if (v.getId() == R.id.tv_apply) {
            // Skips the loop when there is no bean or its list is empty, but the toast and dismiss
            // still happen.
            if (recommendBean != null && CollectionUtils.isNotEmpty(recommendBean.getFamily_list())) {
                for (CommonFamilyRecommendBean.CommonFamilyRecommendDataBean dataBean : recommendBean.getFamily_list()) {
                    // Each family id goes through CollectionUtils.toIdString before being used as
                    // the key.
                    moduleService.removeCachedValue(CollectionUtils.toIdString(dataBean.getId()), "");
                }
            }
            ToastUtils.showBottom("申请成功，已通知管理员尽快处理");
            dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Applies the computed width with wrap-content height; the content view has no parent
        // until this point.
        super.setContentView(contentView3, new ViewGroup.LayoutParams(getDialogWidth(), ViewGroup.LayoutParams.WRAP_CONTENT));

        recommendLayout = (LinearLayout) contentView3.findViewById(R.id.ll_recommend);
        recyclerView = (RecyclerView) contentView3.findViewById(R.id.recyclerView);
        titleView = (TextView) contentView3.findViewById(R.id.tv_title);
        tipsView = (TextView) contentView3.findViewById(R.id.tv_tips);
        closeView = (ImageView) contentView3.findViewById(R.id.iv_close);
        closeView.setOnClickListener(this);
        applyView = (TextView) contentView3.findViewById(R.id.tv_apply);
        applyView.setOnClickListener(this);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 3);
        recyclerView.setLayoutManager(gridLayoutManager);
        // The adapter wraps familyList itself, so the addAll below plus notifyDataSetChanged is
        // what puts rows on screen.
        adapter = new MultiTypeAdapter(familyList);
        adapter.register(CommonFamilyRecommendBean.CommonFamilyRecommendDataBean.class, new CommonFamilyRecommendBinder());
        recyclerView.setAdapter(adapter);
        if (recommendBean != null) {
            if (CollectionUtils.isNotEmpty(recommendBean.getFamily_list())) {
                familyList.addAll(recommendBean.getFamily_list());
                adapter.notifyDataSetChanged();
            }
            titleView.setText(CollectionUtils.nullToEmpty(recommendBean.getTitle()));
            tipsView.setText(CollectionUtils.nullToEmpty(recommendBean.getMessage()));
            // showRecommend changes visibility only here, so calling setShowRecommend after the
            // dialog is created has no effect.
            if (showRecommend) {
                recommendLayout.setVisibility(View.VISIBLE);
            } else {
                recommendLayout.setVisibility(View.GONE);
            }
        }
        // Written each time onCreate runs, whether or not a bean was set.
        PreferenceHelper.getInstance().putString("common_key_show_family_recommend", "1");
    }

    public void setShowRecommend(boolean showRecommend) {
        this.showRecommend = showRecommend;
    }


}
