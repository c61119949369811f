/*
 * Backs a FragmentPagerAdapter with a caller-owned list of fragments and an optional parallel list
 * of page titles.
 */
package com.obdario.more.adapter;

import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

public class BasePagerAdapter extends FragmentPagerAdapter {

	/**
	 * Stored untyped, so each element must be a Fragment or the cast in getItem throws
	 * ClassCastException.
	 */
	private List<?> fragments;

	private List<String> titles;

	public BasePagerAdapter(FragmentManager fm, List<?> fragments, List<String> titles) {
		super(fm);
		this.fragments = fragments;
		this.titles = titles;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		super.destroyItem(container, position, object);
	}

	@Override
	public int getCount() {
		return this.fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) this.fragments.get(position);
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Without titles, every page gets an empty title; with titles, the list needs at least
		// getCount entries.
		if (titles != null) {
			return titles.get(position);
		} else {
			return "";
		}

	}
}
