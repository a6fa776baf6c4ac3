/*
 * Holds public fields for one ayah entry, with no behavior or checks of its own.
 */
package com.melratra.kurananaliz.kurananaliz;

public class AyahItem {
    public int ayracId;
    public String note;
    public int mealId;
    public int pageNumber;
    public int mealMakerId;
    public int surahId;
    public int id;
    public int ayahId;
}
