/*
 * Shows a topic's ayahs as RecyclerView rows of translation text. Each row has the surah name and
 * number, the ayah's position within the surah and the translator. onCreateViewHolder picks a card
 * or a plain row layout from ReaderDisplay.themeMode. The holder sets text sizes, colours and
 * tints once, when the view is created, so onBindViewHolder only fills texts, toggles headers and
 * chooses the meal text size. Each row's share icon passes the adapter, holder and record to an
 * AyahMenuClickListener.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import java.util.List;

public class AyahListAdapter2 extends RecyclerView.Adapter<AyahListAdapter2.AyahViewHolder>{
    /**
     * Held as given; the item count is its size.
     */
    private List<AyahRecord> ayahs;
    private String topicName;

    public AyahListAdapter2(List<AyahRecord> list, String topicName) {
        this.ayahs = list;
        this.topicName = topicName;
    }

    @Override
    public int getItemCount() {
        return ayahs.size();
    }

    @Override
    public void onBindViewHolder(final AyahViewHolder holder, int position) {
        AyahRecord record = ayahs.get(position);
        final ReaderDisplay display;
        display = ReaderDisplay.getInstance(null);

        // Despite its name, this holds the surah's ayah count. ReaderDisplay.surahs is indexed
        // from 0 while surahId starts at 1, hence surahId-1. For example, ayah 7 of a surah whose
        // entry reports 286 is shown as "7/286".
        String sureismi = ReaderDisplay.surahs.get(record.surahId-1).ayahCount.toString();
        holder.surahIdText.setText(record.sureName + " " + record.surahId +":");
        holder.ayahIdText.setText(record.ayahId+"/"+sureismi);
        holder.mealText.setText(record.text);
        holder.mealMakerText.setText(record.mealMakerName + " ");
        holder.mealMakerIdText.setText(Integer.toString(record.mealMakerId));
        int surahId = record.surahId;
        int ayahId = record.ayahId;
        // Only position 0 shows the topic header. Every other row hides it explicitly, because a
        // recycled holder may have shown it before.
        if(position==0) {
            holder.surahTitleText.setText("Konu: " + this.topicName);
            holder.surahHeader.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.surahHeader.setVisibility(View.GONE);
        }
        // Records with mealMakerId 5 get the Arabic text size, and all other translators get the
        // meal size.
        if(record.mealMakerId == 5)
        {
            display.setArabicTextSize(holder.mealText, 0);
        }
        else
        {
            display.setMealTextSize(holder.mealText,0);
        }
        // The selected header is hidden on every bind; this adapter never shows it.
        holder.surahHeaderSelected.setVisibility(View.GONE);

        // A new listener is created per bind, so a recycled row's icon acts on the record it
        // currently shows.
        holder.shareButton.setOnClickListener(new AyahMenuClickListener(this, holder, record));
    }


    @Override
    public AyahViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // themeMode 2 selects the card layout, and any other value selects the plain row.
        int contentId= ReaderDisplay.themeMode==2?
                R.layout.ayah_list_row_cardview: R.layout.ayah_list_row;
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(contentId, parent, false);
        return new AyahViewHolder(itemView);
    }

    public class AyahViewHolder extends RecyclerView.ViewHolder{
        public TextView surahIdText;
        public TextView ayahIdText;
        public TextView mealMakerText;
        public TextView mealMakerIdText;
        public TextView mealText;

        public ImageView shareButton;
        public ImageView zoomButton;

        public LinearLayout surahHeader;
        public LinearLayout surahHeaderSelected;
        public TextView surahTitleText;
        public TextView surahTitleSelectedText;

        /**
         * Looks up the row views once and hides the play button for every row. The sizes, colours
         * and tints set here last for the holder's lifetime, since binding later changes only
         * mealText's size.
         */
        public AyahViewHolder(View itemView) {
            super(itemView);
            this.surahIdText = (TextView) itemView.findViewById(R.id.SurahId);
            this.ayahIdText = (TextView) itemView.findViewById(R.id.AyahId);
            this.mealText = (TextView) itemView.findViewById(R.id.Meal);
            this.mealMakerText = (TextView) itemView.findViewById(R.id.MealMaker);
            TextView mealComparisonText = (TextView) itemView.findViewById(R.id.MealKarsilastirmaMod);
            this.mealMakerIdText = (TextView) itemView.findViewById(R.id.MealMakerId);
            this.shareButton = (ImageView) itemView.findViewById(R.id.ayah_share_menu);
            ImageView playButton = (ImageView) itemView.findViewById(R.id.ayah_play);
            playButton.setVisibility(View.GONE);
            this.zoomButton = (ImageView) itemView.findViewById(R.id.zoom_to_karsilastirma);
            LinearLayout mainLayout = (LinearLayout) itemView.findViewById(R.id.Baslik);
            this.surahHeader = (LinearLayout) itemView.findViewById(R.id.SureBaslikLayout);
            this.surahHeaderSelected = (LinearLayout) itemView.findViewById(R.id.SureBaslikLayoutSec);
            this.surahTitleText = (TextView) itemView.findViewById(R.id.SureBaslik);
            this.surahTitleSelectedText = (TextView) itemView.findViewById(R.id.SureBaslikSec);
            LinearLayout contentLayout = (LinearLayout) itemView.findViewById(R.id.Icerik);
            LinearLayout mainContentLayout=(LinearLayout) itemView.findViewById(R.id.Main);
            final ReaderDisplay display;
            display = ReaderDisplay.getInstance(itemView.getContext());
            display.setMealTextSize(surahTitleText, 2);
            display.setMealTextSize(surahTitleSelectedText, -4);
            display.setMealTextSize(surahIdText, -4);
            display.setMealTextSize(mealMakerText, -4);
            display.setMealTextSize(ayahIdText, -4);
            display.setMealTextSize(mealText, 0);
            //text arka plan rengine göre text renk değiştirme islemi genel kelimelerde
            display.setTextColorAdaptive(surahIdText, -32);
            display.setTextColorAdaptive(mealMakerText, -32);
            display.setTextColorAdaptive(ayahIdText, -32);
            display.setTextColorAdaptive(mealText, 0);
            display.setTextColorAdaptive(surahTitleSelectedText, 32);
            display.setTextColorAdaptive(surahTitleText, 32);
            display.setImageTintAdaptive(zoomButton, 0);
            display.setImageTintAdaptive(shareButton, 0);
        }
    }
}
