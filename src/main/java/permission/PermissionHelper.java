/*
 * Passes permission requests, result callbacks and the permanently-denied check straight through
 * to EasyPermissions, adding no state or logic of its own.
 */
package permission;

import android.app.Activity;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * The app's permission helper under this name (x.BaseActivity); a thin front for
 * EasyPermissions (pub.devrel:easypermissions 3.0.0, served).
 */
public class PermissionHelper {
    public interface PermissionListener extends EasyPermissions.PermissionCallbacks {
    }

    /**
     * Hands on the request field of the given PermissionRequest. A null request throws
     * NullPointerException.
     */
    public static void requestPermissions(PermissionRequest request) {
        EasyPermissions.requestPermissions(request.request);
    }

    /**
     * EasyPermissions delivers the granted and denied callbacks to the receivers passed here.
     */
    public static void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults, Object... receivers) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, receivers);
    }

    public static boolean somePermissionPermanentlyDenied(Activity host, List<String> perms) {
        return EasyPermissions.somePermissionPermanentlyDenied(host, perms);
    }
}
