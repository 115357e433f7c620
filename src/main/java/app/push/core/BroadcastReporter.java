/*
 * Builds a broadcast-action collection record from a registration id and a public key and passes
 * it to CollectionJob.report. Nothing is built unless both strings are non-empty and the
 * collection switch lookup for key "12" reports enabled.
 */
package app.push.core;

import android.content.Context;
import android.text.TextUtils;

public final class BroadcastReporter {
    public final void reportBroadcastAction(Context context, String registrationId, String publicKey) {
        if (!(TextUtils.isEmpty(publicKey) || TextUtils.isEmpty(registrationId))) {
            try {
                if (!CollectionSwitch.isEnabled(context, String.valueOf(12), 1L)) {
                    return;
                }
                CollectionItem oBBroadcastActionItem = new CollectionItem();
                StringBuilder sb = new StringBuilder();
                sb.append(registrationId);
                sb.append(":");
                sb.append(publicKey);
                // The content joins the two values with a colon; for example "abc" and "k1" give
                // "abc:k1".
                oBBroadcastActionItem.content = sb.toString();
                oBBroadcastActionItem.setTimestamp(System.currentTimeMillis());
                oBBroadcastActionItem.collectionType = CollectionType.BroadcastAction;
                // Any Throwable from the switch check, the record setup or the report is
                // swallowed, so the caller never sees a failure.
                CollectionJob.report(context, oBBroadcastActionItem);
            } catch (Throwable th) {
            }
        }
    }
}
