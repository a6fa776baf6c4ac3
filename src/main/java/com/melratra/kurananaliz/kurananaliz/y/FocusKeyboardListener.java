/*
 * On any focus change of the note field, posts a ShowKeyboardTask to that field's queue, which
 * then requests the soft keyboard.
 */
package com.melratra.kurananaliz.kurananaliz.y;

import android.view.View;
import android.widget.EditText;

class FocusKeyboardListener implements View.OnFocusChangeListener {
    final EditText text;
    FocusKeyboardListener(ReaderDisplay r, EditText noteInput) {
        this.text = noteInput;
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        text.post(new ShowKeyboardTask(this));
    }
}
