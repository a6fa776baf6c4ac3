package com.melratra.kurananaliz.kurananaliz;

import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.PopupMenu;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

/**
 * This class is needed for passing parameters to popup menu click listener.
 */
class AyahMenuClickListener implements View.OnClickListener
{
    /**
     * The holder and record bound when this listener was created. The popup menu listener reads
     * the record through here.
     */
    final AyahListAdapter2.AyahViewHolder holder;
    final AyahRecord ayah;

    AyahMenuClickListener(AyahListAdapter2 outerInstance, AyahListAdapter2.AyahViewHolder holder, AyahRecord ayah)
    {
        this.holder = holder;
        this.ayah = ayah;
    }

    @Override
    public void onClick(View view)
    {
        ReaderDisplay.getInstance(view.getContext());
        ContextThemeWrapper contextThemeWrapper;
        // themeMode 0 and 1 pick their own styles, and any other value falls back to the Ocean
        // style. The popup is themed by wrapping the clicked view's context.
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
        // The popup is anchored at the holder's share button, whichever view was clicked.
        PopupMenu popup = new PopupMenu(contextThemeWrapper, holder.shareButton);
        popup.inflate(R.menu.ayah_popup_fihrist);

        popup.setOnMenuItemClickListener(new AyahPopupMenuListener(this, view));

        popup.show();
    }
}
