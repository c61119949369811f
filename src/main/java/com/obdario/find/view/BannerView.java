/*
 * Wraps an auto-scrolling image banner for a list of ads. The constructor inflates the banner
 * layout into this frame and registers itself as the banner's click listener. setData keeps the ad
 * list and feeds the ad pictures to the banner in the same order. That order lets OnBannerClick
 * turn a clicked position back into the matching ad and route its URL through SchemeRouter. The ad
 * list is set only by a non-empty setData, and clicks before that are ignored.
 */
package com.obdario.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.UniversalImageLoader;
import com.obdario.nearby.entity.AdInfo;
import com.ms.rensavio.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends FrameLayout implements OnBannerListener {
    Banner banner;
    private List<AdInfo> adInfos;
    private Context context;

    public BannerView(@NonNull Context context) {
        this(context, null);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        // Passing this as the root attaches the inflated layout to this frame, so the findViewById
        // below searches it.
        inflate(this.context, R.layout.item_adinfo,this);
        banner = (Banner) findViewById(R.id.banner);
        banner.setImageLoader(new UniversalImageLoader()).setOnBannerListener(this);

    }

    public void startAutoPlay(){
        if (this.banner != null) {
            this.banner.start();
        }
    }
    public void stopAutoPlay(){
        if (this.banner != null) {
            this.banner.stopAutoPlay();
        }
    }

    @Override
    public void a(View view, PagerAdapter pagerAdapter, int i) {

    }

    @Override
    public void OnBannerClick(int i) {
        // The list is null until a non-empty setData. An index at or past the size is ignored, so
        // a stale position does nothing.
        if(context == null || adInfos == null || adInfos.size() <= i){
            return;
        }

        AdInfo adInfo = adInfos.get(i);
        SchemeRouter.handleUrl(adInfo.getUrl(),context);

    }

    public void setData(List<AdInfo> adInfos) {
        // A null or empty list is ignored, so the previous ads and images stay on screen.
        if (adInfos != null && adInfos.size() > 0) {
            this.adInfos = adInfos;
            List<String> images = new ArrayList<String>();
            for (int i = 0; i < adInfos.size(); i++) {
                // Images are added in list order, so banner position i shows adInfos.get(i). For
                // example, two ads give two images, and a click at position 1 routes the second
                // ad's URL.
                images.add(adInfos.get(i).getAdpic());
            }
            this.banner.setImages(images)
                    .start();
        }
    }
}
