/*
 * A broadcast receiver that hands each non-null intent to the BroadcastReporter given at
 * construction. It wraps them in a ReceiverTask and schedules it with no delay on the executor of
 * the ExecutorManager obtained for the context.
 */
package app.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.concurrent.TimeUnit;

import app.push.core.BroadcastReporter;
import app.push.core.ExecutorManager;
import app.push.core.ReceiverTask;

public class PushReceiver  
extends BroadcastReceiver {
	
	public BroadcastReporter callback;
	
	@Override
	public void onReceive(final Context context, final Intent intent) {
		BroadcastReporter reporter = this.callback;
		// When no reporter is set or the intent is null, the broadcast is dropped without any task
		// being scheduled.
		if (reporter != null && intent != null) {
			// Hand the broadcast off to the shared scheduler so it is handled off the main thread
			ExecutorManager executorManager = ExecutorManager.getInstance(context);
			ReceiverTask task = new ReceiverTask(reporter, context, intent);
			executorManager.executor.schedule(task, 0, TimeUnit.SECONDS);
		}
	}
	
	public PushReceiver(BroadcastReporter broadcastReporter) {
		this.callback = broadcastReporter;
	}
}
