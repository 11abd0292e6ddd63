/*
 * ViewPager adapter over a fixed array of already-created fragments with optional parallel titles;
 * with BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT the fragments beside the current page stay STARTED
 * rather than RESUMED.
 */
package com.pridatra.app.ui.adapter;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

/** Pages of fixed fragments; only the current one is resumed. Titles may be null. */
public class BaseFragmentPagerAdapter extends FragmentPagerAdapter {

    /**
     * Stored as passed, so a later change to the caller's array changes what the pager sees.
     */
    private final Fragment[] fragments;
    private final String[] titles;

    public BaseFragmentPagerAdapter(FragmentManager fm, Fragment[] fragments, String[] titles) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        this.fragments = fragments;
        this.titles = titles;
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments[position];
    }

    @Override
    public int getCount() {
        // A null array gives an empty pager.
        return fragments == null ? 0 : fragments.length;
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        // Titles may be fewer than fragments: with 3 fragments and 2 titles, page 2 gets a null
        // title.
        if (titles == null || position >= titles.length) {
            return null;
        }
        return titles[position];
    }
}
