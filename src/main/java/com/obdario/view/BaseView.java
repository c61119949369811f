/*
 * Abstract view that ties a page to its Container_Activity. It keeps the activity, a fallback
 * intent and a title, leaves data binding to subclasses through bindData and updateData, and
 * offers empty hooks for resume, pause, destroy, show and hide.
 */
package com.obdario.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.View;

import com.obdario.control.util.ResourceUtil;

/**
 * 功能Fragement与Activity联系 - 抽象类
 */
public abstract class BaseView extends HelperBaseView {

    //----------------------------- 属性 -----------------------------//

    /**
     * 意图对象
     */
    private Intent intent = null;

    /**
     * 基类窗口对象
     */
    private Container_Activity baseActivity = null;

    /**
     * 标题文字与标题字符串资源
     */
    private String titleText = "";
    private int titleId = 0;

    //----------------------------- 方法 -----------------------------//

    /**
     * 构造方法
     */
    public BaseView(Context context) {
        super(context);
    }


    /**
     * 构造方法
     */
    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /**
     * 构造方法
     */
    public BaseView(Context context, Container_Activity baseActivity) {
        // The activity goes both to the superclass and into baseActivity here, which getIntent and
        // getBaseActivity read.
        super(context, baseActivity);
        setBaseActivity(baseActivity);
    }


    /**
     * 在根视图中查找子View，根视图为空时返回null
     */
    public View findChildView(int id) {
        // Returns null until the root view (superView) has been loaded.
        if (superView != null) {
            return superView.findViewById(id);
        }
        return null;
    }


    /**
     * 绑定数据
     */
    public abstract void bindData(Object data);


    /**
     * 更新数据
     */
    public abstract void updateData(Object data);


    /**
     * 在窗口展开
     */
    public void onResumeView() {
    }


    /**
     * 在窗口暂停
     */
    public void onPauseView() {
    }


    /**
     * 在窗口回收
     */
    public void onDestroyView() {
    }


    /**
     * 显示View
     */
    public void onShowView() {
    }


    /**
     * 隐藏View
     */
    public void onHideView() {
    }


    /**
     * 获得Activity
     */
    public Container_Activity getBaseActivity() {
        if (baseActivity != null)
            return baseActivity;

        return null;
    }


    /**
     * 获得意图对象
     */
    public Intent getIntent() {
        // The activity's intent takes precedence; the one from setIntent is returned only while no
        // activity is set.
        if (baseActivity != null) {
            return baseActivity.getIntent();
        }
        return intent;
    }


    /**
     * 获得Title
     */
    public String getTitleString() {
        // Title
        if (titleText != null && !titleText.equals("")) {
            return titleText;
        }

        // 标题文字
        if (titleId > 0) {
            // With no text yet, a positive titleId is resolved again through setTitleId(int). With
            // neither, the empty string comes back: titleId 0 and titleText "" return "".
            this.setTitleId(titleId);
        }

        return titleText;
    }


    /**
     * 设置基类窗口对象
     */
    public void setBaseActivity(Container_Activity baseActivity) {
        this.baseActivity = baseActivity;
    }


    /**
     * 设置意图对象
     */
    public void setIntent(Intent intent) {
        this.intent = intent;
    }


    /**
     * 设置窗口标题
     */
    public void setTitleId(int stringId) {
        // Keeps the id so that getTitleString can resolve it again, then stores the text from
        // ResourceUtil.getString4.
        titleId = stringId;
        this.setTitleId(ResourceUtil.getString4(titleId));
    }


    /**
     * 设置窗口标题
     */
    public void setTitleId(String text) {
        titleText = text;

        // A null text becomes the fallback "提示", so after any setTitleId call the stored title is
        // not null.
        if (titleText == null)
            titleText = "提示";
    }

}
