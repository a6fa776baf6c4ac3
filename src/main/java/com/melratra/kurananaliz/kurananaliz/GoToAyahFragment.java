/*
 * Dialog that asks for a surah and an ayah number and opens ItemDetailActivity at that spot.
 * onCreateView loads the surah list from ReaderDisplay and gives a copy to a GoToAyahAdapter on
 * the auto-complete field. It stores the chosen surah in selectedSurah, either from a hint id in
 * the arguments or when a suggestion is clicked. The confirm button, or Enter/Done in the ayah
 * field, runs onClick, which resolves the surah, checks the ayah number against its ayah count and
 * starts the activity through the host activity. On bad input it writes a message to infoText and
 * stays open; on success it hides the keyboard and dismisses itself.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.AppCompatAutoCompleteTextView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.s0.AyahRange;
import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import java.util.ArrayList;
import java.util.List;

public class GoToAyahFragment extends android.support.v4.app.DialogFragment implements View.OnClickListener {

    public GoToAyahFragment() {
    }

    public void showKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Called once from onCreateView, when the dialog's view is built.
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
    }

    public void hideKeyboard() {
        final InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses ayahInput's window token, so ayahInput must already have been found in
        // onCreateView.
        imm.hideSoftInputFromWindow(ayahInput.getWindowToken(), 0);
    }

    EditText ayahInput;
    private AppCompatAutoCompleteTextView surahInput;
    Button confirmButton;
    TextView infoText;

    /**
     * Full surah list. onClick looks up typed numbers here, and the list stays whole because the
     * filter only rewrites suggestions.
     */
    List allSurahs;
    List suggestions;  //Here we store the suggested list
    AyahRange selectedSurah;
    /**
     * 0 puts the hinted surah in the field's hint and focuses the ayah field; any other value
     * focuses the surah field.
     */
    int sourceMode;
    int initialSurahId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ReaderDisplay.getInstance(getContext());
        allSurahs = ReaderDisplay.getSurahs();
        // This copy is what the adapter shows, and its filter clears and refills it as the user
        // types.
        suggestions = new ArrayList();
        suggestions.addAll(allSurahs);

        // Arguments must be set. fromMain defaults to 1, and surahHintId defaults to 0, meaning no
        // surah is preselected.
        final Bundle bundlereceived = getArguments();
        sourceMode = bundlereceived.getInt("fromMain", 1);
        initialSurahId = bundlereceived.getInt("surahHintId", 0);
        // Surah ids are 1-based positions in the list, so hint id 3 selects element 2.
        if (initialSurahId != 0)
            selectedSurah = (AyahRange) suggestions.get(initialSurahId - 1);
        final View view = inflater.inflate(R.layout.fragment_go_to_ayah, null);

        final GoToAyahAdapter suggestionsAdapter = new GoToAyahAdapter(getContext(), R.layout.go_to_ayah_adapter, suggestions);
        ayahInput = (EditText) view.findViewById(R.id.txtInput);
        infoText = (TextView) view.findViewById(R.id.txtinfo);

        surahInput = (AppCompatAutoCompleteTextView) view.findViewById(R.id.autoTextView);
        // Mode 0 reads selectedSurah, so it depends on a non-zero surahHintId having been passed.
        if (sourceMode == 0) {
            surahInput.setHint(String.valueOf(selectedSurah.surahId) + "." + selectedSurah.surahName);
            ayahInput.requestFocus();
        } else {
            surahInput.requestFocus();
        }
        ayahInput.setHint("1");

        //Set the number of characters the user must type before the drop down list is shown
        surahInput.setThreshold(1);

        //Set the adapter
        surahInput.setAdapter(suggestionsAdapter);

        // The itemclick listener - Getting the selected item
        surahInput.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                //Get the selected item - Object selected
                AyahRange selectedItem = (AyahRange) parent.getItemAtPosition(position);
                // The field now holds the "0"-prefixed text from convertResultToString, which
                // onClick cannot parse as a number, so onClick uses this stored value.
                selectedSurah = selectedItem;
                ayahInput.requestFocus();
            }
        });
        surahInput.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                surahInput.showDropDown();
                surahInput.requestFocus();
                // Returning false lets the field's own touch handling still run after the
                // drop-down is opened.
                return false;
            }
        });
        ayahInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Both the Enter key, once on its press, and the IME Done action submit through
                // the confirm button.
                if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) && event.getAction() == KeyEvent.ACTION_DOWN) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                    confirmButton.performClick();
                }
                // Returns false even after submitting, so the default editor action handling also
                // runs.
                return false;
            }
        });
        showKeyboard();
        // Assigned after the editor listener was set up; that listener reads confirmButton only
        // when an editor action fires later.
        confirmButton = (Button) view.findViewById(R.id.btnTamam);
        confirmButton.setOnClickListener(this);
        setCancelable(true);
        return view;
    }

    @Override
    public void onClick(View v) {
        final OnDataChangedListener dataLoadedListener = (OnDataChangedListener) getActivity();

        if (v.getId() == R.id.btnTamam) {
            Activity activity = (Activity) getContext();
            Intent g = new Intent(activity, ItemDetailActivity.class);
            try {
                // A bare number in the field, e.g. "5", overrides any clicked suggestion and
                // selects allSurahs element 4.
                int selectedId = Integer.parseInt(surahInput.getText().toString());
                selectedSurah = (AyahRange) allSurahs.get(selectedId - 1);
            } catch (Exception e) {
                // Any parse or lookup failure, such as suggestion text "05.X" or a number past the
                // end of the list, falls back to the surah picked earlier. With none picked, the
                // message is shown and the dialog stays open.
                if (selectedSurah == null) {
                    infoText.setText("Lütfen Sure Seçiniz..");
                    return;
                }
            }
            // An empty ayah field means ayah 1.
            int ayahNumber = 1;
            try {
                if (ayahInput.getText().length() != 0)
                    ayahNumber = Integer.parseInt(ayahInput.getText().toString());
            } catch (Exception e) {
                infoText.setText("Ayet No olarak lütfen sayı giriniz.");
                return;
            }

            // The ayah must lie between 1 and the surah's ayah count.
            if (ayahNumber > 0 && ayahNumber <= selectedSurah.ayahCount) {
                // SurahId carries surahId when ReaderDisplay.mushafOrder is set and revelationOrder
                // otherwise.
                g.putExtra("SurahId", ReaderDisplay.mushafOrder ? selectedSurah.surahId : selectedSurah.revelationOrder);
                g.putExtra("AyahId", ayahNumber);
                g.putExtra("Toggled", true);

                // Started from the host activity with request code 103, so the result is delivered
                // to the activity rather than to this fragment.
                activity.startActivityForResult(g, 103);
            } else {
                infoText.setText("Seçtiğiniz Surede o sayıda ayet yok.");
                return;
            }

            // Reached only after the activity was started; every error path above returns first
            // and leaves the dialog open.
            hideKeyboard();
            dismiss();
        } else {
            // Any other view passed here just closes the dialog.
            dismiss();
        }
    }
}
