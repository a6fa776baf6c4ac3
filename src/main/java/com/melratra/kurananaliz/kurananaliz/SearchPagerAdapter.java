/*
 * Feeds a two-page pager titled "Ayet Modu" and "Dinamik Mod". Each page is a new
 * MealComparisonFragment that is told its comparison mode through arguments.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

class SearchPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    public SearchPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return 2;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (position == 0) ? "Ayet Modu" : "Dinamik Mod";
    }
    @Override
    public Fragment getItem(int position) {
        // This builds a fresh fragment per call; FragmentPagerAdapter calls it only when no
        // fragment exists yet for that position.
        Fragment fragment = new MealComparisonFragment();
        Bundle args = new Bundle();

        // first page runs comparison mode 1, second page mode 3
        args.putInt("MealKarsilastirmaMod",(position==0)?1:3);
        fragment.setArguments(args);
        return fragment;
    }
}
