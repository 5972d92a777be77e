package com.huawei.grs.model;

/**
 * What a route query asks for: the app whose routes are wanted and the countries that choose among them.
 */
public class GrsParams {
    private final String appName;

    private final String regCountry;

    private final String serCountry;

    private final String issueCountry;

    /**
     * The parameters of a route query.
     *
     * @param appName the app name that the routes are registered under
     * @param regCountry the country where the device is registered
     * @param serCountry the country of the service
     * @param issueCountry the country that the device was issued for
     */
    public GrsParams(String appName, String regCountry, String serCountry, String issueCountry) {
        this.appName = appName;
        this.regCountry = regCountry;
        this.serCountry = serCountry;
        this.issueCountry = issueCountry;
    }

    public String recieveAppName() {
        return appName;
    }

    public String recieveRegCountry() {
        return regCountry;
    }

    public String recieveSerCountry() {
        return serCountry;
    }

    public String recieveIssueCountry() {
        return issueCountry;
    }
}
