/*
 * Gives the app's screens a shared lifecycle. onCreate checks the session held in
 * MyApplication.settings; when the check fails it clears the login state, restarts at
 * WelcomeActivity and sets authorized to false. When it passes, onCreate registers the screen,
 * creates a MediaPlayer and runs the setup hooks. onResume asks AsyncHttpPost for the last device,
 * and the reply comes back through messageHandler, which may show a dialog that ends in exitApp.
 * Permission requests store a static callback, show a tip popup and hand off to PermissionHelper,
 * whose answer returns through onPermissionsGranted or onPermissionsDenied.
 */
package com.calsatro.xgnyyqsb;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import org.xutils.x;

import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.book.BookActivity;
import com.calsatro.xgnyyqsb.book.BookDetailActivity;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.help.user.ReloginActivity;
import com.calsatro.help.user.UserXieyiActivity;
import com.calsatro.help.user.UserYinsiActivity;

import androidx.core.content.ContextCompat;

import app.toast.DialogUtils;
import app.toast.MessageDialog;

import ui.ActivityNavigator;

import app.textbook.TextbookSettings;

import java.io.IOException;
import java.util.List;

import org.json.JSONArray;

import permission.PermissionHelper;
import permission.PermissionRequest;
import permission.SettingsDialog;

import app.util.AppPrefs;

import app.res2.IdRes;
import res.RawIds;
import app.res2.LayoutIds;

/**
 * Base for the app's screens. It gates each screen on the session in onCreate, then runs the hooks
 * initLayout, initStatusBar, initImmersionBar, initExtras, initTitle, initView, initContent,
 * bindListeners, setListener, initListener, initData and loadData in that order, so later hooks
 * can use views set up in initLayout.
 */
public class BaseActivity extends AppCompatActivity implements DialogUtils.DialogCallback, PermissionHelper.PermissionListener {

    /**
     * Read once when the instance is built, so it keeps whatever MyApplication.settings was at
     * that moment; onCreate and messageHandler read selectedPage and curBook from it, and both
     * guard or depend on it being non-null.
     */
    public final TextbookSettings session = MyApplication.settings;

    /**
     * Starts true and is set false only by onCreate when the session check fails; subclasses check
     * it after super.onCreate to stop their own setup, and onDestroy skips its cleanup when it is
     * false.
     */
    public boolean authorized = true;

    public boolean isAuthorized() {
        return authorized;
    }
    /**
     * Kept so that showLoadingDialog reuses a dialog that is still showing instead of opening a
     * second one on top.
     */
    public Dialog loadingDialog;

    public InputMethodManager inputMethodManager;
    public MediaPlayer mediaPlayer;
    public PopupWindow popupWindow;
    public MessageDialog alertDialog;
    /**
     * Set by checkPermissions for the first missing permission it recognizes, then shown both in
     * the popup and as the PermissionHelper rationale; a missing permission it does not recognize
     * leaves the previous text in place.
     */
    public String permissionTip;

    /**
     * These static accessors are how the dialog's click listener and messageHandler read and
     * replace the field of the enclosing screen.
     */
    public static void setAlertDialog(BaseActivity activity, MessageDialog dialog) {
        activity.alertDialog = dialog;
    }

    public static MessageDialog getAlertDialog(BaseActivity activity) {
        return activity.alertDialog;
    }

