package com.huawei.uikit.hwunifiedinteract.widget;

import android.content.Context;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

/**
 * Turns page keys into page moves: PAGE_UP and PAGE_DOWN move a page back and forward.
 */
public class HwKeyEventDetector {
    private OnPageListener pageListener;

    /**
     * HwKeyEventDetector
     *
     * @param context the context
     */
    public HwKeyEventDetector(@NonNull Context context) {
    }

    /**
     * Sets the listener of page moves.
     *
     * @param listener the listener, or null
     */
    public void setOnPageListener(OnPageListener listener) {
        pageListener = listener;
    }

    /**
     * Handles a key event: a PAGE_UP or PAGE_DOWN press moves a page.
     *
     * @param event the event
     * @return true when the listener handled it
     */
    public boolean onKeyEvent(@NonNull KeyEvent event) {
        if (pageListener == null || event.getAction() != KeyEvent.ACTION_DOWN || event.hasModifiers(
                KeyEvent.META_CTRL_ON)) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_PAGE_UP) {
            return pageListener.onPage(-1);
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_PAGE_DOWN) {
            return pageListener.onPage(1);
        }
        return false;
    }

    /**
     * Listener of page moves.
     */
    public interface OnPageListener {
        /**
         * A page move.
         *
         * @param direction -1 back, 1 forward
         * @return true when handled
         */
        boolean onPage(int direction);
    }
}
