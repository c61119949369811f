/*
 * Binds the pictures in the list above the posts, sizing each as one of three equal-width items
 * and loading it with 5dp rounded corners.
 */
package com.obdario.dynamic.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.android.sdk.image.SdkImageLoader;
import com.rensavio.android.sdk.log.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.ms.rensavio.R;

import java.util.List;

/**
 * 帖子顶部列表Adapter
 *
 */
public class BlogPosterTopAdapter extends BaseQuickAdapter<BlogTopEntity,BaseViewHolder> {
    public BlogPosterTopAdapter(int layoutResId, @Nullable List<BlogTopEntity> data) {
        super(layoutResId, data);
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, BlogTopEntity blogTopEntity) {
        ImageView iv_pic=helper.getView(R.id.iv_pic);
        // Width is the screen width less 46dp, split three ways, and the height is a fixed
        // fraction of that width. For a 1080px screen where 46dp is 138px, the width is 314 and
        // the height is (int)(314 × 0.7155963) = 224.
        float measuredWidth=(ApplicationBase.screenWidth-AppUtils.dpToPx(ApplicationBase.instance,46))/3f;
        Logger.debugWithTag("BlogPosterTopAdapter","measuredWidth=="+measuredWidth);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) iv_pic.getLayoutParams();
        layoutParams.height= (int)(measuredWidth*0.7155963f);
        iv_pic.setLayoutParams(layoutParams);
        SdkImageLoader.getInstance().displayRounded(ApplicationBase.instance,blogTopEntity.getAdpic(),iv_pic,AppUtils.dpToPx(ApplicationBase.instance,5));
    }

}
