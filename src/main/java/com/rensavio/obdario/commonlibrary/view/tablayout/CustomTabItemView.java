/*
 * Tab item view that inflates common_tablayout_item into itself and caches its title, invisible
 * title, red-point image and root RelativeLayout so callers can style them directly. It also
 * carries a position, a CustomTabItem and a select flag that callers set. TabSelectLayout relies
 * on the position to match clicks and selection to items, while RensaVioTabLayout only sets and
 * restyles the title.
 */
package com.rensavio.obdario.commonlibrary.view.tablayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.rensavio.obdario.commonlibrary.R;

public class CustomTabItemView extends FrameLayout {
    private RelativeLayout layoutTitle;
    private TextView tvTitle, tvTitleInvisible;
    private ImageView ivRedPoint;
    /**
     * Assigned by the owner, not derived from the child index; TabSelectLayout compares it against
     * the requested position in selectTab.
     */
    private int position;
    private CustomTabItem customTabItem;
    /**
     * Kept only through isSelect and setSelect; nothing here changes the view when it flips.
     */
    private boolean select = false;


    public CustomTabItemView(@NonNull Context context) {
        // Chains to the three-argument constructor with null attributes and style 0, so every
        // constructor inflates the layout.
        this(context, null);
    }

    public boolean isSelect() {
        return select;
    }

    public CustomTabItem getCustomTabItem() {
        return customTabItem;
    }

    public ImageView getIv_red_point() {
        return ivRedPoint;
    }

    public RelativeLayout getLayoutTitle() {
        return layoutTitle;
    }

    public int getPosition() {
        return position;
    }

    public TextView getTv_title() {
        return tvTitle;
    }

    public TextView getTv_title_invisble() {
        return tvTitleInvisible;
    }

    public void setCustomTabItem(CustomTabItem customTabItem) {
        this.customTabItem = customTabItem;
    }

    public void setLayoutTitle(RelativeLayout layoutTitle) {
        this.layoutTitle = layoutTitle;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public void setTv_title_invisble(TextView tvTitleInvisible) {
        this.tvTitleInvisible = tvTitleInvisible;
    }

    public CustomTabItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CustomTabItemView(@NonNull Context context, @Nullable AttributeSet attrs, int
    defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this as root attaches the layout's children to this FrameLayout, which is
        // what lets the findViewById lookups below find them.
        LayoutInflater.from(context).inflate(R.layout.common_tablayout_item, this);
        tvTitle = findViewById(R.id.tv_title);
        ivRedPoint = findViewById(R.id.iv_red_point);
        tvTitleInvisible = findViewById(R.id.tv_title_invisble);
        layoutTitle = findViewById(R.id.tabLayoutItemRootView);
    }
}
