/*
 * Runs a verse search from its arguments and shows the hits in an expandable list. onCreate
 * applies a theme from ReaderDisplay.themeMode and reads the query, meal list, surah list and
 * language flag. onCreateView inflates the layout, runs the search synchronously through
 * loadResults and then calls showResults. When nothing is found and the database reports that its
 * search index is not large, showResults asks the user to run a one-time optimization, and the OK
 * button starts LoadDataTask with the progress dialog and info text. Otherwise it sets the action
 * bar title from the result counts and attaches a SearchResultAdapter.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.animation.LayoutTransition;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

import java.util.List;

public class AdvancedSearchFragment extends Fragment  {
ExpandableListView listView;
TextView infoText;
ExpandableListAdapter adapter;

    /**
     * These are filled only in onCreate from the arguments; without arguments they stay null and
     * isTurkish stays false.
     */
    private String query;
    private String mealList;
    private String surahList;
    private boolean isTurkish;
    private ProgressDialog pb;
    List<MealSelection> results;
    public AdvancedSearchFragment(){

    }
    /**
     * Turkish searches go through searchVerses with the meal and surah filters; otherwise
     * searchArabicWords gets the query and the surah filter only. It runs on the calling thread,
     * which is the UI thread when called from onCreateView.
     */
    private void loadResults() {
    QuranDatabaseHelper db=QuranDatabaseHelper.getInstance(getActivity());
    ReaderDisplay rd=ReaderDisplay.getInstance(getActivity());
    results = (isTurkish)? db.searchVerses(query,mealList,surahList)
               :db.searchArabicWords(query,surahList,false);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Any themeMode other than 0 or 1 falls back to the Ocean theme.
        if (ReaderDisplay.themeMode == 0) getActivity().setTheme(R.style.AppTheme_BlueSky_NoActionBar);
        else if (ReaderDisplay.themeMode == 1) getActivity().setTheme(R.style.AppTheme_DarkSky_NoActionBar);
        else getActivity().setTheme(R.style.AppTheme_Ocean_NoActionBar);
        super.onCreate(savedInstanceState);

        if(getArguments()!=null){
            query = getArguments().getString("Query");
            // Missing keys default to empty filter strings and to a Turkish search.
            mealList=getArguments().getString("MealList","");
            surahList=getArguments().getString("SurahList","");
            isTurkish=getArguments().getBoolean("isTurkish",true);
        }


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_advanced_search, container, false);
        ViewGroup extraView = (ViewGroup) rootView.findViewById(R.id.FLayout);
        // The layout must give FLayout a LayoutTransition, since it is used without a null check;
        // enabling CHANGING also animates bound changes of its children.
        LayoutTransition lt = extraView.getLayoutTransition();
        lt.enableTransitionType(LayoutTransition.CHANGING);
        extraView.setLayoutTransition(lt);
        listView= (ExpandableListView) rootView.findViewById(R.id.lvExp);
        infoText=(TextView) rootView.findViewById(R.id.txtVcsInfo);
        ProgressBar pbar=(ProgressBar) rootView.findViewById(R.id.pvcsbar);

        // results must be set before showResults, which reads its size first.
        loadResults();

        showResults();
        return rootView;
    }


    @Override
    public void onDetach() {
        super.onDetach();

    }

    public void showResults(){
        if(results.size()==0){

            final Context context=getActivity();
            final QuranDatabaseHelper db=QuranDatabaseHelper.getInstance(getActivity());
            final ReaderDisplay rd=ReaderDisplay.getInstance(getActivity());
            // If the index is already large, an empty result falls through to the no-result title
            // below instead.
            if(!db.isSearchIndexLarge())
            {

                // pb is not shown here; it is only handed to LoadDataTask when OK is pressed.
                pb = new ProgressDialog(getActivity());
                pb.setIndeterminate(false);
                pb.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                pb.setTitle("Veriler İşleniyor.");
                pb.setMessage("Lütfen Verileriniz işlenene kadar bekleyiniz...");
                pb.setCancelable(false);

                pb.setCanceledOnTouchOutside(false);
                AlertDialog.Builder builder = null;
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
                    // Do something for lollipop and above versions
                    builder = new AlertDialog.Builder(this.getActivity(), R.style.AlertDialogCustom);
                } else {
                    // do something for phones running an SDK before lollipop
                    builder = new AlertDialog.Builder(this.getActivity());
                }
                builder.setTitle("Arama için ilk kullanım optimizasyonu")
                        .setMessage("Aramayı ilk defa çalıştırıyorsunuz.\nVeritabanı, sadece bir kereliğine optimize edilecek")
                        .setPositiveButton(
                                android.R.string.ok, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        try {

                                            dialog.dismiss();

                                            LoadDataTask task = new LoadDataTask(pb,context,infoText);
                                            task.execute();



                                        } catch (Exception ex) {

                                        }
                                    }
                                }
                        )
                        .setIcon(android.R.drawable.ic_dialog_info)
                        .setCancelable(false)
                        .create()
                        .show();

                ((AppCompatActivity) getActivity()).getSupportActionBar()
                        .setTitle("Veriler Optimize ediliyor.");
                // Returning here leaves the list without an adapter and the title set to the
                // optimization message.
                return;
            }
        }
        String title;
        if(results.size()==0) {
            ((AppCompatActivity) getActivity()).getSupportActionBar()
                    .setTitle("Sonuç Bulunamadı");
            return;
        }
        // The first result's totalResults feeds the title, capped in the text at 1000. With 12
        // results, totalResults 1500 gives "'q' 12+ Ayet-1000+ Meal" and totalResults 40 gives "'q' 12
        // Ayet-40 Meal".
        int totalResults=results.get(0).totalResults;

        // A first result with mealMakerId 31 shows only the verse count, whatever totalResults
        // holds: 5 results for q give "'q'  Ayet Sayısı:5".
        if(results.get(0).selectedAyah.mealMakerId==31)
            title="'"+query+"'  Ayet Sayısı:"+results.size();
       else if(totalResults>1000)
            title="'"+query+"' "+results.size() +"+ Ayet-1000+ Meal";
        else title="'"+query+"' "+results.size() +" Ayet-"+totalResults +" Meal";
        ((AppCompatActivity) getActivity()).getSupportActionBar()
                .setTitle(title);

        // The adapter reads the same results list that the title counts came from.
        adapter=new SearchResultAdapter(getActivity(), results);
          listView.setAdapter(adapter);
    }

}
