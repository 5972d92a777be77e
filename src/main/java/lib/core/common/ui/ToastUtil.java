package lib.core.common.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages.
 */
public class ToastUtil {
    /**
     * Shows a message.
     *
     * @param context a context
     * @param resId the text
     * @param duration 0 short, 1 long
     */
    public static void show(Context context, int resId, int duration) {
        Toast.makeText(context, resId, duration == 1 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }
}
