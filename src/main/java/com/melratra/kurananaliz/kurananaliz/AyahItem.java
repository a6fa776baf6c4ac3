package com.melratra.kurananaliz.kurananaliz;

/**
 * Plain data holder; callers fill its public fields directly.
 */
public class AyahItem {
    public int surahNumber;
    public int ayahNumber;
    public int sequence;
    public int pageNumber;
    public int mealMakerId;
    public String mealText;
}
