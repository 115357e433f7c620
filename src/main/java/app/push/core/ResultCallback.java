/*
 * Listener for a RequestTask's start, success, failure with an exception, and error with a
 * response code.
 */
package app.push.core;

public interface ResultCallback {
    public void onSucceeded(RequestTask task);

    void onFailure(RequestTask task, Exception e);

    void onError(RequestTask task, int responseCode, Exception e);

    void onStarted(RequestTask task);
}
