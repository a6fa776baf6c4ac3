package com.melratra.kurananaliz.kurananaliz;

/**
 * One verse in one translation; callers fill its public fields directly.
 */
public class AyahRecord {
    public int surahId;
    public int ayahId;
    public int mealMakerId;
    public int rubNo;
    public int pageNumber;
    public String text;
    public String mealMakerName;
    public String sureName;
    public String note;
}
