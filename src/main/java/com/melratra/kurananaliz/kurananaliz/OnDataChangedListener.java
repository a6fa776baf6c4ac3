package com.melratra.kurananaliz.kurananaliz;

// Notifies a fragment that the data it shows has changed
public interface OnDataChangedListener {
    /**
     * Implementers may ignore databaseName; SurahIndexFragment reloads regardless of its value.
     */
    void onDataChanged(String databaseName);
}
