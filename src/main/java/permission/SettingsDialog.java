package permission;

import android.app.Activity;

import pub.devrel.easypermissions.AppSettingsDialog;

/**
 * The app's "open the settings screen" dialog under this name (x.BaseActivity): its
 * Builder is EasyPermissions' AppSettingsDialog.Builder (pub.devrel:easypermissions 3.0.0, served).
 */
public class SettingsDialog {
    public static class Builder extends AppSettingsDialog.Builder {
        public Builder(Activity activity) {
            super(activity);
        }
    }
}
