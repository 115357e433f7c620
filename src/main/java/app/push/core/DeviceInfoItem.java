/*
 * Collection job that gathers device details into one pipe-separated string: screen height and
 * width, OS release, SDK level, Android ID and SIM operator, in that order. Each part is gated by
 * its constructor flag. A disabled part is written as "off", and a part whose lookup throws is
 * left empty, so the five positions keep their places. getJobId and getType identify this job to
 * the CollectionJob base.
 */
package app.push.core;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class DeviceInfoItem extends CollectionJob {
    /**
     * Each flag switches one part of collectInfo's output; false makes that part read "off"
     * without performing the lookup.
     */
    public boolean androidIdEnabled;
    public boolean osVersionEnabled;
    public boolean screenEnabled;
    public boolean sdkVersionEnabled;
    public boolean simOperatorEnabled;

    public DeviceInfoItem(Context context, int categoryReportLevel, boolean screen, boolean osVersion, boolean sdkVersion, boolean androidId, boolean simOperator) {
        super(context, categoryReportLevel);
        this.screenEnabled = screen;
        this.osVersionEnabled = osVersion;
        this.sdkVersionEnabled = sdkVersion;
        this.androidIdEnabled = androidId;
        this.simOperatorEnabled = simOperator;
    }

    @Override
    public int getJobId() {
        return 3;
    }

    @Override
    public CollectionType getType() {
        return CollectionType.DeviceInfoV2;
    }

    @Override
    public String collectInfo() {
        // screenInfo is reused as the scratch value for every part. The later branches reset it to
        // "" before their lookup so that a failed lookup leaves that part empty instead of
        // repeating the previous part's value.
        String screenInfo = "";
        StringBuilder sb = new StringBuilder();
        if (!this.screenEnabled) {
            screenInfo = "off";
        } else {
            try {
                DisplayMetrics dm = new DisplayMetrics();
                ((WindowManager) context.getSystemService("window")).getDefaultDisplay().getMetrics(dm);
                // Height comes before width; for example, a portrait display 1080 pixels wide and
                // 2340 high gives "2340,1080".
                screenInfo = dm.heightPixels + "," + dm.widthPixels;
            } catch (Throwable e) {
            }
        }
        sb = sb.append(screenInfo).append("|");
        if (!this.osVersionEnabled) {
            screenInfo = "off";
        } else {
            screenInfo = "";
            try {
                screenInfo = Build.VERSION.RELEASE;
            } catch (Throwable th) {
            }
        }
        sb = sb.append(screenInfo).append("|");
        if (!this.sdkVersionEnabled) {
            screenInfo = "off";
        } else {
            screenInfo = "";
            try {
                screenInfo = String.valueOf(Build.VERSION.SDK_INT);
            } catch (Throwable th2) {
            }
        }
        sb = sb.append(screenInfo).append("|");
        if (!this.androidIdEnabled) {
            screenInfo = "off";
        } else {
            screenInfo = "";
            try {
                // If the lookup returns null, StringBuilder.append writes the text "null" for this
                // part.
                screenInfo = Settings.Secure.getString(context.getContentResolver(), "android_id");
            } catch (Throwable th3) {
            }
        }
        sb = sb.append(screenInfo).append("|");
        if (!this.simOperatorEnabled) {
            screenInfo = "off";
        } else {
            screenInfo = "";
            try {
                screenInfo = ((TelephonyManager) context.getSystemService("phone")).getSimOperator();
            } catch (Throwable th4) {
            }
        }
        // The last part has no trailing pipe; with screen and SIM disabled on SDK 33 the result
        // looks like "off|13|33|" followed by the Android ID and "|off".
        return sb.append(screenInfo).toString();
    }
}
