package com.huawei.grs.server.iface;

import com.huawei.grs.model.GrsParams;
import com.huawei.grs.model.GrsServerBean;

/**
 * Asks the route service for the routes of an app.
 */
public interface IGrsObtainRooter {
    /**
     * Asks for the routes.
     *
     * @param grsParams the app and its countries
     * @param grsServerBean the route service
     * @param callback gets the answer
     */
    void obtainGrsRooter(GrsParams grsParams, GrsServerBean grsServerBean, IRequestCallback<GrsResponse> callback);
}
