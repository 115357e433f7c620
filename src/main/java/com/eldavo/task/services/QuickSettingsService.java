/*
 * A Quick Settings tile: a tap on an unlocked device opens MainActivity with action
 * "quick_setting_action" and collapses the panel; a tap while locked does nothing.
 */
package com.eldavo.task.services;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.service.quicksettings.TileService;

import com.eldavo.task.ui.MainActivity;

@TargetApi(Build.VERSION_CODES.N)
public final class QuickSettingsService extends TileService {
    @Override
    public void onClick() {
        if (!isLocked()) {
            Intent intent = new Intent(getApplicationContext(), MainActivity.class);
            intent.setAction("quick_setting_action");
            // started from a service, so the activity needs a task of its own
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivityAndCollapse(intent);
        }
    }
}
