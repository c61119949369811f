/*
 * Hosts a five-column grid of expression thumbnails inflated from a layout, led by an add-button
 * entry. The constructor seeds the list with that entry and builds the adapter on the same list
 * object. It then spaces the columns to share out the leftover screen width. setExpressions
 * rebuilds that list in place and notifies the adapter. Taps go to ExpressItemClickListener.
 */
package com.rensavio.obdario.commonlibrary.view.express;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import base.android.common.util.CollectionUtils;

import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.obdario.commonlibrary.R;
import com.rensavio.obdario.commonlibrary.view.GridSpacingItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class AnimationExpressView extends FrameLayout{
    private AnimationExpressAdapter adapter;

    private Context context;
    private RecyclerView recyclerView;

    private List<ExpressionImageInfo> expressions = new ArrayList<>();

    public AnimationExpressView(@NonNull Context context) {
        this(context, null);
    }

    public AnimationExpressView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AnimationExpressView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.common_express_animation_view, this);
        this.context = context;
        recyclerView = findViewById(R.id.recyclerView);
        addAddButton();
        adapter = new AnimationExpressAdapter(R.layout.common_item_animation_express, expressions);
        // spanCount is declared further down, but instance field initializers run before the
        // constructor body, so it is already 5 here.
        recyclerView.setLayoutManager(new GridLayoutManager(this.context, spanCount));
        recyclerView.setAdapter(adapter);
        int width = CollectionUtils.getScreenWidth(SdkConfig.appContext);
        // Total width taken by the cells of one row, in pixels.
        int size = spanCount * this.context.getResources().getDimensionPixelSize(R.dimen.common_express_size);
        float leftRighMargin = this.context.getResources().getDimension(R.dimen.common_emoji_left_right_margin_16);
        // Screen width left after the cells and both side margins. For example, a 1080 px screen
        // with five 160 px cells and 48 px margins leaves 1080 - 800 - 96 = 184, which the next
        // line divides by 3 to give 61 px of spacing.
        int emptyPace = (int)(width - size - leftRighMargin * 2);
        emptyPace = emptyPace / 3;
        int itemDividerV = this.context.getResources().getDimensionPixelSize(R.dimen.common_express_size_divider_v);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(spanCount, emptyPace, false, false));
        adapter.setOnItemClickListener(new ExpressItemClickListener(this));
    }

    private void addAddButton(){
        ExpressionImageInfo info = new ExpressionImageInfo();
        info.faceId = ExpressionImageInfo.DEFAULT_ID_ADD;
        info.faceResId = R.drawable.common_selector_express_add;
        expressions.add(info);
    }

    private int spanCount = 5;
    public void setExpressions(List<ExpressionImageInfo> ExpressionImageInfos){
        // Clears and refills the same list instead of replacing it, because the adapter was built
        // on this list object. The add button is re-added first so it always stays at position 0.
        expressions.clear();
        ExpressionImageInfo info = new ExpressionImageInfo();
        info.faceId = ExpressionImageInfo.DEFAULT_ID_ADD;
        info.faceResId = R.drawable.common_selector_express_add;
        expressions.add(info);
        // A null argument throws here, after the list has already been cleared.
        expressions.addAll(ExpressionImageInfos);
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }


}
