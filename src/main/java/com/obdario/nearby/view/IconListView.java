/*
 * Shows a row of remote images. setData clears the inflated LinearLayout and adds one ImageView
 * per IconEntity, sized from the entity and loaded through ImageLoaderHelper with its default
 * placeholder.
 */
package com.obdario.nearby.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import base.android.app.util.CollectionUtils;
import app.text.builder.util.CommonHelper;

import com.rensavio.android.sdk.image.ImageLoaderHelper;
import com.rensavio.android.sdk.log.Logger;
import com.obdario.nearby.entity.IconEntity;
import com.ms.rensavio.R;

import java.util.List;

public class IconListView extends FrameLayout {

    private Context context;
    private LinearLayout rootView;
    /**
     * This starts as the margin_left_icon dimension. setData overwrites it for each icon, so
     * afterwards it holds the last icon's width in pixels.
     */
    private float iconWidth;

    public IconListView(@NonNull Context context) {
        this(context, null);
    }

    public IconListView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IconListView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        View view = View.inflate(context, R.layout.nearby_view_icon_list, this);
        // mRootView is the LinearLayout that receives every icon.
        rootView = view.findViewById(R.id.mRootView);
        iconWidth = context.getResources().getDimension(R.dimen.margin_left_icon);
    }

    public void addSubView(View view) {
        // A view can have only one parent, and adding one that still has a parent throws, so the
        // view is detached first.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        rootView.addView(view);
        Logger.errorWithTag("IconListView", "add .");
    }


    public void setData(List<IconEntity> iconEntities) {
        // Clearing first makes each call replace the icons instead of appending to them. When
        // isNotEmpty is false, the row stays empty.
        rootView.removeAllViews();
        if (CollectionUtils.isNotEmpty(iconEntities)) {
            Logger.errorWithTag("IconListView", CommonHelper.newBuilderOne("iconEntity,size:").append(iconEntities.size()).toString());
            for (int i = 0; i < iconEntities.size(); i++) {

                IconEntity iconEntity = iconEntities.get(i);
                Logger.errorWithTag("IconListView", CommonHelper.newBuilderOne("iconEntity,url:").append(iconEntity.getUrl()).toString());

                // Only the width is converted from dp. The entity's height goes into the layout
                // params unchanged.
                iconWidth = CollectionUtils.dpToPx(context, iconEntity.getWidth());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) iconWidth, iconEntity.getHeight());
                ImageView icon = new ImageView(context);
                icon.setLayoutParams(layoutParams);
                icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
                ImageLoaderHelper.getInstance().display(context, (Object) iconEntity.getUrl(), icon, ImageLoaderHelper.defaultPlaceholder);
                addSubView(icon);
            }
        }
    }
}
