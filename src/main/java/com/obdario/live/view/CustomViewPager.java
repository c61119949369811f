/*
 * Blocks page scrolling on demand: scrollTo logs the current flag and forwards to ViewPager only
 * while the flag is true, and setScanScroll can change the flag at any time.
 */
package com.obdario.live.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import app.text.common.util.CommonUtils;
import com.obdario.control.tools.AppLogs;

/**
 * 
 * @ClassName:     CustomViewPager.java
 * @PackageName:   com.obdario.live.view
 * @Description:   自定义ViewPager
 * 
 * 					    重写的目的屏蔽滑动功能
 *
 */
public class CustomViewPager extends ViewPager 
{
	/**
	 * 是否可以滚动
	 */
	private boolean scanScroll	= true;
	
	/**
	 * 自定义ViewPager
	 * @param paramContext
	 */
	public CustomViewPager(Context paramContext) {
		super(paramContext);
	}

	public CustomViewPager(Context paramContext, AttributeSet paramAttributeSet) {
		super(paramContext, paramAttributeSet);
	}

	@Override
	public void scrollTo(int paramInt1, int paramInt2) {
		AppLogs.log(5, "DevLog", CommonUtils.newBuilderOne("scrollTo:").append(scanScroll).toString());
		// While the flag is false, any scroll that reaches this method is dropped and the pager
		// keeps its current offset.
		if (scanScroll) {
			super.scrollTo(paramInt1, paramInt2);
		}
	}
	
	/**
	 * 
	 * setScanScroll(设置是否可以滚动)
	 *
	 * @param scanScroll
	 */
	public void setScanScroll(boolean scanScroll) {
		this.scanScroll = scanScroll;
	}
}
