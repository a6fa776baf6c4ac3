package com.melratra.kurananaliz.kurananaliz.s0;

/**
 * A surah: its number, ayah count, name, revelation order and place. The boxed fields may be null.
 */
public class AyahRange {
    public Integer ayahCount;
    public Integer surahId;

    public Integer lastAyahId;

    public String surahName;
    public Integer revelationOrder;
    public int location;
}
