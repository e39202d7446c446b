/*
 * Supplies the pages of a tabbed pager. The tab count and titles come from a string array
 * resource, and each position gets a fresh fragment built from its position.
 */
package com.solvelia.classical.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.solvelia.classical.R;
import com.solvelia.classical.fragments.RadiosFragment;
import com.solvelia.classical.fragments.YoutubeFragment;

public class TabPagerAdapter extends FragmentPagerAdapter {
    private final String[] titles;

    public TabPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        titles = context.getResources().getStringArray(R.array.tabs);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }

    @Override
    public int getCount() {
        return titles.length;
    }

    @Override
    public Fragment getItem(int position) {
        // Position 0 is the radio list, and every later position gets a video list fragment.
        if (position == 0) {
            return RadiosFragment.newInstance(position);
        } else {
            return YoutubeFragment.newInstance(position);
        }
    }
}
