/*
 * Mutable holder for a surah's name, number and four int fields.
 */
package com.melratra.kurananaliz.kurananaliz;

public class Surah {

    public String name;
    public int number;
    public int kSort;
    public int sort;
    public int kVisible;
    public int visible;
    public Surah(){}

}
