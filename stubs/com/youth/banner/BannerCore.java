// Stand-in for the app's fork of Banner 1.4.x (not served): only the members this app calls.
// The body shared by Banner and Banner2 (not a class of the library's API): a ViewPager of pages
// made by the image loader, an indicator (none, dots or "n/N"), auto play, page listeners.
package com.youth.banner;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoaderInterface;

import java.util.ArrayList;
import java.util.List;

public abstract class BannerCore extends RelativeLayout {
    public static final int NOT_INDICATOR = 0;
    public static final int CIRCLE_INDICATOR = 1;
    public static final int NUM_INDICATOR = 2;

    private final ViewPager viewPager;
    private final LinearLayout dots;
    private final TextView number;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Object> images = new ArrayList<>();
    private final List<View> pages = new ArrayList<>();
    private final PagerAdapter adapter = new PagerAdapter() {
        @Override
        public int getCount() {
            return pages.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, final int position) {
            View page = pages.get(position);
            if (page.getParent() instanceof ViewGroup) {
                ((ViewGroup) page.getParent()).removeView(page);
            }
            container.addView(page);
            page.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (bannerListener != null) {
                        bannerListener.OnBannerClick(position);
                    }
                }
            });
            return page;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    };
    @SuppressWarnings("rawtypes")
    private ImageLoaderInterface imageLoader;
    private OnBannerListener bannerListener;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private int bannerStyle = CIRCLE_INDICATOR;
    private int delayTime = 2000;
    private boolean autoPlay = true;
    private boolean playing;

    private final Runnable task = new Runnable() {
        @Override
        public void run() {
            if (playing && pages.size() > 1) {
                // Unlike Banner 1.4.x, which loops through extra edge pages, this stub wraps auto
                // play from the last page back to page 0 with a jump instead of a scroll, and a
                // manual swipe past the last page does not wrap.
                int next = (viewPager.getCurrentItem() + 1) % pages.size();
                viewPager.setCurrentItem(next, next != 0);
                handler.postDelayed(this, delayTime);
            }
        }
    };

    public BannerCore(Context context) {
        this(context, null);
    }

    public BannerCore(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The attrs argument only reaches RelativeLayout here; unlike Banner 1.4.x, no banner
     * attributes such as indicator size, margin, drawables, delay time or auto play are read, so
     * XML values for them have no effect.
     */
    public BannerCore(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewPager = new ViewPager(context);
        viewPager.setId(View.generateViewId());
        viewPager.setClipToPadding(false);
        addView(viewPager, new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        dots = new LinearLayout(context);
        dots.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams dlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dlp.addRule(ALIGN_PARENT_BOTTOM);
        dlp.bottomMargin = 16;
        addView(dots, dlp);
        number = new TextView(context);
        number.setTextColor(Color.WHITE);
        number.setBackgroundColor(0x80000000);
        number.setPadding(16, 4, 16, 4);
        RelativeLayout.LayoutParams nlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        nlp.addRule(ALIGN_PARENT_BOTTOM);
        nlp.addRule(ALIGN_PARENT_RIGHT);
        nlp.setMargins(0, 0, 16, 16);
        addView(number, nlp);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }
            }

            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
                notifySelected(position);
                if (pageChangeListener != null) {
                    pageChangeListener.onPageSelected(position);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                if (pageChangeListener != null) {
                    pageChangeListener.onPageScrollStateChanged(state);
                }
            }
        });
    }

    private void notifySelected(int position) {
        if (bannerListener != null && position >= 0 && position < pages.size()) {
            bannerListener.a(pages.get(position), adapter, position);
        }
    }

    private void updateIndicator(int position) {
        dots.setVisibility(bannerStyle == CIRCLE_INDICATOR && pages.size() > 1 ? VISIBLE : GONE);
        number.setVisibility(bannerStyle == NUM_INDICATOR && pages.size() > 0 ? VISIBLE : GONE);
        number.setText((position + 1) + "/" + pages.size());
        for (int k = 0; k < dots.getChildCount(); k++) {
            ((GradientDrawable) dots.getChildAt(k).getBackground()).setColor(k == position ? Color.WHITE : 0x80ffffff);
        }
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        this.pageChangeListener = listener;
    }

    protected void setImagesInternal(List<?> list) {
        images.clear();
        if (list != null) {
            images.addAll(list);
        }
    }

    protected void setImageLoaderInternal(ImageLoaderInterface<?> loader) {
        this.imageLoader = loader;
    }

    protected void setOnBannerListenerInternal(OnBannerListener listener) {
        this.bannerListener = listener;
    }

    protected void setBannerStyleInternal(int style) {
        this.bannerStyle = style;
    }

    protected void setDelayTimeInternal(int delay) {
        this.delayTime = delay;
    }

    protected void isAutoPlayInternal(boolean auto) {
        this.autoPlay = auto;
    }

    /** Builds the pages from the images with the loader and starts auto play. */
    @SuppressWarnings("unchecked")
    protected void startInternal() {
        stopAutoPlayInternal();
        pages.clear();
        dots.removeAllViews();
        for (Object image : images) {
            View page = imageLoader != null ? imageLoader.createImageView(getContext()) : new View(getContext());
            if (imageLoader != null) {
                imageLoader.displayImage(getContext(), image, page);
            }
            pages.add(page);
            View dot = new View(getContext());
            GradientDrawable shape = new GradientDrawable();
            shape.setShape(GradientDrawable.OVAL);
            dot.setBackground(shape);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(16, 16);
            lp.setMargins(6, 0, 6, 0);
            dots.addView(dot, lp);
        }
        adapter.notifyDataSetChanged();
        viewPager.setCurrentItem(0, false);
        updateIndicator(0);
        handler.post(new Runnable() {
            @Override
            public void run() {
                notifySelected(viewPager.getCurrentItem());
            }
        });
        if (autoPlay) {
            startAutoPlayInternal();
        }
    }

    protected void startAutoPlayInternal() {
        handler.removeCallbacks(task);
        if (autoPlay && pages.size() > 1) {
            playing = true;
            handler.postDelayed(task, delayTime);
        }
    }

    protected void stopAutoPlayInternal() {
        playing = false;
        handler.removeCallbacks(task);
    }

    protected void releaseInternal() {
        stopAutoPlayInternal();
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * This stub does not pause auto play while a page is touched, unlike Banner 1.4.x, which stops
     * it on touch down and starts it again on release.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopAutoPlayInternal();
    }
}
