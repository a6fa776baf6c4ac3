/*
 * Counts app launches in the private "apprater" preferences and shows a rating dialog once there
 * have been at least seven launches and three days have passed since the first. The dialog is
 * built in code, and its three buttons write through the same editor that the check used. Rating
 * or refusing sets dontshowagain, which makes every later check return at once, while "later" puts
 * launch_count back to 3.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;

public class AppRater  {

    /**
     * Each call counts one launch, so it should run once per app start.
     */
    public static void checkRatingPrompt(final Context thisContext) {
        final SharedPreferences prefs = thisContext.getSharedPreferences("apprater",Context.MODE_PRIVATE);
        if (prefs.getBoolean("dontshowagain", false)) { return; }


        final SharedPreferences.Editor editor = prefs.edit();


        long launch_count = prefs.getLong("launch_count", 0);
        launch_count++;
        editor.putLong("launch_count", launch_count);
        // The new count is committed at once, before the date test, so it is saved even if the
        // dialog opens.
        editor.commit();


        // 0 marks a first launch not yet recorded; the stored time is written by the commit at the
        // end.
        Long date_firstLaunch = prefs.getLong("date_firstlaunch", 0);
        if (date_firstLaunch == 0) {
            date_firstLaunch = System.currentTimeMillis();
            editor.putLong("date_firstlaunch", date_firstLaunch);
        }


        // 3 * 24 * 60 * 60 * 1000 is 259,200,000 ms (three days) and fits in an int. With a first
        // launch on day 0, launch 7 on day 1 shows nothing and launch 8 on day 3 does; until a
        // button writes to the preferences, each later call that passes this test shows the dialog
        // again.
        if (launch_count >= 7 && System.currentTimeMillis() >= date_firstLaunch + (3 * 24 * 60 * 60 * 1000)) {
            showRatingDialog(thisContext, editor);
        }

        editor.commit();
    }

    public static void showRatingDialog(final Context thisContext, final SharedPreferences.Editor editor) {

        final Dialog dialog = new Dialog(thisContext);
        dialog.setTitle("Bizi Oylayın");

        LinearLayout ll = new LinearLayout(thisContext);
        int bgColor=ReaderDisplay.resolveThemeAttr(thisContext,R.attr.IcerikBaslikColor);
        ll.setBackgroundColor(bgColor);
        ll.setOrientation(LinearLayout.VERTICAL);
        ll.setPadding(10,10,10,10);

        TextView tv = new TextView(thisContext);
        int txtColor=ReaderDisplay.resolveThemeAttr(thisContext,R.attr.IcerikYaziRengiColor);
        tv.setText("Eğer Programımızı beğendiyseniz diğer insanların da haberdar olması için programımızı oylar mısınız?");
        tv.setTextColor(txtColor);
        tv.setWidth(700);
        tv.setPadding(20, 15, 20, 10);
        ll.addView(tv);


        Button b = new Button(thisContext);
        b.setText("OYLA ");
        //formats button
        int btnColor=ReaderDisplay.resolveThemeAttr(thisContext,R.attr.AyetAktifBaslikColor);
        // bgColor is reused for the "later" button's background.
        bgColor=ReaderDisplay.resolveThemeAttr(thisContext,R.attr.AyetBaslikColor);
        b.setBackgroundColor(btnColor);
        b.setPadding(4,4,4,10);

        b.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                try {
                    dialog.dismiss();
                    // Once rated, the prompt is not shown again.
                    editor.putBoolean("dontshowagain", true);
                    // This is committed before the store is opened, so the choice holds even if
                    // startActivity throws.
                    editor.commit();
                    thisContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.melratra.kurananaliz.kurananaliz")));


                } catch (Exception ex) {

                }
            }
        });
        ll.addView(b);

        TextView tm = new TextView(thisContext);
        // Empty text views with a 10 px max height act as spacers between the buttons.
        tm.setMaxHeight(10);
        ll.addView(tm);


        Button cb = new Button(thisContext);
        cb.setText("Daha Sonra Hatırlat");
        //formats button

        cb.setBackgroundColor(bgColor);
        cb.setPadding(4,4,4,10);

        cb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();

                    // Setting 3 means four more calls bring the count back to 7; date_firstlaunch
                    // is kept, so the three-day test already passes by then.
                    editor.putLong("launch_count", 3);
                    editor.commit();

            }
        });
        ll.addView(cb);

        tm = new TextView(thisContext);
        tm.setMaxHeight(10);
        ll.addView(tm);

        Button nb = new Button(thisContext);
        nb.setText("Hayır,Tekrar Sorma");
        //formats button
        nb.setPadding(4,4,4,10);

        nb.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (editor != null) {
                    editor.putBoolean("dontshowagain", true);
                    editor.commit();
                }
                dialog.dismiss();
            }
        });
        ll.addView(nb);


        dialog.setContentView(ll);
        dialog.show();
    }
}
