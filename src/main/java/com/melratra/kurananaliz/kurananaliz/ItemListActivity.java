/*
 * Hosts the main screen: a themed toolbar whose search view offers database-backed suggestions and
 * routes submitted text either to an ayah view or to a full-text search, a three-tab pager, and an
 * options menu that opens font, theme, surah-order, go-to-ayah and other screens. onCreate reads
 * the saved theme before inflating the layout. Unless the activity was relaunched after a theme
 * change, onCreate also registers an in-app update listener. onCreateOptionsMenu later builds the
 * search view and assigns searchIcon, which tintSearchIcon and onDataChanged depend on. The theme
 * and surah-order dialogs save their choice and restart this activity with its own intent, so that
 * onCreate applies it again; onResume and onCreateOptionsMenu reopen the shared database, and
 * onDestroy releases the pen remote connection and the update listener.
 */
package com.melratra.kurananaliz.kurananaliz;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.CursorAdapter;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.FilterQueryProvider;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;
import com.google.android.play.core.install.model.AppUpdateType;
import com.google.android.play.core.install.model.InstallStatus;
import com.google.android.play.core.install.model.UpdateAvailability;
import com.google.android.play.core.tasks.OnSuccessListener;
import com.melratra.kurananaliz.kurananaliz.y.ReaderDisplay;
import com.samsung.android.sdk.penremote.SpenRemote;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;

public class ItemListActivity extends AppCompatActivity implements OnDataChangedListener {
    private SearchView searchView;
    private QuranDatabaseHelper database;
    public AppBarLayout appBarLayout;
    private ImageView searchIcon;
    /**
     * Set by the first back press and cleared by a handler 2400 ms later; a second press while it
     * is still true exits.
     */
    private boolean backPressedOnce = false;
    private AlertDialog.Builder themeDialogBuilder;
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**
     * True only after this instance has started a flexible update flow. It decides whether an
     * already downloaded update waits for the user in the snackbar or is installed at once.
     */
    private Boolean updateRequested = false;
    private AppUpdateManager appUpdateManager;
    /**
     * Kept so that onDestroy can unregister the same listener that onCreate registered.
     */
    private InstallStateUpdatedListener installStateListener;

    public ItemListActivity() {
        new ArrayList<>();
    }

    /**
     * Item 0 sets ReaderDisplay.mushafOrder to true and item 1 sets it to false. The preselected item
     * is read back from display.mushafOrder. The same value is saved under "isNuzul": true for item 0,
     * false for item 1.
     */
    private void showSurahOrderDialog() {
        // themeMode 1 is the dark theme, so it gets the dark Material dialog style; every other
        // theme uses the light style, and the other dialogs here repeat this choice.
        AlertDialog.Builder builder;
        if (ReaderDisplay.themeMode == 1)
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_NoActionBar);
        else
            builder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        ReaderDisplay display = ReaderDisplay.getInstance(this);
        final CharSequence[] modes = new CharSequence[]{"Mushaf Sırası", "Nuzul-Vahiy İniş Sırası"};
        int selectedItem = 0;
        if (!display.mushafOrder)
            selectedItem = 1;

