/*
 * Displays a medal picture and one text line, with a close icon and a confirm button that both
 * just dismiss the dialog. The setters store values that onCreateView reads once, so they must be
 * called before the dialog is shown. onResult ignores every callback.
 */
package com.obdario.live.view;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import com.obdario.callback.DataCallback;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Map;

public class OneKeyLightMedalErrorDialog extends DialogFragment implements DataCallback {

	/**
	 * Set by both setImageUrl and setHeadImage, so the later call wins.
	 */
	private String imageUrl;
	private DisplayImageOptions imageOptions;
	private ImageView medalIcon;
	private Button sendButton;
	private TextView medalName;
	private ImageView closeButton;
	/**
	 * Written by setContent, setMedalText and setNickname alike. The name line shows whatever the
	 * last of these set before the view was created.
	 */
	private String medalText;
	public void setImageUrl(String imageUrl)
	{ 
		this.imageUrl = imageUrl;
	}
	private String title;

	/** The text shown in the medal name line. */
	public void setContent(String content)
	{
		this.medalText = content;
	}

	/** The title of the dialog window. */
	public void setTitle(String title)
	{
		this.title = title;
	}

	public void setMedalText(String medalText)
	{ 
		this.medalText = medalText;
	}

	/** The picture shown in the icon place. */
	public void setHeadImage(String headImage)
	{
		this.imageUrl = headImage;
	}

	/** The name shown in the name line. */
	public void setNickname(String nickname)
	{
		this.medalText = nickname;
	}
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		return new Dialog(getActivity(),R.style.adDialog);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.activity_medallighted_tip, container, false);
		sendButton = (Button) view.findViewById(R.id.sendout_button);
		medalName = (TextView) view.findViewById(R.id.medal_name);
		medalIcon = (ImageView) view.findViewById(R.id.img_medal_icon);
		 // Rebuilds the options on each view creation: RGB_565 bitmaps, memory and disk caching,
		 // and scaling exactly to the target view size.
		 imageOptions = new DisplayImageOptions.Builder().bitmapConfig(Bitmap.Config.RGB_565)
					.cacheInMemory(true).cacheOnDisk(true).imageScaleType(
					ImageScaleType.EXACTLY).build();
		closeButton=(ImageView) view.findViewById(R.id.close);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();//关闭
			}
		});
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				dismiss();//点击确定，关闭,什么都不做
			}
		});
		medalName.setText(medalText);
		// The title is applied only when one was set and the dialog exists; a null title leaves
		// the window title unchanged.
		if (getDialog() != null && title != null) {
			getDialog().setTitle(title);
		}
		ImageLoader.getInstance().displayImage(
				imageUrl, medalIcon, imageOptions);
		return view;
	}

	@Override
	public void onResult(int notificationid, Map<String, Object> v) {
	}
}
