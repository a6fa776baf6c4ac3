/*
 * Holds two mutable strings, both null until they are assigned.
 */
package com.melratra.kurananaliz.kurananaliz;

public class StringPair {
    public String first = null;
    public String second = null;
}
