/*
 * Backs an expandable list of search results: each MealSelection is one group, whose selectedAyah
 * fills the group row and whose meals list fills the child rows. Row text is rendered from HTML,
 * with sizes and colors set through ReaderDisplay on every bind. Each group row carries an icon
 * that opens ItemDetailActivity at that verse. Rows whose mealMakerId is 31 take a different path:
 * the group shows a prompt instead of a count, and the child's text is rebuilt from the verse's
 * word list with the searched words highlighted.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SearchResultAdapter extends BaseExpandableListAdapter {
    private Context context;
    /**
     * Each entry is one group, and positions index it directly on every call.
     */
    private List<MealSelection> groups;

    public SearchResultAdapter(Context context, List <MealSelection> groups) {
        this.context = context;
        this.groups = groups;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Children are entries of the group's meals list; getChildrenCount reports 0 when meals is
        // null, so no child is asked for then.
        return groups.get(groupPosition).meals.get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Ids are plain positions, matching hasStableIds returning false.
        return childPosition;
    }

    @Override
    public View getChildView(int groupPosition, final int childPosition,
                             boolean isLastChild, View convertView, ViewGroup parent) {
        View v=convertView;

        // A recycled row is refilled in full below, so every field must be set on each bind.
        if (v == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = infalInflater.inflate(R.layout.advanced_search_list_item, null);
        }
        String MealId=Integer.toString( groups.get(groupPosition).meals.get(childPosition).mealMakerId);
        String MealMaker=groups.get(groupPosition).meals.get(childPosition).mealMakerName+" ";
        TextView tvSId=(TextView) v.findViewById(R.id.MealMakerId);
        TextView tvMaker=(TextView) v.findViewById(R.id.MealMaker);
        TextView tvSur=(TextView) v.findViewById(R.id.SurahId);
        TextView tvA=(TextView) v.findViewById(R.id.AyahId);
        TextView tvM=(TextView) v.findViewById(R.id.Meal);

        ReaderDisplay rd=ReaderDisplay.getInstance(v.getContext());

        rd.setMealTextSize(tvMaker, -3);
        rd.setMealTextSize(tvSur,-3);
        rd.setMealTextSize(tvA,-3);
        rd.setMealTextSize(tvM,0);


        rd.setTextColorAdaptive(tvMaker, 0);
        rd.setTextColorAdaptive(tvSur, 0);
        rd.setTextColorAdaptive(tvA, 0);

        rd.setTextColorAdaptive(tvM, 0);
        Spanned meal;
        // Ordinary meals show the child's own surah, verse and HTML text. For mealMakerId 31, the
        // location comes from the group's selectedAyah and the text is rebuilt from the verse's
        // words.
        if(!MealId.equals("31")){
        String Sure=groups.get(groupPosition).meals.get(childPosition).surahId+":";
        String Ayah=Integer.toString(groups.get(groupPosition).meals.get(childPosition).ayahId);
        String Okunan=groups.get(groupPosition).meals.get(childPosition).text;
        String SName=groups.get(groupPosition).meals.get(childPosition).sureName;

        tvSId.setText(MealId);
        tvMaker.setText(MealMaker);

        tvSur.setText(SName +" "+Sure);
        tvA.setText( Ayah);
         meal = Html.fromHtml(Okunan, Html.FROM_HTML_MODE_LEGACY);


    }
        else {
            String SName = groups.get(groupPosition).selectedAyah.sureName;
            int SureNo=groups.get(groupPosition).selectedAyah.surahId;
            String Sure=SureNo+":";
            String Ayah= Integer.toString(groups.get(groupPosition).selectedAyah.ayahId);
            tvA.setText( Ayah);
            tvSId.setText(MealId);
            tvMaker.setText("Kelime Kelime Meal");
            tvSur.setText(SName +" "+Sure);
            QuranDatabaseHelper db=QuranDatabaseHelper.getInstance(context);
            // The word list is read from the database on every bind of such a row.
            List<VerseLine> words=db.getOriginalArabicWords(
                    SureNo,Integer.parseInt(Ayah));


                // The searched words come from the meal maker name. With mealMakerName " ab cd",
                // MealMaker is " ab cd " and word is "ab cd ", so sb becomes "(ab|cd|" with length
                // 7; cutting at MealMaker.length() - 1 = 6 and adding ")" gives "(ab|cd)".
                String word=MealMaker.substring(1,MealMaker.length());
                StringBuilder sb=new StringBuilder().append("(");
                for(String s:word.split(" ")){

                    sb.append(s).append("|");

                }
                // alternation pattern of the searched words, e.g. "(w1|w2)"
                String searchX=sb.substring(0, MealMaker.length()-1)+")";
                StringBuilder resultX=new StringBuilder();
                // start and end wrap a matched word's Turkish text in bold with the theme's
                // highlight color.
                String start="<b>"+"<font color=\""+ReaderDisplay.resolveThemeAttr(context,R.attr.HighLightColor)+"\">";
                String end="</font></b>";


                for(VerseLine x:words){
                    // The pattern is tested against arabicPlain, but the text shown is turkish.
                    Pattern p=Pattern.compile(searchX);
                    Matcher m= p.matcher(x.arabicPlain);

                    // A match appends an extra "|", so a highlighted word is followed by two
                    // separators and other words by one. A matching A followed by a plain B gives
                    // start+A+end then "||B|".
                    if(m.find()){
                        resultX.append(start+x.turkish+end);
                        resultX.append("|");

                    }
                    else resultX.append(x.turkish);


                    resultX.append("|");

                }
             // Dropping the last character removes the trailing separator; this needs at least one
             // word, since an empty builder would give a negative end index.
             meal=Html.fromHtml(resultX.substring(0,resultX.length()-1),Html.FROM_HTML_MODE_LEGACY);

        }

        tvM.setText(meal);

        return v;

    }

    @Override
    public int getChildrenCount(int groupPosition) {
        if(groups.get(groupPosition).meals==null) return 0;
        else
        return groups.get(groupPosition).meals.size();
    }

    @Override
    public Object getGroup(int groupPosition) {

        // The group object is the selectedAyah, not the whole MealSelection.
        return groups.get(groupPosition).selectedAyah;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {

        View v=convertView;


         ReaderDisplay.tintIcons(null);

         if (v == null) {
            LayoutInflater infalInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = infalInflater.inflate(R.layout.advanced_search_list_group, null);
        }


        String MealId = Integer.toString(groups.get(groupPosition).selectedAyah.mealMakerId);
        String MealMaker = groups.get(groupPosition).selectedAyah.mealMakerName + " ";
        String Sure = Integer.toString(groups.get(groupPosition).selectedAyah.surahId) + ":";
        String Ayah = Integer.toString(groups.get(groupPosition).selectedAyah.ayahId);
        String Okunan = groups.get(groupPosition).selectedAyah.text;
        String SName = groups.get(groupPosition).selectedAyah.sureName;
        String Aciklama="";
         if (groups.get(groupPosition).selectedAyah.mealMakerId == 31
                 )
         {
             Aciklama = "Türkçe Meal için oku tıklayınız.";
         }
         else {
             // For other makers, meals is read without a null check, so such groups need a list.
             // An n of 2 gives "Bu Ayette 2 daha sonuç." and an n of 0 gives "Bu Ayette tek
             // sonuç."
             int n = groups.get(groupPosition).meals.size();
             Aciklama = (n > 0) ? "Bu Ayette " + n + " daha sonuç." : "Bu Ayette tek sonuç.";
         }
         ReaderDisplay rd=ReaderDisplay.getInstance(v.getContext());

         ImageView ivGoTo = (ImageView) v.findViewById(R.id.go_to_ayah);
         rd.setImageTintAdaptive(ivGoTo,0);

         // The tag is reset on every bind, so the listener reads the verse of the row the view now
         // shows, not the row it was first made for. The surah number is parsed back from Sure
         // without its colon.
         ivGoTo.setTag(new AyahReference(Integer.parseInt(Sure.replace(":", "")),Integer.parseInt(Ayah)));

         ivGoTo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AyahReference ref = (AyahReference) v.getTag();
                // v.getContext() must be an Activity, so the adapter needs an activity context for
                // inflation.
                Activity act=(Activity) v.getContext();
                Intent i = new Intent(act, ItemDetailActivity.class);
                 // In mushaf order, the surah number is passed as is. Otherwise it is passed as the
                 // index found by findSurahById.
                 if(ReaderDisplay.mushafOrder){

                     i.putExtra("SurahId", ref.surahId);
                 }
                 else {
                     int idx=rd.findSurahById(ref.surahId).revelationOrder;
                     i.putExtra("SurahId",idx);
                 }
                i.putExtra("AyahId", ref.ayahId);
                i.putExtra("Toggled", true);
                // Request code 99 lets the calling activity's onActivityResult pick out this
                // return.
                act.startActivityForResult(i, 99);
            }
        });

         TextView tvSId=(TextView) v.findViewById(R.id.MealMakerId);
        TextView tvMaker=(TextView) v.findViewById(R.id.MealMaker);
        TextView tvSur=(TextView) v.findViewById(R.id.SurahId);
        TextView tvA=(TextView) v.findViewById(R.id.AyahId);
        TextView tvM=(TextView) v.findViewById(R.id.Meal);
        TextView tvAciklama=(TextView) v.findViewById(R.id.Aciklama);


        rd.setMealTextSize(tvAciklama, -3);
        rd.setMealTextSize(tvA,-3);
        rd.setMealTextSize(tvMaker, -3);
        rd.setMealTextSize(tvSur,-3);
        rd.setMealTextSize(tvA,-3);
        rd.setMealTextSize(tvM,0);


        rd.setTextColorAdaptive(tvAciklama, 0);
        rd.setTextColorAdaptive(tvMaker, 0);
        rd.setTextColorAdaptive(tvSur, 16);
        rd.setTextColorAdaptive(tvA, 16);

        rd.setTextColorAdaptive(tvM, 0);


        tvSId.setText(MealId);
        tvMaker.setText(MealMaker);
        tvSur.setText(SName +" "+Sure);
        tvA.setText(Ayah);
        Spanned meal=Html.fromHtml(Okunan,Html.FROM_HTML_MODE_LEGACY);
        tvM.setText(meal);
        tvAciklama.setText(Aciklama);

        ImageView imgView = (ImageView)v.findViewById(R.id.ImageExpand);
        // The arrow is chosen on each bind from isExpanded and then tinted.
        imgView.setImageResource((isExpanded)?(R.drawable.ic_menu_up):(R.drawable.ic_menu_down));
        rd.setImageTintAdaptive(imgView,0);
        return v;
    }


    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

}
