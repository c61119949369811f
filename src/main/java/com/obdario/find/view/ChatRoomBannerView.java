package com.obdario.find.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import base.android.common.util.CollectionUtils;

import com.obdario.ad.entity.ActivityBean;
import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.UniversalImageLoader;
import com.obdario.common.util.StringUtils;
import com.obdario.live.view.LiveAdFragmentDialog;
import com.ms.rensavio.R;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

public class ChatRoomBannerView extends FrameLayout implements OnBannerListener {
    Banner banner;
    private List<ActivityBean> activityBeans;
    private Context context;

    public ChatRoomBannerView(@NonNull Context context) {
        this(context, null);
    }

    public ChatRoomBannerView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ChatRoomBannerView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        inflate(this.context, R.layout.item_chatroom_adinfo, this);
        banner = (Banner) findViewById(R.id.banner);
        banner.setImageLoader(new UniversalImageLoader()).setOnBannerListener(this);
    }

    public void stopAutoPlay() {
        if (this.banner != null) {
            this.banner.stopAutoPlay();
        }
    }

    @Override
    public void a(View view, PagerAdapter pagerAdapter, int i) {

    }

    @Override
    public void OnBannerClick(int i) {
        // Clicks are ignored before any non-empty setData, and for positions at or past the list
        // size.
        if (context == null || activityBeans == null || activityBeans.size() <= i) {
            return;
        }

        ActivityBean activityBean = activityBeans.get(i);
        if (CollectionUtils.nullToEmpty(activityBean.getAct_url()).startsWith("webview://")) {
            SchemeRouter.handleUrl(activityBean.getAct_url(), context);
        } else {

            String url = StringUtils.emptyIfNull(activityBean.getAct_url());
            // The dialog needs a FragmentActivity's fragment manager. With any other context the
            // click does nothing.
            if (getContext() instanceof FragmentActivity) {
                FragmentActivity activity = (FragmentActivity) (getContext());
                LiveAdFragmentDialog liveAdFragmentDialog = new LiveAdFragmentDialog();
                liveAdFragmentDialog.setUrl(url);
                // show commits the new transaction with this tag, so each qualifying click adds a
                // new dialog.
                liveAdFragmentDialog.show(activity.getSupportFragmentManager().beginTransaction(), "LiveAdFragmentDialog");
            }

        }
    }

    /**
     * Returns the list passed to the last non-empty setData, not a copy, or null if none has been
     * set.
     */
    public List<ActivityBean> getAdInfos() {
        return activityBeans;
    }

    public void setData(List<ActivityBean> activityBeans) {
        // A null or empty list leaves the stored activities and the banner images unchanged.
        if (activityBeans != null && activityBeans.size() > 0) {
            this.activityBeans = activityBeans;
            List<String> images = new ArrayList<String>();
            for (int i = 0; i < activityBeans.size(); i++) {
                images.add(activityBeans.get(i).getAct_img());
            }
            this.banner.setImages(images)
                    .start();
        }
    }
}
