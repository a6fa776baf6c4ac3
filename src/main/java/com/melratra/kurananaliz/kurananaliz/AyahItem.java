package com.melratra.kurananaliz.kurananaliz;

/**
 * Plain data holder; callers fill its public fields directly.
 */
public class AyahItem {
    public int surahNumber;
    public String ayahNumber;
    public int sequence;
    public int pageNumber;
    public int mealMakerId;
    public int mealText;
    public int id;
    public int mealMakerName;
}
