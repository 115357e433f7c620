/*
 * A Runnable that holds a NetworkStatusReceiver and a Context, both fixed at construction, and
 * passes them to the static NetworkStatusReceiver.ຍ method when run.
 */
package app.network.receiver;

import android.content.Context;

import com.xiaomi.push.service.receivers.NetworkStatusReceiver;

public class ReceiverStarter implements Runnable {
	public final NetworkStatusReceiver receiver;
	public final Context context;
	public ReceiverStarter(NetworkStatusReceiver networkStatusReceiver, Context context) {
		this.receiver = networkStatusReceiver;
		this.context = context;
	}
	
	@Override
	public void run() {
		NetworkStatusReceiver.ຍ(this.receiver, this.context);
	}
}
