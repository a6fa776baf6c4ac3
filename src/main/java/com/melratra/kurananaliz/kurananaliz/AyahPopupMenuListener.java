/*
 * Runs an ayah row's popup menu. Each item id maps to one action on the ayah held by the
 * AyahMenuClickListener the listener was built with, and anchorView supplies the Activity that
 * starts intents and shows dialogs. The actions open the ayah in ItemDetailActivity, share or copy
 * its text, add a favourite, copy a range, save the reading position or open word-by-word mode.
 * Items that end with break report false, while the favourite, save-position and offline-word
 * items report true.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

/**
 * This class is needed for passing parameters to popup menu click listener.
 */
class AyahPopupMenuListener implements PopupMenu.OnMenuItemClickListener
{
    /**
     * Source of the ayah data; only its ayah field is read here.
     */
    final AyahMenuClickListener menuClickListener;
    /**
     * View the menu is anchored to. Its context must be an Activity, and an AppCompatActivity for
     * the range item.
     */
    final View anchorView;

    AyahPopupMenuListener(AyahMenuClickListener listener, View anchorView)
    {
        this.menuClickListener = listener;
        this.anchorView = anchorView;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item)
    {
        Activity context;
        Intent intent;
        // The cast requires the anchor view's context to be an Activity. Any other context throws
        // ClassCastException here, before any item is handled.
        context=(Activity)anchorView.getContext();
        ReaderDisplay display = ReaderDisplay.getInstance(context);
        QuranDatabaseHelper database=QuranDatabaseHelper.getInstance(context);

        switch (item.getItemId())
        {
            // Opens ItemDetailActivity at this ayah with MealKarsilastirmaMod set and the record's
            // MealMakerId passed along.
            case R.id.goToAyahFromFihrist:{
                intent = new Intent(anchorView.getContext(), ItemDetailActivity.class);
                // Same surah id mapping as the search result link: unchanged when
                // ReaderDisplay.mushafOrder, otherwise the surah's revelationOrder.
                if(ReaderDisplay.mushafOrder) {
                    intent.putExtra("SurahId", menuClickListener.ayah.surahId);
                }
                else
                {
                    intent.putExtra("SurahId",display.findSurahById(menuClickListener.ayah.surahId).revelationOrder );
                }
                intent.putExtra("AyahId", menuClickListener.ayah.ayahId);
                intent.putExtra("MealKarsilastirmaMod", true);
                intent.putExtra("MealMakerId", menuClickListener.ayah.mealMakerId);
                intent.putExtra("Toggled", true);
                anchorView.getContext().startActivity(intent);
                break;
            }

            case R.id.ayetPaylas:
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                // For surah 2, ayah 255, the shared text is "<translator> 2 <surah name> Ayet
                // 255", then a newline and the translation.
                intent.putExtra(Intent.EXTRA_TEXT, menuClickListener.ayah.mealMakerName + " " + menuClickListener.ayah.surahId + " " +
                        menuClickListener.ayah.sureName+" Ayet "+menuClickListener.ayah.ayahId+"\n"+menuClickListener.ayah.text );
                intent.setType("text/plain");
                // Started through the Activity for a result, with request code 111.
                context.startActivityForResult(intent, 111);
                break;

            case R.id.ayetKopyala:
                display.copyAyah(menuClickListener.ayah.surahId, menuClickListener.ayah.ayahId, menuClickListener.ayah.mealMakerName, menuClickListener.ayah.sureName, menuClickListener.ayah.text, menuClickListener.ayah.mealMakerId);
                Toast.makeText(anchorView.getContext(), "Ayet Kopyalandı", Toast.LENGTH_SHORT).show();

                break;

            case R.id.action_favori:
                // A favourite is offered only when no note exists for this surah, ayah and
                // translator. If a note exists, only a toast appears.
                if(database.getNote(menuClickListener.ayah.surahId,menuClickListener.ayah.ayahId,menuClickListener.ayah.mealMakerId)==null) {
                    display.showFavoriteDialog(context,menuClickListener.ayah.surahId,menuClickListener.ayah.ayahId,menuClickListener.ayah.mealMakerId);
                }
                else{
                    Toast.makeText(anchorView.getContext(), "Ayet zaten Favorilerde Mevcut", Toast.LENGTH_SHORT).show();
                }
                return true;

            case R.id.copyAyetRange: {
                CopyAyahRangeFragment dialogFragment = new CopyAyahRangeFragment();
                Bundle bundle = new Bundle();
                // The dialog starts from this ayah and translator; fromMain is 0 on this path.
                bundle.putInt("fromMain", 0);
                bundle.putInt("SurahId", menuClickListener.ayah.surahId);
                bundle.putInt("MealMakerId", menuClickListener.ayah.mealMakerId);
                bundle.putInt("BeginAyahId", menuClickListener.ayah.ayahId);
                bundle.putString("MealMakerName", menuClickListener.ayah.mealMakerName);
                dialogFragment.setArguments(bundle);
                // This cast is narrower than the Activity cast above: a plain Activity passes that
                // cast but fails this one.
                dialogFragment.show(((AppCompatActivity)anchorView.getContext()).getSupportFragmentManager(), "Copy Ayet Range");
                break;
            }
            case R.id.popSavePosition:
            {
                Toast.makeText(context, "Kaldığınız Yer Kaydedildi", Toast.LENGTH_SHORT).show();
                // The value stored is one less than the returned global index, so an index of 8 is
                // saved as 7.
                int index= display.toGlobalAyahIndex(menuClickListener.ayah.surahId,menuClickListener.ayah.ayahId,true);
                database.saveSavedPosition(index-1,0);
                return true;
            }
            case R.id.popOfflineWord:
            {
                Toast.makeText(context, "Offline Kelime Modu Açıldı", Toast.LENGTH_SHORT).show();

                // Opens WordByWordActivity at this ayah after showing the toast.
                intent = new Intent(context, WordByWordActivity.class);
                intent.putExtra("SurahId",menuClickListener.ayah.surahId);
                intent.putExtra("AyahId",menuClickListener.ayah.ayahId);
                context.startActivity(intent);
                return true;
            }
            default:
                break;
        }
        return false;
    }
}
