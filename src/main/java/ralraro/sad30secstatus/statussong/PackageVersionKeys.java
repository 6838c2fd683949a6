/*
 * Builds and memoizes a Glide cache signature per package name from the app's versionCode, so
 * cached resources keyed with it change when the installed version changes. getVersionSignature
 * checks the concurrent map, creates a key on a miss and keeps whichever key putIfAbsent stored
 * first.
 */
package ralraro.sad30secstatus.statussong;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.bumptech.glide.load.Key;
import com.bumptech.glide.signature.ObjectKey;

import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

public final class PackageVersionKeys {

    private static final ConcurrentMap<String, Key> cache = new ConcurrentHashMap<>();
    /**
     * method to get the package info
     */
    private static PackageInfo getPackageInfo(Context context) {
        PackageInfo packageInfo=null;
        try {
            packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
        }
        // Null when the package manager does not find the context's own package; the exception is
        // swallowed.
        return packageInfo;
    }


    private static String getVersionString(PackageInfo packageInfo) {
        String versionString;
        if (packageInfo != null) {
            versionString = String.valueOf(packageInfo.versionCode);
        } else {
            // Without package info a random UUID makes the key unique, and caching keeps it fixed
            // while the map holds it.
            versionString = UUID.randomUUID().toString();
        }

        return versionString;
    }

    public static Key getVersionSignature(Context context) {
        String packageName = context.getPackageName();
        Key signature = cache.get(packageName);
        if (signature == null) {
            signature = createVersionSignature(context);
            // Two threads may both miss and create keys; the first stored wins and the other
            // caller adopts it, so callers see one key per package.
            Key currentSignature = cache.putIfAbsent(packageName, signature);
            if (currentSignature != null) {
                signature = currentSignature;
            }
        }

        return signature;
    }

    private static Key createVersionSignature(Context context) {
        PackageInfo packageInfo = getPackageInfo(context);
        String versionString = getVersionString(packageInfo);
        return new ObjectKey(versionString);
    }

}
