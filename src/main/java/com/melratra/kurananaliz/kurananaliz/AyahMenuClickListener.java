package com.melratra.kurananaliz.kurananaliz;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

/**
 * Opens the popup for one favourite row. It keeps the adapter, holder and ayah so the item
 * handlers can remove or update that row.
 */
class AyahMenuClickListener implements View.OnClickListener {
    final FavoriteAyahAdapter adapter;
    final FavoriteAyahAdapter.FavoriteAyahViewHolder viewHolder;
    final AyahRecord ayah;

    AyahMenuClickListener(FavoriteAyahAdapter adapter, FavoriteAyahAdapter.FavoriteAyahViewHolder viewHolder, AyahRecord ayah) {
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.ayah = ayah;
    }

    @Override
    public void onClick(View v) {
        final ReaderDisplay readerDisplay = ReaderDisplay.getInstance(v.getContext());
        ContextThemeWrapper ctw;
        // Only themeMode 0 and 1 have their own themes; any other value falls back to Ocean.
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
        // The popup is anchored to the holder's share button, not the clicked view.
        PopupMenu popup = new PopupMenu(ctw, viewHolder.shareMenuButton);
        popup.inflate(R.menu.ayah_popup_favori);

        popup.setOnMenuItemClickListener(new AyahMenuItemClickListener(this, v, readerDisplay));

        popup.show();
    }
}
