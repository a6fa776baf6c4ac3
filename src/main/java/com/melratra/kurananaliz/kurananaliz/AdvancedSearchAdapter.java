/*
 * Feeds an ExpandableListView with search results grouped by lemma. getGroupView builds a header
 * that summarises a group's words, and getChildView builds one row per word with its meal and a
 * link to the ayah. Both views are recycled through convertView, so every bind rewrites all texts,
 * sizes, colours and the click target instead of relying on what the inflated layout already
 * holds. Group and child ids are plain positions and hasStableIds reports false. Text sizing,
 * theme colours and the Arabic font all come from the ReaderDisplay instance.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import java.util.ArrayList;
import java.util.List;

/**
 * Two-level list: each group is a SurahGroup and its children are the entries of that group's
 * words list. The header of the group whose lemId equals currentLemId gets the active header
 * colour.
 */
public class AdvancedSearchAdapter extends BaseExpandableListAdapter {
    /**
     * Held by reference exactly as passed to the constructor; the adapter only reads it.
     */
    private List<SurahGroup> groups;
    private Context context;
    /**
     * Lemma id whose header gets the active colour; it is fixed at construction.
     */
    private int currentLemId;

    public AdvancedSearchAdapter(Context context, List<SurahGroup> groups, int currentLemId) {
        this.context = context;
        this.currentLemId = currentLemId;
        this.groups = groups;
    }
    /**
     * Returns the raw word object from the group's words list; callers cast it themselves.
     */
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).words.get(childPosition);
    }

    /**
     * Child ids are positions inside one group, so the same id repeats in every group.
     */
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }


    /**
     * Reads every field of the word at (groupPosition, childPosition) and fills a recycled row.
     * The meal is rendered as HTML so that the matched Turkish word can be coloured.
     */
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        final ReaderDisplay display;
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.crp_advanced_search_list_item, null);
        }

        // The Arabic and English texts get a trailing space and the Latin text a space on each
        // side. The Turkish word stays bare in TurkceKelime for matching inside the meal, and
        // TurkceKelime2 adds the space.
        String ArapAyet = groups.get(groupPosition).words.get(childPosition).arabicAyah + " ";
        String ArapKelime = groups.get(groupPosition).words.get(childPosition).arabic + " ";
        String LatinKelime = " " + groups.get(groupPosition).words.get(childPosition).latinText + " ";
        String TurkceKelime = groups.get(groupPosition).words.get(childPosition).turkish ;
        String TurkceKelime2 = TurkceKelime + " ";
        String IngilizceKelime = groups.get(groupPosition).words.get(childPosition).english + " ";
        int SureId = groups.get(groupPosition).words.get(childPosition).surahId;
        String SureIds = Integer.toString(SureId) + ":";
        String AyetId = Integer.toString(groups.get(groupPosition).words.get(childPosition).ayahId);
        String Meal = groups.get(groupPosition).words.get(childPosition).meal;
        String HighLightColor = "<font color=\"" + ReaderDisplay.resolveThemeAttr(context, R.attr.HighLightColor) + "\">";
        // String.replace swaps every literal occurrence, including ones inside longer words, and
        // puts a space before the closing tag. For example, meal "o kitap ve kitap" with Turkish
        // "kitap" becomes "o <font color=…>kitap </font> ve <font color=…>kitap </font>".
        String Meal2=Meal.replace(TurkceKelime,HighLightColor+TurkceKelime2 + "</font>");
        String Sureismi=groups.get(groupPosition).words.get(childPosition).sureName;


        TextView MealMakerId = (TextView) v.findViewById(R.id.MealMakerId);
        TextView ArapcaKelime = (TextView) v.findViewById(R.id.ArabicText);
        TextView LatinceKelime = (TextView) v.findViewById(R.id.LatinText);
        TextView TurkceKelime3 = (TextView) v.findViewById(R.id.TurkishText);
        TextView IngilizceKelime2 = (TextView) v.findViewById(R.id.EnglishText);
        TextView SurahId = (TextView) v.findViewById(R.id.SurahId);
        TextView AyahId = (TextView) v.findViewById(R.id.AyahId);
        TextView Meal3 = (TextView) v.findViewById(R.id.Meal);

        display = ReaderDisplay.getInstance(v.getContext());
        display.setMealTextSize(ArapcaKelime, 0);
        display.applyArabicFont(ArapcaKelime);
        display.setMealTextSize(LatinceKelime, -3);
        display.setMealTextSize(TurkceKelime3, -3);
        display.setMealTextSize(IngilizceKelime2, -3);
        display.setMealTextSize(SurahId, -3);
        display.setMealTextSize(AyahId, -3);
        display.setMealTextSize(Meal3, 0);

        //text arka plan rengi
        display.setTextColorAdaptive(ArapcaKelime, 0);
        display.setTextColorAdaptive(LatinceKelime, 0);
        display.setTextColorAdaptive(TurkceKelime3, 0);
        display.setTextColorAdaptive(IngilizceKelime2, 0);
        display.setTextColorAdaptive(SurahId, 0);
        display.setTextColorAdaptive(AyahId, 0);
        display.setTextColorAdaptive(Meal3, 0);




        ArapcaKelime.setText(ArapKelime);
        LatinceKelime.setText(LatinKelime);
        // The Turkish word is shown with its trailing space followed by "--".
        TurkceKelime3.setText(TurkceKelime2+"--");
        IngilizceKelime2.setText(IngilizceKelime);
        SurahId.setText(Sureismi+" "+SureIds);
        AyahId.setText(AyetId);
        // fromHtml parses the inserted font tags, and it also parses any markup already in the
        // meal text.
        Meal3.setText(Html.fromHtml(Meal2,Html.FROM_HTML_MODE_LEGACY));

        final ImageView go_to_ayah=(ImageView)v.findViewById(R.id.go_to_ayah);
        display.setImageTintAdaptive(go_to_ayah, 0);
        // The ayah is stored as the icon's tag so the listener can read it at click time.
        // Integer.parseInt turns AyetId back into the same int it was built from.
        go_to_ayah.setTag(new AyahReference(SureId,Integer.parseInt(AyetId)));

        // A new listener is attached on every bind and replaces the one left from the view's
        // previous row.
        go_to_ayah.setOnClickListener(new View.OnClickListener() {
            AyahReference ayahReference = null;
            @Override
            public void onClick(View view) {
                ayahReference= (AyahReference) view.getTag();
                Intent detailIntent = new Intent(go_to_ayah.getContext(), ItemDetailActivity.class);
                // With ReaderDisplay.mushafOrder the surah id is passed unchanged. Otherwise it is
                // mapped through findSurahById to that surah's revelationOrder.
                if(ReaderDisplay.mushafOrder) {
                    detailIntent.putExtra("SurahId", ayahReference.surahId);
                }
                else
                {
                    detailIntent.putExtra("SurahId",display.findSurahById(ayahReference.surahId).revelationOrder );
                }
                detailIntent.putExtra("AyahId", ayahReference.ayahId);
                // Toggled is always true for a jump that starts from a search result.
                detailIntent.putExtra("Toggled", true);
                go_to_ayah.getContext().startActivity(detailIntent);
            }

        });


        return v;
    }

    /**
     * A null words list counts as zero children instead of throwing.
     */
    public int getChildrenCount(int groupPosition) {        if(groups.get(groupPosition).words==null)
        return 0;
        return groups.get(groupPosition).words.size();
    }

    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    public int getGroupCount() {
        return groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Colours the header by lemma match, then shows the lemma with the first word's Latin text, up
     * to three Arabic forms, the distinct Turkish and English meanings, the word count and the
     * first word's pos. It reads words.get(0), so the group must hold at least one word.
     */
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View v = convertView;

        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.crp_advanced_search_list_group, null);
        }

        int LemId = groups.get(groupPosition).lemId;
        LinearLayout SureBaslikLayout = (LinearLayout) v.findViewById(R.id.SureBaslikLayout);
        // Only the header of the current lemma uses the active header colour. All others use the
        // normal header colour.
        if(currentLemId == LemId)
            SureBaslikLayout.setBackgroundColor(ReaderDisplay.resolveThemeAttr(SureBaslikLayout.getContext(),R.attr.AyetAktifBaslikColor));
        else
            SureBaslikLayout.setBackgroundColor(ReaderDisplay.resolveThemeAttr(SureBaslikLayout.getContext(),R.attr.AyetBaslikColor));

        final ReaderDisplay display;
        // Lemma text followed by the Latin text of the group's first word.
        String LemKelime = groups.get(groupPosition).lemText+" "+groups.get(groupPosition).words.get(0).latinText+" ";
        String ArapKelime = groups.get(groupPosition).firstArabic+" "+ groups.get(groupPosition).secondArabic+" "+groups.get(groupPosition).thirdArabic;
        List TurkceKelime = new ArrayList();
        List IngilizceKelime = new ArrayList();

        // Only the first twelve words are scanned, so a group of 30 words shows meanings taken
        // from words 0 to 11 only. List.contains skips duplicates and keeps the order in which
        // meanings are first seen.
        for (int i = 0; i < 12; i++)
        {

            if (i< groups.get(groupPosition).words.size()) {
                if(!TurkceKelime.contains(groups.get(groupPosition).words.get(i).turkish))
                    TurkceKelime.add(groups.get(groupPosition).words.get(i).turkish);
            }
            if (i< groups.get(groupPosition).words.size()) {
                if(!IngilizceKelime.contains(groups.get(groupPosition).words.get(i).english))
                    IngilizceKelime.add(groups.get(groupPosition).words.get(i).english);
            }

        }
        // Each meaning is followed by "/", so the joined list ends with a slash, as in
        // "kitap/yazı/".
        String TurkceKelimeList = "";
        for (int i = 0; i < TurkceKelime.size(); i++)
        {
            TurkceKelimeList = TurkceKelimeList+TurkceKelime.get(i)+"/";
        }
        String IngilizceKelimeList = "";
        for (int i = 0; i < IngilizceKelime.size(); i++)
        {
            IngilizceKelimeList = IngilizceKelimeList+IngilizceKelime.get(i)+"/";
        }
        // A null meaning was concatenated as the text "null", so removing "null/" drops it. For
        // example, [kitap, null, yazı] joins to "kitap/null/yazı/" and becomes "kitap/yazı/".
        // replaceAll takes a regex, and this pattern has no special characters.
        TurkceKelimeList=TurkceKelimeList.replaceAll("null/","");
        // Null Arabic parts become empty strings, but the spaces that separated them stay.
        ArapKelime=ArapKelime.replaceAll("null","");
        IngilizceKelimeList=IngilizceKelimeList.replaceAll("null/","");
        // Shows the group's word count. The else branch yields "0", which is the same text
        // Integer.toString gives for zero.
        int a = groups.get(groupPosition).words.size();
        String gectigisayfano = "";
        if(a>0) {
            gectigisayfano = Integer.toString(a);
        }
        else
        {
            gectigisayfano = "0";
        }
        // The part of speech of the first word stands for the whole group.
        String gecdigisure = groups.get(groupPosition).words.get(0).pos + "  ";



        TextView LemKelimeBaslik = (TextView) v.findViewById(R.id.LemText);
        TextView ArapcaKelimeList = (TextView) v.findViewById(R.id.ArabicTexts);
        TextView TurkceKelimeList2 = (TextView) v.findViewById(R.id.TurkishTexts);
        TextView IngilizceKelimeList2 = (TextView) v.findViewById(R.id.EnglishTexts);
        TextView GectigiSayfalar = (TextView) v.findViewById(R.id.Aciklama);
        TextView GecdigiSureBaslik = (TextView) v.findViewById(R.id.Pos);
        display = ReaderDisplay.getInstance(v.getContext());
        display.setMealTextSize(LemKelimeBaslik, -3);
        display.setMealTextSize(ArapcaKelimeList, 0);
        display.applyArabicFont(ArapcaKelimeList);
        display.setMealTextSize(TurkceKelimeList2, -2);
        display.setMealTextSize(IngilizceKelimeList2, -2);
        display.setMealTextSize(GectigiSayfalar, -3);
        display.setMealTextSize(GecdigiSureBaslik, -3);

        //text arka plan rengine göre text renk değiştirme islemi genel kelmelerde
        display.setTextColorAdaptive(LemKelimeBaslik, 32);
        display.setTextColorAdaptive(ArapcaKelimeList, 32);
        display.setTextColorAdaptive(TurkceKelimeList2, 0);
        display.setTextColorAdaptive(IngilizceKelimeList2, 0);
        display.setTextColorAdaptive(GectigiSayfalar, 32);
        display.setTextColorAdaptive(GecdigiSureBaslik, 32);


        GectigiSayfalar.setText(gectigisayfano);
        ArapcaKelimeList.setText(ArapKelime);
        TurkceKelimeList2.setText(TurkceKelimeList);
        IngilizceKelimeList2.setText(IngilizceKelimeList);
        LemKelimeBaslik.setText(LemKelime);
        GecdigiSureBaslik.setText(gecdigisure);

        final ImageView iv = (ImageView) v.findViewById(R.id.ImageExpand);
        ReaderDisplay.tintIcons(null);

        // The arrow points up when the group is expanded and down when it is collapsed.
        iv.setImageResource((isExpanded)?R.drawable.ic_menu_up:R.drawable.ic_menu_down);
        display.setImageTintAdaptive(iv, 0);

        return v;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are positions, so they cannot identify a row once the data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
