/*
 * Requests, checks and reports Android runtime permissions, and passes outcomes to callers through
 * the PermissionCallback interface. On API 23 and later, requestStoragePermission asks for read
 * and write access to external storage through RxPermissions and reports a single granted flag.
 * The static checks tell whether all listed permissions are held and whether any of them needs a
 * rationale.
 */
package app.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;

public class PermissionUtils {

    public static void requestStoragePermission(final androidx.fragment.app.FragmentActivity activity,
                                                final PermissionCallback permissionCallback) {
        // Below API 23 permissions are granted at install time, so the callback receives true
        // without any request.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            new com.tbruyelle.rxpermissions2.RxPermissions(activity)
                    .request(
                            "android.permission.READ_EXTERNAL_STORAGE",
                            "android.permission.WRITE_EXTERNAL_STORAGE")
                    .subscribe(result -> {
                        if (permissionCallback != null) {
                            // RxPermissions emits true only when every requested permission was
                            // granted.
                            permissionCallback.onResult(result);
                        }
                    })
                    .isDisposed();
        } else {
            if (permissionCallback != null) {
                permissionCallback.onResult(true);
            }
        }
    }

    public static boolean hasAllPermissions(Context context, String[] permissions) {
        for (String perm : permissions) {
            if (lacksPermission(context, perm)) {
                return false;
            }
        }

        // With an empty array the loop never runs, so the result is true.
        return true;
    }

    public static boolean shouldShowRationale(Activity activity, String[] permissions) {
        for (String perm : permissions) {
            if (androidx.core.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, perm)) {
                return true;
            }
        }
        // Returns false for an empty array, or when none of the permissions needs a rationale.
        return false;
    }

    public static boolean lacksPermission(Context context, String permission) {
        return androidx.core.content.ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_DENIED;
    }

    public static void invokeCallback(final PermissionCallback callback, Boolean result) throws Exception {
        if (callback != null) {
            // result is unboxed here, so a null Boolean throws NullPointerException.
            callback.onResult(result);
        }
    }

    //外部所需自定义权限回调
    public interface PermissionCallback {
        void onResult(boolean granted);
    }
}
