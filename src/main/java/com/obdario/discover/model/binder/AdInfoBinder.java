/*
 * Binds an advertisement list item. The picture URL of each ad in a bound AdInfoBean feeds a
 * Banner carousel that loads images through UniversalImageLoader, and a tap on a page routes that
 * ad's URL through SchemeRouter. The binder keeps the last bound context, bean and holder in
 * fields, so the click handler and the public auto-play methods act on the most recently bound
 * item.
 */
package com.obdario.discover.model.binder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;

import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.UniversalImageLoader;
import com.obdario.discover.model.bean.AdInfoBean;
import com.ms.rensavio.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.ItemViewBinder;

/**
 * 广告
 */
public class AdInfoBinder extends ItemViewBinder<AdInfoBean, AdInfoBinder.ViewHolder> implements OnBannerListener {

    /**
     * These are overwritten on every bind and read later by OnBannerClick and the two auto-play
     * methods.
     */
    private Context context;
    private AdInfoBean adInfo;
    private ViewHolder holder;

    @Override
    protected void onBindViewHolder(@NonNull ViewHolder holder, @NonNull AdInfoBean adInfoBean) {
        context = holder.itemView.getContext();
        adInfo = adInfoBean;
        this.holder = holder;

        // Null or empty data skips the whole banner setup and leaves the banner untouched.
        if (adInfoBean.getData() != null && adInfoBean.getData().size() > 0) {
            // Picture URLs are added in the same order as getData(), so a banner position indexes
            // straight back into that list on click.
            List images = new ArrayList();
            for (int i = 0; i < adInfoBean.getData().size(); i++) {
                images.add(adInfoBean.getData().get(i).getAdpic());
            }
            holder.banner
                    .setImages(images)
                    .setImageLoader(new UniversalImageLoader())
                    .setOnBannerListener(this)
                    .start();
        }

    }

    /**
     * 开跑banner。
     */
    public void startAutoPlay() {
        // Does nothing when no item has been bound yet or the layout has no banner view.
        if (holder != null && holder.banner != null) {
            Banner banner = holder.banner;
            banner.stopAutoPlay();
        }
    }

    /**
     * 停止banner。
     */
    public void stopAutoPlay() {
        if (holder != null && holder.banner != null) {
            Banner banner = holder.banner;
            banner.startAutoPlay();
        }
    }

    @NonNull
    @Override
    protected ViewHolder onCreateViewHolder(@NonNull LayoutInflater layoutInflater, @NonNull ViewGroup viewGroup) {
        View view = layoutInflater.inflate(R.layout.item_adinfo, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void a(View view, PagerAdapter pagerAdapter, int i) {

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        Banner banner;

        ViewHolder(View view) {
            super(view);
            banner = view.findViewById(R.id.banner);
        }
    }

    @Override
    public void OnBannerClick(int position) {

        // The size check keeps a stale position from throwing in get(), e.g. position 3 when only
        // 3 ads remain.
        if (context != null && adInfo != null && adInfo.getData() != null && adInfo.getData().size() > position) {
            SchemeRouter.handleUrl(adInfo.getData().get(position).getUrl(), context);
        }

    }
}
