/*
 * Lets the logged-in user edit their own entry in a group: an avatar image and a summary text.
 * onCreate loads the user from AppPrefs and the group and member from HtmlUtils statics, and it
 * prefills the avatar and summary only when the member's unionid matches the user's. Tapping the
 * avatar or its label opens a camera-or-album dialog; each path first checks a runtime permission,
 * then launches a system activity, and onActivityResult passes the captured or picked image to a
 * crop activity whose output file becomes savefile. The submit button posts the group id, unionid,
 * summary and savefile, and updateMemberHandler reports the outcome and, on success, moves to
 * GroupHomeActivity.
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
import android.os.Message;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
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

/**
 * 群成员修改界面
 */

@ContentView(R.layout.activity_member_update)
public class MemberUpdateActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    TextView title_tv;

    @ViewInject(R.id.photo_iv)
    private ImageView photo_iv;
    @ViewInject(R.id.photo_set_tv)
    TextView photo_set_tv;
    @ViewInject(R.id.et_tv)
    EditText et_tv;

    @ViewInject(R.id.bt)
    Button bt;

    /**
     * Dialog from takePhoto, kept so that any copy still showing is dismissed before a new one is
     * built.
     */
    private MessageDialog baseDialog;
    private Uri mImageCaptureUri;
    private boolean if_change_logo;
    private byte[] logoData;
    private Bitmap logo_bitmap;

    /**
     * Request codes for permission prompts, matched in onRequestPermissionsResult; they are a
     * separate numbering from the activity request codes below.
     */
    private int CODE_FOR_WRITE_PERMISSION = 0;
    private int CODE_FOR_CAMERA = 1;

    /**
     * Target file for the camera app; it is read again when the capture result arrives.
     */
    private File cameraSavePath;//拍照照片路径
    /**
     * Uri handed to the camera: a FileProvider content Uri on API 24 and above, otherwise a plain
     * file Uri.
     */
    private Uri uri;
    /**
     * Where the crop activity writes its output; after a successful crop it is shown in photo_iv
     * and turned into savefile.
     */
    private Uri uritempFile;//上传图片地址

    private SGroup sGroup;
    private UserInfo userInfo;
    /**
     * Parsed from HtmlUtils.member_info; update_member reads its unionid, so it must be non-null
     * before submitting.
     */
    private GroupMembers.MembersBean member;
    private ImageOptions imageOptions;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("个人信息修改");

        imageOptions = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(30))
                // 图片缩放模式
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                // 加载失败的图片Id
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        String user = AppPrefs.getUser(this);
        if (!user.equals("")) userInfo = JSON.parseObject(user, UserInfo.class);

        String info = HtmlUtils.group_info;
        if (info != null && !info.equals("")) {
            sGroup = JSON.parseObject(info, SGroup.class);
            if (sGroup != null) {
                String member_info = HtmlUtils.member_info;
                if (member_info != null && !member_info.equals("")) {
                    member = JSON.parseObject(member_info, GroupMembers.MembersBean.class);
                    if (member != null) {
                        // The avatar and summary are prefilled only when this member record
                        // belongs to the logged-in user.
                        if (member.getUnionid().equals(userInfo.getUnionid())) {
                            x.image().bind(photo_iv, member.getHeadimgurl(), imageOptions, null);
                            et_tv.setText(member.getSummary());
                        }
                    }
                }
            }


        }

        // Replaces the process-wide StrictMode VM policy with one built from a new builder, which
        // governs how the file Uris used in the crop step are treated.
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
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar).keyboardEnable(true).init();
    }

    @Override
    protected void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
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
            public void onClick(View v) {
                takePhoto();
            }
        });

        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                update_member();
            }
        });
    }

    /**
     * 裁剪图片
     *
     * @param uri
     */
    private void photoClip(Uri uri) {
        // Asks a system crop activity for a square 1:1 crop scaled to 150×150 and written as JPEG
        // to uritempFile; the result returns under PICK_FROM_FILE.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);

        // A millisecond timestamp in the name gives each crop its own file in the external storage
        // root.
        uritempFile = Uri.parse("file:///" + Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true); // no face detection
        startActivityForResult(intent, PICK_FROM_FILE);
    }

    /**
     * Activity request codes as they are used here: PICK_FROM_CAMERA for the camera capture,
     * CROP_FROM_CAMERA for the album pick, and PICK_FROM_FILE for the crop output;
     * onActivityResult branches on these.
     */
    private static final int PICK_FROM_CAMERA = 1;
    private static final int CROP_FROM_CAMERA = 2;
    private static final int PICK_FROM_FILE = 3;

    /**
     * 去相册
     */
    private void goPhotoAlbum() {
        // Opens a picker limited to images; the chosen image's Uri comes back in the result
        // intent's data under CROP_FROM_CAMERA.
        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, CROP_FROM_CAMERA);
    }

    /**
     * 启动相机拍照
     */
    private void goCamera() {
        // A new timestamped file for each capture, so earlier photos are not overwritten.
        cameraSavePath = new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");
        //跳转到调用系统相机
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        //7.0以上要通过FileProvider将File转化为Uri
        if (Build.VERSION.SDK_INT >= 24) {
            // From API 24, handing a file Uri to another app throws FileUriExposedException, so a
            // content Uri from FileProvider is used together with a read grant; the authority
            // string must match a provider declared in the manifest.
            uri = FileProvider.getUriForFile(this, "com.calsatro.xgnyyqsb.group.fileprovider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }
        //设置系统相机拍摄照片完成后图片文件的存放地址
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        startActivityForResult(intent, PICK_FROM_CAMERA);
    }

    File savefile = null;

    /**
     * 回调处理图片
     *
     * @param requestCode
     * @param resultCode
     * @param imageReturnIntent
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        // Handles the three steps in order: a camera or album result feeds photoClip, and the crop
        // result updates the preview and savefile; cancelled results match no branch and only
        // reach super.
        if (requestCode == PICK_FROM_CAMERA && resultCode == RESULT_OK) {
            if (Build.VERSION.SDK_INT >= 24) {
                String realFilePath = String.valueOf(cameraSavePath);
                photoClip(Uri.fromFile(cameraSavePath));
            } else {
                String realFilePath = uri.getEncodedPath();
                photoClip(uri);
            }

        } else if (requestCode == CROP_FROM_CAMERA && resultCode == RESULT_OK) {// 从相册返回的数据
            // The resolved path is only logged; the crop is started from the original content Uri.
            String realFilePath = GetPhotoFromPhotoAlbum.getRealPathFromUri(this, imageReturnIntent.getData());
            Log.d("相册返回图片路径:", realFilePath);
            photoClip(imageReturnIntent.getData());

        } else if (requestCode == PICK_FROM_FILE && resultCode == RESULT_OK) {//裁剪处理
            x.image().bind(photo_iv, uritempFile.getPath(), imageOptions, null);
            try {
                // Converts the file Uri string to a java.net.URI to build a File; if that fails,
                // savefile keeps its previous value.
                savefile = new File(new URI(uritempFile.toString()));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
        // Called last so BaseActivity and any fragments still see every result.
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
    }

    /**
     * 保存裁剪的头像
     *
     * @param name
     * @param bmp
     * @return
     */
    public String saveImage(String name, Bitmap bmp) {
        // Writes the bitmap to the external storage root as name plus ".jpg" and returns the
        // absolute path, or null when writing throws an IOException.
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = name + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 检查拍照权限
     */
    public void checkCAMERAPermissions() {
        // With the permission already granted the camera opens at once; otherwise the system
        // prompt is shown and onRequestPermissionsResult opens the camera if the user grants it.
        if (ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            goCamera();
        } else {
            ActivityCompat.requestPermissions(MemberUpdateActivity.this, new String[]{Manifest.permission.CAMERA},
                    CODE_FOR_CAMERA);
        }
    }

    /**
     * 检查SD卡读写权限
     */
    public void checkSDPermissions() {
        // Same flow as the camera check, but for storage write permission leading to the album
        // picker.
        if (ContextCompat.checkSelfPermission(getApplication(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            goPhotoAlbum();
        } else {
            ActivityCompat.requestPermissions(MemberUpdateActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    CODE_FOR_WRITE_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] paramArrayOfInt) {
        super.onRequestPermissionsResult(requestCode, permissions, paramArrayOfInt);
        // The result arrays can be empty when the prompt is interrupted, and the checks below
        // index element 0.
        if (permissions.length == 0 || paramArrayOfInt.length == 0) return;
        // Each request asks for a single permission, so only the first entry is examined; a denied
        // storage request does nothing, while a denied camera request shows a toast.
        if (requestCode == CODE_FOR_WRITE_PERMISSION) {
            if (permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (paramArrayOfInt[0] == PackageManager.PERMISSION_GRANTED) {
                    goPhotoAlbum();
                }
            }

        } else if (requestCode == CODE_FOR_CAMERA) {
            if (permissions[0].equals(Manifest.permission.CAMERA)) {
                if (paramArrayOfInt[0] == PackageManager.PERMISSION_GRANTED) {
                    goCamera();
                } else {
                    ToastHelper.showShortToast("需要相机权限");
                }
            }
        }
    }


    void takePhoto() {
        // Closes a dialog left open from an earlier tap so that only one is ever shown.
        if (baseDialog != null) if (baseDialog.isShowing()) baseDialog.dismiss();
        // Positive button "拍照" goes down the camera path and "相册" down the album path; each closes
        // the dialog before checking permissions.
        baseDialog = MessageDialog.getDialog(MemberUpdateActivity.this, "设置头像", null, null, "拍照",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        checkCAMERAPermissions();
                    }
                }, "相册", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        checkSDPermissions();
                    }
                });
        baseDialog.show();
    }

    /**
     * Needs sGroup and member to be non-null; the reply comes back through updateMemberHandler.
     */
    void update_member() {
        RequestParams params = new RequestParams();
        params.setUri("http://api.example/v2/api/update_member");
        params.addBodyParameter("book_id", "");
        params.addBodyParameter("group_id", sGroup.getId());
        params.addBodyParameter("unionid", member.getUnionid());
        // An empty field adds no summary parameter to the request.
        if (et_tv.getText()!= null &&et_tv.getText().length()>0) params.addBodyParameter("summary", et_tv.getText().toString());
        // The cropped file is added as a file body part named headimgurl only after a successful
        // crop; otherwise no image is sent.
        if (savefile!=null) params.addBodyParameter("headimgurl", savefile);
        AsyncHttpPost.getInstance(updateMemberHandler).update_member(params);
    }

    /**
     * Runs on the UI thread that created it; what 53 means the update succeeded, -53 that it
     * failed, and other values are ignored.
     */
    Handler updateMemberHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 53) {
                    ToastHelper.showShortToast("个人信息更新成功");
                    // On success opens GroupHomeActivity and finishes this screen so back
                    // navigation skips the edit form.
                    Intent intent = new Intent(MemberUpdateActivity.this, GroupHomeActivity.class);
                    startActivity(intent);
                    finish();
                } else if (msg.what == -53) {
                    ToastHelper.showShortToast("个人信息更新失败");
                }
            }
        }
    };
}
