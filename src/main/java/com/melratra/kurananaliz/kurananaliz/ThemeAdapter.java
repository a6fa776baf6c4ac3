/*
 * Adapts an array of NavigationItem into CheckedTextView rows, each showing the item's icon on the
 * left and its title, with its itemId stored as the view's tag. getView reuses convertView when
 * one is given and otherwise inflates theme_layout.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

public class ThemeAdapter extends ArrayAdapter<NavigationItem> {

  private int viewCount = 0;

  public ThemeAdapter(Context context, NavigationItem[] objects) {
    super(context, R.layout.theme_layout, objects);
    LayoutInflater.from(context);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    viewCount++;
    View row = convertView;
    if(row == null) {
      LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      row = inflater.inflate(R.layout.theme_layout, null);
    }

    NavigationItem item = getItem(position);
    CheckedTextView navigationElement = (CheckedTextView) row.findViewById(R.id.themeCheckView);
    // setCompoundDrawables uses the drawable's existing bounds, so the icon must have bounds set
    // before this call.
    navigationElement.setCompoundDrawables(item.icon, null, null, null);
    navigationElement.setText(item.title);
    // The tag is reset on every bind, so a recycled row always carries the id of the item it now
    // shows.
    navigationElement.setTag(item.itemId);

    return row;
  }
}
