/*
 * Keeps the reader's shared display state in static fields: surah lists in two orders and the
 * stored preferences, parsed into integer font, brightness and comparison values. getInstance
 * fills the lists and settings from QuranDatabaseHelper and records the context. It then builds
 * the single instance, whose constructor does the parsing; reloadSettings re-reads the values
 * later. Static helpers measure the screen, tint drawables and place dialogs. Instance methods
 * size and color text from those values, convert between global ayah indexes and surah/ayah pairs,
 * copy an ayah to the clipboard and run the favorite-note dialog, which uses FocusKeyboardListener
 * to raise the keyboard.
 */
package com.melratra.kurananaliz.kurananaliz.y;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.RectShape;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.melratra.kurananaliz.kurananaliz.R;
import com.melratra.kurananaliz.kurananaliz.StringPair;
import com.melratra.kurananaliz.kurananaliz.AyahReference;
import com.melratra.kurananaliz.kurananaliz.SurahItem;
import com.melratra.kurananaliz.kurananaliz.SurahFilterAdapter;
import com.melratra.kurananaliz.kurananaliz.QuranDatabaseHelper;
import com.melratra.kurananaliz.kurananaliz.s0.AyahRange;

import java.util.ArrayList;
import java.util.Dictionary;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ReaderDisplay {
    /**
     * Created once by getInstance and never replaced; reloadSettings refreshes the values it
     * parsed.
     */
    private static ReaderDisplay instance = null;
    /**
     * Surah list from getSures(0); the inMushafOrder true branches and both find methods read it.
     */
    public static List<AyahRange> surahs = null;
    /**
     * Surah list from getSuresByOrder(0), read when inMushafOrder is false.
     */
    public static List<AyahRange> surahsAlt = null;
    /**
     * Stored preferences. The constructor and reloadSettings parse five of its keys into the int
     * fields below, so each of those keys must hold a decimal integer or Integer.parseInt throws
     * NumberFormatException.
     */
    public static Dictionary<String, String> settings = null;
    public static boolean spenRemoteEnabled = false;
    public static boolean mushafOrder = false;
    /**
     * Set by getInstance whenever it gets a non-null context. tintIcons, copyAyah and
     * ShowKeyboardTask call methods on it, so they need getInstance to have run with a context
     * first.
     */
    static Context appContext;
    public static Boolean databaseTooOld = Boolean.FALSE;
    /**
     * The value 1 selects the dark-mode branches below; any other value gets the light dialog
     * theme and leaves text and image colors untouched.
     */
    public static int themeMode = 0;
    public static int arabicFontSize = 0;
    public static int arabicFontType = 0;
    public static int mealFontSize = 0;
    /**
     * Used directly as each RGB channel of a gray, so it belongs in 0..255.
     */
    public static int fontBrightness = 0;
    public static int mealComparisonMode = 0;

    /**
     * The assignments through this reach static fields, so they change the shared state seen by
     * every static helper too.
     */
    private ReaderDisplay(Context context, List<AyahRange> surahs, List<AyahRange> surahsAlt, Dictionary<String, String> settings) {
        appContext = context;
        this.surahs = surahs;
        this.surahsAlt = surahsAlt;
        this.settings = settings;
        this.arabicFontSize = Integer.parseInt(this.settings.get("ArabicFontSize"));
        this.mealFontSize = Integer.parseInt(this.settings.get("MealFontSize"));
        this.fontBrightness = Integer.parseInt(this.settings.get("FontBrightness"));
        this.arabicFontType = Integer.parseInt(this.settings.get("ArabicFontType"));
        this.mealComparisonMode = Integer.parseInt(this.settings.get("MealKarsilastirmaMod"));
    }

    /**
     * Same gray as fontBrightness but never below 176: brightness 120 gives rgb(176,176,176) and
     * 200 gives rgb(200,200,200).
     */
    public static int getBrightnessColor(){
        int fb = fontBrightness;
        if(fb < 176){
            fb = 176;
            return Color.rgb(fb,fb,fb);
        }
        return Color.rgb(fb,fb,fb);
    }
    /**
     * Loads the list through appContext on first use; later calls return the same cached list.
     */
    public static List<AyahRange> getSurahs() {
        if(surahs == null){
            surahs = QuranDatabaseHelper.getInstance(appContext).getSures(0);
        }
        return surahs;
    }

    public static List<AyahRange> getSurahsAlt() {
        if(surahsAlt == null){
            surahsAlt = QuranDatabaseHelper.getInstance(appContext).getSuresByOrder(0);
        }
        return surahsAlt;
    }
    /**
     * Resolves the attribute, following references, and returns TypedValue.data, which for a color
     * attribute is the ARGB value.
     */
    public static int resolveThemeAttr(Context context, int attrId) {
        TypedValue typedvalueattr = new TypedValue();
        context.getTheme().resolveAttribute(attrId, typedvalueattr, true);
        return typedvalueattr.data;
    }

    /**
     * Returns usable width and height in pixels. getMetrics gives the app area and getRealMetrics
     * the full display. When their height gap is zero or exactly the navigation bar height, the
     * status bar height is also subtracted; otherwise the app height is kept. Example: real 1920,
     * app 1794, nav bar 126 and status bar 63 give a height of 1731.
     */
    public static Point getScreenSize(Context context){
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = wm.getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics ();
        display.getMetrics(outMetrics);
        int width = outMetrics.widthPixels;
        int height     = outMetrics.heightPixels;
        display.getRealMetrics(outMetrics);
        int realHeight = outMetrics.heightPixels;
        int hst = getStatusBarHeight(context);
        int hnb = getNavigationBarHeight(context);
        if((realHeight-height) != 0 && (realHeight-height) != hnb){
            return new Point(width, height);
        }
        return new Point(width, height - hst);
    }

    /**
     * Fills both surah lists when either is missing, loads settings if absent and records a
     * non-null context, then creates the singleton once. Settings are parsed only in that first
     * construction, so later preference changes need reloadSettings.
     */
    public static ReaderDisplay getInstance(Context context){
        if(surahs == null || surahsAlt == null) {
            QuranDatabaseHelper helper = QuranDatabaseHelper.getInstance(context);
            surahs = helper.getSures(0);
            surahsAlt = helper.getSuresByOrder(0);
        }
        if(settings == null){
            settings = QuranDatabaseHelper.getInstance(context).getPrefs();
        }
        if(context != null){
            appContext = context;
        }
        if(instance == null){
            instance = new ReaderDisplay(appContext, surahs, surahsAlt, settings);
        }
        return instance;
    }

    /**
     * Looks up the platform's navigation_bar_height dimen by name; getIdentifier returns 0 when no
     * such resource exists, which yields a height of 0.
     */
    public static int getNavigationBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("navigation_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
    /**
     * Same lookup for status_bar_height, giving 0 when the resource is absent.
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context.getResources();
        int resourceId = resources.getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            return resources.getDimensionPixelSize(resourceId);
        }
        return 0;
    }
    /**
     * The tint goes on the DrawableCompat wrapper, which may be a different object from the input,
     * so callers must use the returned drawable, as setImageTintAdaptive does.
     */
    public static Drawable tintDrawable(Drawable drawable, int colour) {
        Drawable wrappedDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(wrappedDrawable, colour);
        DrawableCompat.setTintMode(wrappedDrawable, PorterDuff.Mode.SRC_ATOP);
        return wrappedDrawable;
    }

    // Tints the shared icon drawables with the theme icon color (or the brightness color in dark mode).
    public static void tintIcons(View v){
        // In dark mode the theme color is replaced by the raw fontBrightness gray, without the 176
        // floor of getBrightnessColor.
        int color = ReaderDisplay.resolveThemeAttr(appContext, R.attr.ThemeIconColor);
        if(themeMode == 1) {
            int brColor = fontBrightness;
            color = Color.rgb(brColor, brColor, brColor);
        }
        PorterDuff.Mode mode = PorterDuff.Mode.SRC_ATOP;
        int resIds[] = {
                R.drawable.ic_search_white_24dp,
                R.drawable.ic_book_white_24dp,
                R.drawable.ic_chevron_right_white_24dp,
                R.drawable.ic_chevron_left_white_24dp,
                R.drawable.leftpused_white,
                R.drawable.ic_search_white_24dp,
                R.drawable.ic_star_border_white_24dp,
                R.drawable.ic_settings_white_24dp,
                R.drawable.ic_keyboard_arrow_up_white_24dp,
                R.drawable.ic_keyboard_arrow_down_white_24dp,
                R.drawable.ic_clear_white_24dp,
                R.drawable.ic_create_white_24dp,
                R.drawable.ic_playlist_play_white_24dp,
                R.drawable.ic_navigate_next_white_24dp,
                R.drawable.ic_navigate_before_white_24dp,
                R.drawable.spinner_default_holo_light
        };
        // Each id is fetched and tinted with SRC_ATOP, so the icon keeps its alpha shape and takes
        // the tint color. A missing resource is skipped silently.
        for(int resId : resIds) {
            try {
                Drawable drawable = ContextCompat.getDrawable(appContext, resId);
                DrawableCompat.setTint(drawable, color);
                DrawableCompat.setTintMode(drawable, mode);
            } catch (Resources.NotFoundException e) {
            }
            // This sits inside the outer loop, so in dark mode the star outline is retinted after
            // every icon. Its final tint is getBrightnessColor, overriding the color it got from
            // the main list.
            if (themeMode == 1) {
                int brightnessColor = getBrightnessColor();
                int[] brightResIds = new int[]{
                        R.drawable.ic_star_border_white_24dp
                };
                for (int resId2 : brightResIds) {
                    try {
                        Drawable drawable = ContextCompat.getDrawable(appContext, resId2);
                        DrawableCompat.setTint(drawable, brightnessColor);
                        DrawableCompat.setTintMode(drawable, mode);
                    } catch (Resources.NotFoundException e) {
                    }
                }
            }
        }
    }
    /**
     * Call this before show, because requestWindowFeature has to precede setContentView, which
     * here installs an empty RelativeLayout. x and y go into the window attributes as offsets. The
     * width is the screen width minus x and wpad, so a 1080 px screen with x 5 and wpad 5 gives
     * 1070 px; the height wraps the content.
     */
    public static Dialog positionDialog(Dialog dialog, int x, int y, int wpad, int hMax){
        Window window = dialog.getWindow();
        // A dialog without a window is returned unchanged.
        if(window == null) return dialog;
        Context context = dialog.getContext();
        RelativeLayout fl = new RelativeLayout(context);
        fl.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(fl);
        window.setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = window.getAttributes();
        params.x = x;
        params.y = y;
        window.setAttributes(params);
        Point spair = getScreenSize(context);
        int width = spair.x - x - wpad;
        int height = spair.y;
        window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        return dialog;
    }
    /**
     * Re-reads preferences from the database and reparses the same five keys into the shared
     * static fields. Views already styled keep their old sizes and colors until the setters run on
     * them again.
     */
    public void reloadSettings(){
        this.settings = QuranDatabaseHelper.getInstance(appContext).getPrefs();
        this.arabicFontSize = Integer.parseInt(this.settings.get("ArabicFontSize"));
        this.arabicFontType = Integer.parseInt(this.settings.get("ArabicFontType"));
        this.mealFontSize = Integer.parseInt(this.settings.get("MealFontSize"));
        this.fontBrightness = Integer.parseInt(this.settings.get("FontBrightness"));
        this.mealComparisonMode = Integer.parseInt(settings.get("MealKarsilastirmaMod"));
    }
    /**
     * Example: mealMakerId 1, name M, surah 2 named S and ayah 255 give "M 2-S Ayet:255", a
     * newline, then the text. The result becomes the primary clip labeled ayah, replacing the
     * clipboard's contents.
     */
    public void copyAyah(int surahId, int ayahId, String mealMakerName, String surahName, String text, int mealMakerId){
        ClipboardManager clipboard = (ClipboardManager) appContext.getSystemService(Context.CLIPBOARD_SERVICE);
        String str = "";
        // Meal makers 30 and 5 both produce the short "Quran a:b" form. Every other one prefixes the
        // two names.
        if(mealMakerId == 30){
            str = "Quran "+surahId+":"+ayahId+"\n"+text;
        }
        else if(mealMakerId != 5){
            str = mealMakerName+" "+surahId+"-"+surahName+" Ayet:"+ayahId+"\n"+text;
        }
        else{
            str = "Quran "+surahId+":"+ayahId+"\n"+text;
        }
        ClipData clip = ClipData.newPlainText("ayah", str);
        clipboard.setPrimaryClip(clip);
    }
    // Converts a zero-based global ayah index into a surah number and the ayah number within it.
    public AyahReference toSurahAyah(int ayahNum, boolean inMushafOrder){
        // inMushafOrder true reads surahs and false reads surahsAlt. The chosen list needs 114 entries
        // unless an earlier surah already fits.
        List<AyahRange> sures = new ArrayList<AyahRange>();
        if(!inMushafOrder) sures = surahsAlt;
        else sures = surahs;
        // Converts to one-based before subtracting counts. Example: if the first entry has 7
        // ayahs, index 9 gives num 10, which exceeds 7. The loop then moves on with num 3 and
        // returns surah 2, ayah 3 when the second entry has at least 3.
        int num = ayahNum + 1;
        int sureNo = 0;
        do {
            int total = sures.get(sureNo).ayahCount;
            if(num <= total) {
                return new AyahReference(sureNo+1, num);
            }
            sureNo++;
            num -= total;
        } while(sureNo != 114);
        return new AyahReference(sureNo+1, num);
    }

    /**
     * Sums the ayah counts of the entries before sureno and adds ayahno. Sureno 1 returns ayahno,
     * and sureno 3 with first entries of 7 and 286 ayahs gives 293 plus ayahno. A zero or negative
     * sureno skips the loop and returns ayahno.
     */
    public int toGlobalAyahIndex(int sureno, int ayahno, boolean inMushafOrder) {
        List<AyahRange> sures = new ArrayList<AyahRange>();
        if(!inMushafOrder) sures = surahsAlt;
        else sures = surahs;
        int total = 0;
        for(int i=0;i<sureno;i++){
            // The i == 0 pass adds nothing, so entry i-1 is counted from i = 1 on.
            if(i == 0){
                total = 0;
            }
            else{
                AyahRange sure = sures.get(i - 1);
                total += sure.ayahCount.intValue();
            }
        }
        return total + ayahno;
    }

    public void setArabicTextSize(TextView v, int relativeSize){
        applyArabicFont(v);
        // Base 29 dip plus the setting plus the caller's offset. Setting 3 with relativeSize 0 gives 32 dip.
        v.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 29 + arabicFontSize + relativeSize);
    }
    /**
     * Acts only in dark mode and only on TextView instances, which include AutoCompleteTextView;
     * other views keep their color. The new color comes from computeContrastColor, which lifts the
     * gray when it sits less than 20 levels above the background's green channel.
     */
    public void setTextColorAdaptive(View ve, int relativeShade){
        if(themeMode == 1) {
            int newTextColor = computeContrastColor(ve, relativeShade);
            if(ve instanceof TextView){
                TextView v = (TextView) ve;
                v.setTextColor(newTextColor);
                return;
            }
            if(ve instanceof AutoCompleteTextView){
                AutoCompleteTextView v = (AutoCompleteTextView) ve;
                v.setTextColor(newTextColor);
                return;
            }
        }
    }
    /**
     * Dark mode only; swaps the image for a SRC_ATOP-tinted wrapper of its current drawable, using
     * the same gray as setTextColorAdaptive.
     */
    public void setImageTintAdaptive(ImageView iv, int relativeShade){
        if(themeMode == 1){
            int color = computeContrastColor(iv, relativeShade);
            Drawable d = tintDrawable(iv.getDrawable(), color);
            iv.setImageDrawable(d);
        }
    }
    /**
     * Base 18 sp plus the setting plus the offset, so setting 2 with relativeSize -1 gives 19 sp.
     * The typeface is reset to default, replacing any Arabic font set earlier on a reused view.
     */
    public void setMealTextSize(TextView v, int relativeSize){
        v.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18 + mealFontSize + relativeSize);
        v.setTypeface(Typeface.DEFAULT);
    }
    public void applyArabicFont(TextView v){
        // SPACING START
        float lSpacing = v.getLineHeight();
        // Adds 5 px to the current extra spacing, so each call on the same view adds another 5 px.
        v.setLineSpacing(v.getLineSpacingExtra() + 5, v.getLineSpacingMultiplier());
        // SPACING END

        // FONT TYPE START
        Typeface tf = Typeface.createFromAsset(v.getContext().getAssets(), "Elif.ttf");
        // Type 0 and any value outside 1..4 keep Elif.ttf. Every call loads the typeface from
        // assets again.
        if(arabicFontType == 0){
            tf = Typeface.createFromAsset(v.getContext().getAssets(), "Elif.ttf");
        }
        else if(arabicFontType == 1){
            tf = Typeface.createFromAsset(v.getContext().getAssets(), "ShaikhHamdullahBasicVolt.ttf");
        }
        else if(arabicFontType == 2){
            tf = Typeface.createFromAsset(v.getContext().getAssets(), "FontAbay.ttf");
        }
        else if(arabicFontType == 3){
            tf = Typeface.createFromAsset(v.getContext().getAssets(), "Elif2.ttf");
        }
        else if(arabicFontType == 4){
            tf = Typeface.createFromAsset(v.getContext().getAssets(), "ShaikhSerdar.ttf");
        }
        v.setTypeface(tf);
        // FONT TYPE END
    }
    /**
     * Builds, fills and shows a favorite dialog for one ayah under one meal. A category can be
     * typed into the autocomplete field or picked from the spinner. An existing note for the same
     * surah, ayah and meal prefills both fields and changes the title. Tamam always calls
     * insertFavorite with the trimmed note and category; only the toast text tells a first add
     * from a re-add.
     */
    public void showFavoriteDialog(final Context context, final int sureNo, final int ayahNo, final int mealId){
        final QuranDatabaseHelper db = QuranDatabaseHelper.getInstance(context);
        // Holder array, because the OK listener can capture only final locals yet needs a value
        // assigned later in this method.
        final boolean alreadyFavorite[] = new boolean[1];
        AlertDialog.Builder builder;
        if(ReaderDisplay.themeMode == 1){
            // Framework Material dialog themes: dark for themeMode 1, light otherwise.
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Dialog_NoActionBar);
        }
        else{
            builder = new AlertDialog.Builder(context, android.R.style.Theme_Material_Light_Dialog_NoActionBar);
        }
        builder.setTitle("Favori Ayet-Not Ekle");
        final EditText noteInput = new EditText(context);
        final AutoCompleteTextView categoryInput = new AutoCompleteTextView(context);
        // The same category list feeds the autocomplete adapter and the spinner labels, so both
        // offer identical entries.
        final List<SurahItem> kategoriler = db.getNoteCategories();
        categoryInput.setAdapter(new SurahFilterAdapter(context, R.layout.go_to_ayah_adapter, kategoriler));
        categoryInput.setThreshold(0);

        // Blue 3 px stroked rectangle used as the note field's border.
        ShapeDrawable sd = new ShapeDrawable(new RectShape());
        sd.getPaint().setColor(Color.BLUE);
        sd.getPaint().setStyle(Paint.Style.STROKE);
        sd.getPaint().setStrokeWidth(3);

        LinearLayout layout= new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams editTextParam = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
        );
        // editTextParam is shared by noteInput and hLayout, giving both 15 px margins.
        editTextParam.setMargins(15,15,15,15);
        noteInput.setLayoutParams(editTextParam);
        noteInput.setGravity(Gravity.TOP | Gravity.LEFT);
        categoryInput.setGravity(Gravity.TOP | Gravity.LEFT);
        categoryInput.setHint("Katagori Adı Giriniz.");

        LinearLayout hLayout = new LinearLayout(context);
        hLayout.setLayoutParams(editTextParam);
        noteInput.setHint("Notunuz Varsa Giriniz.\nYoksa boş bırakınız");
        noteInput.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        noteInput.setBackground(sd);
        // Replaces the multi-line and capitalizing flags set above with plain text;
        // setSingleLine(false) below turns multi-line entry back on.
        noteInput.setInputType(InputType.TYPE_CLASS_TEXT);
        noteInput.setSingleLine(false);
        noteInput.setLines(5);
        noteInput.setMaxLines(10);
        noteInput.setGravity(Gravity.TOP | Gravity.LEFT);
        noteInput.setHorizontalScrollBarEnabled(false);
        // Focus changes on the note field trigger a keyboard request through ShowKeyboardTask.
        noteInput.setOnFocusChangeListener(new FocusKeyboardListener(this, noteInput));
        noteInput.requestFocus();
        hLayout.addView(categoryInput);

        final Spinner spinner = new Spinner(context);
        // Converts 48 dp to pixels with rounding: at density 3.0 that is 144.5, truncated to 144.
        LinearLayout.LayoutParams spParam = new LinearLayout.LayoutParams(
                (int) (48 * context.getResources().getDisplayMetrics().density + 0.5f),
                LinearLayout.LayoutParams.MATCH_PARENT
        );
        spinner.setLayoutParams(spParam);
        spinner.setGravity(Gravity.TOP | Gravity.LEFT);

        spinner.getBackground().setColorFilter(Color.BLUE, PorterDuff.Mode.SRC_ATOP);
        List<String> eleman = new ArrayList<String>();
        for (SurahItem item : kategoriler){
            eleman.add(item.label);
        }
        ArrayAdapter<String> liste = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, eleman);
        liste.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(liste);
        // Passing false selects the first item without animation.
        spinner.setSelection(0, false);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3)
            {
                // Clears the chosen label from the spinner's own view so the spinner shows no
                // text. The uppercased label goes into the category field; toUpperCase uses the
                // device locale, so under Turkish "i" becomes "İ".
                TextView selectedText = (TextView) arg1;
                selectedText.setText(null);
                String item = spinner.getItemAtPosition(arg2).toString();
                categoryInput.setText(item.toUpperCase());
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Starts the category empty; a stored note found below overwrites it.
        categoryInput.setText("");
        hLayout.addView(spinner);
        layout.addView(hLayout);
        layout.addView(noteInput);
        builder.setView(layout);
        builder.setNegativeButton("İptal", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        // Looks up an existing note for this surah, ayah and meal. A non-null pair holds the note
        // text first and the category second.
        final StringPair stp = db.getNote(sureNo, ayahNo, mealId);
        if(stp != null){
            noteInput.setText(stp.first);
            categoryInput.setText(stp.second);
            builder.setTitle("Favori Ayet-Not Ekle (Ayet Zaten Favorilerde ekli!)");
            alreadyFavorite[0] = true;
        }
        else{
            builder.setTitle("Favori Ayet-Not Ekle");
            alreadyFavorite[0] = false;
        }
        builder.setPositiveButton("Tamam", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                String note = noteInput.getText().toString().trim();
                String category = categoryInput.getText().toString().trim();
                db.insertFavorite(sureNo, ayahNo, mealId, note, category);
                String msg = "Ayet Favorilere eklendi.";
                if(alreadyFavorite[0]) msg = "Ayet yeniden Favorilere eklendi.";
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
            }
        });
        Dialog dialog = builder.create();
        // Not cancelable, so neither back nor an outside tap closes it; only the two buttons do.
        dialog.setCancelable(false);
        // Placed before show, as positionDialog requires. The 5 px offsets and padding make the
        // dialog nearly full width.
        ReaderDisplay.positionDialog(dialog, 5, 3, 5, 500);
        dialog.show();
    }

    /**
     * Linear scan of surahs only, not surahsAlt; returns null when no entry matches.
     */
    public AyahRange findSurahById(Integer suraID) {
        for (AyahRange sura : surahs) {
            if (sura.surahId == suraID) {
                return sura;
            }
        }
        return null;
    }

    /**
     * Same scan over surahs, matching revelationOrder; returns null when none matches.
     */
    public AyahRange findSurahByRevelationOrder(Integer revelationOrder) {
        for (AyahRange sura : surahs) {
            if (sura.revelationOrder == revelationOrder) {
                return sura;
            }
        }
        return null;
    }
    /**
     * Takes the background color from the view, else its parent, else its grandparent. A
     * background that is not a ColorDrawable, or a missing parent, throws and is caught, falling
     * back to rgb(50,50,50). A non-null non-color background on the view itself ends the search
     * there instead of trying the parent.
     */
    public int computeContrastColor(View ve, int relativeShade){
        int color = Color.rgb(50,50,50);
        try {
            ColorDrawable colorDrawable = (ColorDrawable) ve.getBackground();
            if(colorDrawable == null){
                colorDrawable = (ColorDrawable)((View)ve.getParent()).getBackground();
                if(colorDrawable == null){
                    colorDrawable = (ColorDrawable)((View)ve.getParent().getParent()).getBackground();
                }
            }
            color = colorDrawable.getColor();
        }
        catch(Exception e){
            color = Color.rgb(50,50,50);
        }
        int textGray = 200;
        int red = ReaderDisplay.fontBrightness;
        int green = ReaderDisplay.fontBrightness;
        int blue = ReaderDisplay.fontBrightness;
        // Text gray is fontBrightness plus relativeShade, capped at 255 per channel.
        red += relativeShade;
        green += relativeShade;
        blue += relativeShade;


        if(red>255) {
            red = 255;

        }
        if(green>255) {
            green = 255;
        }
        if(blue>255) {
            blue = 255;
        }
        int textGrayColor = Color.rgb(red,green, blue);

        // Only the background's green channel is compared with the text's red channel. Example:
        // brightness 180 and shade 0 over a green of 170 leave a gap of 10, so the text becomes
        // gray 190. Over a green of 50 the gap is 130 and the gray stays 180.
        if(red - Color.green(color) < 20){
            textGray = Color.green(color)+20;
            textGrayColor = Color.rgb(textGray,textGray,textGray);
        }
        return textGrayColor;
    }

    /**
     * True when the string holds at least one of - ' | * , & or a double quote; an empty string
     * gives false. The pattern is compiled on every call.
     */
    public boolean containsSpecialChars(String content){
        String pattern = "(-|\'|\\||\\*|,|&|\")";
        Pattern p = Pattern.compile(pattern);
        final Matcher matcher = p.matcher(content);
        if(matcher.find()){
            return true;
        }
        return false;
    }
    /**
     * True when any character is an ASCII digit or one of the listed Latin letters, which include
     * Turkish ç, ğ, ı, İ, ö, ş and ü. Punctuation-only or empty input gives false. Every one of
     * the 74 listed characters is compared with every input character.
     */
    public boolean containsLetter(String content){
        String pattern = "AaEeIıİiOoÖöUuÜüBbCcÇçDdFfGgĞğHhJjKkLlMmNnPpQqRrSsŞşTtVvWwXxYyZz0123456789";
        char[] patternChars = pattern.toCharArray();
        char[] contentChars = content.toCharArray();
        for(char p : patternChars){
            for(char c : contentChars){
                if(c == p){
                    return true;
                }
            }
        }
        return false;
    }
}
