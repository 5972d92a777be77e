package com.huawei.android.torbenex.grs;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.grs.GrsConstants.PackageNameConstants;
import com.huawei.grs.GrsSdkManager;
import com.huawei.grs.model.GrsParams;

/**
 * Server addresses that the route service (GRS, {@link GrsSdkManager}) hands out for a country. The route client
 * waits for its answer: not on the main thread.
 */
public final class GrsQueryHelper {
    /**
     * Route service name of the ROM survey server.
     */
    public static final String SERVICE_ROM_SURVEY = "romSurvey";

    /**
     * Setting: local route of the ROM survey server, such as "https://host:port/".
     */
    public static final String KEY_ROM_SURVEY_URL = GrsUrlManager.KEY_URL_PREFIX + SERVICE_ROM_SURVEY;

    private GrsQueryHelper() {
    }

    /**
     * The address of the ROM survey server for a country.
     *
     * @param countryCode the country of the survey
     * @return the address, "" when none is set
     */
    public static String getRomSurveyUrl(String countryCode) {
        String url = new GrsSdkManager(TorbeNexApplication.getContext(), new GrsParams(
            PackageNameConstants.ROM_SURVEY_PACKAGE, countryCode, countryCode, countryCode)).getUrl(SERVICE_ROM_SURVEY);
        return url == null ? "" : url;
    }
}
