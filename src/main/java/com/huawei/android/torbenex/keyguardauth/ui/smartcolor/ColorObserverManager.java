/*
 * Samples a bitmap to get text and background colors for several fixed screen regions, keeps the
 * latest result, and pushes it to registered listeners. generateColorMap(Bitmap) first builds a
 * map from region kind to Rect. Each Rect is scaled from dp layout coordinates onto the bitmap and
 * clamped to its bounds. Each non-empty rect then goes to the palette tool, which yields one
 * PairColor per kind. dispatchColorListener stores a color map as the current one and calls each
 * listener with the pair that matches its getViewKind. The public methods that touch the static
 * maps or the observer list are synchronized on the class, so calls from different threads do not
 * interleave on that shared state.
 */
package com.huawei.android.torbenex.keyguardauth.ui.smartcolor;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;

import com.huawei.android.torbenex.TorbeNexApplication;
import com.huawei.android.torbenex.keyguardauth.utils.HwUnlockUtils;
import com.huawei.android.torbenex.util.log.TorbeNexLog;
import com.hw.hwpalette.HwPaletteTool;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * ColorObserverManager 智能取色观察者管理器，这里会取色并分发取色结果
 */

public class ColorObserverManager {

    /**
     * 实现接口来接收颜色变化事件
     */
    public interface OnColorChangeListener {
        /**
         * Called during dispatch with the foreground and background of the PairColor stored under
         * this listener's getViewKind; a listener whose kind has no entry in the map is not
         * called.
         */
        void onColorChange(int txtColor, int bgColor);

        /**
         * 获取该监听器Kind
         *
         * @return
         */
        int getViewKind();
    }

    /**
     * 定义颜色实体类 文本颜色/背景颜色
     */
    public static class PairColor {
        public int foreGroundColor;
        public int bgColor;

        /**
         * The shadow color is accepted but not stored, so only the foreground and background ever
         * reach listeners.
         */
        public PairColor(int fc, int bc, int shadowColor) {
            foreGroundColor = fc;
            bgColor = bc;
        }
    }

    private static final String TAG = "ColorObserverManager";

    /**
     * Height in dp of the bottom sampling band, measured up from the screen's bottom edge; at
     * density 3.0 it becomes 720 px before scaling to the bitmap.
     */
    private final static int BOTTOM_RECT_HEIGHT = 240;

    /**
     * 颜色采样器，统计图片背景屏颜色
     */
    private static HwPaletteTool sHwPaletteTool = new HwPaletteTool();

    /**
     * 当前界面对应key的配对颜色
     */
    private static HashMap<Integer, PairColor> sCurrentColorMap = new HashMap<>();

    /**
     * 当前界面对应key的状态
     */
    private static HashMap<Integer, Integer> sCurrentStateMap = new HashMap<>();

    /**
     * 颜色监听事件
     */
    private static ArrayList<OnColorChangeListener> sColorChangeObservers = new ArrayList<>();

    /**
     * 是否是在fwk里面颜色算法
     */
    public static boolean isAlgorithmInFwk() {
        return true;
    }

    /**
     * 某块区域是否满足智能取色的前提 如果为真就进行取色，否则不取色
     *
     * @return 状态枚举
     */
    public synchronized static int isAssignedAreaState(int kind) {
        // Returns the stored state for the kind; an unknown kind logs a warning and falls back to
        // COLOR_PICKER_STATE_NONE (2).
        Integer state = sCurrentStateMap.get(kind);
        if (state != null) {
            return state;
        } else {
            TorbeNexLog.w(TAG, "get color state error " + kind);
        }
        return ColorPickUitls.COLOR_PICKER_STATE_NONE;
    }

    /**
     * Description :注册颜色监听器
     *
     * @param listener
     */
    public synchronized static void registerColorChangeListener(OnColorChangeListener listener) {
        if (listener != null) {
            // Duplicate registrations are ignored, so a listener gets one callback per dispatch.
            if (sColorChangeObservers.contains(listener)) {
                return;
            }
            sColorChangeObservers.add(listener);
        }
    }

