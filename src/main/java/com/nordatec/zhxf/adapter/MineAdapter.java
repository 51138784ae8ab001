/*
 * Serves a fixed list of fragments to a pager, one page per fragment, with each tab title read
 * from the array at the same index. The page count and pages come from fragmentList and the titles
 * from titles, and the two are paired only by position.
 */
package com.nordatec.zhxf.adapter;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class MineAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private Context context;

    /**
     * Leaves fragmentList and titles unset, but getCount, getItem and getPageTitle all dereference
     * them, so only the four-argument constructor gives a working adapter.
     */
    public MineAdapter(FragmentManager fm) {
        super(fm);
    }

    String titles[];
    public MineAdapter(FragmentManager fm, Context context, List<Fragment> fragmentList, String[] titles) {
        super(fm);
        this.context = context;
        this.fragmentList = fragmentList;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs at least getCount() entries; with three fragments and two titles, position
        // 2 throws ArrayIndexOutOfBoundsException.
        return titles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

}
