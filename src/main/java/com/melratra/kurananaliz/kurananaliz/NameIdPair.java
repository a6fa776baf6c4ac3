/*
 * Holds a display name paired with an integer id; both package-private fields stay null until set.
 */
package com.melratra.kurananaliz.kurananaliz;

public class NameIdPair {
    String name;
    Integer id;
}
