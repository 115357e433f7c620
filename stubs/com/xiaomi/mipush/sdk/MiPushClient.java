// Stand-in for the Xiaomi MiPush SDK's com.xiaomi.mipush.sdk.MiPushClient (the SDK is not served by
// any registry). registerPush answers, as the SDK does, with a "register" command result carrying
// the device's regId (made once, then kept), broadcast to the app's PushMessageReceiver that the
// manifest declares for com.xiaomi.mipush.RECEIVE_MESSAGE.
package com.xiaomi.mipush.sdk;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.Collections;
import java.util.List;
import java.util.UUID;

public class MiPushClient {
    public static final String COMMAND_REGISTER = "register";
    private static final long ERROR_INVALID_APP = 70000001L;

    public static void registerPush(Context context, String appId, String appKey) {
        Context app = context.getApplicationContext();
        MiPushCommandMessage message;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(appKey)) {
            message = new MiPushCommandMessage(COMMAND_REGISTER, null, ERROR_INVALID_APP, "appId or appKey is empty");
        } else {
            message = new MiPushCommandMessage(COMMAND_REGISTER, Collections.singletonList(regId(app)), 0L, null);
        }
        sendToApp(app, PushMessageReceiver.TYPE_COMMAND, message);
    }

    private static String regId(Context context) {
        SharedPreferences prefs = context.getSharedPreferences("mipush", Context.MODE_PRIVATE);
        String regId = prefs.getString("regId", null);
        if (regId == null) {
            // The regId is a random UUID made on the device and kept in the "mipush" preferences,
            // where the real SDK gets it from its push service over the network.
            regId = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("regId", regId).apply();
        }
        return regId;
    }

    static void sendToApp(Context context, int type, java.io.Serializable message) {
        Intent query = new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(context.getPackageName());
        List<ResolveInfo> receivers = context.getPackageManager().queryBroadcastReceivers(query, 0);
        for (ResolveInfo info : receivers) {
            Intent intent = new Intent(query)
                    .setComponent(new ComponentName(info.activityInfo.packageName, info.activityInfo.name))
                    .putExtra(PushMessageReceiver.EXTRA_TYPE, type)
                    .putExtra(PushMessageReceiver.EXTRA_MESSAGE, message);
            context.sendBroadcast(intent);
        }
    }
}
