/*
 * Binds favorite ayah records to rows showing translation text, translator, surah:ayah against the
 * surah's ayah count, and an optional note. Row 0 also shows a header with the list size and how
 * many records carry a note. Each bind writes the row's adapter position into a hidden
 * positionView that the popup listeners parse to find which item to remove. The share button gets
 * an AyahMenuClickListener, and the go-to button opens ItemDetailActivity at that ayah. items is
 * package-visible and changed directly by those listeners, which then call the notify methods and
 * listener.onFinished.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import java.util.List;

public class FavoriteAyahAdapter extends RecyclerView.Adapter<FavoriteAyahAdapter.FavoriteAyahViewHolder> {

    /**
     * Finds the row's views and applies ReaderDisplay text sizes and adaptive colors once, when
     * the holder is created, not on each bind.
     */
    public class FavoriteAyahViewHolder extends RecyclerView.ViewHolder {

        public TextView surahIdView;
        public TextView ayahIdView;
        public TextView mealView;
        public TextView mealMakerView;
        public TextView mealMakerIdView;
        public LinearLayout surahTitleLayout;
        public TextView surahTitleView;
        public ImageView shareMenuButton;
        public TextView positionView;
        public ImageView goToAyahButton;
        public TextView noteView;
        public LinearLayout noteLayout;

        public FavoriteAyahViewHolder(View view) {
            super(view);
            // As an inner class, this writes the enclosing adapter's context field, replacing the
            // one passed to the adapter's constructor.
            context = view.getContext();

            ReaderDisplay readerDisplay = ReaderDisplay.getInstance(context);
            ReaderDisplay.tintIcons(null);

            surahIdView = view.findViewById(R.id.SurahId);
            ayahIdView = view.findViewById(R.id.AyahId);
            mealView = view.findViewById(R.id.Meal);
            mealMakerView = view.findViewById(R.id.MealMaker);
            mealMakerIdView = view.findViewById(R.id.MealMakerId);
            surahTitleView = view.findViewById(R.id.SureBaslikSec);
            shareMenuButton = view.findViewById(R.id.ayah_share_menu);
            surahTitleLayout = view.findViewById(R.id.SureBaslikLayoutSec);
            LinearLayout baslik = view.findViewById(R.id.Baslik);
            LinearLayout icerik = view.findViewById(R.id.Icerik);
            LinearLayout anaLayout = view.findViewById(R.id.Main);
            positionView = view.findViewById(R.id.positionGet);
            goToAyahButton = view.findViewById(R.id.go_to_ayah);
            noteView = view.findViewById(R.id.Note);
            noteLayout = view.findViewById(R.id.NoteLayout);

            readerDisplay.setMealTextSize(surahIdView, -4);
            readerDisplay.setMealTextSize(mealMakerView, -4);
            readerDisplay.setMealTextSize(noteView, -3);
            readerDisplay.setMealTextSize(ayahIdView, -4);

            readerDisplay.setTextColorAdaptive(surahIdView, -32);
            readerDisplay.setTextColorAdaptive(mealMakerView, -32);
            readerDisplay.setTextColorAdaptive(ayahIdView, -32);
            readerDisplay.setTextColorAdaptive(mealView, 0);
            readerDisplay.setTextColorAdaptive(noteView, 32);
        }
    }

    /**
     * Removals by the popup listeners must use the same index they then pass to notifyItemRemoved,
     * so the list and the displayed rows stay aligned.
     */
    List<AyahRecord> items;
    /**
     * Called after each removal or note edit so the owner can react to the changed list.
     */
    final ActionCallback listener;
    private Context context;

    public FavoriteAyahAdapter(List<AyahRecord> items, Context context, ActionCallback callback) {
        this.items = items;
        this.listener = callback;
        this.context = context;
    }

    @Override
    public FavoriteAyahViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ayah_list_row_favori, parent, false);
        return new FavoriteAyahViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final FavoriteAyahViewHolder holder, int position) {
        final AyahRecord ayah = items.get(position);

        // İlk satırda toplam ayet ve not sayısını göster
        if (position == 0) {
            holder.surahTitleLayout.setVisibility(View.VISIBLE);
            // Counts over the whole list each time row 0 is bound: 5 items with 2 non-empty notes
            // give a header of 5 ayahs and 2 notes.
            int countFavWithNote = 0;
            for (AyahRecord cAy : items) {
                if (cAy.note.length() > 0) countFavWithNote++;
            }
            holder.surahTitleView.setText("Toplam " + items.size() + " Ayet - " + countFavWithNote + " Not ");
            holder.surahTitleLayout.setVisibility(View.VISIBLE);
        } else {
            holder.surahTitleLayout.setVisibility(View.GONE);
        }

        final ReaderDisplay readerDisplay = ReaderDisplay.getInstance(context);

        // surahs is indexed from 0 while surahId starts at 1, so surah 2 reads element 1.
        final String ayahCount = ReaderDisplay.surahs.get(ayah.surahId - 1).ayahCount.toString();
        holder.surahIdView.setText(ayah.surahId + ":");
        holder.noteView.setText(ayah.note);
        // Tests the TextView's length after setting the note, so a recycled row always has its
        // note layout visibility reset to match.
        if (holder.noteView.length() == 0) {
            holder.noteLayout.setVisibility(View.GONE);
        } else {
            holder.noteLayout.setVisibility(View.VISIBLE);
        }

        holder.ayahIdView.setText(ayah.ayahId + "/" + ayahCount);
        holder.mealView.setText(ayah.text + " ");
        holder.mealMakerView.setText(ayah.mealMakerName + " ");
        holder.mealMakerIdView.setText(Integer.toString(ayah.mealMakerId));
        // Taken at bind time; after removals the later rows keep their old text until they are
        // bound again.
        holder.positionView.setText(Integer.toString(holder.getAdapterPosition()));

        // A record with mealMakerId 5 is sized with the Arabic text size, others with the
        // translation size.
        if (ayah.mealMakerId == 5) {
            readerDisplay.setArabicTextSize(holder.mealView, 0);
        } else {
            readerDisplay.setMealTextSize(holder.mealView, 0);
        }

        // Set listeners
        holder.goToAyahButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                final AyahReference ayahRef = (AyahReference) v.getTag();
                // The button's context must be an Activity, or this cast throws
                // ClassCastException.
                final Activity activity = (Activity) v.getContext();
                Intent intent = new Intent(activity, ItemDetailActivity.class);
                // When ReaderDisplay.mushafOrder is set, the stored surahId is sent as is; otherwise
                // it is first resolved through findSurahById.
                if (ReaderDisplay.mushafOrder) {
                    intent.putExtra("SurahId", ayah.surahId);
                } else {
                    intent.putExtra("SurahId", readerDisplay.findSurahById(ayah.surahId).revelationOrder);
                }
                intent.putExtra("AyahId", ayah.ayahId);
                intent.putExtra("Toggled", true);
                // Started for a result with request code 102.
                activity.startActivityForResult(intent, 102);
            }
        });

        // Set listeners
        holder.shareMenuButton.setOnClickListener(new AyahMenuClickListener(this, holder, ayah));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
