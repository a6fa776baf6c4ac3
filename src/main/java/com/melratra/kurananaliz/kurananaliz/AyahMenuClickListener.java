/*
 * Opens a themed popup menu for an ayah row and serves two list adapters from one class: the
 * favorites constructor fills adapter and viewHolder, the other fills holder, and the unused
 * fields stay null. onClick chooses its path by whether holder is set. Both paths wrap the view's
 * context in a style picked from ReaderDisplay.themeMode, anchor the popup to the row's share
 * button, inflate their own menu and pass item clicks to a listener that reads the ayah and row
 * back from this object.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

class AyahMenuClickListener implements View.OnClickListener {
    final FavoriteAyahAdapter adapter;
    final FavoriteAyahAdapter.FavoriteAyahViewHolder viewHolder;
    final AyahRecord ayah;
    /**
     * Non-null only when built by the AyahListAdapter2 constructor; onClick relies on that to send
     * the click to onFihristClick.
     */
    final AyahListAdapter2.AyahViewHolder holder;

    AyahMenuClickListener(FavoriteAyahAdapter adapter, FavoriteAyahAdapter.FavoriteAyahViewHolder viewHolder, AyahRecord ayah) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.ayah = ayah;
        this.holder = null;
    }

    /**
     * outerInstance is not stored, and adapter and viewHolder stay null, so code that reads them
     * may only run for favorites rows.
     */
    AyahMenuClickListener(AyahListAdapter2 outerInstance, AyahListAdapter2.AyahViewHolder holder, AyahRecord ayah)
    {
        this.holder = holder;
        this.ayah = ayah;
        this.adapter = null;
        this.viewHolder = null;
    }

    @Override
    public void onClick(View v) {
        if (holder != null) { onFihristClick(v); return; }
        final ReaderDisplay readerDisplay = ReaderDisplay.getInstance(v.getContext());
        ContextThemeWrapper ctw;
        // Modes 0 and 1 have their own styles; any other value falls back to the Ocean style.
        switch (ReaderDisplay.themeMode) {
            case 0:
                ctw = new ContextThemeWrapper(v.getContext(), R.style.AppTheme_BlueSky);
                break;
            case 1:
                ctw = new ContextThemeWrapper(v.getContext(), R.style.AppTheme_DarkSky);
                break;
            default:
                ctw = new ContextThemeWrapper(v.getContext(), R.style.AppTheme_Ocean);
                break;
        }
        PopupMenu popup = new PopupMenu(ctw, viewHolder.shareMenuButton);
        popup.inflate(R.menu.ayah_popup_favori);

        popup.setOnMenuItemClickListener(new AyahMenuItemClickListener(this, v, readerDisplay));

        popup.show();
    }

    void onFihristClick(View view)
    {
        ReaderDisplay.getInstance(view.getContext());
        ContextThemeWrapper contextThemeWrapper;
        int themeMode=ReaderDisplay.themeMode;
        if(themeMode == 0) {

            contextThemeWrapper = new ContextThemeWrapper(view.getContext(), R.style.AppTheme_BlueSky);
        }
        else if(themeMode == 1) {
            contextThemeWrapper = new ContextThemeWrapper(view.getContext(), R.style.AppTheme_DarkSky);
        }
        else {
            contextThemeWrapper = new ContextThemeWrapper(view.getContext(), R.style.AppTheme_Ocean);
        }
        PopupMenu popup = new PopupMenu(contextThemeWrapper, holder.shareButton);
        popup.inflate(R.menu.ayah_popup_fihrist);

        popup.setOnMenuItemClickListener(new AyahPopupMenuListener(this, view));

        popup.show();
    }
}