    /**
     * Description :移除颜色监听器
     *
     * @param listener
     */
    public synchronized static void removeColorChangeListener(OnColorChangeListener listener) {
        // Null or unregistered listeners make this a no-op.
        if (listener != null && sColorChangeObservers.contains(listener)) {
            sColorChangeObservers.remove(listener);
        }
    }

    /**
     * 根据传入的区域Map计算出colorMap
     *
     * @param rectMap 区域Map
     * @param bmp     图片
     * @return 配对颜色
     */
    private static HashMap<Integer, PairColor> generateColorMap(HashMap<Integer, Rect> rectMap, Bitmap bmp) {
        HashMap<Integer, PairColor> colorMap = new HashMap<>(); // 颜色Map
        Iterator<HashMap.Entry<Integer, Rect>> iter = rectMap.entrySet().iterator();
        // Clears the per-kind state map, so isAssignedAreaState logs a warning and returns
        // COLOR_PICKER_STATE_NONE for a kind until a state is stored for it.
        sCurrentStateMap.clear();
        while (iter.hasNext()) {
            HashMap.Entry<Integer, Rect> entry = iter.next();
            int kind = entry.getKey();
            // RECT_NOT_NEED_COLOR_PICK is never sampled; it always gets DEFAULT_TXT_COLOR on the
            // transparent DEFAULT_BG_COLOR.
            if (kind != ColorPickUitls.RECT_NOT_NEED_COLOR_PICK) {
                Rect rect = entry.getValue();
                // An empty rect, such as the all-zero one that checkValidation returns when the
                // screen size is unavailable, gets no entry at all, so listeners of that kind
                // receive no callback.
                if (!rect.isEmpty()) {
                    // The palette tool is a single shared instance: it is updated with this rect
                    // and its three colors are read before the next rect overwrites them, and the
                    // class lock held by the public caller keeps two samplings from mixing.
                    sHwPaletteTool.updatePalette(bmp, rect);
                    int fontColor = sHwPaletteTool.getForegroundColor();
                    int bgColor = sHwPaletteTool.getOverlayColor();
                    int shadowColor = sHwPaletteTool.getShadowColor();
                    TorbeNexLog.i(TAG, "generateColorMap fontColor = " + Integer.toHexString(fontColor) + ", bgColor = " + Integer.toHexString(bgColor) + ", shadowColor = " + Integer.toHexString(shadowColor));
                    colorMap.put(kind, new PairColor(fontColor, bgColor, shadowColor));
                }
            } else { // 默认颜色
                colorMap.put(kind, new PairColor(ColorPickUitls.DEFAULT_TXT_COLOR, ColorPickUitls.DEFAULT_BG_COLOR, 0));
            }
        }
        return colorMap;
    }

    /**
     * 根据bmp图片大小计算几块区域的Rect
     *
     * @return 区域Map
     */
    private static HashMap<Integer, Rect> generateRectMap(int bmpWidth, int bmpHeight) {
        HashMap<Integer, Rect> rectMap = new HashMap<>();
        Rect bottomRect = getBottomRect(bmpWidth, bmpHeight);
        // Clamped to the bitmap; a null rect from getBottomRect becomes an empty Rect here and is
        // then skipped during sampling.
        bottomRect = checkValidation(bottomRect, bmpWidth, bmpHeight);
        rectMap.put(ColorPickUitls.RECT_BOTTOM_AERA, bottomRect);
        Rect fullRect = getFullRect(bmpWidth, bmpHeight);
        rectMap.put(ColorPickUitls.RECT_FULL_PIC_AREA, fullRect);
        // Placeholder entry so the no-pick kind always receives default colors.
        rectMap.put(ColorPickUitls.RECT_NOT_NEED_COLOR_PICK, new Rect());
        Rect clockRect = getClockRect(bmpWidth, bmpHeight);
        clockRect = checkValidation(clockRect, bmpWidth, bmpHeight);
        rectMap.put(ColorPickUitls.RECT_CLOCK_VIEW, clockRect);
        Rect simpleBottomRect = getSimpleBottomRect(bmpWidth, bmpHeight);
        simpleBottomRect = checkValidation(simpleBottomRect, bmpWidth, bmpHeight);
        rectMap.put(ColorPickUitls.RECT_SIMPLE_BOTTOM_AREA, simpleBottomRect);
        TorbeNexLog.i(TAG, "bmp size = " + bmpWidth + "x" + bmpHeight + ", bottom rect = " + bottomRect
                + ", full rect = " + fullRect + ", clockRect = " + clockRect + ", simpleBottomRect = " + simpleBottomRect);
        return rectMap;
    }

