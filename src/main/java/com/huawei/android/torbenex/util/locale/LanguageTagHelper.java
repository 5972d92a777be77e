package com.huawei.android.torbenex.util.locale;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Locale names and tags of the survey screens.
 */
public class LanguageTagHelper {
    private static final List<String> BLOCKED_COUNTRIES = Arrays.asList("KP", "IR", "SY", "CU");

    private final Context context;

    public LanguageTagHelper(Context context) {
        this.context = context;
    }

    /**
     * The name of a country in the user's language, or "" for an unknown code.
     *
     * @param countryCode the ISO country code
     * @return the country name
     */
    public String getCountryName(String countryCode) {
        if (TextUtils.isEmpty(countryCode)) {
            return "";
        }
        Locale userLocale = context.getResources().getConfiguration().getLocales().get(0);
        String name = new Locale("", countryCode).getDisplayCountry(userLocale);
        return name.equalsIgnoreCase(countryCode) ? "" : name;
    }

    public boolean isCountryBlocked(String countryCode) {
        return countryCode != null && BLOCKED_COUNTRIES.contains(countryCode.toUpperCase(Locale.ROOT));
    }

    /**
     * The BCP 47 tag of a language, script and region.
     *
     * @param language the language
     * @param script the script, or ""
     * @param region the region, or ""
     * @return the tag
     */
    public static String getLanguageTag(String language, String script, String region) {
        return new Locale.Builder().setLanguage(language).setScript(script).setRegion(region).build()
                .toLanguageTag();
    }
}
