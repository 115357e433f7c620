/*
 * Sends each message, optionally with a Throwable, to Android's Log at verbose priority under a
 * public tag that callers may replace.
 */
package app.log;

import android.util.Log;

public class AndroidLogWriter implements LogWriter{
	public String tag = "xiaomi";
	
	@Override
	public void print(String message) {
		Log.v(this.tag, message);
	}
	
	@Override
	public void print(String message, Throwable exception) {
		Log.v(this.tag, message, exception);
	}
}
