/*
 * Mutable pair of surah and ayah ids, set as a view tag for click handlers.
 */
package com.melratra.kurananaliz.kurananaliz;

public class AyahReference {
    public int surahId;
    public int ayahId;

    public AyahReference(){

    }
    public AyahReference(int surahid, int ayahid){
        this.surahId = surahid;
        this.ayahId = ayahid;
    }
}
