/*
 * Activates the stored book with a code that is either typed in or scanned, then reloads the book
 * and moves to the home screen. Both paths apply the same check (non-empty and containing "==")
 * and send the code with the stored user and book ids; the reply arrives on activeHandler2.
 * Success marks the book status "1" and requests the book record again. The reply on bookHandler
 * stores the book and opens MainActivity, or else falls back to the book picking screen. The scan
 * path first secures the camera permission, then starts ScanActivity and reads its "result" extra
 * in onActivityResult.
 */
package com.calsatro.xgnyyqsb.user;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.MainActivity;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.book.Book;
import com.calsatro.xgnyyqsb.book.BookDetailActivity;
import com.calsatro.xgnyyqsb.entity.Err;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.qrcode.ScanActivity;
import app.util.AppPrefs;
import app.toast.ToastHelper;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 验证码激活
 */

@ContentView(R.layout.activity_has_vcode)
public class UserHasVcodeActivity extends BaseActivity {
    @ViewInject(R.id.title_tv)
    private TextView title_tv;
    @ViewInject(R.id.et_tv)
    private EditText et_tv;
    @ViewInject(R.id.bt2)
    private Button bt2;
    @ViewInject(R.id.bt3)
    private Button bt3;
    /**
     * Set only by bookHandler, from the reloaded book list.
     */
    private Book book;
    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;
    //二维码扫描
    private int SCANNIN_GREQUEST_CODE = 0;
    /**
     * Matched in onRequestPermissionsResult. Scanner results come back separately, under scan
     * request code 0.
     */
    private int CODE_FOR_CAMERA = 1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("验证码激活APP");
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void setListener() {
        super.setListener();
        bt2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vcode = et_tv.getText().toString();
                // Only codes that contain "==" are posted; anything else is refused locally with
                // no request. For example, "abc" is refused while "abc==" is sent.
                if (vcode != null && vcode.length() > 0 && vcode.contains("==")) {
                    AsyncHttpPost.getInstance(activeHandler2).book_active(AppPrefs.getUserId(UserHasVcodeActivity.this), AppPrefs.getBookId(UserHasVcodeActivity.this), vcode);
                } else {
                    ToastHelper.showShortToast("请输入正确的验证码");
                }
            }
        });
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        bt3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the scanner at once if the camera is allowed; otherwise it only requests
                // the permission, and the scanner opens from onRequestPermissionsResult.
                checkCameraPermission();//需要动态获取权限
            }
        });
    }

    private void checkCameraPermission() {
        // 检查该权限是否已经获取
        int i = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // 权限是否已经 授权 GRANTED---授权  DINIED---拒绝
        if (i == PackageManager.PERMISSION_GRANTED) {
            Intent intent = new Intent();
            intent.setClass(UserHasVcodeActivity.this, ScanActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The scanned text comes back to onActivityResult under request code 0.
            startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
        } else {
            // 如果没有授予该权限，就去提示用户请求
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, CODE_FOR_CAMERA);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == CODE_FOR_CAMERA) {
            // An interrupted request arrives with empty arrays and is ignored.
            if (permissions.length == 0 || grantResults.length == 0) {
                return;
            }
            //判断第一个是不是自己想要的权限，且是否已授权
            if (permissions[0].equals(Manifest.permission.CAMERA)
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setClass(UserHasVcodeActivity.this, ScanActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
            } else {
                //用户拒绝权限
                /**
                 * 一般会在这个判断里面去给用户解释原因。
                 */
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    // The dialog appears only when a rationale is due. Its confirm button opens
                    // the scanner without asking here, and ScanActivity then checks the permission
                    // itself.
                    AlertDialog.Builder dialog = new AlertDialog.Builder(this);
                    dialog.setMessage("应用需要获得拍照权限，否则无法正常使用！");
                    dialog.setPositiveButton("授权", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent();
                            intent.setClass(UserHasVcodeActivity.this, ScanActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivityForResult(intent, SCANNIN_GREQUEST_CODE);
                        }
                    });
                    dialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    dialog.create().show();
                }
            }
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result is ignored, including an empty scan that ScanActivity ends without
        // setting a result.
        if (resultCode == RESULT_OK) {
            if (requestCode == SCANNIN_GREQUEST_CODE) {
                Bundle bundle = data.getExtras();

                // A missing or empty "result" extra is reported as a failed scan.
                if (bundle.getString("result") != null && !bundle.getString("result").equals("")) {
                    String vcode = bundle.getString("result");
                    // A scanned link keeps only the text after "code=". For "x?code=ab==" the
                    // split gives two parts and "ab==" is used. Text without "code=", or with it
                    // more than once, is kept whole.
                    String[] vcode2 = vcode.split("code=");
                    if (vcode2.length == 2) {
                        vcode = vcode2[1];
                    }
                    // The extracted code is shown before it is checked, so the user sees what is
                    // about to be sent.
                    ToastHelper.showLongToast(vcode);
                    if (vcode != null && vcode.length() > 0 && vcode.contains("==")) {
                        // Same check and request as the typed path, so both reach activeHandler2
                        // in the same way.
                        AsyncHttpPost.getInstance(activeHandler2).book_active(AppPrefs.getUserId(UserHasVcodeActivity.this), AppPrefs.getBookId(UserHasVcodeActivity.this), vcode);
                    } else {
                        ToastHelper.showShortToast("请输入正确的验证码");
                    }
                } else {
                    ToastHelper.showShortToast("二维码识别失败请重试！");
                }
            }
        }
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }

    /**
     * What code 19 is the success path. For every other code msg.obj is read as an Err, and its
     * message is toasted only when both the object and the message are present.
     */
    Handler activeHandler2 = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 19:
                        // Status "1" is the flag the unit list checks first, so after this every
                        // unit there opens instead of leading to payment.
                        AppPrefs.putBookStatus(UserHasVcodeActivity.this, "1");
                        ToastHelper.showLongToast("已成功激活，感谢您的使用！");
                        // The book is fetched again by the stored book id with the other three
                        // filters empty; bookHandler handles the reply.
                        AsyncHttpPost.getInstance(bookHandler).books(AppPrefs.getUserId(
                                UserHasVcodeActivity.this), "", "", "", AppPrefs.getBookId(UserHasVcodeActivity.this));
                        break;
                    default:
                        Err errs = (Err) msg.obj;
                        if (errs != null && errs.getMsg() != null) {
                            ToastHelper.showLongToast("" + errs.getMsg());
                        }
                        break;
                }
            }
        }

        ;
    };

    /**
     * Only what code 1 with exactly one non-null book leads home. A list of any other size, a null
     * book or any other code opens BookDetailActivity with fixed grade type, publisher and type
     * "1" extras, then closes this screen.
     */
    Handler bookHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 1) {
                    List<Book> books = (List<Book>) msg.obj;
                    if (books.size() == 1) {
                        book = books.get(0);

                        if (book != null) {
                            // The book JSON and its id are stored before a home screen is chosen,
                            // since later screens read them from AppPrefs.
                            AppPrefs.putBook(UserHasVcodeActivity.this, JSON.toJSONString(book));
                            AppPrefs.putBookId(UserHasVcodeActivity.this, book.getId());
                            // The branches once chose among older main screens; all are now
                            // MainActivity.
                            if (book.getPublisher().equals("新概念英语青少版")) {
                                if (book.getHas_diandu() != null && book.getHas_diandu().equals("1")) {
                                    Intent intent = new Intent(UserHasVcodeActivity.this, MainActivity.class);
                                    startActivity(intent);
                                } else if (book.getId().equals("223") || book.getId().equals("224") ||
                                        book.getId().equals("225") || book.getId().equals("226")) {
                                    Intent intent = new Intent(UserHasVcodeActivity.this, MainActivity.class);
                                    startActivity(intent);
                                } else {
                                    Intent intent = new Intent(UserHasVcodeActivity.this, MainActivity.class);
                                    startActivity(intent);
                                }
                            } else {
                                if (book.getOther_book_id() != null && !book.getOther_book_id().equals("")) {
                                    Intent intent = new Intent(UserHasVcodeActivity.this, MainActivity.class);
                                    startActivity(intent);
                                } else if (book.getHas_diandu() != null && book.getHas_diandu().equals("1")) {
                                    Intent intent = new Intent(UserHasVcodeActivity.this, MainActivity.class);
                                    startActivity(intent);
                                } else {//None Dian du
                                    Intent intent = new Intent(UserHasVcodeActivity.this, MainActivity.class);
                                    startActivity(intent);
                                }
                            }
                            // Every branch above has already started MainActivity when this
                            // application-wide finishAllActivity call runs.
                            MyApplication.getInstance().finishAllActivity();
                        } else {
                            Context mContext = getApplicationContext();
                            Intent intent = new Intent(mContext, BookDetailActivity.class);
                            intent.putExtra("gradetype", "新概念");
                            intent.putExtra("publisher", "新概念英语青少版");
                            intent.putExtra("type", "1");
                            startActivity(intent);
                            finish();
                        }
                    } else {
                        Context mContext = getApplicationContext();
                        Intent intent = new Intent(mContext, BookDetailActivity.class);
                        intent.putExtra("gradetype", "新概念");
                        intent.putExtra("publisher", "新概念英语青少版");
                        intent.putExtra("type", "1");
                        startActivity(intent);
                        finish();
                    }
                } else {
                    Context mContext = getApplicationContext();
                    Intent intent = new Intent(mContext, BookDetailActivity.class);
                    intent.putExtra("gradetype", "新概念");
                    intent.putExtra("publisher", "新概念英语青少版");
                    intent.putExtra("type", "1");
                    startActivity(intent);
                    finish();
                }
            }
        }

        ;
    };
}
