/*
 * Shows chat pictures full screen without a layout file. onCreateView builds a black ViewPager
 * whose adapter creates one ImageView per URL when a page is needed and removes it when the pager
 * drops that page. The URL list and start position must be set before the view is created, because
 * onCreateView reads the position only once to choose the first page.
 */
package com.obdario.chat.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Full-screen pager over the pictures of a chat, opened at the picture that was tapped. A tap on
 * a picture closes the screen.
 */
public class ImagePagerFragment extends Fragment {
    private ArrayList<String> imageUrls = new ArrayList<>();
    private int currentPosition;

    public void setImageUrls(ArrayList<String> imageUrls) {
        // A null list becomes an empty one, so getCount and the position check never touch null.
        this.imageUrls = imageUrls == null ? new ArrayList<String>() : imageUrls;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewPager pager = new ViewPager(inflater.getContext());
        pager.setBackgroundColor(0xFF000000);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return imageUrls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // Each page object is its ImageView itself, so an identity check is enough.
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup parent, int position) {
                ImageView image = new ImageView(parent.getContext());
                image.setScaleType(ImageView.ScaleType.FIT_CENTER);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getActivity returns null once the fragment is detached, so a late tap
                        // does nothing.
                        if (getActivity() != null) {
                            getActivity().finish();
                        }
                    }
                });
                // ImageLoader loads in the background, and the view stays empty until the picture
                // arrives.
                ImageLoader.getInstance().displayImage(imageUrls.get(position), image);
                parent.addView(image, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup parent, int position, @NonNull Object object) {
                // Removes the same view that instantiateItem added, so only the pages the pager
                // keeps stay attached.
                parent.removeView((View) object);
            }
        });
        // A position outside the list, e.g. -1 or 3 with three URLs, leaves the pager on its first
        // page.
        if (currentPosition >= 0 && currentPosition < imageUrls.size()) {
            pager.setCurrentItem(currentPosition);
        }
        return pager;
    }
}
