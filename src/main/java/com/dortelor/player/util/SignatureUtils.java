/*
 * Asks the package manager for this app's own package, with signatures, and reduces it to the text
 * of the first certificate.
 */
package com.dortelor.player.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

public class SignatureUtils {

    /**
     * The hex text of the app's first signing certificate, or "" when the package has none or
     * cannot be read.
     */
    public static String getSignature(Context context) {
        try {
            PackageInfo info = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) return "";
            return info.signatures[0].toCharsString();
        } catch (PackageManager.NameNotFoundException e) {
            // A package that cannot be found gives the same "" as one without signatures.
            return "";
        }
    }
}
