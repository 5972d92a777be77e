/*
 * One-method callback that WearableServiceProxy invokes from its binder death handler.
 */
package com.huawei.watch.kit.hiwear;

public interface ServerDeadListener {
    void onServerDead();
}
