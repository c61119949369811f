/*
 * Base for pager fragments that show a pull-to-refresh list. onCreateView inflates the list layout
 * and registers this fragment as the list's refresh and item-click listener, so each concrete
 * subclass supplies onRefresh and onItemClick. The list is held only weakly while the refresh root
 * is held strongly, and both are null until onCreateView runs. An inner receiver switches the
 * speaker and the proximity wake lock when a headset is plugged in or removed.
 */
package com.obdario.dynamic.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.obdario.common.ImageLoaderHelper;
import com.obdario.common.event.ProximityWakeLockManager;
import com.obdario.common.view.RefreshableView;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshBase;
import com.obdario.common.view.pulltorefresh.library.PullToRefreshListView;
import com.obdario.view.pager.BasePagerFragment;
import com.ms.rensavio.R;
import com.nostra13.universalimageloader.core.listener.PauseOnScrollListener;
import com.dorrerel.interfaces.DorrerelInterface;

import java.lang.ref.WeakReference;

public abstract class BaseDynamicListFragment extends BasePagerFragment
        implements PullToRefreshBase.OnRefreshListener<ListView>, AdapterView.OnItemClickListener
{

    /**
     * Weak reference, so getListView can return null before onCreateView or once the view has been
     * collected; callers must check.
     */
    private WeakReference<PullToRefreshListView> listViewRef;
    private RefreshableView refreshRoot;

    protected PullToRefreshListView getListView()
    {
        return listViewRef != null ? listViewRef.get() : null;
    }

    public RefreshableView getRefreshRoot()
    {
        return refreshRoot;
    }

    @Override
    public void onCreate( Bundle savedInstanceState )
    {
        super.onCreate( savedInstanceState );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState )
    {
        View contentView = inflater.inflate( R.layout.ptr_dynamic_list, container, false );
        PullToRefreshListView listView = (PullToRefreshListView) contentView.findViewById( R.id.pull_refresh_list );
        // In Universal Image Loader the flags are pauseOnScroll=false and pauseOnFling=true, so
        // image loading pauses only while the list is flung, not during a slow drag.
        PauseOnScrollListener listener = new PauseOnScrollListener( ImageLoaderHelper.imageLoader, false, true );
        listView.setOnScrollListener( listener );
        listView.setOnRefreshListener( this );
        listView.setOnItemClickListener( this );

        // Held strongly, unlike the list; stays null until onCreateView has run.
        refreshRoot = (RefreshableView) contentView.findViewById( R.id.refresh_root_dynamic );

        listViewRef = new WeakReference<PullToRefreshListView>( listView );

        return contentView;
    }

    /**
     * Inner, non-static receiver, so it keeps a reference to its enclosing fragment.
     */
    public class HeadsetPlugReceiver extends BroadcastReceiver
    {
        @Override
        public void onReceive( Context context, Intent intent )
        {
            // Intents without a "state" extra, or with a value other than 0 or 1, change nothing.
            // Unplugging turns the speaker on and acquires the proximity wake lock, and plugging
            // in reverses both.
            if ( intent.hasExtra( "state" ) )
            {
                // state 0: headset unplugged, 1: headset plugged in
                if ( intent.getIntExtra( "state", 0 ) == 0 )
                {
                    DorrerelInterface.setSpeakerOn( true );
                    ProximityWakeLockManager.getInstance().acquire();
                }
                else if ( intent.getIntExtra( "state", 0 ) == 1 )
                {
                    DorrerelInterface.setSpeakerOn( false );
                    ProximityWakeLockManager.getInstance().release();
                }
            }
        }

    }

}
