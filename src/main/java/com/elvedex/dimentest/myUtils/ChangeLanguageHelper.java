/*
 * Keeps the app's chosen language in static state and turns a stored language index into a
 * language code and country. init must run first. It caches Resources, picks Chinese as the
 * default index when the system locale is zh and English otherwise, reads the persisted "language"
 * value and passes it to changeLanguage. changeLanguage saves the index back through
 * SharedPreferencesUtil and, below API 24, applies it to resources via LanguageUtils.applyChange.
 * getStringById and getDefaultLanguage read the state those two set.
 */
package com.elvedex.dimentest.myUtils;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;

import java.util.Locale;

public class ChangeLanguageHelper {

    public static final int LANGUAGE_CHINA = 0;
    public static final int LANGUAGE_ENGLISH = 1;
    public static final int LANGUAGE_RUSSIAN = 2;
    public static final int LANGUAGE_GERMAN = 3;
    public static final int LANGUAGE_FRENCH = 4;
    public static final int LANGUAGE_KOREAN = 5;

    /**
     * Set only by initResources. getStringById dereferences it, so calling that before init throws
     * NullPointerException.
     */
    private static Resources mResources;
    private static String mLanguage = "";
    /**
     * Two-letter country for the chosen language. It stays null until changeLanguage runs, so
     * getDefaultLanguage returns false before then.
     */
    private static String country;
    private static String mAutoCountry;
    public static int currentLanguage;

    public static void init(Context context) {
        initResources(context);
        Locale locale = mResources.getConfiguration().locale;
        String language = locale.getLanguage();
        Log.d("zxy", "tjCountry: language:" + language + ",local:" + Locale.getDefault().toString() + ",country:" + locale.getCountry());
        if (language.equals("zh")) {
            currentLanguage = (Integer) SharedPreferencesUtil.get(context, "language", LANGUAGE_CHINA);
        } else {
            currentLanguage = (Integer) SharedPreferencesUtil.get(context, "language", LANGUAGE_ENGLISH);
        }
        // Unknown stored indices map to zh-CN here, matching changeLanguage's fallback.
        switch (currentLanguage) {
            case LANGUAGE_CHINA:
                mLanguage = "zh-CN";
                break;
            case LANGUAGE_ENGLISH:
                mLanguage = "en";
                break;
            case LANGUAGE_RUSSIAN:
                mLanguage = "ru";
                break;
            case LANGUAGE_GERMAN:
                mLanguage = "de";
                break;
            case LANGUAGE_FRENCH:
                mLanguage = "fr";
                break;
            case LANGUAGE_KOREAN:
                mLanguage = "ko";
                break;
            default:
                mLanguage = "zh-CN";
                break;
        }
        mAutoCountry = Locale.getDefault().getCountry();

        changeLanguage(context, currentLanguage);
    }

    public static String getStringById(int id) {
        String result;
        if (mLanguage != null && !"".equals(mLanguage)) {
            // mLanguage is handed to getString as a format argument, so it only shows up in
            // strings that contain a placeholder; other strings are returned unchanged.
            result = mResources.getString(id, mLanguage);
        } else {
            result = mResources.getString(id, "");
        }
        if (result != null && result.length() > 0) {
            return result;
        } else {
            return "";
        }
    }

    /**
     * An index outside 0..5 is treated as Chinese and LANGUAGE_CHINA is what gets saved, so this
     * method only ever stores one of the six known indices.
     */
    public static void changeLanguage(Context context, int languages) {
        switch (languages) {
            case LANGUAGE_CHINA:
                mLanguage = "zh-CN";
                country = "CN";
                SharedPreferencesUtil.put(context, "language", LANGUAGE_CHINA);
                break;
            case LANGUAGE_ENGLISH:
                mLanguage = "en";
                country = "US";
                SharedPreferencesUtil.put(context, "language", LANGUAGE_ENGLISH);
                break;
            case LANGUAGE_RUSSIAN:
                country = "RU";
                mLanguage = "ru";
                SharedPreferencesUtil.put(context, "language", LANGUAGE_RUSSIAN);
                break;
            case LANGUAGE_GERMAN:
                country = "DE";
                mLanguage = "de";
                SharedPreferencesUtil.put(context, "language", LANGUAGE_GERMAN);
                break;
            case LANGUAGE_FRENCH:
                country = "FR";
                mLanguage = "fr";
                SharedPreferencesUtil.put(context, "language", LANGUAGE_FRENCH);
                break;
            case LANGUAGE_KOREAN:
                country = "KR";
                mLanguage = "ko";
                SharedPreferencesUtil.put(context, "language", LANGUAGE_KOREAN);
                break;
            default:
                mLanguage = "zh-CN";
                country = "CN";
                SharedPreferencesUtil.put(context, "language", LANGUAGE_CHINA);
                break;
        }
        // Only older APIs get resources updated in place here. From API 24 on, this method just
        // stores the choice and sets the fields.
        if (Build.VERSION.SDK_INT < 24) {
            LanguageUtils.applyChange(context);
        }
    }

    /**
     * 判断当前语言是否为中文
     *
     * @return true：中文，false：其他语言
     */
    public static boolean getDefaultLanguage() {
        return "CN".equals(country);
    }

    public static void initResources(Context context) {
        mResources = context.getResources();
    }
}
