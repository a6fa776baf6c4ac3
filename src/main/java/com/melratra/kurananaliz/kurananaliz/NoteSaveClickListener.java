/*
 * Saves the note dialog when its OK button is pressed. The trimmed category is compared with the
 * stored one ignoring case, and if it changed the row is removed from the favorites list; keeping
 * the stored Katagorisiz while leaving the field empty does not count as a change. In every case
 * the database gets the trimmed note and category, the in-memory note is updated, all rows are
 * rebound and the callback fires.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

class NoteSaveClickListener implements DialogInterface.OnClickListener {
    final AyahMenuItemClickListener menuItemListener;
    final Activity activity;
    final AutoCompleteTextView categoryInput;
    final StringPair existingNote;
    final EditText noteInput;

    NoteSaveClickListener(AyahMenuItemClickListener menuItemListener, Activity activity, AutoCompleteTextView categoryInput, StringPair existingNote, EditText noteInput) {
        this.menuItemListener = menuItemListener;
        this.activity = activity;
        this.categoryInput = categoryInput;
        this.existingNote = existingNote;
        this.noteInput = noteInput;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        final QuranDatabaseHelper quranDB = QuranDatabaseHelper.getInstance(activity);
        String newCategory = categoryInput.getText().toString().trim();
        // Stored Dua with typed input dua (spaces trimmed) matches ignoring case and keeps the
        // row; stored Katagorisiz with an empty field also keeps it.
        if (!existingNote.second.toUpperCase().equals(newCategory.toUpperCase()) & !(existingNote.second.equals("Katagorisiz") & newCategory.equals(""))) {
            int position = Integer.parseInt(menuItemListener.menuClickListener.viewHolder.positionView.getText().toString());
            menuItemListener.menuClickListener.adapter.items.remove(position);
            menuItemListener.menuClickListener.adapter.notifyItemRemoved(position);
            menuItemListener.menuClickListener.adapter.notifyItemRangeChanged(position, menuItemListener.menuClickListener.adapter.items.size());
            menuItemListener.menuClickListener.adapter.listener.onFinished();
        }
        String newNote = noteInput.getText().toString().trim();
        // Runs on every OK press, even when neither field changed.
        quranDB.updateFavorite(menuItemListener.menuClickListener.ayah.surahId, menuItemListener.menuClickListener.ayah.ayahId,
                menuItemListener.menuClickListener.ayah.mealMakerId, newNote, newCategory);
        Toast.makeText(activity, "Favori Ayetlere Notunuz Düzenlendi", Toast.LENGTH_SHORT).show();
        menuItemListener.menuClickListener.ayah.note = noteInput.getText().toString().trim();
        // Rebinding every row refreshes positionView texts and the note count in the row 0 header.
        menuItemListener.menuClickListener.adapter.notifyItemRangeChanged(0, menuItemListener.menuClickListener.adapter.getItemCount());
        menuItemListener.menuClickListener.adapter.listener.onFinished();
        dialog.dismiss();
    }
}
