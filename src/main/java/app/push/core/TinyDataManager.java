/*
 * Process-wide holder that checks client data items and forwards them to TinyDataSender.
 * getInstance lazily creates one instance bound to the first non-null context it receives. upload
 * rejects an empty package name or an item that TinyDataHelper judges invalid. Otherwise it fills
 * in a default channel when none is set, stamps the package name onto the item and sends it.
 */
package app.push.core;

import android.content.Context;
import android.text.TextUtils;

import app.log.Logger;
import app.push.core.tinydata.TinyDataHelper;
import app.push.core.tinydata.TinyDataSender;

import java.util.HashMap;
import java.util.Map;

public class TinyDataManager {
    public static TinyDataManager instance;
    public final Context context;
    public Map<String, DataUploader> dataMap = new HashMap<>();

    public TinyDataManager(Context context) {
        this.context = context;
    }

    public static TinyDataManager getInstance(Context ctx) {
        if (ctx == null) {
            Logger.log(4, "[TinyDataManager]:mContext is null, TinyDataManager.getInstance(Context) failed.");
            return null;
        }
        // Later calls return the same instance, which keeps the first context no matter which
        // context they pass.
        if (instance == null) {
            synchronized (TinyDataManager.class) {
                if (instance == null) {
                    instance = new TinyDataManager(ctx);
                }
            }
        }
        return instance;
    }

    public boolean upload(ClientUploadDataItem clientUploadDataItem, String pkgName) {
        if (TextUtils.isEmpty(pkgName)) {
            Logger.infoWithThread("pkgName is null or empty, upload ClientUploadDataItem failed.");
            return false;
        }
        // The false argument is passed through to TinyDataHelper's check; a rejected item returns
        // false with nothing sent.
        if (TinyDataHelper.isInvalid(clientUploadDataItem, false)) {
            return false;
        }
        if (TextUtils.isEmpty(clientUploadDataItem.channel)) {
            clientUploadDataItem.channel = TinyDataHelper.getDefaultChannel();
        }
        // The item is modified in place, so the caller's object keeps the new channel and package
        // name after the call.
        clientUploadDataItem.pkgName = pkgName;
        TinyDataSender.send(this.context, clientUploadDataItem);
        return true;
    }
}
