/*
 * Abstract base for the friend-list fragments. It reads the list name from the arguments, inflates
 * a shared layout with a pull-to-refresh recycler and a frame container, and after view creation
 * inflates the subclass's content layout into that container.
 */
package com.obdario.me.view.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.obdario.common.view.pulltorefresh.library.PullToRefreshRecyclerView;
import com.obdario.nearby.view.fragment.BaseLazyFragment;
import com.ms.rensavio.R;

public abstract class BaseFriendsFragment extends BaseLazyFragment{
    private View                     rootView8;
    protected PullToRefreshRecyclerView refreshRecyclerView;
    private FrameLayout                   containerLayout;
    protected String                      listName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Requires arguments with a "name" entry; with no arguments, getString is called on null
        // and throws.
        listName = bundle.getString("name");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent ignores the root's XML layout params; subclasses override
        // this and inflate the same layout.
        View view = inflater.inflate(R.layout.friends_recyclerview, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        rootView8 = view;
        containerLayout = (FrameLayout) rootView8.findViewById(R.id.fl_childlayout_container);
        refreshRecyclerView = rootView8.findViewById(R.id.ptr_recyclerview);
        // A return value of 0 means no extra content: FocusFansListFragment returns 0, while
        // FriendListFragment adds friends_fragment here.
        if (getContentLayoutId() != 0) {
            View childView = getLayoutInflater().inflate(getContentLayoutId(), null);
            if (childView != null) {
                containerLayout.addView(childView);
            }
        }
    }

    /**
     * Layout resource id to place inside the container, or 0 for none.
     */
    protected abstract int getContentLayoutId();
}
