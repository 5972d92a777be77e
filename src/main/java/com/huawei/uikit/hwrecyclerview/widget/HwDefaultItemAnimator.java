package com.huawei.uikit.hwrecyclerview.widget;

import androidx.recyclerview.widget.DefaultItemAnimator;

/**
 * The item animator of HwRecyclerView: the default add, remove, move and change animations.
 */
public class HwDefaultItemAnimator extends DefaultItemAnimator {
}
