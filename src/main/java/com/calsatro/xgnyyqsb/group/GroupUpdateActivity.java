/*
 * Lets the group's owner change the group name and avatar. onCreate fills the form from
 * HtmlUtils.group_info only when the group's unionid matches the saved user. Tapping the avatar or
 * its label opens a camera or album choice. Each path checks its runtime permission, launches the
 * capture or pick, and onActivityResult passes the image to the system crop intent, whose output
 * file becomes savefile. The button posts the group id, the owner's unionid, the name if it is
 * non-empty and savefile if one was cropped. On success updateGroupsHandler opens
 * GroupHomeActivity and closes this screen.
 */
package com.calsatro.xgnyyqsb.group;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.BaseActivity;
import app.res2.HtmlUtils;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.user.UserInfo;
import com.calsatro.xgnyyqsb.util.GetPhotoFromPhotoAlbum;
import app.util.AppPrefs;
import app.toast.MessageDialog;
import app.toast.ToastHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//更新群
@ContentView(R.layout.activity_group_update)
public class GroupUpdateActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    private SGroup sGroup;
    private MessageDialog baseDialog;
    private Uri mImageCaptureUri;
    private ImageOptions imageOptions;
    private UserInfo userInfo;
    private byte[] logoData;
    /**
     * Going by their use: PICK_FROM_CAMERA is the camera capture's request code, CROP_FROM_CAMERA
     * the album pick's, and PICK_FROM_FILE the crop result's.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int CROP_FROM_CAMERA = 2;
    private static final int PICK_FROM_FILE = 3;
    @ViewInject(R.id.photo_iv)
    private ImageView photo_iv;
    private boolean if_change_logo;
    private Bitmap logo_bitmap;
    @ViewInject(R.id.et_tv)
    EditText et_tv;
    @ViewInject(R.id.photo_set_tv)
    TextView photo_set_tv;

    @ViewInject(R.id.bt)
    Button bt;

    /**
     * Crop output location, set by photoClip and read back when the PICK_FROM_FILE result arrives.
     */
    private Uri uritempFile;
    /**
     * Camera output URI set by goCamera. Below Android N the camera result reuses it as the crop
     * source.
     */
    private Uri uri;
    /**
     * Permission request codes, matched only in onRequestPermissionsResult, which is separate from
     * the activity request codes above.
     */
    private int CODE_FOR_WRITE_PERMISSION = 0;
    private int CODE_FOR_CAMERA = 1;
    @ViewInject(R.id.gridView)
    GridView gridView;
    /**
     * Null until a crop succeeds. Each later crop replaces it, and update_group uploads an avatar
     * only when it is set.
     */
    File savefile=null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("更新群信息");
        imageOptions = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(30))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        String user_string = AppPrefs.getUser(this);
        if (!user_string.equals("")) {
            // userInfo is parsed only when a user is saved. The owner check below reads it.
            userInfo = JSON.parseObject(user_string, UserInfo.class);
        }
        String group_info = HtmlUtils.group_info;
        if (group_info != null && !group_info.equals("")) {
            sGroup = JSON.parseObject(group_info, SGroup.class);
            if (sGroup != null) {
                // The current name and avatar are prefilled only for the owner. Anyone else starts
                // with an empty form.
                if (sGroup.getUnionid().equals(userInfo.getUnionid())) {
                    x.image().bind(photo_iv, sGroup.getHeadimgurl(), imageOptions, null);
                    et_tv.setText(sGroup.getName());
                }
            }
        }

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }

    @Override
    protected void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupUpdateActivity.this.finish();
            }
        });
        photo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                takePhoto();
            }
        });
        photo_set_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                takePhoto();
            }
        });
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_group();
            }
        });
    }

    //裁剪图片方法实现
    private void photoClip(Uri uri) {
        // 调用系统中自带的图片剪裁
        Intent intent = new Intent("com.android.camera.action.CROP");
        // Launches the system crop activity on the given image with a 1:1 frame, scaled to 150 by
        // 150 pixels.
        intent.setDataAndType(uri, "image/*");
        // 裁剪框比例
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // 输出图片大小
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);
        // 临时文件
        uritempFile = Uri.parse("file:///"+ Environment.getExternalStorageDirectory().getPath()+"/"+System.currentTimeMillis()+".jpg");
        // The crop writes to a JPEG named by the current milliseconds in the external storage
        // root, found later through uritempFile.
        intent.putExtra("output",uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        // The crop result returns under PICK_FROM_FILE, and that branch shows and records the
        // file.
        startActivityForResult(intent, PICK_FROM_FILE);
    }

    /**
     * Set by goCamera before launching the camera and read when the PICK_FROM_CAMERA result
     * arrives.
     */
    private File cameraSavePath;//拍照照片路径
    //去相冊
    private void goPhotoAlbum() {
        Intent i = new Intent();
        i.setAction(Intent.ACTION_PICK);
        i.setType("image/*");
        // The picked image comes back under CROP_FROM_CAMERA and is then sent to photoClip.
        startActivityForResult(i, CROP_FROM_CAMERA);
    }

    //去拍照
    private void goCamera() {
        // 指定调用相机拍照后照片的储存路径
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath()+"/"+System.currentTimeMillis() + ".jpg");
        Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //7.0及以上需要用到FileProvider，否则使用Uri.fromFile()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From Android N on, the camera gets a FileProvider content URI. The authority string
            // must match a provider declared in the manifest.
            uri = FileProvider.getUriForFile(this, "com.calsatro.xgnyyqsb.group.fileprovider", cameraSavePath);
            i.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        i.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        // The camera writes the photo to cameraSavePath and returns RESULT_OK without image data.
        startActivityForResult(i, PICK_FROM_CAMERA);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or failed results fall through every branch and change nothing.
        if (requestCode == PICK_FROM_CAMERA && resultCode == RESULT_OK) {
            String Picpath = null;
            // On Android N and later the crop is handed a file URI built from cameraSavePath, not
            // the content URI given to the camera.
            if (Build.VERSION.SDK_INT >=Build.VERSION_CODES.N) {
                Picpath=cameraSavePath+"";
                photoClip(Uri.fromFile(cameraSavePath));
            }else {
                Picpath= uri.getEncodedPath();
                photoClip(uri);
            }
        } else if (requestCode == CROP_FROM_CAMERA && resultCode == RESULT_OK) {
//            掉起相冊後，回調返回相冊的圖片
            Log.d("相册返回图片路径:", GetPhotoFromPhotoAlbum.getRealPathFromUri(this, data.getData()));
            // The album's returned URI goes straight to the crop intent. The log line above only
            // prints the resolved path.
            photoClip(data.getData());
        } else if (requestCode == PICK_FROM_FILE && resultCode == RESULT_OK) {
//            裁剪完成后显示图片并记录文件
            x.image().bind(photo_iv, uritempFile.getPath(), imageOptions, null);
            // Turns the crop's file URI into a File. If the URI does not parse, savefile keeps its
            // previous value.
            try {
                savefile = new File(new URI(uritempFile.toString()));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        // The superclass still sees every result after this activity's own handling.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 将Bitmap保存到本地
     */
    public String saveImage(String fileName, Bitmap bmp) {
        // Writes to the external storage root and appends ".jpg", so "logo" becomes
        // "<root>/logo.jpg". Returns the absolute path, or null when writing fails.
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        fileName = fileName + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }

    //---------------获取拍照或者相册权限-------------------
    /**
     * 判斷是否有開啟相機權限，有則進入相機功能，沒有則去請求
     */
    public void checkCAMERAPermissions() {
        // With camera access already granted it opens the camera at once. Otherwise the request's
        // answer continues in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
//進入相機功能
            goCamera();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CODE_FOR_CAMERA);
        }
    }

    /**
     * 判斷是否有讀寫存儲權限，有則進入相冊功能，沒有則去請求
     */
    public void checkSDPermissions() {
        // The album path is gated on storage write permission and continues the same way as the
        // camera path when permission has to be requested.
        if (ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
//進入相冊功能
            goPhotoAlbum();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_WRITE_PERMISSION);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Empty arrays, as when the request is interrupted, end handling here.
        if (permissions.length == 0 || grantResults.length == 0) return;
        // Each request asks for a single permission, so only the first entry of each array is
        // checked.
        if (requestCode == CODE_FOR_WRITE_PERMISSION) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
//如果SD卡寫入權限申請通過，則進入相冊
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // A storage denial ends silently, while a camera denial shows a toast.
                    goPhotoAlbum();
                }
            }
        } else if (requestCode == CODE_FOR_CAMERA) {
            if (permissions[0].equals(Manifest.permission.CAMERA)) {
//如果相機權限權限申請通過，則進入相機
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goCamera();
                } else {
                    ToastHelper.showShortToast("需要相机权限才能拍照");
                }
            }
        }
    }

    void takePhoto() {
        // Any dialog still showing is closed first, so repeated taps never stack two choosers.
        if (baseDialog != null && baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
        // Two-button chooser: each button dismisses the dialog and then runs its permission check.
        baseDialog = MessageDialog.getDialog(
                GroupUpdateActivity.this, "设置头像", null, null,
                "拍照", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
//直接開啟相機
                        checkCAMERAPermissions();
                    }
                }, "相册", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        checkSDPermissions();
                    }
                });
        baseDialog.show();
    }

    /**
     * Bound to the main looper so the toasts and activity start run on the UI thread. 114 means
     * success and -114 failure.
     */
    Handler updateGroupsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 114) {
                    ToastHelper.showShortToast("群信息更新成功");
                    Intent intent = new Intent(GroupUpdateActivity.this, GroupHomeActivity.class);
                    startActivity(intent);
                    // Finishing after starting GroupHomeActivity keeps this form out of the back
                    // stack.
                    GroupUpdateActivity.this.finish();
                } else if (msg.what == -114) {
                    ToastHelper.showShortToast("群信息更新失败");
                }
            }
        }
    };

    //更新群信息
    void update_group() {
        RequestParams params = new RequestParams();
        params.setUri("http://server.example/v2/api/update_group");
        params.addBodyParameter("group_id", sGroup.getId());
        // The unionid sent is the group's stored owner id, not the saved user's.
        params.addBodyParameter("unionid", sGroup.getUnionid());
        // The name is sent only when the field has text, so a cleared field leaves it out.
        if (et_tv.getText() != null && et_tv.getText().length() > 0) {
            params.addBodyParameter("name", et_tv.getText().toString());
        }
        if (savefile != null) {
            // The File object itself is added as the avatar parameter, so it is sent only after a
            // crop has produced a file.
            params.addBodyParameter("headimgurl", savefile);
        }
        // The result arrives later as a message on updateGroupsHandler.
        AsyncHttpPost.getInstance(updateGroupsHandler).update_group(params);
    }

}
