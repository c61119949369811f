/*
 * Wraps an Android Toast that is either built from an inflated layout (custom false) or the
 * platform text toast (custom true), with an optional image. Up to 2 seconds it uses LENGTH_SHORT,
 * below 3 seconds LENGTH_LONG. For longer or unlimited times it re-shows the toast every second
 * from a main-looper Handler until the time runs out. showWithDuration builds the toast. cancel
 * stops the ticker, cancels and drops the toast and resets the animation. setText2 sets a flag
 * that makes the next tick push new text into the live toast. The static showToast chooses between
 * TipToast and a centred plain Toast.
 */
package com.obdario.control.toast;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obdario.common.view.tip.TipToast;
import com.obdario.control.init.ApplicationBase;
import com.obdario.control.init.AppState;
import com.ms.rensavio.R;

public class CustomToast {
	Context context = null;
	Animation animation; // 动画
	boolean showing = false; // 是否正在显示
	Toast toast = null;
	Object image = null; // 图片
	Handler handler = null; // 线程处理器
	int layoutId = 0; // 布局
	int duration = 2; // 显示时间
	int elapsed = 0;
	boolean custom = false;
	private String text = null; // 显示文本
	private boolean animate = false; // 是否显示动画
	boolean hideTopBar = false; // 隐藏顶部控制条
	private ImageView imageView = null; // 图片
	private boolean defaultGravity = false; // 默认显示位置
	private boolean transparent = false; // 透明背景色
	private Runnable tickTask = null;
	private boolean textChanged = false; // 文本
	private boolean imageChanged = false; // 图片

	public CustomToast(Context context, boolean customToast) {
		this.context = context;
		layoutId = R.layout.control_mytoast_default;
		custom = customToast;
	}

	/**
	 * In the non-hidden case the image view is hidden and the text is set to 18, which overrides
	 * any image applied earlier.
	 */
	void updateToastShowState(View view) {
		if(hideTopBar){
			view.findViewById(R.id.control_customize_mytoast_view_top).setVisibility(View.GONE);
			view.findViewById(R.id.control_customize_mytoast_view_down).setBackgroundResource(0);
		}else{
			view.findViewById(R.id.control_customize_mytoast_view_top).setVisibility(View.VISIBLE);
			view.findViewById(R.id.control_customize_mytoast_view_down).setBackgroundResource(R.drawable.control_customize_dialog_view_content_bg);
			view.findViewById(R.id.Control_MyTotali_Image).setVisibility(View.GONE);
			((TextView)(view.findViewById(R.id.Control_MyTotali_Text))).setTextSize(18);
		}
	}

	public boolean isCustom() {
		return custom;
	}

	/**
	 * The flag given to the constructor; pages that use this toast as a tip box call it cancelable.
	 */
	public boolean isCancelable() {
		return custom;
	}

	public void setCancelable(boolean cancelable) {
		custom = cancelable;
	}

	/**
	 * Sets the text shown by the next show call.
	 */
	public CustomToast setMessage(String message) {
		return setText2(message);
	}

	public void close() {
		cancel();
	}

	public CustomToast setText2(String text) {
		this.text = text;
		this.textChanged = true;
		return this;
	}

