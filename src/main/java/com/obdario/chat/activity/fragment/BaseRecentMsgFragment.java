/*
 * Abstract base for pager fragments that show a recent-message list. It inflates a layout holding
 * a notification view and a RecyclerView once and keeps it in rootView. Later onCreateView calls
 * hand back that same view. Subclasses reach the list through getRecyclerView and the
 * notificationView field, and they supply onItemClick.
 */
package com.obdario.chat.activity.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.recyclerview.widget.RecyclerView;

import com.obdario.chat.view.NotificationView;
import com.obdario.view.pager.BasePagerFragment;
import com.ms.rensavio.R;

public abstract class BaseRecentMsgFragment extends BasePagerFragment implements AdapterView.OnItemClickListener {
    protected NotificationView notificationView;
    private RecyclerView recyclerView;
    private View rootView;

    /**
     * Returns null until onCreateView has run for the first time.
     */
    protected RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            String rankingTypeName = getArguments().getString("rankingTypeName");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is reused; detach it from a previous parent before returning it again
        if (this.rootView == null) {
            // attachToRoot is false because the fragment framework adds the returned view to the
            // container itself.
            this.rootView = inflater.inflate(R.layout.ptr_list_recentmsg, container, false);
            this.notificationView = (NotificationView) this.rootView.findViewById(R.id.notificationView);
            this.recyclerView = (RecyclerView) this.rootView.findViewById(R.id.recyclerView);
        } else {
            // A view can have only one parent, and adding one that is still attached throws
            // IllegalStateException.
            ViewGroup parent = (ViewGroup) this.rootView.getParent();
            if (parent != null) {
                parent.removeView(this.rootView);
            }
        }
        return this.rootView;
    }
}
