package com.obdario.common.view.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** Pull to refresh around a ListView. */
public class PullToRefreshListView extends PullToRefreshAdapterViewBase<ListView> {

    /**
     * Outcome of the last load the list screens report before onRefreshComplete: 2 when a page
     * of data arrived, 1 when the answer was empty. Each screen family writes its own name.
     */
    public static int refreshState;
    public static int loadState;
    public static int loadResultState;
    public static int loadResult;
    public static int K;
    public static int footerState;
    public static int pullMode;

    /** Least time between two pull-up loads, in ms; screens reset it to 0 when they pause. */
    public static long pullUpRefreshInterval;

    public PullToRefreshListView(Context context) {
        super(context);
    }

    public PullToRefreshListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullToRefreshListView(Context context, Mode mode) {
        super(context, mode);
    }

    /** Same as isRefreshing. */
    public final boolean f() {
        return isRefreshing();
    }

    /** Starts a refresh from code: shows the refreshing header and calls the refresh listener. */
    public void refresh() {
        setRefreshing(true);
    }

    @Override
    protected ListView createRefreshableView(Context context, AttributeSet attrs) {
        ListView listView = new ListView(context);
        listView.setId(android.R.id.list);
        return listView;
    }
}
