/*
 * Shows a user's avatar on top of an album banner, then hands the view over to the banner. refresh
 * checks whether the album changed, shows the avatar with a "1/N" counter and loads it. Whether
 * that load succeeds or fails, the album is fed into the banner and pendingStart is set. The
 * banner's image loader then calls onImageLoaded, which posts a delayed task that starts auto play
 * and hides the avatar and counter. Clicks and page changes are forwarded to an optional
 * BannerListener, and all delays come from seconds in the app config.
 */
package com.obdario.nearby.view.userinfoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewpager.widget.PagerAdapter;

import support.base.common.utils.CollectionUtils;
import com.rensavio.android.sdk.app.SdkConfig;
import com.rensavio.android.sdk.image.RensaVioImageLoader;
import com.rensavio.android.sdk.image.ImageLoadListener;
import com.rensavio.android.sdk.image.ImageLoadListener2;
import com.rensavio.android.sdk.log.Logger;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.common.loader.CommonImageLoader;
import com.obdario.common.util.StringHelper;
import com.obdario.control.init.ApplicationBase;
import com.obdario.model.entity.UserAlbumInfo;
import com.obdario.model.net.entry.NetWorkImageInfoBase;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;

import java.util.List;

/**
 * Implements the CommonImageLoader callback, so the banner reports its loaded pictures back
 * through onImageLoaded.
 */
