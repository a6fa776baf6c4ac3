package com.melratra.kurananaliz.kurananaliz;

/**
 * Mutable holder; fields are assigned directly after construction.
 */
public class Surah {

    public String name;
    public int number;
    public int pageNumber;
    public int ayahCount;
    public int juzNumber;
    public int revelationOrder;
    public Surah(){}

}
