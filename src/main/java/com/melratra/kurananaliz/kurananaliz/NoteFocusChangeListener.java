/*
 * Reacts to the note field gaining or losing focus by posting a ShowKeyboardRunnable to that
 * field, so the keyboard request runs after the current event has finished.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;

class NoteFocusChangeListener implements View.OnFocusChangeListener {
    final EditText editText;
    final Activity activity;

    NoteFocusChangeListener(AyahMenuItemClickListener listener, EditText editText, Activity activity) {
        this.editText = editText;
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean b) {
        editText.post(new ShowKeyboardRunnable(this));
    }
}
