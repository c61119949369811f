/*
 * Shows a level-up panel: the constructor inflates it hidden, setModel fills the level,
 * description, the avatar from ApplicationBase user info and a grade image picked by type, and
 * startAnimation shows the panel with a rotating glow and wires the close button. Closing hides
 * the panel and sends event 0 to the callback, if one is set.
 */
package com.obdario.live.view;

import android.animation.AnimatorSet;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.interfaces.EventCallback;
import com.obdario.common.util.ImageUtils;
import com.obdario.common.util.StringUtils;
import com.obdario.common.view.CircleImageView;
import com.obdario.control.init.ApplicationBase;
import com.obdario.find.entity.XGTHMLAnimEntity;
import com.obdario.live.utils.ImageAnimUtils;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class XgThMlUpdateFrameLayout extends FrameLayout {

	private LayoutInflater inflater;
	private TextView gradeText;
	private ImageView sunglowImage;
	private RelativeLayout rootLayout;
	private CircleImageView avatarImage;
	private ImageView closeImage;
	private ImageView gradeImage;
	private TextView descText;

	private EventCallback callback = null;
	
	private XGTHMLAnimEntity model;
	private DisplayImageOptions imageOptions = null;

	public void setCallback(EventCallback callback) {
		this.callback = callback;
	}

	public XgThMlUpdateFrameLayout(Context context) {
		this(context, null);
	}

	public AnimatorSet startAnimation() {
		// hideRoot runs first so each start resets the glow tag to -1 before setting 1.
		hideRoot();

		rootLayout.setVisibility(VISIBLE);

		sunglowImage.setVisibility(VISIBLE);
		sunglowImage.setTag(1);
		// Turns the glow from 0 to 3600 degrees over 60000 ms; the 100 is passed to ImageAnimUtils
		// as it stands.
		ImageAnimUtils.rotate(sunglowImage, 60000L, 100, 0f, 3600f);

		AnimatorSet animatorSet = new AnimatorSet();
		
		// The close listener is set only here, so the close image does nothing before
		// startAnimation runs.
		closeImage.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				hideRoot();
				if (callback != null) {
					callback.onEvent(0, null);
				}
			}
		});

		return animatorSet;
	}

	
	public void setModel(XGTHMLAnimEntity model) {
		// A null model is ignored, leaving earlier texts and images in place.
		if (model != null) {
			this.model = model;
			gradeText.setText(this.model.getLevel()+"级");
			descText.setText(StringUtils.isNullString(this.model.getDescription())?"":this.model.getDescription());
			// An empty avatar URI falls back to the default header image set in imageOptions.
			ImageLoader.getInstance().displayImage(StringUtils.isNullString(ApplicationBase.userInfo.getAvatar())?"":ApplicationBase.userInfo.getAvatar(), avatarImage, imageOptions);
			
			// Type 0 uses formatXingguangText, 1 formatCharmText and 2 formatTuhaoText; any other
			// type leaves gradeImage as it was. Each formatter is called twice, once to test and
			// once for the URI.
			if (this.model.getType() == 0) {
				ImageLoader.getInstance().displayImage(!StringUtils.isNullString(ImageUtils.formatXingguangText(this.model.getLevel()))?ImageUtils.formatXingguangText(this.model.getLevel()):"", gradeImage, imageOptions);
			} else if (1 == this.model.getType()) {
				ImageLoader.getInstance().displayImage(!StringUtils.isNullString(ImageUtils.formatCharmText(this.model.getLevel()))?ImageUtils.formatCharmText(this.model.getLevel()):"", gradeImage, imageOptions);
			} else if (2 == this.model.getType()) {
				ImageLoader.getInstance().displayImage(!StringUtils.isNullString(ImageUtils.formatTuhaoText(this.model.getLevel()))?ImageUtils.formatTuhaoText(this.model.getLevel()):"", gradeImage, imageOptions);
			}
		}
	}

	public XgThMlUpdateFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = LayoutInflater.from(context);
		// Built once here and shared by every load in setModel: RGB_565 bitmaps, memory and disk
		// caching, and one default image for empty, loading and failed loads.
		imageOptions = new DisplayImageOptions.Builder()
		.bitmapConfig(Bitmap.Config.RGB_565)
		.showImageForEmptyUri(R.drawable.ms_common_def_header2)
        .showImageOnLoading(R.drawable.ms_common_def_header2)
        .showImageOnFail(R.drawable.ms_common_def_header2)
        .cacheInMemory(true).cacheOnDisc(true)
        .imageScaleType(ImageScaleType.EXACTLY)
        .build();
		// Children are looked up on the detached view, which addView then attaches once.
		View v = inflater.inflate(R.layout.xgthml_update_animation, this, false);
		gradeText = (TextView) v.findViewById(R.id.tv_grade);
		sunglowImage = (ImageView) v.findViewById(R.id.iv_sunglow);
		rootLayout = (RelativeLayout) v.findViewById(R.id.rel_xgthml_root);
		rootLayout.setVisibility(View.GONE);
		
		avatarImage = (CircleImageView) v.findViewById(R.id.iv_xgthml_avatar);
		closeImage = (ImageView) v.findViewById(R.id.iv_xgthml_close);
		gradeImage = (ImageView) v.findViewById(R.id.iv_xgthml_grade);
		descText = (TextView) v.findViewById(R.id.tv_desc);
		addView(v);
	}
	
	public void hideRoot(){
		sunglowImage.setTag(-1);
		rootLayout.setVisibility(GONE);
	}
}
