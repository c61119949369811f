/*
 * Binds each expression entry into a grid cell's image. The add-button entry shows a local
 * drawable. Every other entry loads its thumbnail URL through the image loader at a size converted
 * from dp to pixels once, in the constructor.
 */
package com.rensavio.obdario.commonlibrary.view.express;

import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.android.common.util.CollectionUtils;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.obdario.commonlibrary.R;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class AnimationExpressAdapter extends BaseQuickAdapter<ExpressionImageInfo, BaseViewHolder> {

    private int imageSize = 8;

    public AnimationExpressAdapter(int layoutResId, @Nullable List<ExpressionImageInfo> data) {
        super(layoutResId, data);
        // Starts as 8 dp and is overwritten with its pixel equivalent, so after construction the
        // field holds pixels, not dp.
        imageSize = CollectionUtils.dip2px(SdkConfig.appContext, imageSize);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, ExpressionImageInfo item) {
        ImageView imageView = helper.getView(R.id.imageView);
        // Comparing from the constant side means a null faceId falls to the URL branch instead of
        // throwing.
        if (ExpressionImageInfo.DEFAULT_ID_ADD.equals(item.faceId)) {
            imageView.setImageResource(item.faceResId);
        } else {
            RensaVioImageLoader.getInstance().display(imageView.getContext(), item.faceThumbUrl, imageView, imageSize, false);
        }
    }
}
