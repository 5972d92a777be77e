package com.huawei.uikit.hwunifiedinteract.widget;

import android.content.Context;
import android.view.KeyEvent;

import androidx.annotation.NonNull;

/**
 * Turns key combinations into moves to an end: CTRL with MOVE_HOME or MOVE_END goes to the start or the end.
 */
public class HwCompoundEventDetector {
    private OnEdgeListener edgeListener;

    /**
     * HwCompoundEventDetector
     *
     * @param context the context
     */
    public HwCompoundEventDetector(@NonNull Context context) {
    }

    /**
     * Sets the listener of moves to an end.
     *
     * @param listener the listener, or null
     */
    public void setOnEdgeListener(OnEdgeListener listener) {
        edgeListener = listener;
    }

    /**
     * Handles a key event: CTRL+MOVE_HOME or CTRL+MOVE_END goes to the start or the end.
     *
     * @param event the event
     * @return true when the listener handled it
     */
    public boolean onKeyEvent(@NonNull KeyEvent event) {
        if (edgeListener == null || event.getAction() != KeyEvent.ACTION_DOWN
                || !event.hasModifiers(KeyEvent.META_CTRL_ON)) {
            return false;
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_MOVE_HOME) {
            return edgeListener.onEdge(-1);
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_MOVE_END) {
            return edgeListener.onEdge(1);
        }
        return false;
    }

    /**
     * Listener of moves to an end.
     */
    public interface OnEdgeListener {
        /**
         * A move to an end.
         *
         * @param direction -1 the start, 1 the end
         * @return true when handled
         */
        boolean onEdge(int direction);
    }
}
