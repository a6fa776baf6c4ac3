/*
 * Token input in which each chosen Surah appears as a chip showing its name with " Meali" removed.
 * Typed text alone never becomes a token, because defaultObject returns null in both of its
 * branches.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;

public class MealComplationView extends TokenCompleteTextView<Surah> {
    public MealComplationView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected View getViewForObject(Surah surah) {
        LayoutInflater l = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = l.inflate(R.layout.tokenlayout, null);
        ((TextView) view.findViewById(R.id.chiptext)).setText(surah.name.replace(" Meali",""));
        return view;
    }

    @Override
    protected Surah defaultObject(String completionText) {
        int index = completionText.indexOf('@');
        if (index == -1) {
            return null;
        } else {
            return null;
        }
    }
    @Override
    protected String currentCompletionText()
    {
        // Strips the prefix and the hint text. A single remaining character is used as the
        // completion text; otherwise the library's own rule applies.
        String searchText=getText().toString().replace("Mealler: ","").replace("Aranacak Mealleri Seçiniz.Tümü için boş bırakınız.","");
        if(searchText.length()==1)
            return  searchText;
        return super.currentCompletionText();
    }

    @Override
    public boolean enoughToFilter()
    {
        // Returning true lets filtering run for any input length, including empty text.
        return true;
    }

}