    private static Rect getSimpleBottomRect(int bmpWidth, int bmpHeight) {
        // Fixed band from 550 dp to 640 dp on a 360 dp-wide layout, converted to pixels and then
        // scaled onto the bitmap.
        Rect rect = new Rect(
                dpToPx(0),
                dpToPx(550),
                dpToPx(360),
                dpToPx(640));
        rect.scale(ColorPickUitls.getScale(bmpWidth, bmpHeight));
        return rect;
    }

    /**
     * 根据bmp图片尺寸获取时钟区域Rect
     *
     * @param bmpWidth
     * @param bmpHeight
     * @return
     */
    private static Rect getClockRect(int bmpWidth, int bmpHeight) {
        Rect rect = new Rect(
                0,
                dpToPx(145),
                dpToPx(360),
                dpToPx(285)
        );
        // With density 3.0 the rect is (0,435,1080,855); Rect.scale with 0.5 rounds each edge and
        // gives (0,218,540,428).
        rect.scale(ColorPickUitls.getScale(bmpWidth, bmpHeight));
        return rect;
    }

    /**
     * 根据bmp图片尺寸获取底部区域Rect 这里需要动态根据屏幕大小来。
     *
     * @param bmpWidth
     * @param bmpHeight
     * @return
     */
    private static Rect getBottomRect(int bmpWidth, int bmpHeight) {
        // Uses the real screen size rather than a fixed dp layout, so the band follows the device
        // height; without a size the method returns null.
        Point point = HwUnlockUtils.getPoint(TorbeNexApplication.getContext());
        if (point != null) {
            // E.g. a 1080x2340 screen at density 3.0 gives (0,1620,1080,2340) before scaling.
            Rect rect = new Rect(0, point.y - dpToPx(BOTTOM_RECT_HEIGHT), point.x, point.y);
            rect.scale(ColorPickUitls.getScale(bmpWidth, bmpHeight));
            return rect;
        } else {
            TorbeNexLog.d(TAG, "point is null");
        }
        return null;
    }

    /**
     * 获取整张图的区域Rect
     *
     * @param bmpWidth
     * @param bmpHeight
     * @return
     */
    private static Rect getFullRect(int bmpWidth, int bmpHeight) {
        return new Rect(0, 0, bmpWidth, bmpHeight);
    }

    private static Rect checkValidation(Rect clockRect, int bmpWidth, int bmpHeight) {
        Rect rect = new Rect();
        if (clockRect != null) {
            // Each edge is clamped on its own: left or top below zero becomes zero, and a right
            // edge of 600 on a 540-wide bitmap becomes 540.
            rect.left = (clockRect.left >= 0) ? clockRect.left : 0;
            rect.top = (clockRect.top >= 0) ? clockRect.top : 0;
            rect.right = (clockRect.right <= bmpWidth) ? clockRect.right : bmpWidth;
            rect.bottom = (clockRect.bottom <= bmpHeight) ? clockRect.bottom : bmpHeight;
        }
        return rect;
    }

    /**
     * 获取二元组颜色
     *
     * @param kind 状态
     * @return 二元组颜色 分别代表字体和背景的
     */
    public synchronized static PairColor getCurrentPairColor(int kind) {
        // Reads the map most recently stored by dispatchColorListener; returns null if that map
        // lacks the kind or nothing has been dispatched yet.
        return sCurrentColorMap.get(kind);
    }

