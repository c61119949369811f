/*
 * Feeds a fragment pager with one LoveHistoryListFragment per CustomTabItem. Each page is titled
 * with its item's title.
 */
package com.rensavio.obdario.history.ui.adapter

import android.os.Bundle

import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager

import com.rensavio.obdario.commonlibrary.ui.BaseCommonFragment
import com.rensavio.obdario.commonlibrary.view.tablayout.CustomTabItem
import com.rensavio.obdario.commonlibrary.view.viewpager.BaseFragmentPagerAdapter
import com.rensavio.obdario.commonlibrary.view.viewpager.BasePagerFragment
import com.rensavio.obdario.history.ui.fragment.LoveHistoryListFragment

class LoveHistoryTabAdapter(activity: FragmentActivity?, manager: FragmentManager?) :
    BaseFragmentPagerAdapter<CustomTabItem>(activity, manager) {
    override fun getTitle(position: Int, item: CustomTabItem?): CharSequence = item?.title.toString()


    /**
     * Each page receives its tab's name under "KEY_TYPE" in its arguments. The last newInstance
     * argument is true only for the tab at index 0.
     */
    override fun createFragment(index: Int, item: CustomTabItem?): BaseCommonFragment {
        var bundle: Bundle = Bundle()
        bundle.putString("KEY_TYPE", item?.name)
        return BasePagerFragment.newInstance(
            activity,
            LoveHistoryListFragment::class.java,
            bundle,
            index == 0
        )
    }
}
