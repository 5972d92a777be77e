package com.huawei.uikit.watch.hwrecyclerview.widget.arc;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;

import java.util.ArrayList;

/**
 * ArcUtils
 * <p>
 * 弧形工具类
 */
public class ArcUtils {
    /**
     * default 1.0f
     */
    public static final float CHANGE_MOVE_VIEW_MAX_PERCENTAGE = 1.0f;

    /**
     * Half a circle represented by an Angle of 180 degrees
     */
    private static final float HALF_CIRCLE_ANGLE = 180f;

    /**
     * sinOfDegree 移动距离
     */
    private static final int TRANSLATION_DISTANCE = 46;

    /**
     * 判断两个浮点数是否相等
     *
     * @param num 浮点数1
     * @param num1 浮点数2
     * @return true:相等； false:不相等
     */
    private static boolean isFloatEqual(float num, float num1) {
        if (Float.compare(num, num1) == 0) {
            return true;
        }
        return false;
    }

    /**
     * divide 两个数相除，除数为0时返回0
     *
     * @param value1 value1
     * @param value2 value2
     * @return value1/value2
     */
    public static float divide(int value1, int value2) {
        if (value2 != 0) {
            return (float) value1 / value2;
        }
        return 0f;
    }

    /**
     * 获取以蓝圈中心点开始旋转为f0的自定义f值
     * <p>
     * 不用定义变量相减，Float.Compare()可进行正负比较
     *
     * @param recyclerViewWidth recyclerView宽度
     * @param centre 中心点
     * @param BlueCMin 代入值
     * @param mItemWidth view宽度
     * @param mTotalDragDis 拖拽距离
     * @return f值 自定义f值
     */
    public static float getBlueCirclePercent(int recyclerViewWidth, float centre, float BlueCMin,
        int mItemWidth, float mTotalDragDis) {
        float currentMax = centre + mItemWidth / 2;
        float FMax = recyclerViewWidth / 2 - mTotalDragDis + ArcConstants.BLUE_CIRCLE_PERCENT_OFFSET;
        float currentValue;
        if (Float.compare(currentMax, recyclerViewWidth / 2 + ArcConstants.ITEM_OFFSET) <= 0
            && currentMax > recyclerViewWidth / 2 - 2 * mTotalDragDis - ArcConstants.BLUE_CIRCLE_PERCENT_OFFSET) {
            if (currentMax >= FMax) {
                currentValue = currentMax - FMax;
            } else {
                currentValue = FMax - currentMax;
            }
            if (Float.compare(currentValue, 0) >= 0
                && Float.compare(currentValue, mTotalDragDis) <= 0) {
                if (currentValue > BlueCMin) {
                    BlueCMin = currentValue;
                }
            }
        }
        return BlueCMin;
    }

    /**
     * getDisplayMetrics
     *
     * @param context obtain the screenWidth
     * @return width width
     */
    public static int getDisplayMetrics(Context context) {
        if (context == null) {
            return 0;
        }
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * 获取屏幕范围内的View中心点位置
     *
     * @param view 当前的view
     * @param width 屏幕宽度
     * @param mItemWidth item的宽度
     * @return centre 返回中心点坐标
     */
    public static float getItemViewRectCenter(View view, int width,
        int mItemWidth) {
        if (view == null) {
            return ArcConstants.INIT_CENTRE;
        }
        Rect rect = new Rect();
        view.getGlobalVisibleRect(rect);
        int centre;
        if (rect.left == 0) {
            // 在屏幕左边,按右边界计算
            centre = rect.right - mItemWidth / 2;
        } else if (rect.right < width) {
            // 取当前item的中心点
            centre = rect.right - mItemWidth / 2;
            return centre;
        } else {
            // 其余情况按左边界计算
            centre = rect.left + mItemWidth / 2;
        }
        return centre;
    }

    /**
     * mFList 中最小值对应的下标
     *
     * @param mFList mFList
     * @return min index
     */
    public static int getMinWithList(ArrayList<Float> mFList) {
        if (mFList == null) {
            return 0;
        }
        float minF = ArcConstants.MAX_CENTRE;
        int minIndex = 0;
        for (int i = 0; i < mFList.size(); i++) {
            if (mFList.get(i) < minF) {
                minF = mFList.get(i);
                minIndex = i;
            }
        }
        return minIndex;
    }

    /**
     * 根据典型点求百分比，中心点为0时
     *
     * @param recyclerWidth 当前点坐标
     * @param boundary boundary
     * @param centerPoint centerPoint
     * @return percent 百分比
     */
    public static float getPercentageByCenterPoint(float recyclerWidth, int boundary, int centerPoint) {
        float percent = 0;
        float standard = boundary / 2 + centerPoint / 2;
        if (isFloatEqual(standard, 0)) {
            return 0;
        }
        float percentLetter = recyclerWidth + centerPoint / 2;
        int howMuch = (int) (percentLetter / standard);
        float percentNumber = percentLetter % standard;
        if (howMuch == 1) {
            // 满足100%区间条件
            percent = 1f;
        } else if (howMuch < ArcConstants.HALF && !(percentLetter < 0.0)) {
            if (howMuch > 1) {
                percent = 1 - percentNumber / standard;
            } else {
                percent = percentNumber / standard;
            }
        }
        return percent;
    }

    /**
     * form poor
     *
     * @param centre the centre
     * @param parentCentre the parent Centre
     * @return the poor
     */
    public static float getPoor(float centre, float parentCentre) {
        float poor;
        if (Math.abs(parentCentre - ArcConstants.INIT_CENTRE) > 1) {
            poor = Math.abs(parentCentre - centre);
        } else {
            poor = ArcConstants.MAX_CENTRE;
        }
        return poor;
    }

    /**
     * getTranslationByDegree
     *
     * @param degrees degrees
     * @return translateY
     */
    public static float getTranslationByDegree(float degrees) {
        // sin 3π/2(即角度270度)时，取得最小值
        float sinOfDegree = (float) -sinOfDegree(degrees);
        return sinOfDegree * TRANSLATION_DISTANCE;
    }

    /**
     * getVisibleView
     *
     * @param linearLayoutManager param1
     * @param position param3
     * @return array view
     */
    public static ArrayList<View> getVisibleView(LinearLayoutManager linearLayoutManager, int position) {
        if (linearLayoutManager == null) {
            return new ArrayList<>();
        }
        ArrayList<View> viewArrayList = new ArrayList<>();
        for (int i = position; i < position + ArcConstants.MAX_VISIBLE_VIEW; i++) {
            viewArrayList.add(linearLayoutManager.findViewByPosition(i));
        }
        return viewArrayList;
    }

    /**
     * 设置透明度的效果
     *
     * @param itemView the item view
     * @param f the f
     */
    public static void setAlphaView(View itemView, float f) {
        if (itemView == null) {
            return;
        }
        itemView.setAlpha(ArcConstants.MAX_PERCENTAGE - f);
        itemView.setClickable(isFloatEqual(ArcConstants.LAYOUT_MIN_ALPHA, f));
        itemView.setVisibility(View.VISIBLE);
    }

    /**
     * sinOfDegree
     *
     * @param degree param1
     * @return double
     */
    private static double sinOfDegree(float degree) {
        return Math.sin(degree * Math.PI / HALF_CIRCLE_ANGLE);
    }

    /**
     * divide 两个数相除，除数为0时返回0
     *
     * @param value1 value1
     * @param value2 value2
     * @return value1/value2
     */
    public static float divide(float value1, float value2) {
        if (value2 != 0) {
            return value1 / value2;
        }
        return 0f;
    }
}
