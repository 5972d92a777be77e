/*
 * Adds views under a mode and removes them; nothing restricts mode to the two constants.
 */
package app.view.shared;

import android.view.View;

public interface SharedViewManager {

    public static final int VIEW_MODE_SINGLE = 1;
    public static final int VIEW_MODE_MULTI = 2;

    public void addSharedView(View v, int mode);

    public void removeSharedView(View v);
}
