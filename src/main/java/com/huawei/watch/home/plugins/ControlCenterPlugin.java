package com.huawei.watch.home.plugins;

import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import com.huawei.watch.home.plugins.annotation.PluginInfo;

import java.util.List;

/**
 * 控制中心插件
 */
@PluginInfo(action = ControlCenterPlugin.ACTION, version = ControlCenterPlugin.VERSION)
public interface ControlCenterPlugin extends Plugin {

    String ACTION = "com.huawei.watch.home.action.PLUGIN_CONTROL_CENTER";

    int VERSION = 1;

    interface PanelCallback
    {

        /**
         * @return 面板是否可用
         */
        boolean isEnabled();

        /**
         *  屏幕可用
         */
        boolean isInteractive();

        /**
         * 点击事件
         * @param id 点击item
         * @param item view
         */
        boolean onItemClick(int id, View item);

        /**
         * 长按事件
         * @param id 点击item
         * @param item view
         * @see #onItemClick(int, View)
         */
        boolean onItemLongClick(int id, View item);

        /**
         * item 可见
         * @param id 点击item
         * @param item view
         */
        boolean onItemVisible(int id, View item);

        /**
         * 控制中心数据项更新
         * @param visibleItems 可见数据项
         */
        boolean onItemsUpdated(List<View> visibleItems);

        /**
         * item 移除回调
         * @param id 点击item
         */
        void onItemRemoved(int id);

        /**
         * 面板完全打开的回调
         */
        default void onPanelOpened(){}
    }

    enum PanelState {
        // 关闭
        CLOSED,
        // 完全打开
        OPENED,
        // 暂停
        PAUSED,
        // 恢复
        RESUMED,
        // 打开中
        OPENING,
        // 关闭中
        CLOSING
    }

    int getPanelType();

    /**
     * 创建控制中心视图
     * @param parent 父视图
     * @param panelType 面板
     * @return view
     */
    View createView(ViewGroup parent, int panelType);

    /**
     * 绑定面板
     * @param panelCallback 回调
     * @param preState 状态
     */
    void bindPanel(PanelCallback panelCallback, PanelState preState);

    /**
     * 设置面板是否可用
     * @param enabled 情况
     */
    void setPanelEnabled(boolean enabled);

    /**
     * 面板状态改变
     * @param globalPanelState 全局状态
     */
    void onPanelStateChanged(PanelState globalPanelState);

    /**
     * 背景改变
     */
    default void onBackgroundChanged(Bitmap bitmap){}

    /**
     * 设置是否全屏
     * @param enable 是否全屏
     */
    void setFullScreen(boolean enable);

}
