// Stand-in for SmartRefreshLayout 1.1 (not served): only the members this app calls.
package com.scwang.smartrefresh.layout.footer;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.internal.InternalClassics;

/** A plain text footer: "pull up to load more", "loading...", "no more data". */
public class ClassicsFooter extends InternalClassics<ClassicsFooter> implements RefreshFooter {

    protected boolean mNoMoreData = false;

    public ClassicsFooter(Context context) {
        this(context, null);
    }

    public ClassicsFooter(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ClassicsFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mTitleText.setText(textFor(RefreshState.None));
    }

    /** A translating footer keeps its own colours (only a fixed-behind one takes the layout's). */
    @Override
    public void setPrimaryColors(int... colors) {
    }

    @Override
    public boolean setNoMoreData(boolean noMoreData) {
        mNoMoreData = noMoreData;
        mTitleText.setText(textFor(RefreshState.None));
        return true;
    }

    @Override
    protected CharSequence textFor(RefreshState state) {
        if (mNoMoreData) {
            return "没有更多数据了";
        }
        switch (state) {
            case ReleaseToLoad:
                return "释放立即加载";
            case LoadReleased:
            case Loading:
                return "正在加载...";
            case LoadFinish:
                return "加载完成";
            default:
                return "上拉加载更多";
        }
    }
}
