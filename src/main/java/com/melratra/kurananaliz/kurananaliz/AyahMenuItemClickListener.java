/*
 * Handles choices from the favorites popup built by AyahMenuClickListener, reaching the ayah, the
 * adapter and the row's hidden position text through that listener. Delete removes the favorite
 * from the database and the list, share and copy format the ayah text, and the word mode item
 * opens WordByWordActivity for the ayah. Edit builds a note dialog in code: a category field with
 * suggestions, a narrow spinner of existing categories that fills that field, and a multi-line
 * note box, saved by NoteSaveClickListener. Delete, word mode and edit return true; share, copy
 * and unknown ids fall through to false.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import java.util.ArrayList;
import java.util.List;

class AyahMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {
    final AyahMenuClickListener menuClickListener;
    final View view;
    final ReaderDisplay readerDisplay;

    AyahMenuItemClickListener(AyahMenuClickListener menuClickListener, View view, ReaderDisplay readerDisplay) {
        this.menuClickListener = menuClickListener;
        this.view = view;
        this.readerDisplay = readerDisplay;
    }

    @Override
    public boolean onMenuItemClick(MenuItem item) {
        // The cast requires the clicked view's context to be an Activity, or it throws
        // ClassCastException.
        final Activity activity = (Activity) view.getContext();

        switch (item.getItemId()) {
            case R.id.deleteFavori:
                Toast.makeText(activity, "Ayet Favorilerden Kaldırıldı", Toast.LENGTH_SHORT).show();
                QuranDatabaseHelper quranDatabaseHelper = QuranDatabaseHelper.getInstance(activity);
                quranDatabaseHelper.deleteFavorite(menuClickListener.ayah.surahId, menuClickListener.ayah.ayahId, menuClickListener.ayah.mealMakerId);
                // The index is parsed from the positionView text that onBindViewHolder wrote, so
                // it matches items only as of that row's last bind.
                int position = Integer.parseInt(menuClickListener.viewHolder.positionView.getText().toString());
                menuClickListener.adapter.items.remove(position);
                menuClickListener.adapter.notifyItemRemoved(position);
                // Rebinding every row rewrites each positionView after the shift and refreshes the
                // totals header on row 0.
                menuClickListener.adapter.notifyItemRangeChanged(0, menuClickListener.adapter.items.size());
                // Tells the callback given to the adapter that the list changed.
                menuClickListener.adapter.listener.onFinished();
                return true;
            case R.id.ayetPaylas:
                AyahRecord ayah = menuClickListener.ayah;
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                // Builds maker name, surah number, surah name, the word Ayet and ayah number
                // separated by spaces, then a newline and the text; for maker M, surah 2, name N,
                // ayah 255 the first line reads M 2 N Ayet 255.
                sendIntent.putExtra(Intent.EXTRA_TEXT, (
                        ayah.mealMakerName + " " +
                                ayah.surahId + " " +
                                ayah.sureName + " " + "Ayet " +
                                ayah.ayahId + "\n" +
                                ayah.text));
                sendIntent.setType("text/plain");
                // Started for a result, so the activity receives request code 111 when the chooser
                // returns.
                activity.startActivityForResult(sendIntent, 111);
                break;
            case R.id.ayetKopyala:
                // Copying is left to ReaderDisplay and receives every ayah field, including the
                // translation maker id.
                readerDisplay.copyAyah(menuClickListener.ayah.surahId,
                        menuClickListener.ayah.ayahId,
                        menuClickListener.ayah.mealMakerName,
                        menuClickListener.ayah.sureName,
                        menuClickListener.ayah.text,
                        menuClickListener.ayah.mealMakerId);
                Toast.makeText(view.getContext(), "Ayet Kopyalandı", Toast.LENGTH_SHORT).show();
                break;
            case R.id.popOfflineWord:
                Toast.makeText(activity, "Offline Kelime Modu Açıldı", Toast.LENGTH_SHORT).show();
                Intent askIntent = new Intent(activity, WordByWordActivity.class);
                // WordByWordActivity reads the ayah from the SurahId and AyahId extras.
                askIntent.putExtra("SurahId", menuClickListener.ayah.surahId);
                askIntent.putExtra("AyahId", menuClickListener.ayah.ayahId);
                activity.startActivity(askIntent);
                return true;
            case R.id.EditNote:
                AlertDialog.Builder addNote;
                // Mode 1 gets the dark Material dialog; every other mode gets the light one.
                if (ReaderDisplay.themeMode == 1) {
                    addNote = new AlertDialog.Builder(activity,
                            android.R.style.Theme_Material_Dialog_NoActionBar);
                } else {
                    addNote = new AlertDialog.Builder(activity,
                            android.R.style.Theme_Material_Light_Dialog_NoActionBar);
                }

                addNote.setTitle("Notunuzu Düzenleyiniz.\nSilmek için boş bırakınız");
                final EditText et = new EditText(activity);
                final AutoCompleteTextView act = new AutoCompleteTextView(activity);
                final QuranDatabaseHelper quranDB = QuranDatabaseHelper.getInstance(activity);
                // One category list feeds both the autocomplete adapter and the spinner labels
                // built further down.
                final List<SurahItem> noteKategoriler = quranDB.getNoteCategories();
                // Keyed by surah, ayah and maker id; first is put in the note box and second in
                // the category field, and NoteSaveClickListener later compares that second value
                // with the edited category.
                final StringPair ayahNote = quranDB.getNote(menuClickListener.ayah.surahId, menuClickListener.ayah.ayahId, menuClickListener.ayah.mealMakerId);

                act.setAdapter(new SurahFilterAdapter(activity, R.layout.go_to_ayah_adapter, noteKategoriler));
                act.setThreshold(0);

                ShapeDrawable border = new ShapeDrawable(new RectShape());
                border.getPaint().setColor(Color.BLUE);
                border.getPaint().setStyle(Paint.Style.STROKE);
                border.getPaint().setStrokeWidth(3);

                // Asagida laytout kategoriyi soldaki kutucuk ve sagdaki spinner olustur
                LinearLayout layout = new LinearLayout(activity);
                layout.setOrientation(LinearLayout.VERTICAL);

                LinearLayout.LayoutParams params = new LinearLayout. LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT
                );
                params.setMargins(15, 15, 15, 15);

                et.setLayoutParams(params);
                et.setGravity(Gravity.TOP | Gravity.LEFT);
                act.setGravity(Gravity.TOP | Gravity.LEFT);
                act.setHint("Katagori Adı Giriniz.");

                // Any exception while filling the fields, such as a null result from getNote,
                // drops the row from the list, notifies the callback and ends without opening the
                // dialog.
                try {
                    et.setText(ayahNote.first);
                    act.setText(ayahNote.second);
                } catch (Exception e) {
                    position = Integer.parseInt(menuClickListener.viewHolder.positionView.getText().toString());
                    menuClickListener.adapter.items.remove(position);
                    menuClickListener.adapter.notifyItemRemoved(position);
                    menuClickListener.adapter.listener.onFinished();
                    Toast.makeText(activity, "Bu Ayet Listeden silinmiş.", Toast.LENGTH_SHORT).show();
                    return true;
                }
                LinearLayout innerLayout = new LinearLayout(activity);
                innerLayout.setLayoutParams(params);

                et.setHint("Notunuz Varsa Giriniz.\nYoksa boş bırakınız");
                et.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                et.setBackground(border);

                // This call replaces the input type set a few lines above with plain text;
                // multiple lines come from setSingleLine(false), setLines and setMaxLines instead.
                et.setInputType(InputType.TYPE_CLASS_TEXT);
                et.setSingleLine(false);
                et.setLines(5);
                et.setMaxLines(10);
                et.setGravity(Gravity.TOP | Gravity.LEFT);
                et.setHorizontalScrollBarEnabled(false);
                // Every focus change on the note box posts a request to show the soft keyboard.
                et.setOnFocusChangeListener(new NoteFocusChangeListener(this, et, activity));

                et.requestFocus();

                innerLayout.addView(act);

                final Spinner kategoriSec = new Spinner(activity);
                // Converts 48 dp to pixels with rounding: at density 2.0, 48 times 2 plus 0.5 is
                // 96.5, truncated to 96.
                int spinnerWidth = (int) ((48 * activity.getResources().getDisplayMetrics().density) + 0.5f);
                LinearLayout. LayoutParams spinParam = new LinearLayout. LayoutParams(spinnerWidth,  ViewGroup.LayoutParams.MATCH_PARENT);
                kategoriSec.setLayoutParams(spinParam);
                kategoriSec.setGravity(Gravity.TOP | Gravity.LEFT);
                // The blue tint is applied to the spinner's existing background drawable.
                kategoriSec.getBackground().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);

                List<String> spinnerItem = new ArrayList<String>();
                for(SurahItem sr : noteKategoriler) {
                    spinnerItem.add(sr.label);
                }

                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(activity, android.R.layout.simple_spinner_item, spinnerItem);
                dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                kategoriSec.setAdapter(dataAdapter);
                kategoriSec.setSelection(0, false);
                kategoriSec.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                    @Override public void onItemSelected(AdapterView<?> parent, View v, int position, long id)
                    {
                        ((TextView)v).setText(null);
                        String secilen = kategoriSec.getItemAtPosition(position).toString();
                        act.setText(secilen.toUpperCase());
                    }
                    @Override public void onNothingSelected(AdapterView<?> arg0) { }
                });
                innerLayout.addView(kategoriSec);

                layout.addView(innerLayout);
                layout.addView(et);
                addNote.setView(layout);
                // The saver also receives the original note pair, so it can tell whether the
                // category was changed.
                addNote.setPositiveButton("Tamam", new NoteSaveClickListener(this, activity, act, ayahNote, et));
                addNote.setNegativeButton("İptal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

                Dialog dialog = addNote.create();
                // Not cancelable, so back presses and outside touches leave it open; only the two
                // buttons close it.
                dialog.setCancelable(false);
                ReaderDisplay.positionDialog(dialog,5,3,5,500);
                dialog.show();
                return true;
            default:
                break;
        }
        return false;
    }
}
