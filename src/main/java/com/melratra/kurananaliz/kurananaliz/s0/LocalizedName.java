/*
 * Pairs a name with its transliteration.
 */
package com.melratra.kurananaliz.kurananaliz.s0;

public class LocalizedName {
    public String name;
    public String transliteration;
}
