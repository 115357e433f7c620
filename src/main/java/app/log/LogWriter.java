/*
 * Output target for Logger, with one print for plain messages and one that adds a Throwable.
 */
package app.log;

public interface LogWriter {
	public void print(String message);
	
	public void print(String message, Throwable exception);
}
