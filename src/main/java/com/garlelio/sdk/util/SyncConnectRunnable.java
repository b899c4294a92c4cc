package com.garlelio.sdk.util;

import java.util.Map;

/**
 * A {@link Runnable} that wraps the call to syncConnect
 */
final class SyncConnectRunnable implements Runnable {
  private final String url;
  private final Map params;
  private final HttpConnectionUtil.HttpMethod method;
  private final Object tag;
  private final HttpConnectionUtil.HttpConnectionCallback callback;

  /**
   * Creates a new runnable with the given args.
   */
  SyncConnectRunnable(final String url, final Map params, final HttpConnectionUtil.HttpMethod method, final Object tag,
      final HttpConnectionUtil.HttpConnectionCallback callback) {
    this.url = url;
    this.params = params;
    this.method = method;
    this.tag = tag;
    this.callback = callback;
  }

  @Override
  public final void run() {
    // Arguments are captured at construction so this blocking call can run on a worker thread
    // instead of the caller's.
    HttpConnectionUtil.syncConnect(url, params, method, tag, callback);
  }
}