        builder.setSingleChoiceItems(modes, selectedItem,
                new DialogInterface.OnClickListener() {
                    // Created once per listener, so every click in this dialog writes through the
                    // same editor.
                    SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
                    SharedPreferences.Editor editor = pref.edit();

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                editor.putBoolean("isNuzul", true);
                                ReaderDisplay.mushafOrder = true;
                                Toast.makeText(getBaseContext(), "Mushaf Sırasıyla Sıralandı", Toast.LENGTH_SHORT).show();
                                break;
                            case 1:
                                editor.putBoolean("isNuzul", false);
                                ReaderDisplay.mushafOrder = false;
                                Toast.makeText(getBaseContext(), "Nuzul-Vahiy İniş Sırasıyla Sıralandı", Toast.LENGTH_SHORT).show();
                                break;
                        }
                        // commit writes synchronously, so the value is stored before the activity
                        // restarts below.
                        editor.commit();
                        // Finishing and restarting with the same intent recreates the screen, so
                        // its contents are built again while the static ReaderDisplay.mushafOrder
                        // already holds the new choice.
                        Intent intent = getIntent();
                        finish();
                        startActivity(intent);
                        dialog.dismiss();
                    }
                }
        );
        AlertDialog dialog = builder.create();
        dialog.setTitle("Sure Sıralamasını Seçiniz:");
        dialog.show();
    }

    private void showThemeDialog() {

        // Item ids 0, 1 and 2 line up with the ThemeId values that onCreate maps to the BlueSky,
        // DarkSky and Ocean styles.
        final NavigationItem[] themeItems = new NavigationItem[]{
                new NavigationItem(0, loadThemeIcon(R.drawable.gokyuzu), " Gökyüzü Teması"),
                new NavigationItem(1, loadThemeIcon(R.drawable.gece), " Gece Teması"),
                new NavigationItem(2, loadThemeIcon(R.drawable.okyanus), " Okyanus Teması")

        };
        System.out.println("##########  button clicked handle push");
        ThemeAdapter adapter = new ThemeAdapter(this, themeItems);

        if (ReaderDisplay.themeMode == 1)
            themeDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_NoActionBar);
        else
            themeDialogBuilder = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);

        themeDialogBuilder.setTitle("Tema Seçiniz:");
        final SharedPreferences basePref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        final SharedPreferences.Editor pref = basePref.edit();
        // The stored ThemeId doubles as the preselected row index; when nothing has been saved
        // yet, the default of 2 preselects the Ocean row.
        int theme = basePref.getInt("ThemeId", 2);
        themeDialogBuilder.setSingleChoiceItems(adapter, theme, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the clicked row index, and it is stored directly as the new ThemeId.
                pref.putInt("ThemeId", which);
                pref.commit();
                Intent intent = getIntent();
                finish();
                // The isThemeChange extra tells the restarted onCreate to skip the rating prompt
                // and the update check.
                intent.putExtra("isThemeChange", 1);
                startActivity(intent);
                dialog.dismiss();
            }

        });
        themeDialogBuilder.show();
    }

    /**
     * Gives every theme preview the same bounds of 188 by 300 pixels.
     */
    private Drawable loadThemeIcon(int icon) {
        Drawable imageIcon = ContextCompat.getDrawable(this, icon);
        imageIcon.setBounds(0, 0, 188, 300);
        return imageIcon;
    }

    private void showUpdateDownloadedSnackbar() {
        // LENGTH_INDEFINITE keeps the message visible until the user acts, because the downloaded
        // update is only installed when completeUpdate is called.
        Snackbar snackbar = Snackbar.make(findViewById(R.id.coordinatorLayout_main), "İndirme Tamamlandı.", Snackbar.LENGTH_INDEFINITE);
        snackbar.setAction("Yükle", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (appUpdateManager != null) {
                    // completeUpdate installs the downloaded flexible update and restarts the app.
                    appUpdateManager.completeUpdate();
                }
            }
        });

        TextView tv = snackbar.getView().findViewById(R.id.snackbar_text);
        tv.setTextColor(Color.WHITE);
        snackbar.setActionTextColor(Color.CYAN);

        snackbar.show();
    }

    /**
     * searchIcon is assigned in onCreateOptionsMenu, so this method may be called only after the
     * menu has been built.
     */
    public void tintSearchIcon(int color) {
        Drawable iconDrawable = searchIcon.getDrawable();
        iconDrawable.setTint(color);
        searchIcon.setImageDrawable(iconDrawable);
    }

    /**
     * Parses a fixed date string into tempDate, a local calendar; if parsing fails, the activity
     * is finished.
     */
    public void checkExpiryDate() {
        Calendar tempDate = new GregorianCalendar();
        Date newDate = new Date();
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        try {
            newDate = f.parse("2020-07-30");
        } catch (Exception e) {
            finish();
        }
        tempDate.setTime(newDate);
    }

    /**
     * Integer.parseInt decides the result. For example, "-3" passes, while "", "3a" and values
     * past the int range such as "99999999999" return false.
     */
    boolean isNumeric(String str) {
        try {
            Integer.parseInt(str);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    @Override
    public void onDataChanged(String query) {
        // Retints the current icon first; invalidateOptionsMenu then makes the framework run
        // onCreateOptionsMenu again, which rebuilds the search view and reassigns searchIcon.
        tintSearchIcon(ReaderDisplay.getBrightnessColor());
        invalidateOptionsMenu();
        Toast toast = Toast.makeText(this, query, Toast.LENGTH_SHORT);
        toast.show();

        // Forwards the change, with an empty query, to the first three fragments the manager
        // holds. Each of them must implement OnDataChangedListener, and at least three must be
        // present.
        List<android.support.v4.app.Fragment> fragments = getSupportFragmentManager().getFragments();
        ((OnDataChangedListener) fragments.get(0)).onDataChanged("");
        ((OnDataChangedListener) fragments.get(1)).onDataChanged("");
        ((OnDataChangedListener) fragments.get(2)).onDataChanged("");
    }

    @Override
    public void onBackPressed() {
        // Back is handled in stages. An expanded search view is cleared and collapsed first; then
        // any tab other than the first returns to tab 0; only after that does the double-press
        // exit apply.
        try {
            if (this.searchView != null && !this.searchView.isIconified()) {
                this.searchView.setQuery("", false);
                this.searchView.setIconified(true);
                return;
            }
        } catch (Exception iex) {
        }
        try {
            if (tabLayout.getSelectedTabPosition() != 0) {
                TabLayout.Tab tab = tabLayout.getTabAt(0);
                if (tab != null) {
                    tab.select();
                    return;
                }
            }
        } catch (Exception iex) {
        }
        // Example: a first press at time 0 sets the flag and shows the toast. A second press
        // before 2400 ms finishes the activity and removes its task, while a press after 2400 ms
        // starts the cycle again.
        if (backPressedOnce) {
            super.onBackPressed();
            finishAndRemoveTask();
            return;
        }
        this.backPressedOnce = true;
        Toast toast = Toast.makeText(this, "Lütfen çıkmak için tekrar geri tuşuna basınız.", Toast.LENGTH_SHORT);
        toast.show();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                backPressedOnce = false;
            }
        }, 2400);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getApplicationContext();

        this.database = QuranDatabaseHelper.getInstance(this);
        if (ReaderDisplay.databaseTooOld) {
            this.database.database.execSQL("pragma  user_version=1");
            return;
        }
        SpenRemote mSpenRemoteManager = SpenRemote.getInstance();
        // An Error from isFeatureEnabled(1) leaves spenRemoteEnabled false and is swallowed. Any other throwable also
        // leaves it false but is rethrown. onDestroy checks spenRemoteEnabled before calling disconnect(this).
        try {
            ReaderDisplay.spenRemoteEnabled = mSpenRemoteManager.isFeatureEnabled(1);
        } catch (Error e) {
            ReaderDisplay.spenRemoteEnabled = false;
        } catch (Throwable e) {
            ReaderDisplay.spenRemoteEnabled = false;
            throw e;
        }


        SharedPreferences basePref = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        basePref.edit();
        // ThemeId 0 selects BlueSky, 1 selects DarkSky, and 2 or any other value selects Ocean;
        // the same mapping picks the toolbar popup theme further down.
        int theme = basePref.getInt("ThemeId", 2);

        ReaderDisplay display = ReaderDisplay.getInstance(this);

        // Recorded in themeMode, which the dialogs and the search icon tint read later.
        display.themeMode = theme;
        // setTheme must come before setContentView so that the inflated views take the chosen
        // style.
        if (theme == 0)
            setTheme(R.style.AppTheme_BlueSky_NoActionBar);
        else if (theme == 1)
            setTheme(R.style.AppTheme_DarkSky_NoActionBar);
        else
            setTheme(R.style.AppTheme_Ocean_NoActionBar);

        ReaderDisplay.tintIcons(null);
        setContentView(R.layout.activity_item_list);
        int themeChange = getIntent().getIntExtra("isThemeChange", 0);
        // The rating prompt and the update check are skipped after a theme restart, and also when
        // Google Play services reports 1 (SERVICE_MISSING).
        if (themeChange != 1 && GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) != 1) {
            AppRater.checkRatingPrompt(this);
            appUpdateManager = AppUpdateManagerFactory.create(this);
            installStateListener = new InstallStateUpdatedListener() {
                @Override
                public void onStateUpdate(InstallState installState) {
                    // DOWNLOADED asks the user to install. INSTALLED unregisters this listener,
                    // and any other state is only logged.
                    if (installState.installStatus() == InstallStatus.DOWNLOADED) {
                        showUpdateDownloadedSnackbar();
                    } else if (installState.installStatus() == InstallStatus.INSTALLED) {
                        if (appUpdateManager != null) {
                            appUpdateManager.unregisterListener(this);
                        }

                    } else {
                        Log.i("TAG", "InstallStateUpdatedListener: state: " + installState.installStatus());
                    }
                }
            };
            appUpdateManager.registerListener(installStateListener);
            appUpdateManager.getAppUpdateInfo()
                    .addOnSuccessListener(new OnSuccessListener<AppUpdateInfo>() {
                        @Override
                        public void onSuccess(AppUpdateInfo appUpdateInfo) {
                            // An available flexible update starts the download flow under request
                            // code 998. An update that is already downloaded is shown in the
                            // snackbar only if this instance requested it; otherwise, such as in a
                            // fresh instance, it is installed immediately.
                            if (appUpdateInfo.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
                                    && appUpdateInfo.isUpdateTypeAllowed(AppUpdateType.FLEXIBLE)) {
                                try {
                                    appUpdateManager.startUpdateFlowForResult(appUpdateInfo, AppUpdateType.FLEXIBLE, ItemListActivity.this, 998);
                                    updateRequested = true;
                                } catch (IntentSender.SendIntentException e) {
                                    e.printStackTrace();
                                }
                            } else if (appUpdateInfo.installStatus() == InstallStatus.DOWNLOADED) {
                                if (updateRequested) {
                                    showUpdateDownloadedSnackbar();
                                } else {
                                    appUpdateManager.completeUpdate();
                                }
                            } else {
                                Log.e("updategoogle", "checkForAppUpdateAvailability: something else");
                            }
                        }
                    });
        }
        checkExpiryDate();

        Toolbar toolbar = findViewById(R.id.toolbar);

        if (theme == 0)
            toolbar.setPopupTheme(R.style.AppTheme_BlueSky_Popup);
        else if (theme == 1) {
            toolbar.setPopupTheme(R.style.AppTheme_DarkSky_Popup);
        } else
            toolbar.setPopupTheme(R.style.AppTheme_Ocean_Popup);
        setSupportActionBar(toolbar);
        toolbar.setTitle(getTitle() + "2.0");
        // Toolbar menu clicks are routed to onOptionsItemSelected, the same handler the action bar
        // uses.
        toolbar.setOnMenuItemClickListener(new Toolbar.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                return onOptionsItemSelected(item);
            }
        });

        CollapsingToolbarLayout collapsingToolbar = findViewById(R.id.collapsing_toolbar);
        collapsingToolbar.setTitleEnabled(false);

        this.appBarLayout = findViewById(R.id.app_bar);
        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) this.appBarLayout.getLayoutParams();
        layoutParams.setBehavior(new FixAppBarLayoutBehavior());

        MainPagerAdapter adapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager = findViewById(R.id.pager);
        // A limit of 3 keeps every tab page alive, so onDataChanged can always reach fragments 0
        // to 2.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(adapter);

        tabLayout = findViewById(R.id.tab_layout);
        // setupWithViewPager creates one tab per adapter page and keeps tab selection and page
        // position in step, which onBackPressed relies on to return to tab 0.
        tabLayout.setupWithViewPager(viewPager);

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Reopens the database each time the menu is built, because the suggestion queries below
        // read from it.
        this.database.openWritableDatabase();
        ReaderDisplay.tintIcons(null);
        getMenuInflater().inflate(R.menu.maintoolbar, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        // Get the SearchView and set the searchable configuration
        final SearchView searchView = (SearchView) searchItem.getActionView();
        this.searchView = searchView;
        searchView.setQueryHint("Tüm Kuranda Ara");
        searchView.setMaxWidth(Integer.MAX_VALUE);

        AutoCompleteTextView autoComplete = searchView.findViewById(R.id.search_src_text);
        // A threshold of 1 starts suggestions from the first typed character. The dropdown is
        // anchored under the search item and starts closed.
        autoComplete.setThreshold(1);
        autoComplete.setDropDownHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        autoComplete.setDropDownAnchor(R.id.action_search);
        autoComplete.dismissDropDown();
        // The adapter starts with the suggestions for an empty string; later cursors come from the
        // FilterQueryProvider.
        Cursor cursor = this.database.searchSuggestions("");
        final CursorAdapter suggestionAdapter = new SearchSuggestionAdapter(this, cursor, searchView, "");
        final ReaderDisplay readerDisplay = ReaderDisplay.getInstance(this);
        suggestionAdapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                String query = constraint.toString();
                // Text that containsSpecialChars rejects gets a null cursor, so no database query
                // runs for it.
                if (readerDisplay.containsSpecialChars(query))
                    return null;
                return database.searchSuggestions(query);
            }
        });
        searchView.setSuggestionsAdapter(suggestionAdapter);
        this.searchIcon = searchView.findViewById(R.id.search_button);
        int themeAttr = ReaderDisplay.resolveThemeAttr(this, R.attr.ThemeIconColor);
        // In the dark theme the icon takes the brightness color; otherwise it takes the theme's
        // ThemeIconColor attribute.
        this.tintSearchIcon(ReaderDisplay.themeMode == 1 ? ReaderDisplay.getBrightnessColor() : themeAttr);
        Handler handler = new Handler();
        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String s) {

                final Context context = searchView.getContext();
                String query = s.trim();
                String[] arr = query.split(" ");
                // Compares the raw, untrimmed text without regard to case; a match clears the
                // VcsToken table.
                if (s.equalsIgnoreCase("deletevcs")) {
                    database.database.execSQL("delete from VcsToken");
                } else if (arr.length == 2 && isNumeric(arr[0]) & isNumeric(arr[1])) {
                    // "surah ayah" typed as two numbers opens that ayah directly
                    Intent intent = new Intent(context, ItemDetailActivity.class);
                    // Example: "2 255" splits into two numeric parts and opens surah 2, ayah 255
                    // with request code 12. "2  255", with a double space, splits into three parts
                    // and falls through to the text search.
                    intent.putExtra("SurahId", Integer.parseInt(arr[0]));
                    intent.putExtra("AyahId", Integer.parseInt(arr[1]));
                    startActivityForResult(intent, 12);

                } else {
                    ReaderDisplay display = ReaderDisplay.getInstance(context);
                    if (display.containsSpecialChars(s)) {
                        Toast.makeText(context, "Arama Metni sadece nokta,boşluk ve harf içerebilir.", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // containsLetter decides the minimum length. Text it accepts needs at least 3
                    // characters after trimming, and other text needs at least 2, so "ab" is
                    // refused only when containsLetter is true.
                    boolean isTurkish = display.containsLetter(s);
                    if (query.trim().length() < 3 & isTurkish) {
                        Toast.makeText(context, "Türkçe arama için en az 3 harf,Arapça arama için en az 2 harf girmelisiniz.", Toast.LENGTH_SHORT).show();
                        return true;
                    } else if (!isTurkish & query.trim().length() < 2) {
                        Toast.makeText(context, "Türkçe arama için en az 3 harf,Arapça arama için en az 2 harf girmelisiniz.", Toast.LENGTH_SHORT).show();
                        return true;
                    }
                    // The trimmed query and the language flag are passed to
                    // AdvancedSearchActivity.
                    Intent intent = new Intent(context, AdvancedSearchActivity.class);
                    intent.putExtra("Query", query.trim());
                    intent.putExtra("isTurkish", isTurkish);
                    context.startActivity(intent);
                }
                return true;
            }

            @Override
            public boolean onQueryTextChange(final String query) {
                if (query.length() > 0) {
                    // Each change cancels the pending runnable and schedules it again, so the log
                    // line appears only after 10 seconds without typing. An empty query schedules
                    // nothing and returns false.
                    handler.removeCallbacksAndMessages(null);
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Log.i("RUNN", query);
                        }
                    }, 10000);
                    return true;
                }
                return false;
            }

        });


        return true;
    }

    @Override
    protected void onDestroy() {
        // disconnect(this) runs only when the isFeatureEnabled(1) call in onCreate returned true.
        if (ReaderDisplay.spenRemoteEnabled) {
            SpenRemote mSpenRemoteManager = SpenRemote.getInstance();
            mSpenRemoteManager.disconnect(this);
        }
        // Unregisters the listener kept from onCreate. appUpdateManager stays null when onCreate
        // skipped the update check.
        if (appUpdateManager != null) {
            appUpdateManager.unregisterListener(installStateListener);
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_font:
                DialogFragment dialog = new FontSettingsFragment();
                dialog.setCancelable(true);
                dialog.show(getSupportFragmentManager(), "Font Ayarları");
                return true;
            case R.id.action_help:
                AlertDialog.Builder builder2;
                if (ReaderDisplay.themeMode == 1)
                    builder2 = new AlertDialog.Builder(this, android.R.style.Theme_Material_Dialog_NoActionBar);
                else
                    builder2 = new AlertDialog.Builder(this, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
                // The title ends with the database's user version.
                builder2.setTitle("Kuran Mealleri Analiz Versiyon 6.7-" + this.database.database.getVersion());
                builder2.setMessage("Kuran okuyalım, öğrenelim, yayalım. Programın size faydalı olması dileğiyle. " +
                        " Allah, tüm inananların günahlarını bağışlasın.\n");
                builder2.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int i) {
                        // Nothing will be done
                    }
                });
                builder2.setNeutralButton("Puan Ver", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.melratra.kurananaliz.kurananaliz")));
                        dialog.dismiss();
                    }
                });
                builder2.setNegativeButton("Paylaş", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent sharingIntent = new Intent();
                        sharingIntent.setAction(Intent.ACTION_SEND);
                        sharingIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.melratra.kurananaliz.kurananaliz");
                        sharingIntent.setType("text/plain");
                        ItemListActivity.this.startActivityForResult(sharingIntent, 111);
                        dialog.dismiss();
                    }
                });
                builder2.setIcon(android.R.drawable.ic_dialog_info);
                builder2.show();
                return true;
            case R.id.action_return_position:
                Toast toast = Toast.makeText(this, "Kalınan Yere Dönüldü", Toast.LENGTH_SHORT);
                toast.show();
                // finishActivity(99) closes any activity this one started with request code 99
                // before the saved position is opened.
                finishActivity(99);
                // The saved surahId field goes through toSurahAyah with true to give a surah and
                // an ayah. In revelation order, the SurahId extra is that surah's revelationOrder
                // instead of its id.
                int position = this.database.getSavedPosition().surahId;
                QuranDatabaseHelper.getInstance(this);
                ReaderDisplay display = ReaderDisplay.getInstance(this);
                AyahReference ayahReference = display.toSurahAyah(position, true);
                Intent i = new Intent(ItemListActivity.this, ItemDetailActivity.class);
                if (!ReaderDisplay.mushafOrder)
                    i.putExtra("SurahId", display.findSurahById(ayahReference.surahId).revelationOrder);
                else
                    i.putExtra("SurahId", ayahReference.surahId);
                i.putExtra("AyahId", ayahReference.ayahId);
                i.putExtra("Toggled", true);

                ItemListActivity.this.startActivity(i);
                return true;
            case R.id.action_go_to_ayah_dialog:
                GoToAyahFragment goToAyahFragment = new GoToAyahFragment();
                Bundle args = new Bundle();
                args.putInt("fromMain", 1);
                goToAyahFragment.setArguments(args);
                goToAyahFragment.show(getSupportFragmentManager(), "Ayete git");
                return true;
            case R.id.inis_sirasi_settings:
                showSurahOrderDialog();
                return true;
            case R.id.action_theme_light:
                showThemeDialog();
                return true;
            case R.id.action_advanced_search_screen:
                AdvancedSearchScreen advancedSearchScreen = new AdvancedSearchScreen();
                startActivity(new Intent(this, AdvancedSearchScreen.class));
                return true;
            case R.id.action_qible_finder:
                // Opens the qibla finder web page in whichever app handles ACTION_VIEW for that
                // address.
                startActivity(
                        new Intent(
                                Intent.ACTION_VIEW,
                                Uri.parse("https://qiblafinder.withgoogle.com")
                        )

                );
                return true;

            case R.id.action_other:
                startActivity(
                        new Intent(this, OtherSettingsActivity.class)
                );
                return true;
            case R.id.action_settings:
                startActivityForResult(new Intent(this, MealOrderListActivity.class), 98);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The database is reopened on every return to the foreground, in addition to the reopening
        // in onCreateOptionsMenu.
        this.database.openWritableDatabase();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
