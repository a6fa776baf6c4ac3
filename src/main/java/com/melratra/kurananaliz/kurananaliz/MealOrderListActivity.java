/*
 * Hosts a tabbed ViewPager, backed by SearchPagerAdapter, where the user sets the order of the
 * meal reading modes and turns them on or off, after the reader theme is applied. It implements
 * ItemDragStarter, forwarding drag requests to itemTouchHelper. While the preference "Info1" is
 * true, onCreate runs a guide of four indefinite snackbars. Each "Ok" opens the next snackbar, and
 * the last one opens a dialog that can turn the guide off.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.y.ItemDragStarter;
import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

public class MealOrderListActivity extends AppCompatActivity
    implements ItemDragStarter {
    private ViewPager viewPager;
    private TabLayout tabLayout;
    private android.support.v7.widget.helper.ItemTouchHelper itemTouchHelper;
    @Override
    public void onStartDrag(RecyclerView.ViewHolder viewHolder) {
        itemTouchHelper.startDrag(viewHolder);
    }
    /**
     * Back closes this screen directly with finish.
     */
    @Override
    public void onBackPressed() {
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        QuranDatabaseHelper.getInstance(this);
        // The theme is set before setContentView so the inflated layout uses it.
        if (ReaderDisplay.themeMode == 0) {
            setTheme(R.style.AppTheme_BlueSky_NoActionBar);
        } else if (ReaderDisplay.themeMode == 1) {
            setTheme(R.style.AppTheme_DarkSky_NoActionBar);
        } else {
            setTheme(R.style.AppTheme_Ocean_NoActionBar);
        }
        setContentView(R.layout.activity_meal_order_list);

        SearchPagerAdapter adapter = new SearchPagerAdapter(getSupportFragmentManager());
        // Set up ViewPager and Tabs
        viewPager = findViewById(R.id.mailorderpager);
        viewPager.setAdapter(adapter);
        // Keeps up to two pages on each side of the current one alive instead of destroying and
        // rebuilding them as the user swipes.
        viewPager.setOffscreenPageLimit(2);
        ConstraintLayout constraintLayout=findViewById(R.id.coordinatorLayout);
        tabLayout = findViewById(R.id.tab_layoutmailorder);

        // The tabs are created from the pager adapter and follow its pages.
        tabLayout.setupWithViewPager(viewPager);
        // Info1 defaults to true, so the guide runs on every onCreate until the user picks "Bir
        // daha Gösterme".
        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getBoolean
                ("Info1", true)) {
            Snackbar snackbar1=Snackbar.make(constraintLayout,"Meal Okuma Modlarının  hangi sıra" +
                    " ile gösterileceğinizi seçin",Snackbar.LENGTH_INDEFINITE);
            Snackbar snackbar2=Snackbar.make(constraintLayout,"Ok işaretine basılı tutup sürükleyerek " +
                    "Meallerin sırasını değiştirin.",Snackbar.LENGTH_INDEFINITE);
            Snackbar snackbar3=Snackbar.make(constraintLayout,"Kutucukları işaretleyerek Mealleri aktif pasif" +
                            " hale getirebilirsiniz.",Snackbar.LENGTH_INDEFINITE);
            Snackbar snackbar4=Snackbar.make(constraintLayout,"Fihrist, ilk aktif olan Meal'e göre gösterilecektir.",
                    Snackbar.LENGTH_INDEFINITE);
            AlertDialog.Builder builder;
            // The dark Material alert style is used for themeMode 1 and the light one for every
            // other mode.
            if (ReaderDisplay.themeMode==1)
            {
                builder = new AlertDialog.Builder(this,android.R.style.Theme_Material_Dialog_Alert);
            }
            else
            {
                builder = new AlertDialog.Builder(this,android.R.style.Theme_Material_Light_Dialog_Alert);
            }
            builder.setTitle("Bu yardımcıyı tekrar görmek ister misiniz?");
            // "Evet" only closes the dialog and leaves Info1 true, so the guide appears again the
            // next time.
            builder.setPositiveButton("Evet",new DialogInterface.OnClickListener()
            {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            builder.setNegativeButton("Bir daha Gösterme", new DialogInterface.OnClickListener()
            {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    SharedPreferences.Editor
                            editor1 = PreferenceManager.getDefaultSharedPreferences
                            (getApplicationContext()).edit();
                    // After commit writes false, the Info1 check in onCreate skips the whole
                    // guide.
                    editor1.putBoolean("Info1", false);
                    editor1.commit();
                }
            });
            final AlertDialog alertDialog=builder.create();
            // Not cancelable, so back or an outside tap cannot close it; the user must pick one of
            // its two buttons.
            alertDialog.setCancelable(false);
            snackbar1.setActionTextColor(Color.CYAN);
            snackbar2.setActionTextColor(Color.CYAN);
            snackbar3.setActionTextColor(Color.CYAN);
            snackbar4.setActionTextColor(Color.CYAN);
            // Each snackbar's message view is found by R.id.snackbar_text, set to white, and then
            // passed to ReaderDisplay.setTextColorAdaptive with 0.
            TextView textView = (TextView) snackbar1.getView().findViewById(R.id.snackbar_text);
            textView.setTextColor(Color.WHITE);
            ReaderDisplay reader_display=ReaderDisplay.getInstance(this);
            reader_display.setTextColorAdaptive(textView,0);
            reader_display.setTextColorAdaptive(textView,0);
            TextView textView1 = (TextView) snackbar2.getView().findViewById(R.id.snackbar_text);
            textView1.setTextColor(Color.WHITE);
            reader_display.setTextColorAdaptive(textView1,0);
            TextView textView2 = (TextView) snackbar3.getView().findViewById(R.id.snackbar_text);
            textView2.setTextColor(Color.WHITE);
            reader_display.setTextColorAdaptive(textView2,0);

            TextView textView3 = (TextView) snackbar4.getView().findViewById(R.id.snackbar_text);
            textView3.setTextColor(Color.WHITE);
            reader_display.setTextColorAdaptive(textView3,0);
            // The chain runs snackbar1 → snackbar2 → snackbar3 → snackbar4 → dialog. Because each
            // snackbar is indefinite, it stays until its "Ok" is pressed.
            snackbar1.setAction("Ok", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar1.dismiss();
                    snackbar2.show();
                }
            });
            snackbar2.setAction("Ok", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar2.dismiss();
                    snackbar3.show();
                }
            });
            snackbar3.setAction("Ok", new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar3.dismiss();
                    snackbar4.show();
                }
            });
            snackbar4.setAction("Ok",new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    snackbar4.dismiss();
                    alertDialog.show();
                }
            });
            // Only the first step is shown here; the action handlers show the rest.
            snackbar1.show();
        }
    }
}
