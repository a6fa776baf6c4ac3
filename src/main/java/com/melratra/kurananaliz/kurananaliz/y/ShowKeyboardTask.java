/*
 * Fetches the input method service through ReaderDisplay.appContext, which must already be set,
 * and implicitly requests the soft keyboard for the FocusKeyboardListener's field.
 */
package com.melratra.kurananaliz.kurananaliz.y;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

class ShowKeyboardTask implements Runnable {
    final FocusKeyboardListener owner;
    ShowKeyboardTask(FocusKeyboardListener owner) {
        this.owner = owner;
    }
    @Override
    public void run() {
        InputMethodManager imm = (InputMethodManager) ReaderDisplay.appContext.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(this.owner.text, InputMethodManager.SHOW_IMPLICIT);
    }
}
