package app.instanceid;

import java.util.concurrent.Callable;

/**
 * Looks up the app info for a key and returns its app instance id.
 */
public final class AppInstanceIdCallable implements Callable {
  public final AppInfoRepository owner;

  public final AppInfoQuery appInfoKey;

  /**
   * Neither argument is checked for null here; a null owner fails only when call() runs.
   */
  public AppInstanceIdCallable(final AppInfoRepository owner, final AppInfoQuery appInfoKey) {
    this.owner = owner;
    this.appInfoKey = appInfoKey;
  }

  @Override
  public final Object call() {
    final AppInfo appInfo = this.owner.getAppInfo(this.appInfoKey);
    // A missing app info is logged and turned into a null result rather than an exception, so
    // callers of call() must handle null.
    if (appInfo == null) {
      this.owner.getLogging().logger.error("App info was null when attempting to get app instance id");
      return null;
    } else {
      return appInfo.getInstanceId();
    }
  }

}
