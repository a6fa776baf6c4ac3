package com.melratra.kurananaliz.kurananaliz.s0;

/**
 * A surah's span as ayah ids, with its name and page. The boxed fields may be null.
 */
public class AyahRange {
    public Integer ayahCount;
    public Integer firstAyahId;

    public Integer lastAyahId;

    public String surahName;
    public Integer pageNumber;
    public int location;
}