public class UserinfoBannerView extends FrameLayout implements
		OnBannerListener, View.OnClickListener, CommonImageLoader.ImageLoadedListener {
    private Banner banner;
    private ImageView avatarView;
    private TextView indicatorView;
    /**
     * Set when album images are handed to the banner and cleared by the next onImageLoaded, so
     * only that first load schedules the hand-off unconditionally.
     */
    private boolean             pendingStart = false;
    
    private List<UserAlbumInfo> albumList;
    private BannerListener      listener;
    
    public interface BannerListener {
        public void onBannerClick(int position);
        public void onBannerPageChanged(View view, PagerAdapter adapter, int pageIndex);
	}

    public UserinfoBannerView(@NonNull Context context) {
		this(context, null);
	}

	public UserinfoBannerView(@NonNull Context context,
			@Nullable AttributeSet attrs) {
		this(context, attrs, 0);
	}

    public UserinfoBannerView(@NonNull Context context,
                              @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
                      
	    LayoutInflater.from(context).inflate(R.layout.userinfo_banner_view, this);
        banner = findViewById(R.id.banner);
        banner.setDelayTime(getAlbum_stop_time());
        banner.setBannerStyle(2);
        banner.setImageLoader(new CommonImageLoader(this)).setOnBannerListener(this);
        // Auto play is off only when avatar_rotation is exactly "0", and any other value, null
        // included, turns it on.
        if ("0".equals(ApplicationBase.getAppConfig().getAvatar_rotation())){
            banner.isAutoPlay(false);
        }else {
            banner.isAutoPlay(true);
        }

        avatarView = findViewById(R.id.iv_banner_avatar);
        avatarView.setOnClickListener(this);

        indicatorView = findViewById(R.id.tv_numIndicator);
    }

	/**
	 * Converts the configured seconds to milliseconds, so "5" gives 5000, and a value that parses
	 * to zero or less falls back to 3000.
	 */
	private int getAlbum_stop_time(){
        int album_stop_time = StringHelper.parseIntOrZero(ApplicationBase.getAppConfig().getAlbum_stop_time());
        if (album_stop_time > 0){
            return album_stop_time * 1000;
        }else {
            return 3000;
        }
    }

    /**
     * Same conversion for the avatar time, which is used only to work out the hand-off delay in
     * scheduleAutoScroll.
     */
    private int getAvatar_stop_time(){
    	int avatar_stop_time = StringHelper.parseIntOrZero(ApplicationBase.getAppConfig().getAvatar_stop_time());
    	if (avatar_stop_time > 0){
    		return avatar_stop_time * 1000;
		}else {
    		return 3000;
		}
	}

    /**
     * Empty lists are ignored, so pendingStart stays unchanged and the banner keeps its old
     * images.
     */
    private void setBanerImages(List<UserAlbumInfo> albumList) {
        if(CollectionUtils.isNotEmpty(albumList)) {
			pendingStart = true;
            banner.setImages(albumList).start();
            banner.startAutoPlay();
        }
    }

    /**
     * 刷新banner，可能相册变更了
     * @param albumList
     */
    public void refresh(String avatarUrl, List<UserAlbumInfo> albumList) {

        try {
            // Must be computed before the field is overwritten on the next line, because
            // hasAlbumChanged compares against the stored list.
            boolean hasAlbumChanged = hasAlbumChanged(albumList);
            this.albumList = albumList;
            Logger.debugWithTag("UserinfoBannerView","refresh==1==" + hasAlbumChanged);
            // The new list has already been stored, so even an unchanged or empty list replaces
            // albumList and becomes the base for the next comparison.
            if (!CollectionUtils.isNotEmpty(albumList) || albumList.get(0) == null || !hasAlbumChanged) {
                return;
            }
            Logger.debugWithTag("UserinfoBannerView","refresh==2==" + hasAlbumChanged);
            avatarView.setVisibility(VISIBLE);

            // For example, five album entries show "1/5", while a single entry hides the counter.
            if(albumList.size()>1){
                indicatorView.setVisibility(VISIBLE);
                indicatorView.setText("1/"+albumList.size());
            }else{
                indicatorView.setVisibility(View.GONE);
            }
            UserAlbumInfo info = albumList.get(0);
            // The first album entry's shape picks the avatar path. When width is at least height,
            // the avatar is loaded to fill the view with cropping; otherwise it is stretched and a
            // square-cropped bitmap is set.
            if(info.width>=info.height){
                avatarView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                
                // Image URLs go through the universal loader, and anything else goes through the
                // RensaVio loader. Both start the banner once loading ends.
                if (CollectionUtils.isImageUrl(StringHelper.nullToEmpty(avatarUrl)))
                    ImageLoader.getInstance().displayImage(StringHelper.nullToEmpty(avatarUrl), avatarView, DisplayOptions.avatarImageOptions,
                												new SimpleImageLoadingListener() {
                        @Override
                        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                            super.onLoadingComplete(imageUri, view, loadedImage);
							setBanerImages(UserinfoBannerView.this.albumList);
                        }

                        @Override
                        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                            setBanerImages(UserinfoBannerView.this.albumList);
                        }
                    });
                else {
                    RensaVioImageLoader.getInstance().display(
                            SdkConfig.appContext,
                            StringHelper.nullToEmpty(avatarUrl),
                            avatarView,
                            0, new ImageLoadListener2(){

                                @Override
                                public void onLoadingStarted(String s, View view) {

                                }

                                @Override
                                public void onLoadingFailed(String s, View view) {
									setBanerImages(UserinfoBannerView.this.albumList);
                                }

                                @Override
                                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
									setBanerImages(UserinfoBannerView.this.albumList);
                                }

                                @Override
                                public void onLoadingCancelled(String s, View view) {

                                }
                            });
                }
            }else{
                avatarView.setScaleType(ImageView.ScaleType.FIT_XY);
                // On this path the banner starts once the download ends, with or without a bitmap.
                // A failed crop is swallowed and the banner still starts.
                RensaVioImageLoader.getInstance().downloadBitmap(StringHelper.nullToEmpty(avatarUrl), new ImageLoadListener() {
                    @Override
                    public void onLoadingComplete(String url, @NonNull Object data, View view) {
                        Bitmap bitmap = (Bitmap)data;
                        if(bitmap != null){
                            try {
                                avatarView.setImageBitmap(com.obdario.common.util.CommonUtils.cropSquare(bitmap));
                            }catch (Exception e){

                            }
                        }
                        setBanerImages(UserinfoBannerView.this.albumList);
                    }

                    @Override
                    public void onLoadingFailed(String url, View view) {
                        setBanerImages(UserinfoBannerView.this.albumList);
                    }
                });
            }
        } catch (Exception e) {
            Logger.debugWithTag("UserinfoBannerView","error==" + e.getLocalizedMessage());
			// An exception still hands the list to the banner so it does not stay empty; the field
			// already holds this list unless hasAlbumChanged threw.
			setBanerImages(albumList);
        }
    }

    /**
     * Compares image URLs position by position. An empty new list counts as unchanged, which also
     * makes refresh return early.
     */
    private boolean hasAlbumChanged(List<UserAlbumInfo> newList) {
        if (!CollectionUtils.isNotEmpty(newList))
            return false;
        // For example, old [a, b] against new [a, c] returns true at index 1, and old [a] against
        // new [a, b] returns true because the sizes differ. Pairs where either entry is null are
        // skipped, so [null] against [x] counts as unchanged.
        if (albumList != null && newList.size() == albumList.size()) {
            for (int i = 0, n = newList.size(); i < n; i++) {
                NetWorkImageInfoBase newAlbum = newList.get(i);
                NetWorkImageInfoBase oldAlbum = albumList.get(i);
                if (newAlbum != null && oldAlbum != null) {
                    String newUrl = StringHelper.nullToEmpty(newAlbum.m_imageNetWorkUrl);
                    String oldUrl = oldAlbum.m_imageNetWorkUrl;

                    if (!newUrl.equals(oldUrl)) {
                        return true;
                    }
                }
            }
            return false;
        }
        // Reached when no list is stored yet or when the sizes differ.
        return true;
    }
	
	@Override
	public void OnBannerClick(int arg0) {
        if (listener != null) {
			listener.onBannerClick(arg0);
		}
	}

    @Override
    public void a(View view, PagerAdapter adapter, int pageIndex) {
        if (listener != null)
            listener.onBannerPageChanged(view, adapter, pageIndex);
    }
    
    public void setOnUserinfoBannerListener(BannerListener listener) {
        this.listener = listener;
    }
    
    /**
     * Only stops auto play. A delayed task already posted by scheduleAutoScroll still starts it
     * again when it fires.
     */
    public void pauseBanner() {
    	if (banner != null)
    		banner.stopAutoPlay();
    }
    
    public void releaseBanner() {
		Logger.debugWithTag("UserinfoBannerView", "releaseBanner========");
    	if (banner != null)
    		banner.releaseBanner();
    }

	@Override
	public void onImageLoaded() {
		if (pendingStart) {
			pendingStart = false;
			scheduleAutoScroll();
		} else {
			if (avatarView.getVisibility() == VISIBLE)
				scheduleAutoScroll();
			Logger.debugWithTag("UserinfoBannerView", "onLoadingComplete========2====");
		}
	}

	private void scheduleAutoScroll() {
		int avatarTime = getAvatar_stop_time();
		int albumTime = getAlbum_stop_time();
		
		// The delay is the avatar time minus the album time, with a floor of 1000 ms. For example,
		// avatar 5000 and album 3000 give 2000, avatar 3500 gives 500, which is raised to 1000,
		// and an avatar time no longer than the album time gives 1000.
		int scrollTime = (avatarTime > albumTime ? avatarTime - albumTime : 1000);
		if (scrollTime < 1000)
			scrollTime = 1000;
		
		// The task is posted on avatarView, so it runs on the UI thread. When it fires it starts
		// auto play and hides the avatar and counter, which reveals the banner underneath.
		avatarView.postDelayed(new Runnable() {
			@Override
			public void run() {
				Logger.debugWithTag("UserinfoBannerView", "onLoadingComplete========");
				banner.startAutoPlay();
				avatarView.setVisibility(GONE);
				indicatorView.setVisibility(GONE);
			}
		}, scrollTime);
	}

	@Override
	public void onClick(View v) {
        // A tap on the avatar reports position 0, and only when an album list is present.
        if (v.getId() ==  R.id.iv_banner_avatar) {
            if (listener != null && CollectionUtils.isNotEmpty(albumList)) {
				listener.onBannerClick(0);
			}
        }
	}

}
