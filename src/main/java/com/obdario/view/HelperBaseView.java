/*
 * A View base that inflates a layout into superView and keeps the context, an optional activity
 * and a lazily created RequestTask. It also computes a text baseline from paint metrics for
 * subclasses that draw text themselves.
 */
package com.obdario.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class HelperBaseView
        extends View {
    public boolean centerVertically = false;
    /**
     * The value -1 means "not set". getDrawCenterHorizontal_Y then derives the baseline from the
     * paint and padding.
     */
    public float drawCenterY = -1.0F;
    public Paint paint = null;
    protected Activity activity = null;
    protected com.obdario.control.task.RequestTask delegateAgent = null;
    protected int mode = 0;
    protected String text = "";
    protected View superView;
    protected Context context;

    public HelperBaseView(Context context)
    {
        super(context);
        this.context = context;
    }

    public HelperBaseView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
    }

    public HelperBaseView(Context context, Activity activity)
    {
        super(context);
        setActivity(activity);
        this.context = context;
    }

    public void SetViewFocus(View view)
    {
        view.setFocusableInTouchMode(true);
        view.setFocusable(true);
        view.requestFocus();
    }

    public View inflateView(int resource) {
        // Returns null when there is no context or no inflater service. Otherwise the inflate root
        // is whatever view findViewById finds for the same resource id.
        if (context != null) {
            LayoutInflater layoutInflater = (LayoutInflater)context.getSystemService(
                    "layout_inflater");
            if (layoutInflater == null) {
                return null;
            }
            return layoutInflater.inflate(resource, (ViewGroup)findViewById(resource));
        }
        return null;
    }

    public Boolean loadView(int resource)
    {
        // True only when inflation produced a view. superView is overwritten even when the result
        // is null.
        superView = inflateView(resource);Boolean localBoolean = Boolean.valueOf(false);
        if (superView != null) {
            localBoolean = Boolean.valueOf(true);
        }
        return localBoolean;
    }

    public Activity getActivity()
    {
        if (activity != null) {
            return this.activity;
        }
        return null;
    }

    public com.obdario.control.task.RequestTask getDelegateAgent()
    {
        // Created on first request and then reused, so every caller shares one RequestTask.
        if (delegateAgent == null) {
            delegateAgent = new com.obdario.control.task.RequestTask();
        }
        return delegateAgent;
    }

    public float getDrawCenterHorizontal_Y()
    {
        float f = drawCenterY;
        // An explicit drawCenterY is returned unchanged. Both derived cases return 0 when no paint
        // is set.
        if(f == -1)
        {
            if(centerVertically)
            {
                //设定为垂直居中
                if(paint == null) return 0;
                // Centers the glyph box. For a height of 40, an ascent of -15 and a descent of 5,
                // the result is 20 - (-10)/2 = 25. getHeight()/2 is integer division.
                f = ((getHeight() / 2) - (paint.ascent() + paint.descent()) / 2);
            }else{
                //非垂直居中
                if(paint == null) return 0;
                // Places the top of the text at the top padding. For a padding of 4 and an ascent
                // of -15, the baseline is 19.
                f = (getPaddingTop() - paint.ascent());
            }
        }
        return f;
    }

    public Context getSuperContext()
    {
        return context;
    }

    public View getSuperView()
    {
        return superView;
    }

    public void setActivity(Activity _activity)
    {
        activity = _activity;
    }
}
