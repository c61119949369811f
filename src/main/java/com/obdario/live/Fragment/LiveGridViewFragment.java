/*
 * A single page of a gift picker that shows a grid of gifts passed in its arguments. A tap records
 * the tapped position and this page's index in GiftFragment's static fields, for the tab type
 * currently shown. It then broadcasts the chosen gift, using a broadcast action that depends on
 * where the picker was opened from. setGiftFragment must be called before the view is created,
 * because the adapter receives the GiftFragment at that point.
 */
package com.obdario.live.Fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;

import com.obdario.broadcast.IntentActions;
import com.obdario.chat.entity.Gift;
import com.obdario.control.init.ApplicationBase;
import com.obdario.live.adapter.LiveGiftAdapter;
import com.ms.rensavio.R;

import java.util.List;

public class LiveGridViewFragment extends BaseFragment {

	/**
	 * Serialized list from the "itemGift" argument; grid positions index directly into it.
	 */
	private List<Gift> gifts;
	private View rootView;
	private GridView gridView;
	private LiveGiftAdapter adapter;
	/**
	 * Origin code from "indexfrom"; 2 selects the private-chat broadcast, and any other value
	 * selects the live one.
	 */
	private int fromType;

	/**
	 * This page's index in the pager. It marks the adapter's selection and is saved alongside the
	 * tapped position.
	 */
	private int pagerSelected = 0;
	private GiftFragment giftFragment;


	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments to be set before creation; the ints default to 0 when absent.
		gifts = (List<Gift>) getArguments().getSerializable("itemGift");
		fromType = getArguments().getInt("indexfrom");
		pagerSelected = getArguments().getInt("pagerSelected");

	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// The inflated view is cached and reused, and detached from its previous parent because a
		// View can have only one parent.
		if (null != rootView) {
			ViewGroup parent = (ViewGroup) rootView.getParent();
			if (null != parent) {
				parent.removeView(rootView);
			}
		} else {
			rootView = inflater.inflate(R.layout.live_gift_gridview, container, false);
			gridView = (GridView) rootView.findViewById(R.id.grid);
			adapter = new LiveGiftAdapter(giftFragment,getActivity(),fromType, gifts);
			adapter.setSelectedIndex(pagerSelected);
			// 设置点击监听
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					// The tap is recorded separately for tab type 0 and tab type 1; any other tab
					// type records nothing, but the gift is still broadcast.
					if (GiftFragment.giftTabType == 0) {

						GiftFragment.normalGiftPosition = position;
						GiftFragment.normalGiftPage = pagerSelected;

					} else if (GiftFragment.giftTabType == 1) {
						GiftFragment.noblePosition = position;
						GiftFragment.noblePage = pagerSelected;
					}
					// The position comes from the same adapter list, so it is within the range of
					// gifts.
					Gift selectedGift = gifts.get(position);
						if (fromType == 2) {
							Intent intent = new Intent(IntentActions.privateLiveVertifyGiftSelectedUpdateForNewChat);
							intent.putExtra("live_selected_gift", selectedGift);
							ApplicationBase.appContext.sendBroadcast(intent);
						} else {
							Intent intent = new Intent(IntentActions.liveCarInfoUpdateGiftSelectedUpdate);
							intent.putExtra("live_selected_gift", selectedGift);
							ApplicationBase.appContext.sendBroadcast(intent);
						}
				}
			});
			// 设置显示的数据
			gridView.setAdapter(adapter);
		}
		return rootView;
	}

	/**
	 * The GiftFragment passed here goes to the adapter only on first inflation; setting it later
	 * has no effect on an existing grid.
	 */
	public void setGiftFragment(GiftFragment giftFragmentInstance) {
		giftFragment = giftFragmentInstance;
	}

	@Override
	public void loadData() {

	}


	@Override
	public void onFragmentResume(boolean isFirstResume) {

	}


}
