/*
 * Screen for recovering a user account tied to a saved book, reached by three routes. In the
 * first, it shows the stored user's unionid and book id as a QR code for another device to read.
 * In the second, it scans a QR code, or decodes one from a picked picture, in the same
 * "unionid#bookId" form, then registers that unionid, loads the book and checks its status before
 * opening MainActivity. In the third, it pays through Alipay or WeChat Pay and asks the server to
 * confirm the order; a found user is saved and the app restarts at LoginActivity. Each server call
 * goes through AsyncHttpPost and reports to its own Handler, keyed by msg.what codes, while the
 * user, book and pending trade number persist in AppPrefs between steps.
 */
package com.calsatro.xgnyyqsb.user;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cn.bingoogolapple.qrcode.zxing.QRCodeDecoder;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;

import com.alibaba.fastjson.JSON;
import com.alipay.sdk.app.PayTask;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calsatro.xgnyyqsb.BaseActivity;
import app.res2.HtmlUtils;
import com.calsatro.xgnyyqsb.LoginActivity;
import com.calsatro.xgnyyqsb.MainActivity;
import com.calsatro.xgnyyqsb.R;
import payment.AuthResult;
import com.calsatro.xgnyyqsb.alipay.PayMian;
import payment.PayResult;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.book.Book;
import com.calsatro.xgnyyqsb.book.BookDetailActivity;
import com.calsatro.xgnyyqsb.entity.Err;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.qrcode.ScanActivity;
import app.util.AppPrefs;
import app.toast.ToastHelper;
import com.calsatro.xgnyyqsb.wxapi.WxPay;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_acitve_byqcode)
public class ActiveByQCodeActivity extends BaseActivity {
    /**
     * Message codes for mHandler: payV2's worker thread posts the Alipay result under
     * SDK_PAY_FLAG; SDK_AUTH_FLAG selects the authorisation branch.
     */
    private static final int SDK_PAY_FLAG = 1;
    private static final int SDK_AUTH_FLAG = 2;
    @ViewInject(R.id.iv)
    private ImageView iv;
    @ViewInject(R.id.bt)
    private Button bt;
    @ViewInject(R.id.bt2)
    private Button bt2;
    @ViewInject(R.id.bt3)
    private Button bt3;
    @ViewInject(R.id.bt4)
    private Button bt4;
    /**
     * Request codes for startActivityForResult: 0 for the camera scanner, 1 for the photo picker.
     * onActivityResult tells the two routes apart by these values.
     */
    private int SCANNIN_GREQUEST_CODE=0;
    private int SCANNIN_GREQUEST_CODE2=1;
    /**
     * Request codes for requestPermissions. They belong to a separate channel from the activity
     * result codes, so CODE_FOR_CAMERA and SCANNIN_GREQUEST_CODE2 can both be 1 without clashing.
     */
    private int CODE_FOR_CAMERA=1;
    private int CODE_FOR_File=2;
    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.wx_button)
    private Button wx_button;
    @ViewInject(R.id.wx_ll)
    private LinearLayout wx_ll;
    /**
     * Alipay order returned by the server in payHandler, kept so mHandler can query the same
     * out_trade_no once the payment finishes.
     */
    private PayMian paymian;

    @ViewInject(R.id.code_ll)
    private LinearLayout code_ll;
    private ImageOptions imageOptions;
    private Dialog dialog ;
    /**
     * Set from a scanned or decoded QR code and sent to user_register.
     */
    private String unionid="";
    /**
     * Starts as the saved book's id and is replaced by the id in a scanned QR code; userHandler
     * passes it to the books request.
     */
    private String book_id="";

    private Book book;
    private UserInfo userInfo;
    private WxPay wxPay;

    /**
     * QR payload in the form "unionid#bookId", built in onCreate before the encoding thread
     * starts; mRunnable reads it.
     */
    private String code="";

    /**
     * Static and public, so it can be reached without an instance. onCreate creates it with this
     * activity's context and registers it under HtmlUtils.appId.
     */
    public static IWXAPI WXapi;

    // The application context: the SDK reads it at once, before the activity has its own.
    final IWXAPI msgApi = WXAPIFactory.createWXAPI(MyApplication.getInstance(), null);
    PayReq req;

    /**
     * Handles the app() reply (what 17). It stores the returned content in the static
     * HtmlUtils.off_content and hides the WeChat row whenever that text contains "微信"; otherwise
     * it shows the row.
     */
    Handler appsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null ){
                if (msg.what==17){
                    AppTuijian appTuijian = (AppTuijian) msg.obj;
                    // A reply with no payload leaves the row visibility as the layout set it.
                    if (appTuijian==null){
                        return;
                    }

                    if (appTuijian.getContent() != null) {
                        HtmlUtils.off_content = appTuijian.getContent();

                        if (HtmlUtils.off_content.indexOf("微信") >= 0) {
                            wx_ll.setVisibility(View.GONE);
                        }else{
                            wx_ll.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        }
    };

    /**
     * Runs on the main thread and takes the bitmap that mRunnable made on a worker thread, since
     * views may only be touched from the main thread; it then reveals the QR panel.
     */
    private Handler mmHandler = new Handler() {
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                iv.setImageBitmap((Bitmap) msg.obj);
                code_ll.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Encodes code into a 300-pixel black QR bitmap off the main thread, because syncEncodeQRCode
     * blocks until it finishes, and hands the result to mmHandler with what 0.
     */
    final Runnable mRunnable = new Runnable() {
        @Override
        public void run() {

            Bitmap bitmap = cn.bingoogolapple.qrcode.zxing.QRCodeEncoder.syncEncodeQRCode(code, 300, Color.BLACK);

            Message msg = new Message();
            msg.what = 0;
            msg.obj = bitmap;
            mmHandler.sendMessage(msg);
        }
    };

    /**
     * Created together with the activity and started at most once, from onCreate; a Thread cannot
     * be started a second time.
     */
    Thread thread = new Thread(mRunnable);

    @Override
    protected void initView() {
        super.initView();

    }

    /**
     * Restores the saved book and user from AppPrefs and decides whether to show the recovery QR
     * code. It also asks the server for the content that controls the WeChat row.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title_tv.setText("找回用户");

        // Created with this activity's context, unlike msgApi; wx_button's login request and
        // isWXAppInstalledAndSupported use this instance.
        WXapi = WXAPIFactory.createWXAPI(ActiveByQCodeActivity.this, HtmlUtils.appId,false);
        WXapi.registerApp(HtmlUtils.appId);


        String book_json=AppPrefs.getBook(this);
        // An empty saved book only shows an error toast: no QR code appears, and no app() request
        // is made.
        if (!book_json.equals("")){
            book= JSON.parseObject(book_json,Book.class);
            if (book != null){
                book_id=book.getId();
                imageOptions = new ImageOptions.Builder().setImageScaleType(ImageView.ScaleType.FIT_XY)
                        .setFailureDrawableId(R.mipmap.ic_launcher).build();
                userInfo = JSON.parseObject(AppPrefs.getUser(this),UserInfo.class);
                // The QR code is offered only when the saved user has a unionid, getTried() is
                // below 2 (so 0 or 1 qualifies and 2 does not), and the saved book status is "1".
                // Otherwise the panel is hidden.
                if (userInfo != null && userInfo.getUnionid()!=null && userInfo.getTried()<2 && AppPrefs.getBookStatus(this).equals("1")){

                    // With unionid "u1" and book id "42", code becomes "u1#42": the same form that
                    // onActivityResult splits apart when the code is scanned on another device.
                    code+=userInfo.getUnionid()+"#";
                    if (book != null){
                        code+=book.getId();
                    }
                    thread.start();
                }else {
                    code_ll.setVisibility(View.GONE);
                }

                AsyncHttpPost.getInstance(appsHandler).app();
            }
        }else{
            ToastHelper.showLongToast("课本错误！");
        }

    }

    /**
     * Runs on every resume, including right after onCreate. A trade number that payHandler2 saved
     * before opening WeChat Pay is therefore queried when the user returns, and activeHandler
     * handles the answer. Numbers containing "ali" are left out of this query.
     */
    @Override
    public void onResume() {
        super.onResume();

        if (book != null && AppPrefs.getFdOut_trade_no(this).length()>0 && !AppPrefs.getFdOut_trade_no(this).contains("ali")){
            AsyncHttpPost.getInstance(activeHandler)
                    .wfdqueryorder(AppPrefs.getUserId(this), book.getId(),"387", AppPrefs.getFdOut_trade_no(this));
        }

    }



    /**
     * Wires the back row, scan, photo, the two pay buttons and WeChat login. The pay buttons read
     * the user and book ids straight from AppPrefs rather than from the book field.
     */
    @Override
    protected void setListener() {
        super.setListener();

        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Scanning goes through the camera permission check first; the photo button below opens
        // the picker without any permission check.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkCameraPermission();
            }
        });

        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goPhotoAlbum();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server to create an Alipay order; payHandler receives the reply (what
                // 70) and starts the payment.
                AsyncHttpPost.getInstance(payHandler)
                        .alifdorder(AppPrefs.getUserId(ActiveByQCodeActivity.this),AppPrefs.getBookId(ActiveByQCodeActivity.this),"387");
            }
        });
        bt4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the server to create a WeChat Pay order; payHandler2 receives the reply
                // (what 68) and sends the pay request.
                AsyncHttpPost.getInstance(payHandler2)
                        .wxfindorder(AppPrefs.getUserId(ActiveByQCodeActivity.this),AppPrefs.getBookId(ActiveByQCodeActivity.this),"387");
            }
        });

        wx_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The dialog is dismissed here only after the login request has been sent; when
                // the check fails, only its toast is shown.
                dialog = ActiveByQCodeActivity.this.showLoadingDialog("正在打开微信...", true, null);

                if (isWXAppInstalledAndSupported(WXapi)){
                    doWXLoginReq();
                    if (dialog!=null && dialog.isShowing()){
                        dialog.dismiss();
                    }
                }

            }
        });



    }

    /**
     * Build here is the WeChat SDK's constants class from the imports, not android.os.Build. The
     * client must be installed and support at least that SDK level. On failure, it toasts before
     * returning false.
     */
    private static boolean isWXAppInstalledAndSupported(IWXAPI api) {
        boolean sIsWXAppInstalledAndSupported = api.isWXAppInstalled()
                && api.getWXAppSupportAPI() >= Build.SDK_INT;
        if (!sIsWXAppInstalledAndSupported) {

            ToastHelper.showShortToast("微信客户端未安装，请确认");

        }
        return sIsWXAppInstalledAndSupported;
    }

    /**
     * Sends a WeChat authorisation request asking for the user-info scope, with a fixed state
     * string that travels with the request.
     */
    private void doWXLoginReq() {

        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "kaouyu_uyutong";
        WXapi.sendReq(req);
    }

    /**
     * Opens the system picker for any image type; onActivityResult receives the chosen Uri under
     * SCANNIN_GREQUEST_CODE2.
     */
    private void goPhotoAlbum() {
        Intent intent=new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent,SCANNIN_GREQUEST_CODE2);
    }

    public void checkSDPermissions(){
        int permission= ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (  permission==PackageManager.PERMISSION_GRANTED){
            goPhotoAlbum();
        }else{
            ActivityCompat.requestPermissions(this,new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE },
                    CODE_FOR_File);
        }
    }

    /**
     * Opens ScanActivity at once if the camera permission is granted. Otherwise it requests the
     * permission, and onRequestPermissionsResult carries on.
     */
    private void checkCameraPermission(){
        int checkCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        if ( checkCallPhonePermission == PackageManager.PERMISSION_GRANTED){
            Intent intent = new Intent();
            intent.setClass(ActiveByQCodeActivity.this, ScanActivity.class);
            // FLAG_ACTIVITY_CLEAR_TOP reuses an existing ScanActivity in the task rather than
            // stacking a second copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
        }else{
//           调用动态权限
            ActivityCompat.requestPermissions(this,new String[] { Manifest.permission.CAMERA }, CODE_FOR_CAMERA);
        }
    }

    /**
     * Resumes the action that a permission request interrupted: the camera code opens the scanner,
     * and the file code opens the photo picker.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CODE_FOR_CAMERA) {
            // The first entry is checked because each request here asks for a single permission.
            if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.CAMERA) && grantResults[0] == PackageManager.PERMISSION_GRANTED ){
                Intent intent = new Intent();
                intent.setClass(ActiveByQCodeActivity.this, ScanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
            }else{
                // After a denial, the rationale dialog appears only when the system still allows
                // asking. If the user chose never to be asked again, this returns false and
                // nothing happens.
                boolean shouldShowRequestPermissionRationale = ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.CAMERA);
                if (shouldShowRequestPermissionRationale){
                    new android.app.AlertDialog.Builder(this).setMessage("应用需要获得拍照权限，否则无法正常使用！")
                            .setPositiveButton("授权", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The grant button opens the scanner directly without
                                    // requesting the permission again.
                                    Intent intent = new Intent();
                                    intent.setClass(ActiveByQCodeActivity.this, ScanActivity.class);
                                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                                }
                            })
                            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            })
                            .create()
                            .show();
                }
            }
        }
        if (requestCode == CODE_FOR_File) {
            if (grantResults.length > 0 && permissions[0].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[0] == PackageManager.PERMISSION_GRANTED ){
                goPhotoAlbum();
            }
        }
    }



    /**
     * Handles results from the scanner and the photo picker; any result other than RESULT_OK is
     * ignored. Both routes parse the same "unionid#bookId" text and then call user_register, and
     * userHandler continues from there.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            Bundle bundle;
            if (requestCode==SCANNIN_GREQUEST_CODE) {
                bundle= data.getExtras();
                //显示扫描到的内容
                if (bundle.getString("result")!=null && !bundle.getString("result").equals("")){
                    String tmpstr=bundle.getString("result");

                    // indexOf > 0 requires a '#' after at least one character, so "#42" fails with
                    // the first error message.
                    if (tmpstr.indexOf("#")>0) {

                        // split drops trailing empty strings, so "u1#" gives one part and "a#b#c"
                        // gives three; both get the second error message. "u1#42" gives exactly
                        // two parts and passes.
                        String[] result=tmpstr.split("#");
                        if (result.length==2){
                            if (result[0]!=null && result[0].length()>0){
                                unionid=bundle.getString("result").split("#")[0];



                                if (result[1]!=null && result[1].length()>0){
                                    book_id=result[1];
                                }

                                // The fixed value "387" is passed along with every server call in
                                // this class.
                                AsyncHttpPost.getInstance(userHandler).user_register(unionid,"387");
                            }else{
                                ToastHelper.showLongToast("未识别到正确的购买凭证信息！");
                            }

                        }else{
                            ToastHelper.showLongToast("错误的购买凭证二维码2！");
                        }
                    }else{
                        ToastHelper.showLongToast("错误的购买凭证二维码1！");
                    }
                }else{
                    ToastHelper.showShortToast("二维码识别失败请重试！");
                }

            }else if (requestCode==SCANNIN_GREQUEST_CODE2) {
                // The picker's data Uri is read here; the scanner route reads the "result" extra
                // instead.
                Uri uri=data.getData();
                try {
                    // getBitmap loads the whole image through the content resolver; a read failure
                    // lands in the IOException branch below.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    if (bitmap!=null) {
                        // A null result (no QR code found) falls through to the first error
                        // message, just like text with no '#'.
                        String result=cn.bingoogolapple.qrcode.zxing.QRCodeDecoder.syncDecodeQRCode(bitmap);
                        if (result!=null && result.indexOf("#")>0) {
                            String[] result1=result.split("#");
                            if (result1.length==2){
                                if (result1[0]!=null && result1[0].length()>0){
                                    unionid=result.split("#")[0];

                                    if (result1[1]!=null && result1[1].length()>0){
                                        book_id=result1[1];
                                    }

                                    AsyncHttpPost.getInstance(userHandler).user_register(unionid,"387");
                                }else{
                                    ToastHelper.showLongToast("未识别到正确的购买凭证信息！");
                                }
                            }else{
                                ToastHelper.showLongToast("错误的购买凭证二维码2！");
                            }
                        }else{
                            ToastHelper.showLongToast("错误的购买凭证二维码1！");
                        }
                    }
                } catch (IOException e) {
                    ToastHelper.showShortToast("二维码选取失败");
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Handles the user_register reply. On what 12, it saves the user and id to AppPrefs, then
     * requests the book whose id is book_id, which bookHandler receives. On what -12, it toasts
     * that verification failed or the recovery limit was reached.
     */
    Handler userHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg!=null){
                if (msg.what==12){
                    userInfo = (UserInfo) msg.obj;
                    if (userInfo != null) {

                        AppPrefs.putUser(ActiveByQCodeActivity.this,JSON.toJSONString(userInfo));
                        AppPrefs.putUserId(ActiveByQCodeActivity.this,userInfo.getId());


                        AsyncHttpPost.getInstance(bookHandler).books(userInfo.getId(),"","","",book_id);

                    }
                }else if (msg.what==-12){
                    ToastHelper.showLongToast("找回凭证验证失败或找回次数超限限！");
                }
            }
        }
    };

    /**
     * Handles the books reply. A list with exactly one non-null book saves it as the current book
     * and asks for its status, which bookStatusHander receives. Any other count, a null entry, or
     * what -1 opens BookDetailActivity with fixed grade and publisher extras and closes this
     * screen.
     */
    Handler bookHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg!=null){
                if (msg.what==1){
                    List<Book> books = (List<Book>) msg.obj;

                    if (books.size()==1){

                        book = books.get(0);
                        if (book != null) {
                            AppPrefs.putBook(ActiveByQCodeActivity.this,JSON.toJSONString(book));
                            AppPrefs.putBookId(getBaseContext(),book.getId());

                            // userInfo here is the user that userHandler just stored, so the
                            // status check runs for the recovered account.
                            AsyncHttpPost.getInstance(bookStatusHander).book_status(userInfo.getId(),book.getId());
                        }else{

                            Intent intent=new Intent(getApplicationContext(), BookDetailActivity.class);
                            intent.putExtra("gradetype","新概念");
                            intent.putExtra("publisher","新概念英语青少版");
                            intent.putExtra("type", "1");
                            startActivity(intent);
                            finish();

                        }

                    }else{
                        Intent intent=new Intent(getApplicationContext(), BookDetailActivity.class);
                        intent.putExtra("gradetype","新概念");
                        intent.putExtra("publisher","新概念英语青少版");
                        intent.putExtra("type", "1");
                        startActivity(intent);
                        finish();

                    }
                }else if (msg.what==-1){
                    Intent intent=new Intent(getApplicationContext(), BookDetailActivity.class);
                    intent.putExtra("gradetype","新概念");
                    intent.putExtra("publisher","新概念英语青少版");
                    intent.putExtra("type", "1");
                    startActivity(intent);
                    finish();
                }

            }
        }
    };

    /**
     * Handles the book_status reply: what 14 with an active status saves "1", and what -14 saves
     * "0". It then opens MainActivity; the publisher, diandu and id checks choose between branches
     * that all start the same activity, and this screen stays open.
     */
    Handler bookStatusHander=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg!=null){
                if (msg.what==14){
                    BookStatus bookStatus = (BookStatus) msg.obj;
                    // A what-14 reply whose status is null or inactive changes nothing and opens
                    // no screen.
                    if (bookStatus != null && bookStatus.isActive()){
                        AppPrefs.putBookStatus(ActiveByQCodeActivity.this,"1");

                        if (book.getPublisher().equals("新概念英语青少版")){
                            if (book.getHas_diandu()!=null && book.getHas_diandu().equals("1")){
                                Intent intent = new Intent(ActiveByQCodeActivity.this, MainActivity.class);
                                startActivity(intent);
                            }else if (book.getId().equals("223") || book.getId().equals("224") || book.getId().equals("225") || book.getId().equals("226")){
                                Intent intent = new Intent(ActiveByQCodeActivity.this, MainActivity.class);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(ActiveByQCodeActivity.this, MainActivity.class);
                                startActivity(intent);
                            }
                        }else {
                            if (book.getOther_book_id()!=null && !book.getOther_book_id().equals("")){
                                Intent intent = new Intent(ActiveByQCodeActivity.this, MainActivity.class);
                                startActivity(intent);
                            }else if (book.getHas_diandu()!=null && book.getHas_diandu().equals("1")){
                                Intent intent = new Intent(ActiveByQCodeActivity.this, MainActivity.class);
                                startActivity(intent);
                            }else{
                                Intent intent = new Intent(ActiveByQCodeActivity.this, MainActivity.class);
                                startActivity(intent);
                            }
                        }

                    }

                }else if (msg.what==-14){
                    // book is the one that bookHandler set just before the status request.
                    AppPrefs.putBookStatus(ActiveByQCodeActivity.this,"0");

                    if (book.getPublisher().equals("新概念英语青少版")){
                        if (book.getHas_diandu()!=null && book.getHas_diandu().equals("1")){
                            Intent intent = new Intent(ActiveByQCodeActivity.this, MainActivity.class);
                            startActivity(intent);
                        }else if (book.getId().equals("223") || book.getId().equals("224") || book.getId().equals("225") || book.getId().equals("226")){
                            Intent intent = new Intent(ActiveByQCodeActivity.this, MainActivity.class);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(ActiveByQCodeActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    }else {
                        if (book.getOther_book_id()!=null && !book.getOther_book_id().equals("")){
                            Intent intent = new Intent(ActiveByQCodeActivity.this, MainActivity.class);
                            startActivity(intent);
                        }else if (book.getHas_diandu()!=null && book.getHas_diandu().equals("1")){
                            Intent intent = new Intent(ActiveByQCodeActivity.this, MainActivity.class);
                            startActivity(intent);
                        }else{
                            Intent intent = new Intent(ActiveByQCodeActivity.this, MainActivity.class);
                            startActivity(intent);
                        }
                    }

                }

            }
        }
    };



    /**
     * Places the status bar above the view with id toolbar and lets the layout adjust when the
     * keyboard opens.
     */
    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }

    /**
     * Handles the Alipay order reply (what 70). It saves the out_trade_no before the payment
     * starts, then hands the signed order string to payV2; what -70 shows an order error.
     */
    Handler payHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg!=null){
                if (msg.what==70){
                    paymian = (PayMian) msg.obj;
                    if (paymian.getPayInfo()!=null){
                        if (!paymian.getPayInfo().equals("")){
                        }
                    }

                    AppPrefs.putFdOut_trade_no(ActiveByQCodeActivity.this,paymian.getOut_trade_no());
                    payV2(paymian.getPayInfo());


                }else if (msg.what==-70){
                    ToastHelper.showShortToast("订单异常！");
                }
            }
        }
    };

    /**
     * Handles the WeChat Pay order reply (what 68). It saves the out_trade_no so that onResume can
     * query the order after the user returns from WeChat, then builds and sends the pay request.
     */
    Handler payHandler2=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg!=null){
                if (msg.what==68){

                    wxPay = (WxPay) msg.obj;
                    if (wxPay != null){

                        AppPrefs.putFdOut_trade_no(ActiveByQCodeActivity.this,wxPay.getOut_trade_no());
                        genPayReq(wxPay);


                    }

                }else if (msg.what==-68){
                    ToastHelper.showShortToast("订单异常！");
                }
            }
        }
    };

    /**
     * Handles the WeChat order query that onResume starts. On success (what 69), it saves the
     * recovered user, clears the pending trade number and the app ads, closes every activity and
     * restarts at LoginActivity. On what -69 with a message, it clears the trade number so later
     * resumes stop querying it.
     */
    Handler activeHandler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg!=null){
                if (msg.what==69){

                    UserInfo foundUser = (UserInfo) msg.obj;
                    if (foundUser != null) {
                        AppPrefs.putUser(ActiveByQCodeActivity.this,JSON.toJSONString(foundUser));
                        AppPrefs.putUserId(ActiveByQCodeActivity.this,foundUser.getId());

                        ToastHelper.showLongToast("已成功找回用户，感谢您的使用！");

                        // Clearing the trade number keeps onResume from querying this order again.
                        AppPrefs.putFdOut_trade_no(ActiveByQCodeActivity.this,"");
                        AppPrefs.putAppAds(ActiveByQCodeActivity.this,"");

                        // finishAllActivity is called before startActivity, so LoginActivity
                        // becomes the only screen left.
                        MyApplication.getInstance().finishAllActivity();
                        Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);

                    }else{
                        ToastHelper.showLongToast("抱歉未能帮您找回用户，请联系客服处理！");
                    }

                }else if (msg.what==-69){
                    Err err = (Err) msg.obj;
                    if (err != null){
                        if (err.getMsg()!= null){
                            AppPrefs.putFdOut_trade_no(ActiveByQCodeActivity.this,"");
                            ToastHelper.showLongToast("抱歉未能帮您找回用户，更换其他微信重试！");
                        }
                    }
                }
            }
        }
    };

    /**
     * Handles the Alipay order query that mHandler starts. On success (what 71), it restores the
     * user and restarts at LoginActivity in the same way as activeHandler; on what -71, it only
     * shows a toast and keeps the saved trade number.
     */
    Handler activeHandler3=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg!=null){
                if (msg.what==71){

                    UserInfo foundUser = (UserInfo) msg.obj;
                    if (foundUser != null) {
                        AppPrefs.putUser(ActiveByQCodeActivity.this,JSON.toJSONString(foundUser));
                        AppPrefs.putUserId(ActiveByQCodeActivity.this,foundUser.getId());

                        ToastHelper.showLongToast("已成功找回用户，感谢您的使用！");

                        AppPrefs.putFdOut_trade_no(ActiveByQCodeActivity.this,"");
                        AppPrefs.putAppAds(ActiveByQCodeActivity.this,"");

                        MyApplication.getInstance().finishAllActivity();
                        Intent intent=new Intent(getApplicationContext(), LoginActivity.class);
                        startActivity(intent);

                    }else{
                        ToastHelper.showLongToast("抱歉未能帮您找回用户，请联系客服处理！");
                    }

                }else if (msg.what==-71){
                    Err err = (Err) msg.obj;
                    if (err != null){
                        if (err.getMsg()!= null){
                            ToastHelper.showLongToast("抱歉未能帮您找回用户，请联系客服处理！");
                        }
                    }
                }
            }
        }
    };

    /**
     * Copies the server-prepared order into a PayReq; the signature also comes from the server
     * (wxPay.getSign()), and packageValue is the fixed "Sign=WXPay". The list of sign parameters
     * is built in the order appid, noncestr, package, partnerid, prepayid, timestamp.
     */
    private void genPayReq(WxPay wxPay){

        req = new PayReq();
        req.appId = wxPay.getAppid();
        req.partnerId = wxPay.getPartnerid();
        req.prepayId = wxPay.getPrepayid();
        req.packageValue = "Sign=WXPay";
        req.nonceStr = wxPay.getNoncestr();
        // Concatenating with "" turns the timestamp into the String that PayReq expects.
        req.timeStamp = wxPay.getTimestamp() + "";

        List<NameValuePair> signParams = new LinkedList<>();
        signParams.add(new BasicNameValuePair("appid", req.appId));
        signParams.add(new BasicNameValuePair("noncestr", req.nonceStr));
        signParams.add(new BasicNameValuePair("package", req.packageValue));
        signParams.add(new BasicNameValuePair("partnerid", req.partnerId));
        signParams.add(new BasicNameValuePair("prepayid", req.prepayId));
        signParams.add(new BasicNameValuePair("timestamp", req.timeStamp));

        req.sign = wxPay.getSign();

        sendPayReq();

    }

    /**
     * Sends req through msgApi after registering the app id, then sets the static
     * HtmlUtils.wx_pay_com flag to "1".
     */
    private void sendPayReq() {

        msgApi.registerApp(HtmlUtils.appId);
        msgApi.sendReq(req);

        HtmlUtils.wx_pay_com="1";
    }



    /**
     * Receives the Alipay SDK result from payV2's worker thread on the main thread. Under
     * SDK_PAY_FLAG, status "9000" triggers a server query for paymian's trade number, answered in
     * activeHandler3, and any other status shows the cancelled toast. Under SDK_AUTH_FLAG, it
     * shows success only for status "9000" with result code "200".
     */
    private Handler mHandler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    /**
                     * 对于支付结果，请商户依赖服务端的异步通知结果。同步通知结果，仅作为支付结束的通知。
                     */
                    String resultInfo = payResult.getResult();// 同步返回需要验证的信息
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        //调服务器验证
                        AsyncHttpPost.getInstance(activeHandler3)
                                .alifdqueryorder(AppPrefs.getUserId(ActiveByQCodeActivity.this),AppPrefs.getBookId(ActiveByQCodeActivity.this),"387",paymian.getOut_trade_no());
                    } else {
                        ToastHelper.showShortToast("您取消了支付");
                    }
                    break;
                }
                case SDK_AUTH_FLAG: {
                    @SuppressWarnings("unchecked")
                    AuthResult authResult = new AuthResult((Map<String, String>) msg.obj, true);
                    String resultStatus = authResult.getResultStatus();

                    // 判断resultStatus 为“9000”且result_code
                    // 为“200”则代表授权成功，具体状态码代表含义可参考授权接口文档
                    if (TextUtils.equals(resultStatus, "9000") && TextUtils.equals(authResult.getResultCode(), "200")) {
                        showAlert(ActiveByQCodeActivity.this, getString(R.string.auth_success) + authResult);
                    } else {
                        // 其他状态值则为授权失败
                        showAlert(ActiveByQCodeActivity.this, getString(R.string.auth_failed) + authResult);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    /**
     * PayTask.payV2 blocks until the payment screen returns, so it runs on a new thread each call
     * and posts the result map to mHandler with SDK_PAY_FLAG.
     */
    public void payV2(final String orderInf) {
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                PayTask alipay = new PayTask(ActiveByQCodeActivity.this);
                Map<String, String> result = alipay.payV2(orderInf, true);
                Log.i("msp", result.toString());

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Shows a confirm-only dialog with no dismiss callback; mHandler's authorisation branch uses
     * it to report the result.
     */
    private static void showAlert(Context ctx, String info) {
        showAlert(ctx, info, null);
    }

    private static void showAlert(Context ctx, String info, DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(ctx).setMessage(info).setPositiveButton(R.string.confirm, null).setOnDismissListener(onDismiss).show();
    }

    private static void showToast(Context ctx, String msg) {
        Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
    }
}
