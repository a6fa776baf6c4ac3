/*
 * Holds one navigation entry: an id, an icon drawable and a title, set through the three-argument
 * constructor or the public fields.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.graphics.drawable.Drawable;

public class NavigationItem {
    public Drawable icon;
    public String title;
    public int itemId;

    public NavigationItem(){}

    public NavigationItem(int itemId, Drawable icon, String title){
        this.itemId = itemId;
        this.icon = icon;
        this.title = title;
    }
}
