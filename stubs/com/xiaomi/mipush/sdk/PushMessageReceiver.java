// Stand-in for the Xiaomi MiPush SDK's com.xiaomi.mipush.sdk.PushMessageReceiver (the SDK is not
// served by any registry): the BroadcastReceiver base the app extends and declares in its manifest
// for the action com.xiaomi.mipush.RECEIVE_MESSAGE. It takes the broadcasts MiPushClient sends and
// calls the matching callback off the main thread, as the SDK does.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
    public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
    static final String EXTRA_TYPE = "message_type";
    static final String EXTRA_MESSAGE = "key_message";
    static final int TYPE_COMMAND = 1;
    static final int TYPE_PASS_THROUGH = 2;
    static final int TYPE_ARRIVED = 3;
    static final int TYPE_CLICKED = 4;

    @Override
    public final void onReceive(final Context context, final Intent intent) {
        final PendingResult result = goAsync();
        new Thread(() -> {
            try {
                dispatch(context, intent);
            } finally {
                if (result != null) result.finish();
            }
        }, "MiPushReceiver").start();
    }

    private void dispatch(Context context, Intent intent) {
        Object message = intent.getSerializableExtra(EXTRA_MESSAGE);
        switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
            case TYPE_COMMAND:
                MiPushCommandMessage command = (MiPushCommandMessage) message;
                if (MiPushClient.COMMAND_REGISTER.equals(command.getCommand())) {
                    onReceiveRegisterResult(context, command);
                }
                onCommandResult(context, command);
                break;
            case TYPE_PASS_THROUGH:
                onReceivePassThroughMessage(context, (MiPushMessage) message);
                break;
            case TYPE_ARRIVED:
                onNotificationMessageArrived(context, (MiPushMessage) message);
                break;
            case TYPE_CLICKED:
                onNotificationMessageClicked(context, (MiPushMessage) message);
                break;
            default:
                break;
        }
    }

    public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageClicked(Context context, MiPushMessage message) {
    }

    public void onNotificationMessageArrived(Context context, MiPushMessage message) {
    }

    public void onCommandResult(Context context, MiPushCommandMessage message) {
    }

    public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
    }
}
