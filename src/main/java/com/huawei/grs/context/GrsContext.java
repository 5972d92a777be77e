package com.huawei.grs.context;

import android.content.Context;

/**
 * The application context of the route client.
 */
public final class GrsContext {
    private static final GrsContext INSTANCE = new GrsContext();

    private volatile Context applicationContext;

    private GrsContext() {
    }

    public static GrsContext getInstance() {
        return INSTANCE;
    }

    /**
     * Keeps the application context of a context.
     *
     * @param context a context of the app
     */
    public void initContext(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public Context getApplicationContext() {
        return applicationContext;
    }
}
