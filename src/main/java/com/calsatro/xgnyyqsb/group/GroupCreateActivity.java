/*
 * Lets the user create a study group, optionally with a custom avatar. On open, it fills the
 * avatar and name field from the UserInfo JSON in AppPrefs. Tapping the avatar offers camera or
 * album; after a permission check, the image goes to the system crop action, and the cropped file
 * is shown and kept in savefile. The button calls create_group. When createGroupsHandler gets the
 * new id, it calls add_group_member, and addMemberHandler closes the screen on success, so
 * membership is requested only after the group exists.
 */
package com.calsatro.xgnyyqsb.group;

import android.Manifest;
import android.app.Activity;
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
 * 学习群创建界面
 */

@ContentView(R.layout.activity_group_create)
public class GroupCreateActivity extends BaseActivity {
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;
    @ViewInject(R.id.photo_iv)
    private ImageView photo_iv;   //头像
    @ViewInject(R.id.gridView)
    GridView gridView;

    @ViewInject(R.id.et_tv)
    EditText et_tv; //群名称输入框

    @ViewInject(R.id.bt)
    Button bt;

    private UserInfo userInfo;
    private ImageOptions imageOptions;

    @ViewInject(R.id.photo_set_tv)
    TextView photo_set_tv;

    /**
     * The file the camera writes into. onActivityResult reads it back to start cropping, so it
     * must still be set when the camera returns.
     */
    private File cameraSavePath;//拍照照片路径
    private Uri mImageCaptureUri;

    /**
     * Uri handed to the camera: a FileProvider content Uri on Android N and later, a file Uri
     * before that.
     */
    private Uri uri;
    /**
     * Request codes: 1 marks the camera result and 3 the crop result. The album pick uses a
     * literal 2, the same value as CROP_FROM_CAMERA.
     */
    private final static int PICK_FROM_CAMERA = 1;
    private final static int CROP_FROM_CAMERA = 2;
    private final static int PICK_FROM_FILE = 3;
    private Bitmap logo_bitmap;
    private byte[] logoData;
    /**
     * File Uri the crop action writes into. onActivityResult shows it in photo_iv and turns it
     * into savefile.
     */
    private Uri uritempFile; //裁剪后的


    private MessageDialog baseDialog;

    /**
     * Permission request codes matched in onRequestPermissionsResult: 0 for storage, which leads
     * to the album, and 1 for the camera.
     */
    private int CODE_FOR_WRITE_PERMISSION = 0;
    private int CODE_FOR_CAMERA = 1;

    private boolean if_change_logo;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("新建学习群");

