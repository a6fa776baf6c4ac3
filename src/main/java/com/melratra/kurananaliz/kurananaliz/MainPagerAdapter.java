package com.melratra.kurananaliz.kurananaliz;

class MainPagerAdapter extends android.support.v4.app.r {
  public MainPagerAdapter(android.support.v4.app.n fm) {
    super(fm);
  }

  /**
   * There are three pages. Positions 0 and 1 are mapped explicitly, and every other position goes
   * to favorites.
   */
  @Override
  public int c() {
    return 3;
  }

  @Override
  public CharSequence e(int position) {
    if (position == 0)
      return "Sureler";
    else if (position == 1)
      return "Fihrist";
    else
      return "Favoriler";
  }

  @Override
  public android.support.v4.app.i p(int position) {
    android.support.v4.app.i f = null;
    if (position == 0)
      f = new SurahListFragment();
    else if (position == 1)
      f = new SurahIndexFragment();
    else
      f = new FavoritesFragment();
    return f;
  }

}
