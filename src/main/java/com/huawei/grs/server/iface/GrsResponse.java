package com.huawei.grs.server.iface;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The route service's answer: {"isSuccess": 1 (all found) | 0 (some found) | 2 (none), "services": {service:
 * {key: url}}, "cacheExpireTime": seconds the answer may be kept}.
 */
public class GrsResponse {
    private final int isSuccess;

    private final String result;

    private final String cacheExpireTime;

    private GrsResponse(int isSuccess, String result, String cacheExpireTime) {
        this.isSuccess = isSuccess;
        this.result = result;
        this.cacheExpireTime = cacheExpireTime;
    }

    /**
     * Reads an answer.
     *
     * @param body the answer's text
     * @param receivedAt when it came (ms since the epoch)
     * @return the answer
     * @throws JSONException when the text is no answer
     */
    public static GrsResponse parse(String body, long receivedAt) throws JSONException {
        JSONObject json = new JSONObject(body);
        JSONObject services = json.optJSONObject("services");
        return new GrsResponse(json.getInt("isSuccess"), services == null ? "" : services.toString(),
            String.valueOf(receivedAt + json.optLong("cacheExpireTime") * 1000L));
    }

    public int recieveIsSuccess() {
        return isSuccess;
    }

    /**
     * The routes.
     *
     * @return {service: {key: url}} as JSON text, "" for none
     */
    public String getResult() {
        return result;
    }

    /**
     * Until when the routes may be kept.
     *
     * @return ms since the epoch, as text
     */
    public String getCacheexpiretime() {
        return cacheExpireTime;
    }
}
