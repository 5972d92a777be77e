/*
 * A Callable that runs the proxy's addWearEnginePackageNameSync with the stored tag and
 * TaskSource, then returns that same TaskSource so the caller can read its outcome.
 */
package com.huawei.watch.kit.hiwear.p2p;

import app.core.tasks.api.TaskSource;

import java.util.concurrent.Callable;

public final class DeferredRegistration
        implements Callable {
  public final P2pClientProxy proxy;

  public final String tag;

  public final TaskSource listener;

  public DeferredRegistration(P2pClientProxy proxy, String tag, TaskSource listener) {
    this.proxy = proxy;
    this.tag = tag;
    this.listener = listener;
  }

  @Override
  public final Object call() {
    proxy.addWearEnginePackageNameSync(tag, listener);
    return listener;
  }
}