        //XUtil ImageOptions
        imageOptions = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(30))  //圆角
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();



        // create_group and add_group_member both read userInfo, so they depend on this stored JSON
        // being present.
        String json=AppPrefs.getUser(this);
        if(!json.equals("")){
            userInfo= JSON.parseObject(json,UserInfo.class);
            // With no user head image, the avatar falls back to a fixed group logo URL. A
            // nickname, if any, pre-fills the group name.
            if(userInfo.getHeadimgurl()!=null&&!userInfo.getHeadimgurl().equals("")){
                x.image().bind(photo_iv,userInfo.getHeadimgurl(),imageOptions,null);
            }else {
                x.image().bind(photo_iv,"http://api.example/upload/group/logo.png",imageOptions,null);
            }
            if(userInfo.getNickname()!=null&&!userInfo.getNickname().equals("")){
                et_tv.setText(userInfo.getNickname());
            }
        }



        // 清除 VmPolicy，允许把 file:// Uri 交给其他应用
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
        ImmersionBar.with(this).titleBar(R.id.toolbar)
                .keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
                .init();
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

        // The avatar and the text beside it both open the same source dialog.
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
                create_group();
            }
        });

    }


    //裁剪图片
    private void photoClip(Uri uri) {

        // The crop result comes back with PICK_FROM_FILE (3), not CROP_FROM_CAMERA.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 150);
        intent.putExtra("outputY", 150);

        // The file name is the current time in milliseconds under external storage, so each crop
        // writes a new file. uritempFile remembers it for onActivityResult.
        uritempFile = Uri.parse("file:///" + Environment
                .getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");//裁剪后图片存放的路径

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uritempFile);

        intent.putExtra("outputFormat",
                Bitmap.CompressFormat.JPEG.toString());

        intent.putExtra("noFaceDetection", true); // 不进行人脸检测
        // onActivityResult treats this request code as "crop finished".
        startActivityForResult(intent, PICK_FROM_FILE);


    }

    /**
     * Starts a system image picker. Its result is matched in onActivityResult by the literal 2.
     */
    private void goPhotoAlbum(){

        Intent intent = new Intent();
        /* 开启Pictures画面Type设定为image */
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        /* 取得相片后返回本画面 */
        startActivityForResult(intent, 2);
    }

    private void goCamera(){

        // Timestamped path. The camera writes the photo here through EXTRA_OUTPUT, and the result
        // handler finds it through this field.
        cameraSavePath=new File(Environment.getExternalStorageDirectory().getPath() + "/" + System.currentTimeMillis() + ".jpg");

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // From Android N, the camera gets a content Uri with read permission granted; the
        // authority must match a FileProvider declared for the app. Earlier versions get a plain
        // file Uri.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            //通过FileProvider创建一个content类型的Uri
            uri = FileProvider.getUriForFile(this, "com.calsatro.xgnyyqsb.group.fileprovider", cameraSavePath);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(cameraSavePath);
        }

        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        startActivityForResult(intent, PICK_FROM_CAMERA);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // requestCode == PICK_FROM_CAMERA 为拍照返回的
        if (requestCode == PICK_FROM_CAMERA && resultCode == Activity.RESULT_OK) {

            // On N and later, the crop receives a file Uri built from cameraSavePath, not the
            // content Uri given to the camera.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                String cameraFilePath = String.valueOf(cameraSavePath);
                photoClip(Uri.fromFile(cameraSavePath));
            } else {
                String cameraFile = uri.getEncodedPath();
                photoClip(uri);
            }

        } else if (requestCode == 2 && resultCode == Activity.RESULT_OK) { // 相册返回的图片

            // Only logs the resolved path; the crop uses the Uri from data directly.
            Log.d("相册返回图片路径:",GetPhotoFromPhotoAlbum.getRealPathFromUri(this,data.getData()));

            Uri uri = data.getData();
            photoClip(uri);
        } else if (requestCode == PICK_FROM_FILE && resultCode == Activity.RESULT_OK) { // 裁剪完成，设置图片
            // Result code 3 means the crop wrote uritempFile. The file is shown in the avatar view
            // and converted to a File so create_group can upload it.
            x.image().bind(photo_iv, uritempFile.getPath(), imageOptions, null);   //修改用户头像

            //将返回的uri保存成file上传服务器
            try {
                // The URI constructor parses the file Uri string. A malformed string is logged and
                // leaves savefile unchanged.
                File file = new File(new URI(uritempFile.toString()));
                savefile=file;
            } catch (URISyntaxException e) {
                    e.printStackTrace();
            }

        }
        // super runs after every branch, so the base class still sees each result.
        super.onActivityResult(requestCode, resultCode, data);
    }

    //保存位图到本地
    public String saveImage(String name,Bitmap bitmap) {
        // Writes the bitmap to the external storage root as name plus ".jpg" and returns its
        // absolute path, or null when writing throws an IOException.
        File appDir = new File(Environment.getExternalStorageDirectory().getPath());
        if (!appDir.exists()) {
            appDir.mkdir();
        }
        String fileName = name + ".jpg";
        File file = new File(appDir, fileName);
        try {
            FileOutputStream fos = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat. PNG, 100, fos);
            fos.flush();
            fos.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Opens the camera at once if permission is held. Otherwise it asks for permission, and
     * onRequestPermissionsResult continues under CODE_FOR_CAMERA.
     */
    public void checkCAMERAPermissions() {

        if (ContextCompat.checkSelfPermission(
                getApplication(),
                Manifest.permission.CAMERA)
                == PackageManager.PERMISSION_GRANTED) {
            goCamera(); //已经获得相机权限
        } else {
            ActivityCompat.requestPermissions(GroupCreateActivity.this,
                    new String[]{Manifest.permission.CAMERA}, CODE_FOR_CAMERA);
        }

    }

    /**
     * Same pattern for storage: the album opens at once, or after a grant under
     * CODE_FOR_WRITE_PERMISSION.
     */
    public void   checkSDPermissions() {

        if (ContextCompat.checkSelfPermission(
                getApplication(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED) {
            goPhotoAlbum(); //已经获得读写权限
        } else {
            ActivityCompat.requestPermissions(GroupCreateActivity.this,
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, CODE_FOR_WRITE_PERMISSION);
        }

    }


    //授权回调
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Each request asks for one permission, so only the first entry is checked. Empty arrays
        // do nothing. A denied storage permission ends silently; a denied camera permission shows
        // a toast.
        if (requestCode == CODE_FOR_WRITE_PERMISSION) {
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goPhotoAlbum(); //已经获得读写权限
                }
            }
        } else if (requestCode == CODE_FOR_CAMERA) {
            if (permissions.length > 0 && grantResults.length > 0 && permissions[0].equals(Manifest.permission.CAMERA)) {
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    goCamera(); //已经获得相机权限
                } else {
                    ToastHelper.showShortToast("未获得相机权限");
                }

            }
        }

    }



    void takePhoto() {
        // A dialog left open from an earlier tap is closed first, so only one is showing.
        if (baseDialog != null && baseDialog.isShowing()) {
            baseDialog.dismiss();
        }
        // Each button closes the dialog before its permission check: camera goes through
        // checkCAMERAPermissions, album through checkSDPermissions.
        baseDialog = MessageDialog.getDialog(GroupCreateActivity.this, "设置头像", null, null,
                "拍照", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 点击拍照按钮，获取权限
                        dialog.dismiss(); //关闭dialog

                        checkCAMERAPermissions();

                    }
                },
                "相册", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        checkSDPermissions();
                    }
                });

        baseDialog.show();

    }


    /**
     * Set only after a crop finishes. While it is null, the group is created without an uploaded
     * image.
     */
    File savefile=null;
    //创建圈子，返回id回来；再创建成员的时候使用
    void create_group() {


        RequestParams params = new RequestParams();
        params.setUri("http://api.example/v2/api/create_group2");

        params.addBodyParameter("book_id", "");   //不填为空
        params.addBodyParameter("unionid",userInfo.getUnionid());

            // Name precedence: non-empty field text, then the nickname, else a toast and a return
            // with no request. Example: an empty field with nickname "abc" sends name "abc".
            if(et_tv.getText()!=null&&et_tv.getText().length()>0){
                params.addBodyParameter("name", et_tv.getText().toString()); //群聊名称
            }else if(userInfo.getNickname()!=null&&userInfo.getNickname().length()!=0){
                params.addBodyParameter("name",userInfo.getNickname());
            }else{
                ToastHelper.showShortToast("请填写群名称！");
                return;
            }

            // uheadimgurl is always sent, falling back to the same fixed logo URL used in
            // onCreate.
            if(userInfo.getHeadimgurl()!=null&&!userInfo.getHeadimgurl().equals("")){
                params.addBodyParameter("uheadimgurl",userInfo.getHeadimgurl());
            }else{
                params.addBodyParameter("uheadimgurl","http://api.example/upload/group/logo.png");
            }
            params.addBodyParameter("user_id",userInfo.getId());
            // headimgurl is added only when a cropped file exists; otherwise the server receives
            // only uheadimgurl.
            if(savefile!=null){  //自定义头像
                params.addBodyParameter("headimgurl",savefile);
            }



        // The result arrives on createGroupsHandler.
        AsyncHttpPost.getInstance(createGroupsHandler).create_group(params);
    }





    /**
     * what 57 with a CreateGroupResult calls add_group_member with the id as a string; group_id 15
     * becomes "15". A null result or what -57 shows the failure toast, and the screen stays open.
     */
    Handler createGroupsHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            if (msg.what == 57) {



                CreateGroupResult bean = (CreateGroupResult) msg.obj;

                if (bean != null) {
                    //创建群后把自己加为群成员
                    add_group_member(bean.getGroup_id()+"");
                }else{
                    ToastHelper.showShortToast("学习群创建失败");
                }

            }else if(msg.what == -57) {
                ToastHelper.showShortToast("学习群创建失败");
            }

        }
    };

    /**
     * Adds the current user to the new group, sending the nickname as both nickname and summary
     * and an empty book id, as create_group does.
     */
    void add_group_member(String id) {


        RequestParams params = new RequestParams();
        params.setUri("http://api.example/v2/api/add_group_member");

        params.addBodyParameter("group_id", id+"");   //群成员列表-群id
        params.addBodyParameter("book_id", "");

        params.addBodyParameter("unionid",userInfo.getUnionid());
        params.addBodyParameter("nickname",userInfo.getNickname());
        params.addBodyParameter("headimgurl",userInfo.getHeadimgurl());
        params.addBodyParameter("summary",userInfo.getNickname());

        AsyncHttpPost.getInstance(addMemberHandler).add_group_member(params);
    }

    /**
     * Only what 58 closes the screen. On -58 the failure toast shows, and the group created
     * earlier is not removed here.
     */
    Handler addMemberHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            if (msg.what == 58) {
                ToastHelper.showShortToast("学习群创建成功！");
                finish();
            }else if(msg.what == -58) {
                ToastHelper.showShortToast("学习群创建失败！");
            }

        }
    };




}
