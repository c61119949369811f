/*
 * Shows a grid of live menu items through LiveMenuAdapter and keeps a mirror flag. setMenus must
 * run before the first onCreateView, because the adapter is created only while menus is non-null
 * during that first inflate. The root view is cached: later onCreateView calls detach it from its
 * old parent and return it without rebuilding. switchMirror flips the flag, broadcasts it with
 * liveMirrorChange and redraws the grid.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.obdario.broadcast.IntentActions;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.adapter.LiveMenuAdapter;
import com.obdario.live.streaming.Fragment.ContentFragment;
import com.obdario.live.streaming.entity.LiveMenu;
import com.ms.rensavio.R;

import java.util.ArrayList;

public class LiveMenuFragment extends Fragment{
    private View rootView;
    private GridView gridView;
    private ArrayList<LiveMenu> menus;
    LiveMenuAdapter adapter;
    ContentFragment contentFragment;
    
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A cached view keeps its grid and adapter; a View can have only one parent, so it is
        // removed from the previous one before being returned again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_live_menu, container, false);
            gridView = (GridView) rootView.findViewById(R.id.gv_live_menu);
            if(menus != null && getActivity() != null){
                if(adapter == null){
                    adapter = new LiveMenuAdapter(menus, getActivity());
                    gridView.setAdapter(adapter);
                } else {
                    adapter.notifyDataSetChanged();
                }
            }
            gridView.setOnItemClickListener(new LiveMenuItemClickListener(this));
            
        }
        return rootView;

    }
    
     /**
      * Starts true, so the first switchMirror call broadcasts false.
      */
     boolean mirror = true;

    // 切换镜像状态并广播通知
    void switchMirror() {
        if (mirror) {
            mirror = false;
        } else {
            mirror = true;
        }
        Intent intent = new Intent(IntentActions.liveMirrorChange);
        intent.putExtra("isMirror", mirror);
        ApplicationBase.instance.sendBroadcast(intent);
        // Relies on the adapter built in onCreateView, which exists only if menus was set first.
        adapter.setMirrorOn(mirror);
        adapter.notifyDataSetChanged();
    }
    

    /**
     * The first call keeps the caller's list itself, which the adapter then shares; later calls
     * clear that same list and copy menuArray into it, so the adapter keeps seeing one list
     * object.
     */
    public void setMenus(ArrayList<LiveMenu> menuArray){
        if(this.menus == null){
            this.menus = menuArray;
        } else {
            this.menus.clear();
            this.menus.addAll(menuArray);
        }
    }


    public void setContentFragment(ContentFragment contentFragment) {
        this.contentFragment = contentFragment;
    }
}
