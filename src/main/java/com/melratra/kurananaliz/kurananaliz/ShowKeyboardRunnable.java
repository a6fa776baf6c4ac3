/*
 * Asks the input method manager to show the soft keyboard for the note field held by the given
 * focus listener, with SHOW_IMPLICIT; it runs when NoteFocusChangeListener posts it.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardRunnable implements Runnable {
    final NoteFocusChangeListener changeListener;

    ShowKeyboardRunnable(NoteFocusChangeListener changeListener) {
        this.changeListener = changeListener;
    }

    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) changeListener.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(changeListener.editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
