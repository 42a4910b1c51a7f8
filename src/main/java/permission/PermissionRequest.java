/*
 * Wraps an EasyPermissions PermissionRequest so callers build one through this package's own
 * Builder. Each setter forwards its value to the library's builder and returns this for chaining.
 * build() hands the library's finished request to the private constructor. The request field is
 * package-private, so other classes in this package can reach the library object.
 */
package permission;

import android.app.Activity;

/**
 * The app's permission request under this name (x.BaseActivity); wraps EasyPermissions'
 * PermissionRequest (pub.devrel:easypermissions 3.0.0, served).
 */
public class PermissionRequest {
    final pub.devrel.easypermissions.PermissionRequest request;

    /**
     * Private, so Builder.build() is the only way to get an instance.
     */
    private PermissionRequest(pub.devrel.easypermissions.PermissionRequest request) {
        this.request = request;
    }

    public static class Builder {
        private final pub.devrel.easypermissions.PermissionRequest.Builder builder;

        public Builder(Activity activity, int requestCode, String... perms) {
            builder = new pub.devrel.easypermissions.PermissionRequest.Builder(activity, requestCode, perms);
        }

        public Builder setRationale(String rationale) {
            builder.setRationale(rationale);
            return this;
        }

        public Builder setPositiveButtonText(String text) {
            builder.setPositiveButtonText(text);
            return this;
        }

        public Builder setNegativeButtonText(String text) {
            builder.setNegativeButtonText(text);
            return this;
        }

        public PermissionRequest build() {
            return new PermissionRequest(builder.build());
        }
    }
}