	public View inflateLayout(int resId) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (inflater == null)
			return null;
		return inflater.inflate(resId, null);
	}

	public void setDefaultGravity(boolean defaultGravity) {
		this.defaultGravity = defaultGravity;
	}

	public void show(int interval) {
		showWithDuration(interval);
	}

	public void showWithDuration(double interval) {
		// Pending change flags are cleared because the new toast is built from the current text.
		imageChanged = false;
		textChanged = false;
		// An unlimited toast that is already showing is left running instead of being rebuilt.
		if (showing && interval == 0 && duration == interval) {
			return;
		}
		// Seconds become milliseconds; a negative value becomes 1000, and 0 stays 0, meaning no
		// limit. Example: 2.5 becomes 2500 and takes the LENGTH_LONG branch; 5 becomes 5000 and
		// uses the ticker.
		duration = (int) (interval != 0 ? (interval < 0 ? 1 : interval) * 1000 : 0);
		elapsed = 0;
		// cancel clears the toast field, so a new Toast is built below.
		if (showing)
			cancel();
		showing = true;
		if (toast == null) {
			if (!custom) {
				toast = new Toast(context);
				View view = inflateLayout(layoutId);
				if (image != null) {
					imageView = (ImageView) view.findViewById(R.id.Control_MyTotali_Image);
					// If the image cannot be applied, imageView stays null and the animation step
					// further down is skipped.
					if (!applyImage(imageView, image))
						imageView = null;
				} else
					imageView = null;
				((TextView) view.findViewById(R.id.Control_MyTotali_Text)).setText(text);
				// The transparent mode drops the background and uses white text, taken from the
				// resource when the application object exists.
				if (transparent) {
					view.setBackgroundDrawable(null);
					TextView myToastTextView = ((TextView) view.findViewById(R.id.Control_MyTotali_Text));
					int color = Color.WHITE;
					if (AppState.application != null) {
						try {
							color = AppState.application.getResources().getColor(R.color.white);
						} catch (Resources.NotFoundException e) {
						}
					}
					myToastTextView.setTextColor(color);
				}
				toast.setView(view);
				updateToastShowState(view);

			} else {
				toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
				// In this mode the platform toast's own view is used. An image goes in at index 0,
				// to the left of the text.
				LinearLayout view = (LinearLayout) toast.getView();
				if (transparent)
					view.setBackgroundDrawable(null);
				if (image != null) {
					view.setOrientation(LinearLayout.HORIZONTAL);
					imageView = new ImageView(context);
					if (applyImage(imageView, image))
						view.addView(imageView, 0);
					else
						imageView = null;
				}
			}
			if (!defaultGravity)
				toast.setGravity(Gravity.CENTER_VERTICAL, 2, 2);
		}
		// 0 and anything from 3000 upwards fall to the ticker branch, since the platform offers
		// only the two fixed lengths.
		if (duration != 0 && duration <= 2000) {
			toast.setDuration(Toast.LENGTH_SHORT);
		} else if (duration > 2000 && duration < 3000) {
			toast.setDuration(Toast.LENGTH_LONG);
		} else {
			// 长时间或不限时显示：每秒重新显示一次
			toast.setDuration(Toast.LENGTH_SHORT);
			if (handler == null)
				handler = new Handler(Looper.getMainLooper());
			// One Runnable is created and reused. It reads fields on each run, so later show calls
			// with a new duration or text still apply.
			if (tickTask == null) {
				tickTask = new Runnable() {
					@Override
					public void run() {
						// A tick that was already posted does nothing once cancel has cleared
						// showing.
						if (showing) {
							boolean again = true;
							if (textChanged) {
								textChanged = false;
								if (custom)
									toast.setText(text);
								else
									((TextView) toast.getView().findViewById(R.id.Control_MyTotali_Text)).setText(text);
							}
							if (imageChanged) {
								imageChanged = false;
								if (image != null) {
									if (imageView == null)
										imageView = (ImageView) toast.getView().findViewById(R.id.Control_MyTotali_Image);
									else
										imageView.setAnimation(null);
									if (!applyImage(imageView, image))
										imageView = null;
									if (animate) {
										if (animation != null) {
											imageView.setAnimation(animation);
											animation.start();
										}
									} else
										imageView.setAnimation(null);
								} else if (imageView != null) {
									imageView.setAnimation(null);
									imageView.setImageResource(0);
								}
							}
							toast.show();
							if (duration != 0) {
								// With duration 5000, ticks raise elapsed to 1000 through 5000.
								// The sixth tick shows the toast once more, computes 6000 > 5000
								// and cancels.
								int elapsed1 = CustomToast.this.elapsed + 1000;
								if (elapsed1 > duration) {
									// 取消显示
									cancel();
									again = false;
								} else {
									elapsed = elapsed1;
								}
							}
							if (again)
								handler.postDelayed(tickTask, 1000);
						}
					}
				};
			}
			// The first tick runs one second after the initial show at the end of this method.
			handler.postDelayed(tickTask, 1000);
		}
		if (imageView != null) {
			if (animate) {
				if (animation != null) {
					imageView.setAnimation(animation);
					animation.start();
				}
			} else
				imageView.setAnimation(null);
		}
		toast.show();
	}

	/**
	 * Each step is guarded, so this may be called when nothing was ever shown.
	 */
	public void cancel() {
		showing = false;
		elapsed = 0;
		if (handler != null && tickTask != null)
			handler.removeCallbacks(tickTask);
		if (toast != null) {
			toast.cancel();
			toast = null;
		}
		if (animation != null)
			animation.reset();
	}

	// 图片适配器
	public static boolean applyImage(ImageView v, Object image) {
		// Matches any Drawable subclass, and the exact runtime class otherwise. Any other type, or a path the check
		// rejects, returns false and leaves the view untouched. image must not be null.
		if (image.getClass() == Integer.class) {
			// An Integer is taken as a drawable resource id.
			v.setImageResource((Integer) image);
		} else if (image instanceof Drawable) {
			v.setImageDrawable((Drawable) image);
		} else if (image.getClass() == Bitmap.class) {
			v.setImageBitmap((Bitmap) image);
		} else if (image.getClass() == String.class) {
			String path = (String) image;
			// The bitmap is decoded only when the file lookup returns non-null.
			if (com.google.android.gms.common.internal.AppPrefs.getExistingFile(path) != null) {
				v.setImageBitmap(BitmapFactory.decodeFile(path));
			} else
				return false;
		} else
			return false;
		return true;
	}

	/**
	 * 进行提示：ApplicationBase.networkAvailable 为真时使用自定义提示，否则使用居中的普通 Toast
	 */
	public static void showToast(Context context, String message, int duration) {
		// When networkAvailable is true the TipToast is used, and it is skipped if make returns
		// null. Otherwise a plain Toast centred on screen is shown.
		if (ApplicationBase.networkAvailable) {
			TipToast toast = TipToast.make(context, message, duration);
			if (toast != null)
				toast.show();
		} else {
			Toast toast = Toast.makeText(context, message, duration);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
		}
	}
}
