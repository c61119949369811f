/*
 * A loading bar view that shows a status text and, through setShowText, a time text in place of
 * the refresh area. initView must run before any setter, so both constructors call it after
 * storing the context it inflates with.
 */
package com.obdario.dynamic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdario.common.util.ResourceUtils;
import com.ms.rensavio.R;

public class RefreshLoadProcessBar
  extends LinearLayout
{
  public Context context;
  private RelativeLayout mainLayout;
  private RelativeLayout refreshLayout;
  private TextView textView;
  private TextView timeView;
  
  public RefreshLoadProcessBar(Context context)
  {
    super(context);
    this.context = context;
    initView();
  }
  
  public RefreshLoadProcessBar(Context context, AttributeSet attrs)
  {
    super(context, attrs);
    this.context = context;
    initView();
  }
  
  void checkText()
  {
    this.textView.getText().length();
  }
  
  void initView()
  {
    ((LayoutInflater)this.context.getSystemService("layout_inflater")).inflate(R.layout.control_refreshloadprocessbar, this, true);
    this.mainLayout = ((RelativeLayout)findViewById(R.id.control_refreshloadprocess_bar_main));
    this.refreshLayout = ((RelativeLayout)findViewById(R.id.refreshload_rel));
    // The status text is looked up inside mainLayout, so hiding mainLayout also hides it.
    this.textView = ((TextView)this.mainLayout.findViewById(R.id.control_refreshloadprocess_bar_text));
    ProgressBar loadBar = (ProgressBar)this.mainLayout.findViewById(R.id.control_refreshloadprocess_bar_load);
    this.timeView = ((TextView)findViewById(R.id.control_refreshloadprocess_bar_text_time));
  }
  
  public void setMainVisibility(int visibility)
  {
    this.mainLayout.setVisibility(visibility);
  }
  
  /**
   * Swaps the refresh area for the time text; each view is changed only if it was found.
   */
  public void setShowText(String text)
  {
    if (this.timeView != null)
    {
      this.timeView.setText(text);
      this.timeView.setVisibility(View.VISIBLE);
    }
    if (this.refreshLayout != null) {
      this.refreshLayout.setVisibility(View.GONE);
    }
  }
  
  public void setText(int resId)
  {
    // The resource id is resolved to a string through ResourceUtils before it is shown.
    this.textView.setText(ResourceUtils.getResString(resId));
    checkText();
  }
  
  public void setText(CharSequence text)
  {
    this.textView.setText(text);
    checkText();
  }
  
  public void setTime(String time) {}
  
  public void setTimeVisible(Boolean visible)
  {
    visible.booleanValue();
  }
}
