/*
 * Wraps SmartRefreshLayout so that screens handle a single RefreshListener instead of the
 * library's listener types. Each instance registers a RefreshListenerAdapter on itself in the
 * constructor. The adapter fetches the current listener through getRefreshListener on every event,
 * so setOnRefreshListener can be called at any time. The static initDefaultCreators installs the
 * default header and footer for layouts created after it runs. setHeaderTextColor relies on that
 * default header being an ObdaRioRefreshHeader.
 */
package com.rensavio.obdario.commonlibrary.view.refresh;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.rensavio.obdario.commonlibrary.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;

/**
 * 封装的下拉刷新view
 */
public class RensaVioRefreshView extends SmartRefreshLayout {

    private RefreshListener refreshListener;

    /**
     * isLoadMore 是否启用加载更多
     */
    private boolean enableLoadMore = true;
    /**
     * isRefresh 是否启用刷新
     */
    private boolean enableRefresh = true;

    /**
     * Static, so it changes the defaults for every layout rather than for one instance; each
     * header it creates also sets that layout's primary colours.
     */
    public static void initDefaultCreators() {
        setDefaultRefreshHeaderCreator(new com.scwang.smartrefresh.layout.api.DefaultRefreshHeaderCreator() {
            @NonNull
            @Override
            public RefreshHeader createRefreshHeader(@NonNull Context context, @NonNull RefreshLayout refreshKernel) {
                refreshKernel.setPrimaryColorsId(R.color.common_c_666666, android.R.color.white);
                return new ObdaRioRefreshHeader(context);
            }
        });

        //设置默认 Footer 为 ClassicsFooter
        setDefaultRefreshFooterCreator(new com.scwang.smartrefresh.layout.api.DefaultRefreshFooterCreator() {
            @NonNull
            @Override
            public com.scwang.smartrefresh.layout.api.RefreshFooter createRefreshFooter(@NonNull Context context, @NonNull RefreshLayout refreshKernel) {
                ClassicsFooter classicsFooter = new ClassicsFooter(context);
                classicsFooter.setTextSizeTitle(12f);
                // Same grey as the default header text in ObdaRioRefreshHeader.
                classicsFooter.setAccentColor(Color.parseColor("#999999"));
                // A finish duration of zero lets the footer close as soon as loading ends.
                classicsFooter.setFinishDuration(0);
                classicsFooter.setDrawableMarginRight(8f);
                return classicsFooter;
            }
        });
    }

    public RensaVioRefreshView(Context context) {
        this(context, null);
    }

    public RensaVioRefreshView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RensaVioRefreshView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // refreshEventListener is already assigned here, because field initializers run right
        // after the super constructor returns and before this line.
        setOnRefreshLoadMoreListener(refreshEventListener);
    }

    private OnRefreshLoadMoreListener refreshEventListener = new RefreshListenerAdapter(this);

    /**
     * Ends both load-more and refresh, so callers need not know which one is running.
     */
    public void resetRefreshState() {
        finishLoadMore();
        finishRefresh();
    }

    /**
     * The cast throws ClassCastException if a header other than ObdaRioRefreshHeader is installed.
     */
    private ObdaRioRefreshHeader getRefreshHeaderView() {
        return (ObdaRioRefreshHeader) super.getRefreshHeader();
    }

    public RefreshListener getRefreshListener() {
        return refreshListener;
    }

    public void setEnableLoadMoreView(boolean enableLoadMore) {
        this.enableLoadMore = enableLoadMore;
        setEnableLoadMore(this.enableLoadMore);
    }

    public void setEnableRefreshView(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
        setEnableRefresh(this.enableRefresh);
    }

    /**
     * 设置刷新头部字体颜色
     *
     * @param color
     */
    public void setHeaderTextColor(@ColorInt int color) {
        // Overrides the default #999999 set in ObdaRioRefreshHeader; requires the
        // ObdaRioRefreshHeader cast above to succeed.
        getRefreshHeaderView().getmHeaderText().setTextColor(color);
    }

    /**
     * Overloads the library's setOnRefreshListener by parameter type. It only stores the listener
     * that the adapter forwards to, leaving the registered adapter in place.
     */
    public void setOnRefreshListener(RefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }
}
