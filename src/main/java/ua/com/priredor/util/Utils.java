/*
 * Collects static helpers for the app. Most of them are lookup tables that turn parts of market
 * symbols (month letters, contract codes, culture letters) into Ukrainian display text, numeric
 * ids and dates. The rest are small UI helpers for fonts, clickable spans, map icons and dp/px
 * conversion. Each table-based lookup builds a fresh HashMap on every call and returns null, or 0
 * for contract ids, when the code is absent. Preference helpers read and write the default
 * SharedPreferences, and the hashing helpers return lowercase hex MD5 strings. The only static
 * field is a shared day-month formatter used by getDayMonthFrom.
 */
package ua.com.priredor.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.preference.PreferenceManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.material.tabs.TabLayout;
import com.raizlabs.android.dbflow.config.FlowManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import timber.log.Timber;

import ua.com.priredor.R;
import ua.com.priredor.data.model.Contract;
import ua.com.priredor.data.model.contacts.Region;
import ua.com.priredor.data.model.CurrentDate;

public class Utils {

    /**
     * Built once, with the default locale, when the class loads, and reused by every
     * getDayMonthFrom call. It yields a two-digit day, a dash and a two-digit month.
     */
    private static final SimpleDateFormat dayMonthSimpleDateFormatter =
            new SimpleDateFormat("dd-MM", Locale.getDefault());

