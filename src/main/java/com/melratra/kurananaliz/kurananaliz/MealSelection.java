package com.melratra.kurananaliz.kurananaliz;

import java.util.List;

/**
 * Plain holder with a list of meals, a total result count and an ayah.
 */
public class MealSelection {

    public List<AyahRecord> meals;
    public int totalResults;
    public AyahRecord selectedAyah;
}
