/*
 * Feeds a ViewPager from two parallel lists filled through addFragment, so position i gives both
 * the ith fragment and its tab title.
 */
package com.dordezo.businessvpn.vpn.servers;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Tabs of the servers screen: each fragment is shown under the title it was added with.
 */
public class PagerAdapter extends FragmentPagerAdapter
{
	private final List<Fragment> mFragments = new ArrayList<>();
	private final List<String> mTitles = new ArrayList<>();
	
	public PagerAdapter(FragmentManager manager)
	{
		super(manager);
	}
	
	public void addFragment(Fragment fragment, String title)
	{
		// Both lists are appended together, so the add order is the tab order; a position outside
		// them throws IndexOutOfBoundsException.
		mFragments.add(fragment);
		mTitles.add(title);
	}
	
	@Override
	public Fragment getItem(int position)
	{
		return mFragments.get(position);
	}
	
	@Override
	public int getCount()
	{
		return mFragments.size();
	}
	
	@Override
	public CharSequence getPageTitle(int position)
	{
		return mTitles.get(position);
	}
}
