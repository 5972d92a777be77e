package com.huawei.android.torbenex.grs;

import android.content.Context;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.util.TorbeNexConfig;

/**
 * Server addresses that the route service (GRS) hands out, read from the app's settings (the shared
 * preferences `torbenex_settings`), where the start or a test puts them.
 */
public final class GrsQueryHelper {
    /**
     * Setting: address of the ROM survey server, such as "https://host:port/".
     */
    public static final String KEY_ROM_SURVEY_URL = "grs_rom_survey_url";

    private GrsQueryHelper() {
    }

    /**
     * The address of the ROM survey server for a country.
     *
     * @param countryCode the country of the survey (one address serves every country here)
     * @return the address, "" when none is set
     */
    public static String getRomSurveyUrl(String countryCode) {
        return TorbeNexApplication.getContext().getSharedPreferences(TorbeNexConfig.PREFS_NAME, Context.MODE_PRIVATE)
                .getString(KEY_ROM_SURVEY_URL, "");
    }
}
