package com.obdario.common.view.CardSlideView.vertical;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * The photo pages of a card: page i shows image view i with the photo at imageUrls[i]
 * (the screen fills both lists and sets the page count).
 */
public class CardImageAdapter extends PagerAdapter {

    private final Context context;
    private final List<ImageView> imageViews;
    private final List<String> imageUrls;
    private int count;
    private String userId;

    public CardImageAdapter(Context context, List<ImageView> imageViews, List<String> imageUrls) {
        this.context = context;
        this.imageViews = imageViews;
        this.imageUrls = imageUrls;
    }

    public List<ImageView> getImageViews() {
        return imageViews;
    }

    /** The page views, the same list as getImageViews. */
    public List<ImageView> getViews() {
        return imageViews;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getItemCount() {
        return getCount();
    }

    /** The user whose photos are shown. */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    /** Loads the photos into the page views and redraws the pages. */
    public void refresh() {
        for (int i = 0; i < Math.min(count, imageViews.size()); i++) {
            String url = i < imageUrls.size() ? imageUrls.get(i) : null;
            if (url != null && url.length() > 0) {
                ImageLoader.getInstance().displayImage(url, imageViews.get(i));
            } else {
                imageViews.get(i).setImageDrawable(null);
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return Math.min(count, imageViews.size());
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView view = imageViews.get(position);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
