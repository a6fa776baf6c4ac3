package com.melratra.kurananaliz.kurananaliz;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.s0.AyahRange;

public class SurahComplationView extends com.tokenautocomplete.TokenCompleteTextView<AyahRange>
{
    public SurahComplationView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // A threshold of 0, together with enoughToFilter() always returning true, lets filtering
        // start before anything is typed.
        setThreshold(0);
    }

    @Override
    protected String currentCompletionText() {
        String Text= getText().toString().replace("Sureler: ","").replace
                ("Aranacak Sureleri Seçiniz.Tümü için boş bırakınız.","");
        // The "Sureler: " label and the hint sentence are stripped first. If exactly one character
        // is left, it is returned as is, e.g. "Sureler: B" gives "B"; any other length goes to
        // super.currentCompletionText().
        if (Text.length()==1)
        {
            return Text;
        }
        else
        {
            return super.currentCompletionText();
        }

    }

    @Override
    protected AyahRange defaultObject(String s)
    {
        return null;
    }

    @Override
    protected View getViewForObject(AyahRange ayahRange) {
        final LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflated with no parent, so the root layout params in tokenlayout are not applied here.
        // ayahRange must be non-null.
        final View chip_token = inflater.inflate(R.layout.tokenlayout, null);
        TextView textView=chip_token.findViewById(R.id.chiptext);
        textView.setText(ayahRange.surahName);
        return chip_token;

    }

    @Override
    public boolean enoughToFilter() {
        return true;

    }
}
