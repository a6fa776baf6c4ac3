/*
 * Binds a list of VerseLine words to RecyclerView rows showing the Arabic, the Latin text and the
 * translation, with a zoom icon that opens QuranWordListGroup for that word. Each WordViewHolder
 * applies ReaderDisplay's size, colour, font and tint settings once, when it is created.
 * onBindViewHolder only sets the texts, the zoom icon's visibility and a new click listener that
 * captures the line for that position.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import java.util.List;

public class WordByWordAdapter extends RecyclerView.Adapter<WordByWordAdapter.WordViewHolder> {

  /**
   * View holder for one word row.
   */
  public class WordViewHolder extends RecyclerView.ViewHolder {
    public TextView arabicView;
    public TextView latinView;
    public TextView translationView;
    public ImageView zoomView;


    /**
     * Styling happens here rather than in onBindViewHolder, so it runs once per holder; holders
     * built before a settings change keep the old styling until they are recreated.
     */
    public WordViewHolder(View itemView) {
      super(itemView);
      arabicView = (TextView) itemView.findViewById(R.id.Arabic);
      latinView = (TextView) itemView.findViewById(R.id.Latin);
      translationView = (TextView) itemView.findViewById(R.id.Trans);
      zoomView = (ImageView) itemView.findViewById(R.id.zoom_to_CWordList);

      ReaderDisplay readerDisplay = ReaderDisplay.getInstance(itemView.getContext());
      readerDisplay.setMealTextSize(arabicView, 3);
      readerDisplay.setMealTextSize(latinView, 0);
      readerDisplay.setMealTextSize(translationView, 0);
      readerDisplay.setTextColorAdaptive(arabicView, 0);
      readerDisplay.applyArabicFont(arabicView);
      readerDisplay.setTextColorAdaptive(latinView, 0);
      readerDisplay.setTextColorAdaptive(translationView, 0);
      readerDisplay.setImageTintAdaptive(zoomView, 0);
    }
  }

  /**
   * The list is held by reference; getItemCount reads its current size.
   */
  private List<VerseLine> items;

  /**
   * items must be non-null, and each line's turkish, latinText and arabic must be non-null,
   * because the loop reads their lengths.
   */
  public WordByWordAdapter(List<VerseLine> items) {
    this.items = items;
    String arabicLongest = "";
    String latinLongest = "";
    String translationLongest = "";

    for (VerseLine line: items) {
      if (line.turkish.length() > translationLongest.length())
        translationLongest = line.turkish;
      if (line.latinText.length() > latinLongest.length())
        latinLongest = line.latinText;
      if (line.arabic.length() > arabicLongest.length())
        arabicLongest = line.arabic;
    }
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public void onBindViewHolder(WordViewHolder holder, int position) {
    final VerseLine line = items.get(position);
    holder.arabicView.setText(line.arabic + " ");
    holder.latinView.setText(line.latinText + " ");
    // An empty Turkish text falls back to the English text in parentheses, so "" with English
    // "praise" shows "(praise)".
    holder.translationView.setText(line.turkish.length() != 0? line.turkish + " ":
    "(" + line.english + ")");

    // INVISIBLE rather than GONE keeps the icon's space, so rows with and without it stay the same
    // width.
    if (line.rootId == 10)
      holder.zoomView.setVisibility(View.INVISIBLE);
    else
      holder.zoomView.setVisibility(View.VISIBLE);

    // A new listener is set on every bind because the final line captures this position's word;
    // the five extras identify that word to QuranWordListGroup.
    holder.zoomView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Context context = v.getContext();
        Intent intent = new Intent(context, QuranWordListGroup.class);
        intent.putExtra("SurahId", line.surahId);
        intent.putExtra("AyahId", line.ayahId);
        intent.putExtra("SylId", line.sylId);
        intent.putExtra("RootId", line.rootId);
        intent.putExtra("LemId", line.lemId);
        context.startActivity(intent);
      }
    });
  }

  @Override
  public WordViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
    // Inflating against the parent with attachToRoot false lets the RecyclerView's layout params
    // apply while leaving the RecyclerView to attach the row.
    View row = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_main_word_by_word, viewGroup, false);
    return new WordViewHolder(row);
  }
}
