/*
 * Supplies the three main tabs: surah list, index and favorites, with Turkish titles. Positions 0
 * and 1 pick the first two, and any other position falls through to favorites. getItem builds a
 * new fragment each call; FragmentPagerAdapter calls it only when the FragmentManager does not
 * already hold that position's fragment.
 */
package com.melratra.kurananaliz.kurananaliz;

class MainPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {
  public MainPagerAdapter(android.support.v4.app.FragmentManager fm) {
    super(fm);
  }

  @Override
  public int getCount() {
    return 3;
  }

  @Override
  public CharSequence getPageTitle(int position) {
    if (position == 0)
      return "Sureler";
    else if (position == 1)
      return "Fihrist";
    else
      return "Favoriler";
  }

  @Override
  public android.support.v4.app.Fragment getItem(int position) {
    android.support.v4.app.Fragment f = null;
    if (position == 0)
      f = new SurahListFragment();
    else if (position == 1)
      f = new SurahIndexFragment();
    else
      f = new FavoritesFragment();
    return f;
  }

}
