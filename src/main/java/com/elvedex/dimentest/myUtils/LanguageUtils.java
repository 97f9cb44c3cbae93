/*
 * Turns the persisted "language" index into a Locale and applies it. wrapContext returns a Context
 * built with that locale, while applyChange rewrites the Resources configuration in place;
 * ChangeLanguageHelper calls applyChange below API 24. Both set the process-wide default
 * LocaleList where the API provides one.
 */
package com.elvedex.dimentest.myUtils;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import java.util.Locale;

public class LanguageUtils {

    public static Locale getSetLocale(Context context) {
        Locale locale;
        // The default of 0 makes a missing preference resolve to Chinese. The indices match
        // ChangeLanguageHelper's constants.
        int languages = (Integer) SharedPreferencesUtil.get(context, "language", 0);
        switch (languages) {
            case ChangeLanguageHelper.LANGUAGE_CHINA:
                locale = Locale.CHINA;
                break;
            case ChangeLanguageHelper.LANGUAGE_ENGLISH:
                locale = Locale.US;
                break;
            case ChangeLanguageHelper.LANGUAGE_RUSSIAN:
                // Russian carries a country, whereas FRENCH, GERMAN and KOREAN are language-only
                // locales.
                locale = new Locale("ru", "RU");
                break;
            case ChangeLanguageHelper.LANGUAGE_FRENCH:
                locale = Locale.FRENCH;
                break;
            case ChangeLanguageHelper.LANGUAGE_GERMAN:
                locale = Locale.GERMAN;
                break;
            case ChangeLanguageHelper.LANGUAGE_KOREAN:
                locale = Locale.KOREAN;
                break;
            default:
                locale = Locale.CHINA;
        }
        return locale;
    }

    /**
     * 按设置的语言包裹上下文
     *
     * @param ctx 上下文
     */
    public static Context wrapContext(Context ctx) {
        Resources resources = ctx.getResources();
        Locale targetLocale = getSetLocale(ctx);
        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(targetLocale);
        // LocaleList exists only from API 24, so this method needs API 24 or newer.
        LocaleList localeList = new LocaleList(targetLocale);
        LocaleList.setDefault(localeList);
        configuration.setLocales(localeList);
        return ctx.createConfigurationContext(configuration);
    }

    /**
     * 将设置的语言应用到资源
     *
     * @param ctx 上下文
     */
    @SuppressWarnings("deprecation")
    public static void applyChange(Context ctx) {
        Resources resources = ctx.getResources();
        DisplayMetrics dm = resources.getDisplayMetrics();
        Configuration configuration = resources.getConfiguration();
        Locale targetLocale = getSetLocale(ctx);
        // API 24 and newer use a LocaleList. Older versions set the deprecated locale field and
        // the layout direction, so right-to-left handling follows the locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            configuration.setLocale(targetLocale);
            LocaleList localeList = new LocaleList(targetLocale);
            LocaleList.setDefault(localeList);
            configuration.setLocales(localeList);
        } else {
            configuration.locale = targetLocale;
            try {
                configuration.setLayoutDirection(targetLocale);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Pushes the changed configuration into these Resources, so later lookups through them use
        // the new locale.
        resources.updateConfiguration(configuration, dm);
    }
}
