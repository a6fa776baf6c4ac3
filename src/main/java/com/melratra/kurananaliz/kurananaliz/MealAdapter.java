/*
 * Binds a list of AyahRecord entries to rows of the karisikmodlist layout, each row showing an
 * ayah's text, its meal maker's name and id, and two icon buttons. The zoom icon opens a popup
 * that launches ItemDetailActivity in comparison mode 1, 2 or 3 for that ayah. The share icon
 * opens a popup to copy, share, copy a range, add a favorite, open the word-by-word screen or save
 * the reading position. Sizing, colors, theme choice and surah lookups all go through the
 * ReaderDisplay singleton, which the ViewHolder constructor obtains with a real context before any
 * row is bound. The popup actions cast the row's context to Activity, and the range copy casts it
 * to AppCompatActivity, so the list must be hosted in such an activity.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import java.util.List;

public class MealAdapter extends RecyclerView.Adapter<MealAdapter.ViewHolder> {
    /** Source data for the list. */
    private List<AyahRecord> meals;

    /** Constructor to receive the source data list. */
    public MealAdapter(List<AyahRecord> meals) { this.meals = meals; }

    @Override
    public int getItemCount() {
        // Counts the list that the constructor stored by reference, so changes the caller makes to
        // that list show up here once the adapter is notified.
        return meals.size();
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final AyahRecord ayah = meals.get(position);
        // Passes null instead of a context. For any holder, the ViewHolder constructor has already
        // called getInstance with the row's context before the holder's first bind.
        final ReaderDisplay display = ReaderDisplay.getInstance(null);
        holder.mealNameText.setText(ayah.text);
        holder.makerNameText.setText(ayah.mealMakerName + " ");
        holder.makerIdText.setText(Integer.toString(ayah.mealMakerId));
        final int surahId=ayah.surahId;
        final int ayahId=ayah.ayahId;


        // Rows with maker id 5 get the Arabic text size and all other rows get the meal size.
        // Setting the size on every bind matters because a recycled holder may still carry the
        // size from a row of the other kind.
        if (ayah.mealMakerId==5) {
            display.setArabicTextSize(holder.mealNameText,0);
        }else {
            display.setMealTextSize(holder.mealNameText, 0);
        }
        // Each bind installs a new listener that replaces the one from the row this holder showed
        // before, so the captured ayah is the one now on screen.
        holder.zoomButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This local display shadows the one from onBindViewHolder, and it is the one used
                // for findSurahById below.
                ReaderDisplay display=ReaderDisplay.getInstance(view.getContext());
                final Context ctw;
                // themeMode 0 picks BlueSky, 1 picks DarkSky and any other value picks Ocean. The
                // popup is built on this wrapped context so it takes the chosen theme's look.
                if (ReaderDisplay.themeMode==0) {
                    ctw = new ContextThemeWrapper(view.getContext(), R.style.AppTheme_BlueSky);
                } else if (ReaderDisplay.themeMode==1){
                    ctw = new ContextThemeWrapper(view.getContext(), R.style.AppTheme_DarkSky);
                } else {
                    ctw = new ContextThemeWrapper(view.getContext(), R.style.AppTheme_Ocean);
                }
                PopupMenu popup = new PopupMenu(ctw,holder.zoomButton);
                popup.inflate(R.menu.mealkarsilastirma_popup);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // The cast requires the row's context to be an Activity, or it throws.
                        Activity activity=((Activity) view.getContext());
                        Context context;
                        switch (item.getItemId()) {
                            // The three items differ only in MealKarsilastirmaMod and Toggled:
                            // this one sends 3 and true, sureMod2 sends 2 and true, and
                            // mealKarsMod1 sends 1 and false. All three use the same SurahId rule
                            // and send AyahId and MealMakerId.
                            case R.id.KarisikMod3:
                                context=view.getContext();
                                Intent intent2=new Intent(context,ItemDetailActivity.class);
                                // When ReaderDisplay.mushafOrder is set, surahId is passed as is.
                                // Otherwise it is mapped through findSurahById and that surah's revelationOrder
                                // is sent.
                                if (ReaderDisplay.mushafOrder) {
                                    intent2.putExtra("SurahId", ayah.surahId);
                                }else{
                                    intent2.putExtra("SurahId", display.findSurahById(ayah.surahId).revelationOrder);
                                }
                                intent2.putExtra("AyahId",ayah.ayahId);
                                intent2.putExtra("MealKarsilastirmaMod",3);
                                intent2.putExtra("MealMakerId",ayah.mealMakerId);
                                intent2.putExtra("Toggled",true);
                                context.startActivity(intent2);
                                return false;

                            case R.id.sureMod2:
                                context=view.getContext();
                                intent2=new Intent(context,ItemDetailActivity.class);
                                if (ReaderDisplay.mushafOrder) {
                                    intent2.putExtra("SurahId", ayah.surahId);
                                }else{
                                    intent2.putExtra("SurahId", display.findSurahById(ayah.surahId).revelationOrder);
                                }
                                intent2.putExtra("AyahId",ayah.ayahId);
                                intent2.putExtra("MealKarsilastirmaMod",2);
                                intent2.putExtra("MealMakerId",ayah.mealMakerId);
                                intent2.putExtra("Toggled",true);
                                context.startActivity(intent2);
                                return false;

                            case R.id.mealKarsMod1:
                                context=view.getContext();
                                intent2=new Intent(context,ItemDetailActivity.class);
                                if (ReaderDisplay.mushafOrder) {
                                    intent2.putExtra("SurahId", ayah.surahId);
                                }else{
                                    intent2.putExtra("SurahId", display.findSurahById(ayah.surahId).revelationOrder);
                                }
                                intent2.putExtra("AyahId",ayah.ayahId);
                                intent2.putExtra("MealKarsilastirmaMod",1);
                                intent2.putExtra("MealMakerId",ayah.mealMakerId);
                                intent2.putExtra("Toggled",false);
                                context.startActivity(intent2);
                                return false;
                        }
                        return false;
                    }
                });
                popup.show();
            }
        });
        holder.shareMenuButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The instance returned here is not kept. Only the static themeMode is read next,
                // and a display is fetched again from the activity once an item is chosen.
                ReaderDisplay.getInstance(view.getContext());
                final Context ctw;
                if (ReaderDisplay.themeMode==0) {
                    ctw = new ContextThemeWrapper(view.getContext(), R.style.AppTheme_BlueSky);
                } else if (ReaderDisplay.themeMode==1){
                    ctw = new ContextThemeWrapper(view.getContext(), R.style.AppTheme_DarkSky);
                } else {
                    ctw = new ContextThemeWrapper(view.getContext(), R.style.AppTheme_Ocean);
                }
                PopupMenu popup = new PopupMenu(ctw,holder.shareMenuButton);
                popup.inflate(R.menu.ayah_popup);
                popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        // As in the zoom menu, the row must sit in an Activity. It is used below
                        // for toasts, the favorite dialog, intents and the database.
                        Activity activity=((Activity) view.getContext());
                        final ReaderDisplay display=ReaderDisplay.getInstance(activity);
                        switch (item.getItemId()) {
                            case R.id.ayetKopyala:
                                // Passes the record's surah, ayah, maker and text fields so
                                // ReaderDisplay can build the copied text, and the toast is shown
                                // right after copyAyah returns.
                                display.copyAyah(ayah.surahId,ayah.ayahId,ayah.mealMakerName,ayah.sureName,ayah.text,ayah.mealMakerId);
                                Toast.makeText(view.getContext(),"Ayet Kopyalandı",Toast.LENGTH_SHORT).show();
                                return false;

                            case R.id.ayetPaylas:
                                Intent textIntent2 = new Intent();
                                textIntent2.setAction(Intent.ACTION_SEND);
                                // The shared text is the maker name, surah number, surah name, the
                                // word Ayet and the ayah number, then the text on a new line. For
                                // example, maker X, surah 2 named Bakara and ayah 255 give X 2
                                // Bakara Ayet 255, followed by the ayah text.
                                textIntent2.putExtra(Intent.EXTRA_TEXT, ayah.mealMakerName+" "+ayah.surahId+" "+ayah.sureName+" Ayet "+ayah.ayahId+"\n"+ayah.text);
                                textIntent2.setType("text/plain");
                                // Started for a result with request code 111, so the hosting
                                // activity's onActivityResult receives that code when the send
                                // screen returns.
                                activity.startActivityForResult(textIntent2, 111);
                                return false;

                            case R.id.copyAyetRange:
                                // The range copy opens as a dialog fragment whose arguments carry
                                // fromMain 0 and the starting ayah, surah and maker. Showing it
                                // requires an AppCompatActivity context for the support fragment
                                // manager.
                                CopyAyahRangeFragment fragment=new CopyAyahRangeFragment();
                                Bundle args=new Bundle();
                                args.putInt("fromMain",0);
                                args.putInt("SurahId",ayah.surahId);
                                args.putInt("MealMakerId",ayah.mealMakerId);
                                args.putInt("BeginAyahId",ayah.ayahId);
                                args.putString("MealMakerName",ayah.mealMakerName);
                                fragment.setArguments(args);
                                fragment.show(((AppCompatActivity)view.getContext()).getSupportFragmentManager(), "Copy Ayet Range");
                                return false;
                            // This item and the two after it return true, while the other items
                            // and any unmatched id return false.
                            case R.id.action_favori:
                                QuranDatabaseHelper dbHelper2 =QuranDatabaseHelper.getInstance(activity);
                                // A favorite dialog opens only when getNote finds no note for this
                                // surah, ayah and maker. Otherwise a toast says the ayah is
                                // already in the favorites.
                                if (dbHelper2.getNote(ayah.surahId,ayah.ayahId,ayah.mealMakerId)==null) {
                                    display.showFavoriteDialog(activity,ayah.surahId,ayah.ayahId,ayah.mealMakerId);
                                }else{
                                    Toast.makeText(view.getContext(),"Ayet zaten Favorilerde Mevcut",Toast.LENGTH_SHORT).show();
                                }
                                return true;
                            case R.id.popOfflineWord:
                                Toast.makeText(activity,"Offline Kelime Modu Açıldı",Toast.LENGTH_SHORT).show();
                                Intent wbwIntent=new Intent(activity,WordByWordActivity.class);
                                // Unlike the zoom menu, this passes surahId as stored, with no
                                // mapping through mushafOrder.
                                wbwIntent.putExtra("SurahId",ayah.surahId);
                                wbwIntent.putExtra("AyahId",ayah.ayahId);
                                activity.startActivity(wbwIntent);
                                return true;
                            case R.id.popSavePosition:
                                // The toast is shown before the position is computed and saved.
                                Toast.makeText(activity,"Kaldığınız Yer Kaydedildi",Toast.LENGTH_SHORT).show();
                                QuranDatabaseHelper dbHelper=QuranDatabaseHelper.getInstance(activity);
                                // The value from toGlobalAyahIndex, called with true as its third
                                // argument, is reduced by one and saved with 0 as the second
                                // value. For example, a returned 8 saves 7 and 0.
                                int MealSıraId=display.toGlobalAyahIndex(ayah.surahId,ayah.ayahId,true);
                                dbHelper.saveSavedPosition(MealSıraId-1,0);
                                return true;

                        }
                        return false;
                    }
                });
                popup.show();
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false because the RecyclerView adds the row itself, and parent is passed
        // so the row's layout params are resolved against it.
        View view = inflater.inflate(R.layout.karisikmodlist, parent, false);
        return new ViewHolder(view);
    }

    /**
     * Inner class holding the row's views, looked up once per inflated row rather than on every
     * bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        public TextView mealNameText;
        public TextView makerNameText;
        public TextView makerIdText;
        public ImageView shareMenuButton;
        public ImageView zoomButton;

        public ViewHolder(View itemView) {
            super(itemView);

            mealNameText = (TextView) itemView.findViewById(R.id.KarisikMeal);
            makerNameText = (TextView) itemView.findViewById(R.id.MealMaker);
            makerIdText = (TextView) itemView.findViewById(R.id.MealMakerId);
            shareMenuButton = (ImageView) itemView.findViewById(R.id.ayah_share_menu);
            zoomButton=(ImageView)itemView.findViewById(R.id.zoom_to_karsilastirma);

            // Styling done once per holder: the maker name gets size offset -4, the two texts get
            // color offsets -32 and 0, and the share icon is tinted. Of these, only mealNameText's
            // size is set again on every bind.
            ReaderDisplay display= ReaderDisplay.getInstance(itemView.getContext());
            display.setMealTextSize(makerNameText,-4);
            display.setMealTextSize(mealNameText,0);
            display.setTextColorAdaptive(makerNameText, -32);
            display.setTextColorAdaptive(mealNameText, 0);
            display.setImageTintAdaptive(shareMenuButton,0);
        }
    }
}
