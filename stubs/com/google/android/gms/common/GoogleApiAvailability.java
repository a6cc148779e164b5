// Stand-in for com.google.android.gms.common.GoogleApiAvailability (play-services-base 17.6.0, which is
// served but can't report SUCCESS under Robolectric: it accepts the "com.google.android.gms" package only
// when that package is signed with Google's release certificate). This one decides from the package
// manager alone: SERVICE_MISSING unless the package is installed, SERVICE_DISABLED if its application is
// disabled, SERVICE_VERSION_UPDATE_REQUIRED if its version code is older than the client's, else SUCCESS.
// A run installs the package with ShadowPackageManager (versionCode >= GOOGLE_PLAY_SERVICES_VERSION_CODE).
// The pom keeps the served class out of target/classes.
package com.google.android.gms.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.google.android.gms.base.R;

public class GoogleApiAvailability extends GoogleApiAvailabilityLight {

    private static final GoogleApiAvailability INSTANCE = new GoogleApiAvailability();

    public static GoogleApiAvailability getInstance() {
        return INSTANCE;
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context) {
        return isGooglePlayServicesAvailable(context, GOOGLE_PLAY_SERVICES_VERSION_CODE);
    }

    @Override
    public int isGooglePlayServicesAvailable(Context context, int minApkVersion) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(GOOGLE_PLAY_SERVICES_PACKAGE, 0);
        } catch (PackageManager.NameNotFoundException e) {
            return ConnectionResult.SERVICE_MISSING;
        }
        if (info.applicationInfo != null && !info.applicationInfo.enabled) {
            return ConnectionResult.SERVICE_DISABLED;
        }
        // As in the library, only the version code's thousands count.
        if (info.getLongVersionCode() / 1000 < minApkVersion / 1000) {
            return ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
        }
        return ConnectionResult.SUCCESS;
    }

    /**
     * A dialog explaining the error, whose button opens the resolution (the Play Store page) for
     * requestCode; null for an error the user can't resolve.
     */
    public Dialog getErrorDialog(final Activity activity, int errorCode, final int requestCode,
                                 DialogInterface.OnCancelListener cancelListener) {
        int title;
        int text;
        int button;
        switch (errorCode) {
            case ConnectionResult.SERVICE_MISSING:
                title = R.string.common_google_play_services_install_title;
                text = R.string.common_google_play_services_install_text;
                button = R.string.common_google_play_services_install_button;
                break;
            case ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED:
                title = R.string.common_google_play_services_update_title;
                text = R.string.common_google_play_services_update_text;
                button = R.string.common_google_play_services_update_button;
                break;
            case ConnectionResult.SERVICE_DISABLED:
                title = R.string.common_google_play_services_enable_title;
                text = R.string.common_google_play_services_enable_text;
                button = R.string.common_google_play_services_enable_button;
                break;
            default:
                return null;
        }
        CharSequence appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager());
        final Intent resolution = getErrorResolutionIntent(activity, errorCode, "d");
        return new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(activity.getString(text, appName))
                .setPositiveButton(button, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (resolution != null) {
                            activity.startActivityForResult(resolution, requestCode);
                        }
                    }
                })
                .setOnCancelListener(cancelListener)
                .create();
    }
}
