/*
 * Binds the rows of a search-suggestion cursor into suggestion_cursor views for a SearchView.
 * newView only inflates the layout. bindView reads the Meal, SurahId, AyahId, baslik and type
 * columns. From those it shows either a group header (baslik 1) or a result line, then attaches
 * the matching click action. Type 2 and 3 results open ItemDetailActivity at a surah and ayah,
 * type 0 opens a GoToAyahFragment dialog, type 1 opens ItemDetailFragmentFihrist, and a type 2
 * header opens AdvancedSearchActivity.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.widget.SearchView;
import android.text.Html;
import android.view.ContextThemeWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

public class SearchSuggestionAdapter extends CursorAdapter {
    private LayoutInflater inflater;
    /**
     * Read only when a row is tapped: a type 2 header sends its current text onward, and result
     * taps collapse it.
     */
    private SearchView searchView;
    private String query;

    public SearchSuggestionAdapter(Context context, Cursor cursor, SearchView searchView, String query) {
        super(context, cursor, 0);
        this.searchView = searchView;
        this.inflater = LayoutInflater.from(context);
        this.query = query;
    }

    @Override
    public void bindView(final View view, final Context context, Cursor cursor) {
        // All three layouts are shown or hidden on every bind because a recycled view may still
        // carry the visibility set for a different kind of row.
        LinearLayout SuggestionResultLayout = view.findViewById(R.id.SuggestionResultLayout);
        LinearLayout SurahAyahLayout = view.findViewById(R.id.SurahAyahLayout);
        LinearLayout MealLayout = view.findViewById(R.id.MealLayout);

        final ReaderDisplay rd = ReaderDisplay.getInstance(view.getContext());

        final String surahId;
        final String ayahId;
        // The columns mean different things per row kind: in a type 2 header SurahId and Meal are
        // counts, in a type 0 row Meal is a surah number and SurahId the text before "Suresi", and
        // in a type 1 row Meal is the GID and SurahId the GName.
        final String meal = cursor.getString(cursor.getColumnIndexOrThrow("Meal"));
        TextView suggestionResult = view.findViewById(R.id.SuggestionResult);
        surahId = cursor.getString(cursor.getColumnIndexOrThrow("SurahId"));
        ayahId = cursor.getString(cursor.getColumnIndexOrThrow("AyahId"));
        Integer baslik = cursor.getInt(cursor.getColumnIndexOrThrow("baslik"));
        final Integer type = cursor.getInt(cursor.getColumnIndexOrThrow("type"));

        final TextView Meal = view.findViewById(R.id.Meal);
        final TextView MealMaker = view.findViewById(R.id.MealMaker);
        final TextView MealMakerId = view.findViewById(R.id.MealMakerId);
        final TextView SurahId = view.findViewById(R.id.SurahId);
        final TextView AyahId = view.findViewById(R.id.AyahId);

        // These base sizes and colours come first so that the type 0 and 1 branches can then
        // override MealMaker and SurahId with size 0.
        rd.setMealTextSize(Meal, -5);
        rd.setTextColorAdaptive(Meal, 32);
        rd.setMealTextSize(MealMaker, -5);
        rd.setTextColorAdaptive(MealMaker, 0);
        rd.setMealTextSize(SurahId, -5);
        rd.setTextColorAdaptive(SurahId, 0);
        rd.setMealTextSize(SurahId, -5);
        rd.setTextColorAdaptive(SurahId, 0);
        rd.setMealTextSize(AyahId, -5);
        rd.setTextColorAdaptive(AyahId, 0);

        // Header row of a result group
        if (baslik == 1) {
            SuggestionResultLayout.setVisibility(View.VISIBLE);
            SurahAyahLayout.setVisibility(View.GONE);
            MealLayout.setVisibility(View.GONE);

            rd.setMealTextSize(suggestionResult, -2);
            rd.setTextColorAdaptive(suggestionResult, 0);

            if (type == 2) {
                // SurahId must parse as an integer here or parseInt throws. For example, SurahId
                // "3" with Meal "5" gives "BULUNAN AYETLER - 3 AYET 5 MEAL", while SurahId "12"
                // gives only "BULUNAN AYETLER - 5 MEAL".
                if (Integer.parseInt(surahId) < 11) {
                    suggestionResult.setText("BULUNAN AYETLER - " + surahId + " AYET " + meal + " MEAL");
                    // A header with a zero count is hidden once the search index is built; while
                    // it is empty the header stays, so a tap reaches the index build.
                    if (surahId.equalsIgnoreCase("0") && QuranDatabaseHelper.getInstance(context).isSearchIndexBuilt()) {
                        SuggestionResultLayout.setVisibility(View.GONE);
                    }

                } else {
                    suggestionResult.setText("BULUNAN AYETLER - " + meal + " MEAL");
                }

                // Sends the trimmed text currently typed in the search view to
                // AdvancedSearchActivity.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Context context = v.getContext();
                        Intent intent = new Intent(context, AdvancedSearchActivity.class);
                        intent.putExtra("Query", searchView.getQuery().toString().trim());
                        context.startActivity(intent);
                    }
                });
            } else {
                // The other headers are plain labels. Any type besides 0, 1 and 3 returns after
                // the layout switch but before any text or listener is set.
                if (type == 0) {
                    suggestionResult.setText("MEALLER");
                } else if (type == 1) {
                    suggestionResult.setText("FIHRIST");
                } else if (type == 3) {
                    suggestionResult.setText("AYETLER İÇİN EN AZ 4 HARF GİRİNİZ.");
                } else {
                    return;
                }
                // Clearing the listener keeps a recycled view from keeping the
                // AdvancedSearchActivity action of an earlier type 2 header.
                view.setOnClickListener(null);
            }

            // Headers end here; everything below handles result rows only.
            return;
        }

        SuggestionResultLayout.setVisibility(View.GONE);

        View.OnClickListener clickListener = null;

        // Type 2 and 3 rows are ayah matches and need numeric SurahId and AyahId; parseInt throws
        // NumberFormatException otherwise.
        if (type == 2 || type == 3) {
            SurahAyahLayout.setVisibility(View.VISIBLE);
            MealLayout.setVisibility(View.VISIBLE);
            SurahId.setVisibility(View.VISIBLE);
            AyahId.setVisibility(View.VISIBLE);
            MealMaker.setVisibility(View.VISIBLE);

            // The snippet column holds HTML markup, which is rendered into Meal.
            String snippet = cursor.getString(cursor.getColumnIndexOrThrow("snippet"));
            final int surahNumber = Integer.parseInt(surahId);
            final int ayahNumber = Integer.parseInt(ayahId);

            // This two-argument overload exists only from API 24.
            Meal.setText(Html.fromHtml(snippet, Html.FROM_HTML_MODE_COMPACT));
            // Type 3 snippets are right-aligned and sized with setArabicTextSize instead of the
            // meal size used for type 2.
            if (type == 3) {
                Meal.setGravity(Gravity.RIGHT);
                Meal.setTextAlignment(View.TEXT_ALIGNMENT_TEXT_START);
                rd.setArabicTextSize(Meal, -15);
            }

            // For example, surah 2, ayah 255 shows as "2:" and "255 ", followed by the Meal column
            // with a trailing space.
            SurahId.setText(surahId + ":");
            AyahId.setText(ayahId + " ");
            MealMaker.setText(meal + " ");

            // The listener uses the surahNumber and ayahNumber parsed at bind time, so later
            // cursor moves do not change where a tap leads.
            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Collapses the search view before the detail screen opens.
                    searchView.setIconified(true);
                    Context context = v.getContext();
                    Intent intent = new Intent(context, ItemDetailActivity.class);

                    // With ReaderDisplay.mushafOrder the surah number is passed as is. Otherwise the surah's
                    // revelationOrder (revelation order) is passed. The surah list uses the same rule.
                    if (ReaderDisplay.mushafOrder) {
                        intent.putExtra("SurahId", surahNumber);
                    } else {
                        intent.putExtra("SurahId", rd.findSurahById(surahNumber).revelationOrder);
                    }

                    intent.putExtra("AyahId", ayahNumber);
                    ((ContextThemeWrapper) context).startActivity(intent);
                }
            };

        } else if (type == 0) {
            // Type 0 rows name a surah: MealMaker and SurahId get size 0 instead of the -5 set
            // above, and the ayah fields are hidden.
            rd.setMealTextSize(MealMaker, 0);
            rd.setMealTextSize(SurahId, 0);

            MealLayout.setVisibility(View.GONE);
            AyahId.setVisibility(View.GONE);

            SurahId.setVisibility(View.VISIBLE);
            SurahAyahLayout.setVisibility(View.VISIBLE);
            MealMaker.setVisibility(View.VISIBLE);

            MealMaker.setText(meal + ".");
            SurahId.setText(surahId + " Suresi");

            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    // Meal is parsed when the row is tapped, not when it is bound, so a
                    // non-numeric value fails only on a click.
                    int surahHint = Integer.parseInt(meal);
                    searchView.setIconified(true);
                    GoToAyahFragment newFragment = new GoToAyahFragment();
                    Bundle args = new Bundle();
                    args.putInt("fromMain", 0);
                    args.putInt("surahHintId", surahHint);
                    newFragment.setArguments(args);
                    // The context must be an ItemListActivity, whose support FragmentManager hosts
                    // the dialog.
                    newFragment.show(((ItemListActivity) context).getSupportFragmentManager(), "Ayete git");
                }
            };

        } else if (type == 1) {
            // Type 1 rows show only the group name held in SurahId; AyahId and MealMaker are
            // hidden.
            rd.setMealTextSize(MealMaker, 0);
            rd.setMealTextSize(SurahId, 0);

            MealLayout.setVisibility(View.GONE);

            SurahAyahLayout.setVisibility(View.VISIBLE);
            SurahId.setVisibility(View.VISIBLE);

            AyahId.setVisibility(View.GONE);
            MealMaker.setVisibility(View.GONE);

            SurahId.setText(surahId);

            clickListener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = v.getContext();
                    Intent intent = new Intent(context, ItemDetailFragmentFihrist.class);
                    // GID and GName come from the Meal and SurahId values captured at bind time.
                    // The context must be an ItemListActivity, which gets the result under request
                    // code 99, the same code the surah list uses.
                    intent.putExtra("GID", meal);
                    intent.putExtra("GName", surahId);

                    ((ItemListActivity) context).startActivityForResult(intent, 99);
                }
            };

        } else {
            return;
        }

        // Each result branch builds its own listener; setting it here replaces whatever a recycled
        // view carried.
        view.setOnClickListener(clickListener);


    }

    @Override
    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflates without attaching; CursorAdapter attaches the view and then calls bindView to
        // fill it.
        return this.inflater.inflate(R.layout.suggestion_cursor, parent, false);
    }
}
