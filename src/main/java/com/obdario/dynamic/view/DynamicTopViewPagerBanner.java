/*
 * A header view that shows top blog entries in an auto-playing banner, with a "more" button and a
 * divider. The constructor inflates the layout and sizes the banner's ViewPager from the screen
 * width. setBlogTopEntityList copies entries into blogTopList and starts the banner. The banner's
 * click callback indexes that same list to open the tapped entry's URL through SchemeRouter.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import base.android.app.util.CollectionUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.loader.CommonImageLoader;
import com.obdario.common.util.AppUtils;
import com.obdario.control.init.ApplicationBase;
import com.obdario.dynamic.entity.BlogTopEntity;
import com.ms.rensavio.R;
import com.youth.banner.Banner2;

import java.util.ArrayList;
import java.util.List;

public class DynamicTopViewPagerBanner extends FrameLayout implements View.OnClickListener, com.youth.banner.listener.OnBannerListener {

    private Banner2 banner;
    private RelativeLayout moreLayout;
    /**
     * Holds the entries in the same order as the images given to the banner, so a click position
     * maps to its entry.
     */
    private List<BlogTopEntity> blogTopList = new ArrayList<>();
    private View dividerView;


    public DynamicTopViewPagerBanner(@NonNull Context context) {
        this(context, null);
    }

    public DynamicTopViewPagerBanner(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    @Override
    public void OnBannerClick(int position) {
        // Guards against an empty list or a position past its end; in either case the click does
        // nothing.
        if (CollectionUtils.isNotEmpty(blogTopList) && blogTopList.size() > position) {
            SchemeRouter.handleUrl(blogTopList.get(position).getUrl(), getContext());
        }
    }

    @Override
    public void a(View view, PagerAdapter adapter, int position) {
    }

    public DynamicTopViewPagerBanner(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater.from(context).inflate(R.layout.dynamic_headerview_top_viewpager_banner,this);
        moreLayout = findViewById(R.id.rel_more);
        moreLayout.setOnClickListener(this);
        banner = findViewById(R.id.banner);
        dividerView = findViewById(R.id.view_divider);

        banner.setBannerStyle(0);

        // 按屏幕宽度计算 ViewPager 的高度和左右留白
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) banner.getViewPager().getLayoutParams();
        // Example at 1080 px wide and 3x density: 46 dp is 138 px, (1080 - 138) / 3 = 314, and the
        // height is 314 × 0.7155963 ≈ 224 px.
        float viewWidth = (ApplicationBase.screenWidth - AppUtils.dpToPx(ApplicationBase.application, 46.0F)) / 3.0F;
        int imageHeight = (int) (viewWidth * 0.7155963f);
        float rate = ApplicationBase.screenWidth - AppUtils.dpToPx(ApplicationBase.application, 22.0F);
        // On the same screen, 22 dp is 66 px, so each side gets (1080 - 66) / 3 = 338 px of
        // padding.
        float marginLeft = rate / 3;
        layoutParams.height = imageHeight;
        banner.getViewPager().setLayoutParams(layoutParams);
        banner.getViewPager().setPadding((int) marginLeft,0,(int) marginLeft,0);
        // The view registers itself for banner clicks, so OnBannerClick receives the page
        // position.
        banner.setImageLoader(new CommonImageLoader()).setOnBannerListener(this);
    }

    public void setBlogTopEntityList(List<BlogTopEntity> list) {
        // Clearing first replaces the entries rather than appending to them. The argument must be
        // non-null, since addAll rejects null.
        blogTopList.clear();
        blogTopList.addAll(list);
        banner.setImages(blogTopList).start();
    }

    public void startBanner() {
        // Both start and stop do nothing if the banner view was never found.
        if (banner != null) {
            banner.start();
        }
    }

    public void stopBanner() {
        if (banner != null) {
            banner.stopAutoPlay();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rel_more:
                // The more button opens the love history list through an ARouter path rather than
                // an Intent.
                ARouter.getInstance().build("/love/LoveHistoryListActivity").navigation();
                break;
        }
    }

    /**
     * 设置分割线的显示状态，传 true 时隐藏分割线
     */
    public void setDividerVisible(boolean visible) {
        if (visible) {
            dividerView.setVisibility(GONE);
        } else {
            dividerView.setVisibility(VISIBLE);
        }
    }
}
