/*
 * Callback that ChangeNotifier.notifyListeners invokes on every registered listener.
 */
package com.melratra.kurananaliz.kurananaliz.y;

public interface ChangeListener {
    void onChange();
    }
