/*
 * A ListPreference whose bound view shows the title of the current meal comparison mode plus a
 * fixed explanation, in place of the standard summary.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.Context;
import android.preference.ListPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

///Meal Karşılaştırma Ayarları için kullanılıyor
public class PreferenceMealKarsilastirmaCustom extends ListPreference {

        public PreferenceMealKarsilastirmaCustom(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        @Override
        protected void onBindView(View view) {
            super.onBindView(view);

            // ReaderDisplay.mealComparisonMode is used as a 1-based index into
            // pref_mealmodlist_titles: mode 1 reads element 0 and mode 3 reads element 2. A value
            // of 0, or one past the array length, throws ArrayIndexOutOfBoundsException.
            TextView summaryView = view.findViewById(R.id.summary);
           summaryView.setText("Seçili Ayar: "+getContext().getResources().getStringArray(R.array
                   .pref_mealmodlist_titles)[ReaderDisplay.mealComparisonMode-1]+"\n\n"+
                    "İlk Açılışta ve Ayete Git tuşlarında kullanılacak olan Okuma modu");
        }
}
