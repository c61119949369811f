/*
 * Shows one carousel ad image. The AdInfo comes from the data argument in onCreate, and the image
 * is loaded into the view in onCreateView. A tap routes the ad's URL through SchemeRouter. The
 * root view is kept and reused when the view is recreated.
 */
package com.obdario.find.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;

import com.obdario.common.firstshow.SchemeRouter;
import com.obdario.common.util.StringUtils;
import com.obdario.broadcast.DisplayOptions;
import com.obdario.nearby.entity.AdInfo;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 直播列表轮播广告图
 */
public class PictureFragment extends Fragment implements View.OnClickListener {
	View		rootView;
	AdInfo		adInfo;
	ImageView	adImageView;
	
	public PictureFragment() {
	}
	
	/**
	 * Does nothing until both the ad data and the image view exist, so a call before onCreateView
	 * has no effect.
	 */
	public void loadImage() {
		if (adInfo != null && adImageView != null) {
			ImageLoader.getInstance().displayImage(adInfo.getAdpic(), adImageView, DisplayOptions.rgb565DiskOptions);
		}
	}
	
	@Override
	public void onClick(View v) {
		// A tap is ignored without ad data, and also when the ad has no URL.
		if (adInfo == null) {
			return;
		}
		
		int i = v.getId();
		if (i == R.id.iv_live_hot_ad) {
			if (!StringUtils.isNullString(adInfo.getUrl())) {
				SchemeRouter.handleUrl(adInfo.getUrl(), getActivity());
			}
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (getArguments() != null) {
			adInfo = (AdInfo) getArguments().getSerializable("data");
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated only once; on later calls the same view is reused, while the image view lookup,
		// click listener and image load run again.
		if (rootView == null) {
			rootView = inflater.inflate(R.layout.fragment_rootview, container, false);
		}
		
		adImageView = (ImageView) rootView.findViewById(R.id.iv_live_hot_ad);
		adImageView.setOnClickListener(this);
		loadImage();
		
		return rootView;
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
}
