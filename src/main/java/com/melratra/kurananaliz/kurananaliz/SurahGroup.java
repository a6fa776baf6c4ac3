package com.melratra.kurananaliz.kurananaliz;

import java.util.List;

/**
 * The words of one lemma, with up to three distinct Arabic and Turkish forms.
 */
public class SurahGroup {
    public String lemText;
    public String firstArabic;
    public String secondArabic;
    public String thirdArabic;
    public String firstTurkish;
    public String secondTurkish;
    public String thirdTurkish;
    public int lemId;
    public List<VerseLine> words;
}
