/*
 * Pairs an id with a label; toString returns the label, so list widgets display it.
 */
package com.melratra.kurananaliz.kurananaliz;

public class SurahItem {
    public int id;
    public String label;

    @Override
    public String toString() { return this.label; }
}