    public static void changeTabsFont(TabLayout tabLayout, Context context, String fontPath) {
        // Treats child 0 as a ViewGroup whose children are the tab views. Within each tab, only
        // TextView children get the asset font; other children are left as they are.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);

        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildCount = vgTab.getChildCount();
            for (int i = 0; i < tabChildCount; i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    Typeface typeface = Typeface.createFromAsset(context.getAssets(), fontPath);
                    ((TextView) tabViewChild).setTypeface(typeface);
                }
            }
        }
    }

    public static int getQuarter(Date date) {
        Calendar dCal = Calendar.getInstance();
        dCal.setTime(date);

        // Calendar.MONTH is zero-based, so the default branch covers JANUARY to MARCH. For
        // example, a date in May gives MONTH 4, which matches case MAY and returns 2.
        switch (dCal.get(Calendar.MONTH)) {
            case Calendar.APRIL:
            case Calendar.MAY:
            case Calendar.JUNE:
                return 2;
            case Calendar.JULY:
            case Calendar.AUGUST:
            case Calendar.SEPTEMBER:
                return 3;
            case Calendar.OCTOBER:
            case Calendar.NOVEMBER:
            case Calendar.DECEMBER:
                return 4;
            default:
                return 1;
        }
    }

    public static String getSpotSymbol() {
        // Adds 1 to turn the zero-based month of the current time into 1..12, then maps it to the
        // letter that getMonthFromCode and getMonthNumberFromCode accept. For example, August
        // gives 8 and "Q". The default branch is reached only for a month outside 1..12.
        switch (Calendar.getInstance(TimeZone.getDefault()).get(Calendar.MONTH) + 1) {
            case 1:
                return "F"; //Январь
            case 2:
                return "G"; //Февраль
            case 3:
                return "H"; //Март
            case 4:
                return "J"; //Апрель
            case 5:
                return "K"; //Май
            case 6:
                return "M"; //Июнь
            case 7:
                return "N"; //Июль
            case 8:
                return "Q"; //Август
            case 9:
                return "U"; //Сентябрь
            case 10:
                return "V"; //Октябрь
            case 11:
                return "X"; //Ноябрь
            case 12:
                return "Z"; //Декабрь
            default:
                return "F"; //Январь
        }
    }

    /**
     * Both "#" and "1" map to the spot label. Any other unknown code, including null, returns null
     * because HashMap.get does.
     */
    public static String getMonthFromCode(String code) {
        HashMap<String, String> result = new HashMap<>();
        result.put("#", "Спот");
        result.put("1", "Спот");

        result.put("F", "Січень");
        result.put("G", "Лютий");
        result.put("H", "Березень");

        result.put("J", "Квітень");
        result.put("K", "Травень");
        result.put("M", "Червень");

        result.put("N", "Липень");
        result.put("Q", "Серпень");
        result.put("U", "Вересень");

        result.put("V", "Жовтень");
        result.put("X", "Листопад");
        result.put("Z", "Грудень");
        return result.get(code);
    }

    /**
     * Unlike getMonthFromCode, there is no spot entry, so "#" and "1" return null here.
     */
    public static String getMonthShortFromCode(String code) {
        HashMap<String, String> result = new HashMap<>();

        result.put("F", "Січ.");
        result.put("G", "Лют.");
        result.put("H", "Бер.");

        result.put("J", "Кві.");
        result.put("K", "Тра.");
        result.put("M", "Чер.");

        result.put("N", "Лип.");
        result.put("Q", "Сер.");
        result.put("U", "Вер.");

        result.put("V", "Жов.");
        result.put("X", "Лис.");
        result.put("Z", "Гру.");
        return result.get(code);
    }

    public static String getContractNameByCode(String code) {
        HashMap<String, String> result = new HashMap<>();
        result.put("@C", "CBOT");
        result.put("#", "CBOT");
        result.put("CCPTUA", "DAP порт Одеси (з ПДВ)");
        result.put("CCPTEUA", "DAP порт Одеси (Експорт)");
        result.put("W2CPTUA", "DAP порт Одеси, II кл. (з ПДВ)");
        result.put("CFOBUA", "FOB Україна");
        result.put("SFOBUA", "FOB Україна");
        result.put("SCPTEUA", "DAP порт Одеси без ГМО (Експорт) ");
        result.put("SCPTUA", "DAP порт Одеси без ГМО (з ПДВ)");
        result.put("SCPTEUAGM", "DAP порт Одеси  (Експорт) ");
        result.put("SCPTUAGM", "DAP порт Одеси  (з ПДВ)");
        result.put("EBM", "Euronext");
        result.put("EMA", "Euronext");
        result.put("RTON", "CBOT");
        result.put("WTON", "CBOT US");
        result.put("STON", "CBOT US");
        result.put("CTON", "CBOT US");
        result.put("W6CPTUA", "DAP, порт Одеси, фураж (з ПДВ)");
        result.put("W6FOBUA", "FOB Україна фураж");
        result.put("W2FOBUA", "FOB Україна II кл.");
        result.put("KF", "CBOT FOB Чорне море");
        result.put("W2CPTEUA", "DAP порт Одеси II кл (Експорт)");
        result.put("W6CPTEUA", "DAP порт Одеси фураж (Експорт)");

        result.put("KH", "CBOT FOB Чорне море");
        result.put("ECO", "Euronext");
        result.put("RE", "Euronext ріпаковий шрот");
        result.put("RO", "Euronext ріпакова олія");
        result.put("RSFOBM", "FOB Мозель");
        result.put("RSROUEN", "FOB Руан");
        result.put("RSFOBUA", "FOB Україна");
        result.put("RSCPTEUAGM", "DAP порт Одеси, (Експорт)");
        result.put("RSCPTUAGM", "DAP порт Одеси( з ПДВ)");
        result.put("RSCPTEUA", "DAP порт Одеси Без ГМО (Експорт) ");
        result.put("RSCPTUA", "DAP порт Одеси Без ГМО ( з ПДВ)");
        result.put("SFOFOB", "Олія FOB Україна");
        result.put("SFSCPTUA", "Соняшник DAP порт Одеси (з ПДВ)");
        result.put("SFMFOB", "Шрот FOB Україна");
        result.put("BSF", "CBOT FOB Чорне море олія");
        result.put("ZL", "CBOT US соєва олія");
        result.put("ZM", "CBOT US соєвий шрот");
        return result.get(code);
    }

    /**
     * Ids are not unique across codes; for example, CCPTUA and SCPTEUAGM both give 6.
     */
    public static int getContractIdByCode(String code) {
        HashMap<String, Integer> result = new HashMap<>();
        result.put("@C", 1);
        result.put("CCPTUA", 6);
        result.put("CCPTEUA", 5);
        result.put("CFOBUA", 4);
        result.put("STON", 0);

        result.put("SFOBUA", 3);
        result.put("SCPTEUA", 4);
        result.put("SCPTUA", 5);
        result.put("SCPTEUAGM", 6);
        result.put("SCPTUAGM", 7);
        result.put("EBM", 0);
        result.put("EMA", 0);
        result.put("PG", 4);

        result.put("RTON", 1);
        result.put("WTON", 1);
        result.put("CTON", 1);
        result.put("W6CPTUA", 8);
        result.put("W2CPTUA", 7);
        result.put("W6FOBUA", 4);
        result.put("KF", 2);
        result.put("W2FOBUA", 3);
        result.put("KH", 3);
        result.put("W2CPTEUA", 5);
        result.put("W6CPTEUA", 6);
        result.put("ZM", 2);
        result.put("ZL", 1);
        result.put("ECO", 0);
        result.put("RE", 1);
        result.put("RO", 2);
        result.put("RSFOBM", 3);
        result.put("RSROUEN", 4);

        result.put("RSFOBUA", 5);
        result.put("RSCPTEUAGM", 6);
        result.put("RSCPTUAGM", 7);
        result.put("RSCPTEUA", 8);
        result.put("RSCPTUA", 9);
        result.put("SFOFOB", 1);
        result.put("SFSCPTUA", 3);
        result.put("SFMFOB", 2);
        result.put("BSF", 0);
        // Absent codes such as "#" or null return 0. That is also the id stored for STON, EBM,
        // EMA, ECO and BSF, so 0 cannot tell a missing code apart. The null check comes first
        // because returning a null Integer as int would throw on unboxing.
        if (result.get(code) != null) {
            return result.get(code);
        } else {
            return 0;
        }
    }

    /**
     * Keys are single culture letters; any other code returns null.
     */
    public static String getCultureByCode(String code) {
        HashMap<String, String> result = new HashMap<>();
        result.put("C", "Ціни на кукурудзу");
        result.put("S", "Ціни на сою");
        result.put("R", "Ціни на ріпак");
        result.put("W", "Ціни на пшеницю");
        result.put("F", "Ціни на соняшник");
        return result.get(code);
    }

    /**
     * Returns two-digit, zero-padded month numbers (for example, "H" gives "03") and the spot
     * label for "#". Compare getNewMonthNumberFromCode.
     */
    public static String getMonthNumberFromCode(String code) {
        HashMap<String, String> result = new HashMap<>();
        result.put("#", "Спот");
        result.put("F", "01");
        result.put("G", "02");
        result.put("H", "03");

        result.put("J", "04");
        result.put("K", "05");
        result.put("M", "06");

        result.put("N", "07");
        result.put("Q", "08");
        result.put("U", "09");

        result.put("V", "10");
        result.put("X", "11");
        result.put("Z", "12");
        return result.get(code);
    }

    /**
     * Returns unpadded numbers: "H" gives "3", and "#" gives "0" rather than a label, so every
     * listed code yields text that parses as an int.
     */
    public static String getNewMonthNumberFromCode(String code) {
        HashMap<String, String> result = new HashMap<>();

        result.put("#", "0");
        result.put("F", "1");
        result.put("G", "2");

        result.put("H", "3");
        result.put("J", "4");
        result.put("K", "5");

        result.put("M", "6");
        result.put("N", "7");
        result.put("Q", "8");

        result.put("U", "9");
        result.put("V", "10");
        result.put("X", "11");

        result.put("Z", "12");
        return result.get(code);
    }

    /**
     * A two-digit year "yy" is "20yy"; "#" (spot) is the current year.
     */
    public static String getFullYear(String code) {
        if ("#".equals(code)) {
            return String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        }
        return "20" + code;
    }

    /**
     * Only the eight symbols y1Q1 to y2Q4 are known; anything else returns null.
     */
    public static String getQuarterBySymbol(String symbol) {
        HashMap<String, String> result = new HashMap<>();
        result.put("y1Q1", "Q1_16");
        result.put("y1Q2", "Q2_16");
        result.put("y1Q3", "Q3_16");
        result.put("y1Q4", "Q4_16");
        result.put("y2Q1", "Q1_17");
        result.put("y2Q2", "Q2_17");
        result.put("y2Q3", "Q3_17");
        result.put("y2Q4", "Q4_17");
        return result.get(symbol);
    }

    public static boolean isNullOrBlank(String string) {
        // trim() drops leading and trailing characters up to U+0020, so a string of only spaces
        // and tabs counts as blank.
        return string == null || string.trim().length() == 0;
    }


    /**
     * Reads line by line and appends '\n' after each line. As a result, \r\n endings become \n,
     * and a trailing newline is added even when the file has none. InputStreamReader uses the
     * platform default charset.
     */
    public static String readTextFromAssets(Context context, String fileName) throws IOException {
        InputStream is = context.getAssets().open(fileName);
        StringBuilder buf = new StringBuilder();
        BufferedReader in =
                new BufferedReader(new InputStreamReader(is));
        String str;

        while ((str = in.readLine()) != null) {
            buf.append(str).append('\n');
        }

        // Closing the BufferedReader also closes the wrapped asset stream.
        in.close();
        return buf.toString();
    }

    /**
     * Removes each opening vermin tag (with any attributes) and the next closing tag, then marks
     * the text between them with a ClickableSpan. The builder is returned with its spans attached.
     */
    public static SpannableStringBuilder getSpannableTag(String text) {
        SpannableStringBuilder strBuilder = new SpannableStringBuilder(text);

        Matcher matcher;
        Pattern pattern = Pattern.compile("<vermin[^>]*>");
        matcher = pattern.matcher(strBuilder);

        while (matcher.find()) {
            strBuilder.delete(matcher.start(), matcher.end());
            // The closing tag is searched from the start of the buffer. Earlier closing tags have
            // already been deleted, so this finds the one that ends the current tagged part.
            pattern = Pattern.compile("<\\/vermin>");
            Matcher closingMatcher = pattern.matcher(strBuilder);
            if (closingMatcher.find()) {
                strBuilder.delete(closingMatcher.start(), closingMatcher.end());
            }
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(View view) {
                    Timber.v("lolka");
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    super.updateDrawState(ds);
                }

            };
            // matcher.start() is still the old tag position, which after the delete is where the
            // tagged text begins. This relies on a closing tag having been found, since
            // closingMatcher.start() throws IllegalStateException otherwise.
            strBuilder.setSpan(clickableSpan, matcher.start(), closingMatcher.start(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The deletions change the buffer under the old matcher, so a new matcher restarts
            // from the beginning. Tags already stripped are gone, so each pass handles the next
            // tagged part, and the loop ends when none remain.
            pattern = Pattern.compile("<vermin[^>]*>");
            matcher = pattern.matcher(strBuilder);
        }
        return strBuilder;
    }


    /**
     * The flag is saved asynchronously by apply(); isAgreementAccepted reads the same key and
     * defaults to false.
     */
    public static void setAgreementAccepted(Context ctx, boolean accepted) {
        PreferenceManager.getDefaultSharedPreferences(ctx)
                .edit().putBoolean("agreement_accepted", accepted).apply();
    }

    public static boolean isAgreementAccepted(Context ctx) {
        return PreferenceManager.getDefaultSharedPreferences(ctx)
                .getBoolean("agreement_accepted", false);
    }

    public static String getCurrentDate() {
        Calendar calendar = Calendar.getInstance();
        // Formats today as a two-digit day, a two-digit month and a four-digit year, separated by
        // dots, using the default locale.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd.MM.yyyy");
        return simpleDateFormat.format(calendar.getTime());
    }

    /**
     * Removes later duplicates in place, by equals and hashCode, and keeps each first occurrence
     * in its original order.
     */
    public static <T> void removeDuplicates(ArrayList<T> list) {
        int size = list.size();
        int out = 0;
        {
            Set<T> encountered = new HashSet<T>();
            for (int in = 0; in < size; in++) {
                final T t = list.get(in);
                // add returns false for an element already seen, and first occurrences are packed
                // to the front at index out. For example, with [a, b, a, c], out ends at 3 and the
                // list is [a, b, c, c].
                final boolean first = encountered.add(t);
                if (first) {
                    list.set(out++, t);
                }
            }
        }
        // Trims the leftover tail from the end, so no elements shift. In the example, index 3 is
        // removed, giving [a, b, c].
        while (out < size) {
            list.remove(--size);
        }
    }

    /**
     * Builds a new list that keeps the first contract for each symbol root among those with a
     * non-null price; the input list is not changed.
     */
    public static ArrayList<Contract> removeContractDuplicates(ArrayList<Contract> list) {
        ArrayList<Contract> temp = new ArrayList<>();

        for (Contract element : list) {
            boolean contain = false;
            for (Contract contract : temp) {
                if (element.getSymbolRoot().equals(contract.getSymbolRoot())) {
                    contain = true;
                }
            }
            // A contract with a null price is never added, so a later contract with the same root
            // and a price can still be kept.
            if (contain == false && element.getPrice() != null) {
                temp.add(element);
            }
        }
        return temp;
    }


    public static String md5(String s) {
        // s.getBytes() uses the platform default charset, so the hash of non-ASCII text depends on
        // it. If MD5 is unavailable, the method returns null.
        try {
            // Create MD5 Hash
            byte[] messageDigest = MessageDigest.getInstance("MD5").digest(s.getBytes());

            // Create Hex String, left-padded to 32 characters
            String h = new BigInteger(1, messageDigest).toString(16);
            while (h.length() < 32) h = "0" + h;
            // Signum 1 keeps the number positive even when the first digest bit is set. Padding
            // restores the leading zeros that toString(16) drops: a digest starting with byte 0x0a
            // gives only 31 digits before padding.
            return h;

        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }

    public static String salt(String s) {
        // Hashes twice: the MD5 of s plus a fixed suffix becomes part of the text whose MD5 is
        // returned. The result is a 32-digit hex string that depends on both s and that constant.
        return md5(s + "&salt=" + md5(s + "&in=SALT_SECRET_PLACEHOLDER"));
    }

    public static void saveUpdateCulturePriceDate(CurrentDate currentDate, String culture) {
        // Uses the context held by FlowManager rather than one passed in, so FlowManager must
        // already be initialised.
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(FlowManager.getContext()).edit();
        String key = "";
        // Only C, W, S and R choose a key. Any other culture, including "F" (which
        // getCultureByCode knows), keeps the initial key value.
        if (culture.equals("C"))
            key = "curent_date_price_corn";
        else if (culture.equals("W"))
            key = "curent_date_price_wHEAT";
        else if (culture.equals("S"))
            key = "curent_date_price_SOYA";
        else if (culture.equals("R"))
            key = "curent_date_price_RAPES";
        editor.putString(key, currentDate.getData());
        // commit() stores the value synchronously before returning, unlike the apply() used by
        // setAgreementAccepted.
        editor.commit();
    }

    public static double round(double value) {
        // Rounds to three decimal places, half up. For example, 2.34567 becomes 2345.67, rounds to
        // 2346, and gives 2.346.
        return Math.round(value * 1000.0) / 1000.0;
    }

    public static BitmapDescriptor bitmapDescriptorFromVector(Context context, int vectorResId) {
        // Draws the drawable at its intrinsic size into an ARGB_8888 bitmap that
        // BitmapDescriptorFactory can wrap. setBounds is needed because a drawable paints into its
        // bounds.
        Drawable vectorDrawable = ContextCompat.getDrawable(context, vectorResId);
        vectorDrawable.setBounds(0, 0, vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(vectorDrawable.getIntrinsicWidth(), vectorDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        vectorDrawable.draw(canvas);
        return BitmapDescriptorFactory.fromBitmap(bitmap);
    }

    public static int dpToPx(int dp) {
        // Uses the system display density and truncates the result. For example, 10 dp at density
        // 2.625 gives 26.25, which becomes 26.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static int pxToDp(int px) {
        // Also truncates, so a round trip can lose a pixel: 26 px at density 2.625 gives 9.9,
        // which becomes 9.
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }

    public static String getRegionsListString(List<Region> regionList, boolean withLabel, Context ctx) {
        StringBuilder regionNames = new StringBuilder();


        for (int j = 0; j < regionList.size(); j++) {
            // Keeps only the first space-separated word of each name, so "Київська область" and
            // "Одеська область" give "Київська, Одеська".
            regionNames.append(regionList.get(j).getOblName().split(" ")[0]);
            if (j != regionList.size() - 1)
                regionNames.append(", ");
        }

        if (withLabel) {
            regionNames.append(" ");
            // The label is appended after a single space, following the last name.
            regionNames.append(ctx.getString(R.string.regions));
        }

        return regionNames.toString();
    }

    /**
     * Same as readTextFromAssets.
     */
    public static String readFromAssets(Context context, String filename) throws IOException {
        InputStream is = context.getAssets().open(filename);

        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));

        String line;
        while ((line = reader.readLine()) != null) {
            sb.append(line);
            sb.append("\n");
        }
        reader.close();
        return sb.toString();
    }

    public static String getDayMonthFrom(long timestamp) {
        try {
            // format(Object) accepts the boxed Long as epoch milliseconds. Any exception thrown
            // while formatting yields null.
            return dayMonthSimpleDateFormatter.format(timestamp);

        } catch (Exception ex) {
            return null;
        }
    }

    public static int getIconByUnion(int union) {
        // Unions 1, 3, 4 and 5 each have their own icon; 2 and every other value get
        // ic_location_6.
        switch (union) {
            case 1:
                return R.drawable.ic_location_3;
            case 3:
                return R.drawable.ic_location_4;
            case 4:
                return  R.drawable.ic_location_1;
            case 5:
                return R.drawable.ic_location_2;
            default:
                return R.drawable.ic_location_6;
        }
    }
}
