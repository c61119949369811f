/*
 * Hosts a single NearByUserFragment below a title bar whose left icon closes the screen. onCreate
 * reads the SearchParameterEntity list from the launching intent. getInstance packs that list, a
 * show_tag and a true KEY_BOOLEAN into the fragment's arguments, and initFragment then adds the
 * fragment to the R.id.fragment container.
 */
package com.obdario.nearby.view;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.rensavio.obdario.commonlibrary.view.titlebar.CommonTitleView;
import com.obdario.nearby.entity.SearchParameterEntity;
import com.obdario.view.BaseFragmentActivity;
import com.ms.rensavio.R;

import base.app.common.util.CollectionUtils;

import java.io.Serializable;
import java.util.List;

public class NearBySearchListActivity extends BaseFragmentActivity {

    private NearByUserFragment nearByFragment;
    private CommonTitleView titleBar5;
    private List<SearchParameterEntity> searchParams;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initActivity runs before setContentView, so the base class is set up before any view
        // from the layout is looked up.
        initActivity(savedInstanceState, false);
        // The extra comes back as a Serializable and is cast unchecked to a List, so the sender
        // must put a List of SearchParameterEntity under KEY_DATA.
        searchParams = (List<SearchParameterEntity>) getIntent().getSerializableExtra("KEY_DATA");
        setContentView(R.layout.ms_activity_near_by_search_list);
        titleBar5 = (CommonTitleView) findViewById(R.id.titleBar);
        titleBar5.getIv_left().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The fixed position 2 becomes show_tag 0 inside getInstance, because 2 - 2 = 0.
        nearByFragment = getInstance(2, searchParams);
        initFragment(nearByFragment);
    }

    private void initFragment(NearByUserFragment fragment) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        fragmentTransaction.add(R.id.fragment, fragment);
        fragmentTransaction.show(fragment);
        // commitAllowingStateLoss lets the commit go through even after the activity state has
        // been saved, at the cost of losing the transaction if that state is restored later.
        fragmentTransaction.commitAllowingStateLoss();
    }

    private NearByUserFragment getInstance(int position, List<SearchParameterEntity> searchParams) {
        NearByUserFragment f = new NearByUserFragment();
        Bundle bundle = new Bundle();
        // show_tag is the position minus 2, so position 2 gives 0 and position 3 would give 1.
        bundle.putInt("show_tag", position - 2);
        // When the list has no entries, KEY_DATA is left out and the fragment receives no search
        // parameters.
        if (CollectionUtils.isNotEmpty(searchParams)) {
            bundle.putSerializable("KEY_DATA", (Serializable) searchParams);
        }
        bundle.putBoolean("KEY_BOOLEAN", true);
        f.setArguments(bundle);
        return f;
    }
}
