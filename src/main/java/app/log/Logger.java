/*
 * A static logging front end that filters messages against a shared numeric threshold and passes
 * the rest to one replaceable LogWriter, an AndroidLogWriter by default. A message prints when its
 * level is at least Logger.level, and the error methods count as level 4.
 */
package app.log;

import java.util.HashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 日志记录器
 */
public abstract class Logger {
	
	/**
	 * With the default of 2, infoWithThread (level 2) and errors print while verboseWithThread
	 * (level 1) is dropped; setting it to 5 drops errors and both thread helpers.
	 */
	public static int level = 2;
	
	public static LogWriter  writer    = new AndroidLogWriter();
	
	public static final HashMap<Integer, Long> durations = new HashMap<Integer, Long>();
	
	public static final HashMap<Integer, String> names    = new HashMap<Integer, String>();
	
	public static final Integer NO_ID      = Integer.valueOf(-1);
	
	public static AtomicInteger sequence = new AtomicInteger(1);

	public static void error(String message, Throwable exception) {
		if (4 >= Logger.level) {
			Logger.writer.print(message, exception);
		}
	}
	
	public static void error(Throwable exception) {
		if (4 >= Logger.level) {
			Logger.writer.print("", exception);
		}
	}
	
	/**
	 * 打印线程id
	 */
	public static void verboseWithThread(String message) {
		Logger.log(1, new StringBuilder().append("[Thread:").append(Thread.currentThread().getId()).append("] ").append(message).toString());
	}
	
	/**
	 * 打印日志
	 */
	public static void log(int level, String message) {
		if (level >= Logger.level) {
			Logger.writer.print(message);
		}
	}
	
	/**
	 * 打印线程id
	 */
	public static void infoWithThread(String message) {
		Logger.log(2, new StringBuilder().append("[Thread:").append(Thread.currentThread().getId()).append("] ").append(message).toString());
	}
}
