/*
 * Gives a ViewPager one page per fragment in the list, with the title at the same position in the
 * array.
 */
package com.galdara.cosmetology.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of a ViewPager, one fragment each; the titles array may be shorter (or empty).
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private final ArrayList<Fragment> fragments;
    private final String[] titles;

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Bounds-checked: with three fragments and {"A","B"}, page 2 gets a null title instead of
        // an exception.
        return titles != null && position < titles.length ? titles[position] : null;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }
}
