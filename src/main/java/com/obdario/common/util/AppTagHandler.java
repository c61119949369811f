/*
 * Turns custom tag elements met while Html parses markup into clickable spans over the text they
 * enclose. handleTag keeps the span start, nesting depth and url across calls. It reads each
 * opening tag's url attribute through reflection on the parser's private fields. On close it
 * passes the covered range to addClickSpan, which builds a TagClickSpan through
 * setAppTagFunctionClick. setTextSize and setEnabled affect only spans built after they are
 * called.
 */
package com.obdario.common.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.Html;
import android.text.Spannable;

import java.lang.reflect.Field;

import org.xml.sax.XMLReader;

/**
 * 自定义类标签处理
 * 
 */
public class AppTagHandler implements Html.TagHandler {
	/**数据索引*/
	private int spanStart = 0;
	/**数据索引*/
	private int spanEnd = 0;
	/**跳转地址*/
	private String url = "";
	/**内嵌等级*/
	private int nestLevel = 0;
	/**字体大小*/
	private int textSize;
	/**开通*/
	private boolean enabled = true;
	/**上下文*/
	private Context context;

	public AppTagHandler(Context context) {
		this.context = context;
	}


	public void setTextSize(int textSize) {
		this.textSize = textSize;
	}

	/**
	 * 处理自定义标签
	 * 
	 */
	@SuppressLint("DefaultLocale")
	@Override
	public void handleTag(boolean opening, String tag, Editable output, XMLReader xR) {
		// Names are matched case-insensitively; any name other than tag, including none, maps to
		// NONE and is ignored.
		String lowerTag = tag.toLowerCase();
		TextViewContextListener$TextServerOpenType openType;
		if (lowerTag != null && !"".equals(lowerTag)) {
			try {
				openType = TextViewContextListener$TextServerOpenType.valueOf(lowerTag);
			} catch (IllegalArgumentException e) {
				openType = TextViewContextListener$TextServerOpenType.NONE;
			}
		} else {
			openType = TextViewContextListener$TextServerOpenType.NONE;
		}
		if(openType.equals(TextViewContextListener$TextServerOpenType.NONE)) {
			return;
		}
		if ("tag".equals(lowerTag)) {
			if (opening) {
				// An opening tag while another is still open first closes the outer span at this
				// offset. For an outer tag at 0 and an inner one at 3, [0,3) gets the outer url,
				// and the inner tag then covers from 3 to its own close.
				if (nestLevel > 0) {
					addClickSpan(openType, output);
					nestLevel--;
				}
				spanStart = output.length();
				// 通过反射读取标签的url属性
				try {
					// Reads the url attribute from the parser's private fields; if a field is
					// missing or access fails, the exception is swallowed and url keeps its
					// previous value.
					Field f_theNewElement = xR.getClass().getDeclaredField("theNewElement");
					f_theNewElement.setAccessible(true);
					Object theNewElement = (Object) f_theNewElement.get(xR);
					Field f_theAtts = theNewElement.getClass().getDeclaredField("theAtts");
					f_theAtts.setAccessible(true);
					Object theAtts = (Object) f_theAtts.get(theNewElement);
					Field f_data = theAtts.getClass().getDeclaredField("data");
					f_data.setAccessible(true);
					String[] data = (String[]) f_data.get(theAtts);
					Field f_length = theAtts.getClass().getDeclaredField("length");
					f_length.setAccessible(true);
					int length = (Integer) f_length.get(theAtts);
					for (int i = 0; i < length; i++) {
						if ("url".equals(data[i + 1])) {
							url = data[i + 4];
							break;
						}
					}
				} catch (Exception ignored) {

				}
				nestLevel++;
			} else {
				// 最外层标签结束时添加点击区域
				if (nestLevel > 0 && --nestLevel == 0) {
					// Reached only when this close brings the depth to zero; for <tag
					// url=x>ab</tag> opened at offset 0 the span covers [0,2).
					addClickSpan(openType, output);
				}
			}
		}
	}

	TagClickSpan setAppTagFunctionClick(TextViewContextListener$TextServerOpenType openType, String url) {
		TagClickSpan serviceClickSpan = new TagClickSpan(context, url);
		// textSize is passed as the setColorRes argument and enabled as the underline flag.
		serviceClickSpan.setColorRes(textSize);
		serviceClickSpan.setUnderlined(enabled);
		serviceClickSpan.openType = openType;
		return serviceClickSpan;
	}

	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}

	public void addClickSpan(TextViewContextListener$TextServerOpenType openType2, Editable output) {
		spanEnd = output.length();
		output.setSpan(setAppTagFunctionClick(openType2, url), spanStart, spanEnd,
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
	}
}
