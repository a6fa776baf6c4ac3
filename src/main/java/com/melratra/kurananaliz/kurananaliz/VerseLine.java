package com.melratra.kurananaliz.kurananaliz;

/**
 * One word row of Allwords; callers fill its public fields directly.
 */
public class VerseLine {
    public String arabic;
    public String english;
    public String turkish;
    public String latinText;
    public String arabicPlain;
    public String sureName;
    public String meal;
    public String lemText;
    public String pos;
    public String arabicAyah;
    public int sylId;
    public int surahId;
    public int ayahId;
    public int lemId;
    public int rootId;
}
