/*
 * Collects a search word plus optional translation (meal) and surah filters, then launches
 * AdvancedSearchActivity. Two autocomplete views are filled: one with the visible meals from
 * QuranDatabaseHelper, the other with the surah ranges from ReaderDisplay. Touching either view
 * opens its drop-down. The keyboard action moves focus from the meal view to the surah view, and
 * then clicks the done button. The click handler needs a trimmed word of at least 3 characters and
 * passes the chosen items as comma-separated id strings.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;
import com.melratra.kurananaliz.kurananaliz.s0.AyahRange;

import java.util.ArrayList;
import java.util.List;

public class AdvancedSearchScreen extends AppCompatActivity {

    /**
     * Set in onCreate and used there to load the meal list.
     */
    private QuranDatabaseHelper repository;
    /**
     * toggleSoftInput switches the keyboard's state, so when the keyboard is already showing this
     * call can hide it.
     */
    public void showKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT,0);
    }

    /**
     * Uses the decor view's window token, so the keyboard is hidden whichever view holds focus.
     */
    public void hideKeyboard(){
        InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(),0);

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        repository = QuranDatabaseHelper.getInstance(this);

        // The theme is set before setContentView, so the inflated views use it.
        switch (ReaderDisplay.themeMode) {
            case 0:
                setTheme(R.style.AppTheme_BlueSky_NoActionBar);
                break;
            case 1:
                setTheme(R.style.AppTheme_DarkSky_NoActionBar);
                break;
            default:
                setTheme(R.style.AppTheme_Ocean_NoActionBar);
        }
        setContentView(R.layout.activity_advanced_search_screen);
        Button btnTamam = findViewById(R.id.btnTamam);

        // The adapter gets its own list object holding the same Surah items as the list from the
        // helper.
        List<Surah> fullMealList = repository.getVisibleMeals();
        List<Surah> mealList = new ArrayList<>();
        mealList.addAll(fullMealList);
        SurahArrayAdapter mealArrayAdapter = new SurahArrayAdapter(this, R.layout.meal_maker_autofill_adapter, mealList);
        ReaderDisplay readerDisplay = ReaderDisplay.getInstance(this);
        List<AyahRange> fsurahlist = ReaderDisplay.getSurahs();
        List<AyahRange> surahlist = new ArrayList<>();
        surahlist.addAll(fsurahlist);
        GoToAyahAdapter surahArrayAdapter = new GoToAyahAdapter(this, R.layout.go_to_ayah_adapter, surahlist);

        final EditText txtInputSearch = findViewById(R.id.txtInputSearch);
        final TextView txtInfo = findViewById(R.id.txtinfo);
        TextView txtNormalInfo = findViewById(R.id.txtNormalInfo);
        txtInputSearch.requestFocus();
        readerDisplay.setTextColorAdaptive(txtInfo, 0);
        readerDisplay.setTextColorAdaptive(txtNormalInfo, 0);

        final MealComplationView searchView = findViewById(R.id.searchView);
        final SurahComplationView searchSurahView = findViewById(R.id.searchSurahView);
        readerDisplay.setTextColorAdaptive(searchView, 0);
        readerDisplay.setTextColorAdaptive(searchSurahView, 0);
        searchView.setAdapter(mealArrayAdapter);
        searchSurahView.setAdapter(surahArrayAdapter);
        // Together with the touch listeners below, the suggestion list can open before anything is
        // typed.
        searchView.setThreshold(0);
        searchSurahView.setThreshold(0);

        // Makes the surah field's action key Done, so the keyboard reaches the listener that
        // submits the search.
        searchSurahView.setImeOptions(EditorInfo.IME_ACTION_DONE);

        searchView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                searchView.showDropDown();
                searchView.requestFocus();
                // Returning false lets the view still handle the touch in its usual way, such as
                // placing the cursor.
                return false;
            }
        });

        searchSurahView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            @SuppressLint("ClickableViewAccessibility")
            public boolean onTouch(View view, MotionEvent motionEvent) {
                searchSurahView.showDropDown();
                searchSurahView.requestFocus();
                return false;
            }
        });


        searchView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                // Because of the || order, the key code is checked only when the action id is
                // neither Next nor Done.
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    searchSurahView.requestFocus();
                    handled = true;
                }
                return handled;
            }
        });

        searchSurahView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_NEXT || actionId == EditorInfo.IME_ACTION_DONE|| event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                    // performClick runs the same OnClickListener as a tap, so submitting from the
                    // keyboard follows the same checks.
                    btnTamam.performClick();
                    handled = true;
                }
                return handled;
            }
        });

        btnTamam.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String query = txtInputSearch.getText().toString().trim();
                // The length is measured after trimming. For example, " ab " becomes "ab", its
                // length of 2 fails the check, and only the message is shown.
                if (query.length() < 3) {
                    txtInfo.setText("Lütfen aranacak kelimeye en az 3 harfli bir kelime giriniz.");
                } else {
                    // Meal items are Surah objects, as the adapter was built from getVisibleMeals,
                    // and their number is sent.
                    List selectedMealObjects = searchView.getObjects();
                    List selectedSurahObjects = searchSurahView.getObjects();
                    String mealIdArray = "";
                    String surahIdArray = "";
                    // Selecting meals numbered 3 and 7 gives "3,7," and the trailing comma is cut
                    // below to give "3,7". With nothing selected, the string stays empty and is
                    // sent as "".
                    for (Object selected : selectedMealObjects) {
                        mealIdArray += ((Surah)selected).number + ",";
                    }
                    for (Object selected2 : selectedSurahObjects) {
                        // Surahs are sent as their surahId, the surah number. The
                        // receiving screen gets the list in that form.
                        surahIdArray += ((AyahRange)selected2).surahId + ",";
                    }
                    if (mealIdArray.length() > 0) {
                        mealIdArray = mealIdArray.substring(0, mealIdArray.length()-1);
                    }
                    if (surahIdArray.length() > 0) {
                        surahIdArray = surahIdArray.substring(0, surahIdArray.length()-1);
                    }
                    Intent intent = new Intent(view.getContext(), AdvancedSearchActivity.class);
                    intent.putExtra("Query", query);
                    intent.putExtra("SurahList",surahIdArray);
                    intent.putExtra("MealList",mealIdArray);
                    view.getContext().startActivity(intent);
                    txtInfo.setText("");
                    // After a successful launch the message is cleared and the keyboard toggled.
                    // onResume hides it again when this screen returns.
                    showKeyboard();
                }
            }
        });
    }

    @Override
    public void onResume() {

        super.onResume();

        hideKeyboard();
    }
}
