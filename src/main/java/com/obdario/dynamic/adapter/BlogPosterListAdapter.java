/*
 * Binds post cards whose width is taken as half of the screen width less 15dp. Each card shows the
 * first picture's thumbnail, with the card height worked out from the post's stored picture size.
 * It also shows the avatar, nickname, like count, optional description, an in-audit icon and a
 * video marker. The height is clamped so the width-to-height ratio stays between 2/3 and 1.5.
 * convertPayloads handles the payload "1" by refreshing only the like count instead of rebinding
 * the whole card.
 */
package com.obdario.dynamic.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;

import app.text.CommonUtils;

import base.android.app.util.CollectionUtils;

import com.rensavio.android.sdk.image.SdkImageLoader;
import com.rensavio.android.sdk.log.Logger;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogImageEntity;
import com.obdario.dynamic.entity.BlogPosterEntity;
import com.ms.rensavio.R;

import java.util.List;

/**
 * 帖子列表Adapter
 *
 */
public class BlogPosterListAdapter extends BaseQuickAdapter<BlogPosterEntity,BaseViewHolder> {
    /**
     * Card width in pixels used for the height calculation. The constructor replaces the 100
     * default with (screen width − 15dp) / 2.
     */
    private float imageMaxWidth = 100f;
    /**
     * Widest allowed width-to-height ratio; wider pictures get a card height of imageMaxWidth /
     * 1.5.
     */
    private float maxRatio = 1.5f;
    /**
     * Narrowest allowed ratio; taller pictures get a card height of imageMaxWidth × 1.5.
     */
    private float minRatio = 2f/3f;
    public BlogPosterListAdapter(int layoutResId, @Nullable List<BlogPosterEntity> data) {
        super(layoutResId, data);
        // For a 1080px screen where 15dp is 45px, the card width is about (1080 − 45) / 2 ≈ 517.
        imageMaxWidth = (CollectionUtils.getScreenWidth(ApplicationBase.instance)-CollectionUtils.dpToPx(ApplicationBase.instance,15))/2;
    }
    @Override
    protected void convert(@NonNull BaseViewHolder helper, BlogPosterEntity dynamic) {
        CardView cardView=helper.getView(R.id.cardView);
        ImageView imageView=helper.getView(R.id.imageView);
        ImageView imageViewIcon=helper.getView(R.id.imageViewIcon);
        ImageView imageViewPhoto=helper.getView(R.id.imageViewPhoto);
        ImageView imageVideo=helper.getView(R.id.imageVideo);
        TextView textViewDesc=helper.getView(R.id.textViewDesc);
        // Only the first picture is shown. With no pictures, the thumbnail is cleared and the card
        // height is not set here.
        if(CollectionUtils.isNotEmpty((List)dynamic.getPictures())){
            BlogImageEntity entity = dynamic.getPictures().get(0);
            try {
                CollectionUtils.isEmpty(dynamic.getPicture_size().getWidth());
                // Parsing throws on a null or non-numeric size. The catch below still shows the
                // thumbnail but does not set the card height, so a recycled card keeps its
                // previous height.
                float imageWidth= Float.parseFloat(dynamic.getPicture_size().getWidth());
                float height= Float.parseFloat(dynamic.getPicture_size().getHeight());
                float imageHeight=imageMaxWidth;
                Logger.debugWithTag(BaseQuickAdapter.TAG,"imageWidth:"+imageMaxWidth);
                Logger.debugWithTag(BaseQuickAdapter.TAG,"width:"+imageWidth);
                Logger.debugWithTag(BaseQuickAdapter.TAG,"height:"+height);
                //宽高比
                float ratio=imageWidth/height;
                Logger.debugWithTag(BaseQuickAdapter.TAG,"宽高比:"+ratio);
                // Worked cases with imageMaxWidth 500: 800×800 has ratio 1 and height 500.
                // 1000×500 has ratio 2, clamped to 500 / 1.5 ≈ 333. 400×800 has ratio 0.5, clamped
                // to 500 / (2/3) = 750.
                if(ratio>minRatio&&ratio<maxRatio){
                    //正常
                    Logger.debugWithTag(BaseQuickAdapter.TAG,"宽度比正常");
                    imageHeight=imageMaxWidth/ratio;
                }else if(ratio>=maxRatio){
                    //大于
                    imageHeight=imageMaxWidth/maxRatio;
                    Logger.debugWithTag(BaseQuickAdapter.TAG,"宽度比大于");
                }else if(ratio<=minRatio){
                    //小于
                    imageHeight=imageMaxWidth/minRatio;
                    Logger.debugWithTag(BaseQuickAdapter.TAG,"宽度比小于");
                }
                Logger.debugWithTag(BaseQuickAdapter.TAG,"最后实际宽高:"+imageMaxWidth+":"+imageHeight);
                // The cast requires the card's parent in the item layout to be a LinearLayout;
                // only the height is changed, and the width comes from the layout.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) cardView.getLayoutParams();
                layoutParams.height=(int)imageHeight;
                cardView.setLayoutParams(layoutParams);

                SdkImageLoader.getInstance().display(entity.getThumb(),imageView);
            }catch (Exception e){
                CollectionUtils.printLog("动态",CommonUtils.newBuilderOne("帖子列表的")
                        .append(dynamic.getId())
                        .append(",图片size：")
                        .append(e.getLocalizedMessage()).toString());
                SdkImageLoader.getInstance().display(entity.getThumb(),imageView);
            }
        }else{
            // Clearing the drawable keeps a recycled holder from showing the previous post's
            // picture.
            imageView.setImageDrawable(null);
        }

        SdkImageLoader.getInstance().display(mContext,dynamic.getAvatar(),imageViewPhoto, SdkImageLoader.defaultPlaceholder);
        helper.setText(R.id.textViewName,dynamic.getNickname());
        helper.setText(R.id.textViewLikeNumber,dynamic.getPraises());

        //描述
        if(CollectionUtils.isEmpty(dynamic.getDescription())){
            textViewDesc.setVisibility(View.GONE);
        }else {
            textViewDesc.setVisibility(View.VISIBLE);
            textViewDesc.setText(dynamic.getDescription());
        }
        //是否待审核
        if("1".equals(dynamic.getIn_audit())) {
            imageViewIcon.setVisibility(View.VISIBLE);
        }else {
            imageViewIcon.setVisibility(View.GONE);
        }

        //视频
        if (CollectionUtils.isNotEmpty(dynamic.getVideo_url())){
            imageVideo.setVisibility(View.VISIBLE);
        }else {
            imageVideo.setVisibility(View.GONE);
        }
    }

    @Override
    protected void convertPayloads(@NonNull BaseViewHolder helper, BlogPosterEntity dynamic, @NonNull List<Object> payloads) {
        super.convertPayloads(helper, dynamic, payloads);
        // Payloads are treated as strings. "1" rewrites only the like count, and other values
        // change nothing here.
        for (String payload : (List<String>)(List) payloads) {
            switch (payload) {
                case "1":
                    helper.setText(R.id.textViewLikeNumber,dynamic.getPraises());
                    break;
            }
        }
    }
}