    /**
     * 根据图片生成二元组颜色
     *
     * @param bmp
     * @return
     */
    public synchronized static HashMap<Integer, PairColor> generateColorMap(Bitmap bmp) {
        // A null bitmap yields an empty map rather than null, so dispatching that map notifies
        // nobody but still replaces the current colors.
        if (bmp != null) {
            int width = bmp.getWidth();
            int height = bmp.getHeight();
            long startTime = System.currentTimeMillis();
            TorbeNexLog.i(TAG, "generateColorMap begin");
            HashMap<Integer, Rect> rectMap = generateRectMap(width, height);
            HashMap<Integer, PairColor> colorMap = generateColorMap(rectMap, bmp);
            TorbeNexLog.i(TAG, "generateColorMap finish, time spend = " + (System.currentTimeMillis() - startTime));
            return colorMap;
        } else {
            TorbeNexLog.w(TAG, "generateColorMap bmp is null");
        }
        return new HashMap<>();
    }

    /**
     * 获取白色二元组颜色
     *
     * @return
     */
    public synchronized static HashMap<Integer, PairColor> generateColorMap() {
        // Fixed white-on-black pairs for the five region kinds, with no sampling; dispatching this
        // map gives every matching listener white text.
        HashMap<Integer, PairColor> colorMap = new HashMap<>();
        colorMap.put(ColorPickUitls.RECT_BOTTOM_AERA, new PairColor(Color.WHITE, Color.BLACK, 0));
        colorMap.put(ColorPickUitls.RECT_FULL_PIC_AREA, new PairColor(Color.WHITE, Color.BLACK, 0));
        colorMap.put(ColorPickUitls.RECT_CLOCK_VIEW, new PairColor(Color.WHITE, Color.BLACK, 0));
        colorMap.put(ColorPickUitls.RECT_NOT_NEED_COLOR_PICK, new PairColor(Color.WHITE, Color.BLACK, 0));
        colorMap.put(ColorPickUitls.RECT_SIMPLE_BOTTOM_AREA, new PairColor(Color.WHITE, Color.BLACK, 0));
        return colorMap;
    }

    /**
     * 分发二元组的颜色
     *
     * @param pic
     */
    public synchronized static void dispatchColorListener(BigPicture pic) {
        // A null picture is ignored and the current map is kept.
        if (pic != null) {
            BigPictureInfo info = pic.getBigPictureInfo();
            HashMap<Integer, PairColor> colorMap = info.getColorMap();
            // The map is kept as given, without copying, and becomes what getCurrentPairColor
            // reads.
            sCurrentColorMap = colorMap;
            // The size is read once, so a listener registered from inside a callback is not called
            // in this pass.
            int colorChangeListeners = sColorChangeObservers.size();
            for (int i = 0; i < colorChangeListeners; i++) {
                OnColorChangeListener obj = sColorChangeObservers.get(i);
                Integer kind = obj.getViewKind();
                PairColor pairColor = colorMap.get(kind);
                if (pairColor != null) {
                    obj.onColorChange(pairColor.foreGroundColor, pairColor.bgColor);
                }
            }
        }
    }

    /**
     * 分发二元组的颜色
     *
     * @param colorMap
     */
    public synchronized static void dispatchColorListener(HashMap<Integer, PairColor> colorMap) {
        if (colorMap != null) {
            // Same flow as the picture overload, but takes the map directly, e.g. one built by
            // generateColorMap.
            sCurrentColorMap = colorMap;
            int colorChangeListeners = sColorChangeObservers.size();
            for (int i = 0; i < colorChangeListeners; i++) {
                OnColorChangeListener obj = sColorChangeObservers.get(i);
                Integer kind = obj.getViewKind();
                PairColor pairColor = colorMap.get(kind);
                if (pairColor != null) {
                    obj.onColorChange(pairColor.foreGroundColor, pairColor.bgColor);
                }
            }
        }
    }

    /**
     * 将dp值转为px值
     *
     * @param dpValue dp值
     * @return px值
     */
    private static int dpToPx(int dpValue) {
        return ColorPickUitls.dpToPx(dpValue);
    }
}
