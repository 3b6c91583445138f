/*
 * Builds a fresh fragment each time the pager asks for a page: TrainTimeTable for position 0 and
 * Updates for every other position, with the page count fixed by the constructor.
 */
package com.belrinia.mehrajuddinbhat.kashmirrailway;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.belrinia.mehrajuddinbhat.kashmirrailway.timetable.TrainTimeTable;

/**
 * The pages of MainActivity's tabs: TrainTimeTable at 0, Updates at 1, as many pages as tabs.
 */
public class PagerAdapter extends FragmentStatePagerAdapter {
    int mNumOfTabs;

    public PagerAdapter(FragmentManager fm, int NumOfTabs) {
        super(fm);
        this.mNumOfTabs = NumOfTabs;
    }

    @Override
    public Fragment getItem(int position) {
        // Any position other than 0, even one past 1 if more tabs are given, gets an Updates page.
        if (position == 0) {
            return new TrainTimeTable();
        }
        return new Updates();
    }

    @Override
    public int getCount() {
        return mNumOfTabs;
    }
}