    /**
     * Skipped when the mute flag from AppPrefs equals "1". Resets the shared player, points it at
     * the raw resource's slice of the package file using its offset and length, prepares it
     * synchronously and starts it. The player must already exist, and onCreate creates it only for
     * authorized screens.
     */
    public void playSuccessSound() {
        if (!AppPrefs.getMuteFlag(this).equals("1"))
        {
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    RawIds.SUCCESS_SOUND);
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                mediaPlayer.prepare();
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.start();
        }
    }

    /**
     * Follows the same sequence as playSuccessSound with the background track; all three sounds
     * share one player, so reset stops whatever was playing before.
     */
    public void playBgMusic() {
        if (!AppPrefs.getMuteFlag(this).equals("1"))
        {
            AssetFileDescriptor file = getResources().openRawResourceFd(
                    RawIds.BG_MUSIC);
            try {
                mediaPlayer.reset();
                mediaPlayer.setDataSource(file.getFileDescriptor(),
                        file.getStartOffset(), file.getLength());
                mediaPlayer.prepare();
                file.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
            mediaPlayer.start();
        }
    }

    /**
     * Unlike the other two play methods, this one ignores the mute flag and always plays.
     */
    public void playNoticeSound() {
        AssetFileDescriptor file = getResources().openRawResourceFd(
                RawIds.NOTICE_SOUND);
        try {
            mediaPlayer.reset();
            mediaPlayer.setDataSource(file.getFileDescriptor(),
                    file.getStartOffset(), file.getLength());
            mediaPlayer.prepare();
            file.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mediaPlayer.start();
    }

    /**
     * Fetches the input service lazily and caches it until onDestroy; nothing happens when no view
     * has focus, because the window token comes from the focused view.
     */
    public void hideKeyboard() {
        View view = getCurrentFocus();
        if (inputMethodManager == null) {
            inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        if (view != null && inputMethodManager != null) {
            inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    public Dialog showLoadingDialog(String text, boolean cancelable, Object data) {
        // While a dialog is showing, a second call returns it unchanged and its newer text is
        // ignored; this activity is passed as the DialogCallback, so onCancel2 and onItemSelected
        // receive the data.
        if (loadingDialog == null || !loadingDialog.isShowing()) {
            loadingDialog = DialogUtils.showMessageDialog(this, text, this, cancelable, data);
        }
        return loadingDialog;
    }

    /**
     * Subclasses that override this call super first, as HomeGameActivity does, and then attach
     * their own title bar.
     */
    public void initStatusBar() {
        ActivityNavigator.with(this)
                .keyboardEnable(true)
                .init();
    }

    public void initExtras() {

    }

    public void initTitle() {

    }

    /**
     * Empty by default; a screen that does not get its layout from xUtils injection calls
     * setContentView here, as HomeGameActivity does with its binding.
     */
    public void initLayout() {

    }

    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // There are three tiers: the login, welcome and agreement screens skip the check, the book
        // screens need only a positive selectedPage, and every other screen also needs a positive
        // curBook. For example, selectedPage 5 with curBook 0 opens BookActivity but sends any
        // other screen back to WelcomeActivity.
        if (this instanceof LoginActivity
                || this instanceof WelcomeActivity
                || this instanceof UserYinsiActivity
                || this instanceof UserXieyiActivity
                || this instanceof ReloginActivity) {
            // these screens are reachable without login
        } else if (this instanceof BookActivity
                || this instanceof BookDetailActivity) {
            if (session == null || session.selectedPage <= 0) {
                // Clears the saved login, finishes every screen, clears the user data and starts
                // WelcomeActivity; the early return skips registration, the player and all hooks.
                AppPrefs.saveLoginState(this, "");
                finish();
                MyApplication application = (MyApplication) getApplication();
                application.finishAllActivities();
                application.clearUserData();
                startActivity(new Intent(application.getApplicationContext(), WelcomeActivity.class));
                authorized = false;
                return;
            }
        } else if (session == null
                || session.selectedPage <= 0
                || session.curBook <= 0) {
            AppPrefs.saveLoginState(this, "");
            finish();
            MyApplication application = (MyApplication) getApplication();
            application.finishAllActivities();
            application.clearUserData();
            startActivity(new Intent(application.getApplicationContext(), WelcomeActivity.class));
            authorized = false;
            return;
        }
        // Registered with the application; onDestroy removes it again, and only for authorized
        // screens, which mirrors this path.
        MyApplication.getInstance().addActivity(this);
        // Each screen gets one player, which all three play methods reuse and onDestroy releases.
        mediaPlayer = new MediaPlayer();
        // The xUtils screens get their @ContentView layout and @ViewInject views here.
        x.view().inject(this);
        initLayout();
        initStatusBar();
        initImmersionBar();
        initExtras();
        initTitle();
        initView();
        initContent();
        bindListeners();
        setListener();
        initListener();
        initData();
        loadData();
    }

    protected void initImmersionBar() {
    }

    protected void initView() {
    }

    protected void initContent() {
    }

    protected void setListener() {
    }

    protected void initListener() {
    }

    // Content hook: runs once the layout, title and listeners are set up.
    protected void initData() {
    }

    // Content hook of the screens that name it loadData; runs right after initData.
    protected void loadData() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A screen that failed the check returned from onCreate before it was registered or got a
        // player, so there is nothing to undo.
        if (authorized) {
            MyApplication.getInstance().removeActivity(this);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                mediaPlayer = null;
            }
            inputMethodManager = null;
            if (isAuthorized()) {
                ActivityNavigator.with(this).destroy();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Hides the soft keyboard each time the screen leaves the foreground.
        hideKeyboard();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The tip popup from requestPermissions is removed as soon as the system answers, before
        // the result goes to PermissionHelper with this activity as its listener.
        dismissPopup();

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        PermissionHelper.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // The bar is set up again on resume only when ActivityNavigator reports that this is
        // needed and the screen passed the session check.
        if (ActivityNavigator.requiresResumeInit() && isAuthorized()) {
            ActivityNavigator.with(this).init();
        }

        // Every screen except the welcome screen asks for the last device on each resume. The
        // request is skipped while the device dialog is already up, so resuming under it does not
        // queue a second dialog.
        if (!(this instanceof WelcomeActivity))
        {
            if (alertDialog != null && alertDialog.isShowing()) {
                return;
            }
            // The user index defaults to "0" when none is stored; the reply arrives on
            // messageHandler on the main thread.
            String userIndex = this.getApplicationContext().getSharedPreferences("kaouyu",Context.MODE_PRIVATE).getString("UserIndex","0");
            AsyncHttpPost.getInstance().getlastdevice(messageHandler, userIndex);
        }
    }

    // Asks for the microphone and storage when the microphone is not granted yet.
    public static void verifyAudioPermissions(androidx.fragment.app.FragmentActivity activity) {
        if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            androidx.core.app.ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.RECORD_AUDIO,
                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    public final boolean checkAuthorized() {
        return authorized;
    }

    @Override
    public void onCancel2(Dialog dialog, Object data) {

    }

    @Override
    public void onItemSelected(Dialog dialog, int index, Object data) {

    }

    /**
     * Reports a single PERMISSION_GRANTED entry however many permissions were asked for, so
     * callers tell success from failure by the array length.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        dismissPopup();
        if (permissionCallback != null) {
            permissionCallback.onResult(requestCode, new int[]{PackageManager.PERMISSION_GRANTED});
        }
    }

    /**
     * A denial that includes the install-packages permission reports an empty array at once, with
     * no settings dialog. Otherwise, a permanently denied permission opens the settings dialog and
     * the callback is not called at all, while a plain denial reports an empty array.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        dismissPopup();
        for (int i = 0; i < perms.size(); ++i) {
            if (perms.get(i).contains("REQUEST_INSTALL_PACKAGES")) {
                if (permissionCallback != null) {
                    permissionCallback.onResult(requestCode, new int[]{});
                }
                return;
            }
        }
        if (PermissionHelper.somePermissionPermanentlyDenied(this, perms)) {
            new SettingsDialog.Builder(this)
                    .setTitle("需要手动设置权限")
                    .setRationale("存在已永久拒绝的权限 , 需要手动前往设置界面为应用进行授权")
                    .setPositiveButton("前往设置界面")
                    .setNegativeButton("不使用该功能")
                    .build()
                    .show();
        } else {
            if (permissionCallback != null) {
                permissionCallback.onResult(requestCode, new int[]{});
            }
        }
    }

    public interface PermissionCallback {
        void onResult(int requestCode, int[] grantResults);
    }

    /**
     * Static, so it is shared by every screen and replaced by the latest requestPermissions call;
     * nothing here clears it after a result.
     */
    public static PermissionCallback permissionCallback;

    /**
     * When every permission is already granted, the callback fires synchronously with {GRANTED}
     * and no popup appears. Otherwise checkPermissions has already set permissionTip, which fills
     * both the top popup and the PermissionHelper rationale.
     */
    public void requestPermissions(int requestCode, PermissionCallback callback, String... permissions) {
        permissionCallback = callback;
        if (checkPermissions(permissions)) {
            if (permissionCallback != null) {
                permissionCallback.onResult(requestCode, new int[]{PackageManager.PERMISSION_GRANTED});
            }
        } else {
            showPopup();
            PermissionHelper.requestPermissions(new PermissionRequest.Builder(this, requestCode, permissions)
                    .setRationale(permissionTip)
                    .setPositiveButtonText("去授权")
                    .setNegativeButtonText("取消")
                    .build()
            );
        }
    }

    /**
     * Stops at the first missing permission, so the tip describes only that one. For example, with
     * RECORD_AUDIO and WRITE_EXTERNAL_STORAGE requested and only storage granted, the microphone
     * text is set and false is returned. An empty list returns true.
     */
    public final boolean checkPermissions(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                if (permission.contains("RECORD_AUDIO")) {
                    permissionTip = "系统需要麦克风权限，才能完成录音功能。\r\n麦克风权限用于录制、回放您的语音，并为您的口语进行测评，拒绝权限将无法使用该功能。";
                } else if (permission.contains("REQUEST_INSTALL_PACKAGES")) {
                    permissionTip = "系统需要安装权限，才能自动下载安装软件更新包。\r\n您也可以在应用市场自行下载更新本APP。";
                }
                return false;
            }
        }
        return true;
    }

    /**
     * Builds a new full-width popup at the top of the decor view on each call; the text is filled
     * in after showing, from permissionTip at that moment. A transparent background together with
     * outside touch lets a tap outside close it.
     */
    public final void showPopup() {
        popupWindow = new PopupWindow(this);

        View tipView = LayoutInflater.from(this).inflate(LayoutIds.popup_permission_tip, (ViewGroup) popupWindow.getContentView(), false);
        popupWindow.setContentView(tipView);

        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        popupWindow.setFocusable(true);

        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOutsideTouchable(true);

        View rootView = getWindow().getDecorView();

        popupWindow.showAtLocation(rootView, Gravity.TOP, 0, 0);

        TextView textView = tipView.findViewById(IdRes.tv_permission_tip);
        textView.setText(permissionTip);
    }

    /**
     * Does nothing when no popup is showing, so each permission result path can call it without
     * checking first.
     */
    public final void dismissPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    public void bindListeners() {

    }

    /**
     * Bound to the main looper, so the dialog and timer below can touch views even when the reply
     * is posted from another thread.
     */
    public Handler messageHandler = new Handler(Looper.getMainLooper()) {
        //绑定子线程的handler，获取子线程传递的消息
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) return;
            Object messageData = msg.obj;
            switch (msg.what) {
                case 170: // result of the last-device request
                    JSONArray array = (JSONArray) messageData;
                    // A null reply leaves the screen as it is, with no dialog.
                    if (array == null) {
                        return;
                    }
                    // Index 0 holds the last-device value and index 1 a status, and a missing
                    // entry reads as 0, so a short array never shows the dialog. The dialog
                    // appears only when index 0 equals selectedPage and index 1 is 2, for example
                    // [7, 2] with selectedPage 7.
                    int lastUseDevice = array.optInt(0, 0);
                    if (lastUseDevice == session.selectedPage) {
                        if (array.optInt(1, 0) == 2) {
                            setAlertDialog(BaseActivity.this,
                                    MessageDialog.createFull(BaseActivity.this, "重要提示",
                                            "系统检测到您的设备信息变化，可能您已从其他设备登录。您重新打开App后，可在个人中心选择“重新登录”，以取回您的账号。", null,
                                            "确定(8秒)", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    getAlertDialog(BaseActivity.this).dismiss();
                                                    setAlertDialog(BaseActivity.this, null);
                                                    MyApplication.getInstance().exitApp();
                                                }
                                            },
                                            null,
                                            null,
                                            null,
                                            null,
                                            false,
                                            false));
                            // The confirm button stays disabled for eight seconds while its label
                            // counts down each second; integer division truncates, so 7999 ms
                            // shows 7. After that, pressing it dismisses the dialog, clears the
                            // field and exits the app.
                            final Button okButton = getAlertDialog(BaseActivity.this).getPositiveButton();
                            okButton.setEnabled(false);
                            getAlertDialog(BaseActivity.this).show();
                            new CountDownTimer(8000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                    okButton.setText("确定(" + millisUntilFinished / 1000 + "秒)");
                                }

                                @Override
                                public void onFinish() {
                                    okButton.setEnabled(true);
                                    okButton.setText("确定");
                                }
                            }.start();
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    };

}
