/*
 * Runs the start-up screen: it shows a consent bar with agreement and privacy links and accept or
 * exit buttons, and once the user accepts it asks the server for the current book
 * (session.curBook) with AsyncHttpPost, replying to bookHandler. bookHandler turns the positional
 * JSONArray reply into a Book, saves it to AppPrefs, shows its cover and title, then calls
 * checkUpdate. checkUpdate either opens MainActivity after a delay or shows an update dialog. The
 * local-update path goes through updateHandler, downloadAndInstall and installApk, which hands the
 * APK to the system installer. binding is set in initLayout and must exist before initData or
 * bindListeners use it.
 */
package com.calsatro.xgnyyqsb;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.app.Dialog;

import androidx.core.content.FileProvider;

import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.book.Book;
import com.calsatro.xgnyyqsb.book.BookActivity;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.help.user.UserXieyiActivity;
import com.calsatro.help.user.UserYinsiActivity;

import app.toast.MessageDialog;
import app.toast.ToastHelper;

import java.io.File;
import java.util.concurrent.Executors;

import app.ui.binding.CardLayoutBinding;

import json.JsonUtil;

import org.json.JSONArray;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import app.util.ActivityUtils;
import app.util.AppPrefs;
import app.util.DownloadTask;

import app.res2.IdRes;
import app.res2.LayoutIds;
import app.res2.LayoutIds2;

public class LoginActivity extends BaseActivity {
	public Book book;
	/**
	 * 0 means the consent bar is showing with the "check" image, and 1 means the other image; the
	 * cover image click toggles it and the share button forces it to 1.
	 */
	public int connectionState;
	/**
	 * Created in checkUpdate from the update layout; the download callbacks write to it, so they
	 * depend on the update dialog having been built first.
	 */
	public ProgressBar progressBar;
	/**
	 * Stays null until checkUpdate shows an update; every dismiss site checks for null and whether
	 * it is showing.
	 */
	public MessageDialog updateDialog;
	public org.xutils.image.ImageOptions imageOptions;
	public CardLayoutBinding binding;

	/**
	 * Reply handler for the book request: what 102 carries the book array, and any other what is
	 * treated as failure and sends the user to BookActivity to pick a book.
	 */
	public Handler bookHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			if(msg != null) {
				if(msg.what == 102){
					// Fields are read by position, and missing entries fall back to 0 or "": 1 is
					// read-along, 3 is textbook, 11 is exercises, 22 is name, 23 is grade, 24 is
					// the cover file name, 25 is the cover URL, 26 and 27 are the prices, 28 is
					// the ad text, 29 is the detail and 33 is the status.
					JSONArray ret = (JSONArray) msg.obj;
					if(ret != null) {
						int sr = ret.optInt(0, 0);
						int dd = ret.optInt(1, 0);
						int lc = 	ret.optInt(2, 0);
						int kw = ret.optInt(3, 0);
						int sp = ret.optInt(4, 0);
						int jd = 	ret.optInt(5, 0);
						int sg = ret.optInt(6, 0);
						int ls = ret.optInt(7, 0);
						int ty = 	ret.optInt(8, 0);
						int zs = ret.optInt(9, 0);

						int md = ret.optInt(10, 0);
						int lx = 	ret.optInt(11, 0);
						int zk = ret.optInt(12, 0);
						int jg = ret.optInt(13, 0);
						int sm = 	ret.optInt(14, 0);
						int lz = ret.optInt(15, 0);
						int sk = ret.optInt(16, 0);
						int cl = 	ret.optInt(17, 0);
						int yy = ret.optInt(18, 0);
						int rd = ret.optInt(19, 0);

						int wl = 	ret.optInt(20, 0);
						String id = ret.optString(22, "");
						String grade = ret.optString(23, "");
						String photo = 	ret.optString(24, "");
						String photourl = ret.optString(25, "");
						int price = ret.optInt(26, 0);
						int price2 = 	ret.optInt(27, 0);
						String ad = ret.optString(28, "");
						String desc = ret.optString(29, "");
						int status = 	ret.optInt(33, 0);
						// The book id comes from session.curBook, not from the array, and index 22
						// is stored as the display name.
						book = new Book();
						book.setId(String.valueOf(session.curBook));
						book.setGrade(grade);
						book.setName(id);
						book.setPhoto(photo);
						book.setPrice(String.valueOf(price));
						book.setSale_price(String.valueOf(price2));
						book.setAd_info(ad);
						book.setDetail(desc);
						// Positive counts collapse to the flag 1, so a status of 5 is stored as
						// "1" and makes the book active, while 0 or a negative value is kept as it
						// is and leaves it inactive.
						if(status > 0) status = 1;
						book.setStatus(String.valueOf(status));
						if(kw > 0) kw = 1;
						book.has_textbook = String.valueOf(kw);
						if(dd > 0) dd = 1;
						book.setHas_diandu(String.valueOf(dd));
						if(lx > 0) lx = 1;
						book.has_exer = String.valueOf(lx);
						book.photourl = photourl;
						book.setActive((status > 0));
						book.setCzqsb_book_id(session.curBook);
						// Saves the id, the book as JSON and the active flag as "1" or "0".
						AppPrefs.saveBookId(LoginActivity.this, book.id);
						AppPrefs.saveBook(LoginActivity.this, JsonUtil.toJson(book));
						AppPrefs.saveActive(LoginActivity.this, (book.isActive()? "1" : "0"));
						binding.contentLayout.setVisibility(View.VISIBLE);
						// use the locally cached cover if present, otherwise load it through the proxy cache
						String baseUrl = MyApplication.cachePrefix + session.curBook + "_"+ book.getPhoto();
						// The cache path is cachePrefix + book id + "_" + the photo name, so book
						// 12 with photo a.jpg looks for prefix + "12_a.jpg"; if that file is
						// missing, the image is loaded through the proxy cache URL instead.
						File bitmap = new File(baseUrl);
						if(! bitmap.exists()) {
							String proxyUrl = MyApplication.getProxyCacheServer().getProxyUrl(
								book.photourl + "&filename=" + book.getPhoto());
							baseUrl = proxyUrl;
						}
						x.image().bind(binding.avatarImage, baseUrl, imageOptions, null);
						binding.titleText.setText(book.getName());
						binding.subtitleText.setText(book.getGrade());
						// Called only after book is assigned, because openMain reads the book's
						// flags and would fail on a null book.
						checkUpdate();
					}else{
						ToastHelper.showShort("获取book信息失败！");
					}
				}else{
					Intent i = new Intent(getApplicationContext(), BookActivity.class);
					startActivity(i);
					finish();
				}
			}
		}
	};
	/**
	 * Handles the download-URL reply (what 156). A null array or an empty URL skips the update and
	 * opens the main screen, and other what values are ignored.
	 */
	public Handler updateHandler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			if(msg != null) {
				if(msg.what == 156){
					JSONArray ret = (JSONArray) msg.obj;
					if(ret != null) {
						String url = ret.optString(0, "");
						if(TextUtils.isEmpty(url)){
							if(updateDialog != null && updateDialog.isShowing()) updateDialog.dismiss();
							openMain();
						}else {
							File dir = getExternalFilesDir("Download");
							if (!dir.exists()) {
								// If the Download directory cannot be created, the update is
								// abandoned rather than left stuck on the dialog.
								if (!dir.mkdirs()) {
									if(updateDialog != null && updateDialog.isShowing()) updateDialog.dismiss();
									openMain();
									return;
								}
							}
							// The file is named after session.apkUrl; installApk rebuilds the same
							// path, so both places must keep using that name.
							File apk = new File(dir, session.apkUrl);
							String apkPath = apk.getAbsolutePath();
							downloadAndInstall(url, apkPath);
						}
					}else{
						if(updateDialog != null && updateDialog.isShowing()) updateDialog.dismiss();
						openMain();
					}
				}
			}
		}
	};
	/**
	 * Passes the three "0"/"1" content flags to MainActivity and closes this screen so Back does
	 * not return to it.
	 */
	public final void openMain(){
		Intent i =new Intent(getApplicationContext(), MainActivity.class);
		i.putExtra("haskewen", book.has_textbook);
		i.putExtra("hasdiandu", book.has_diandu);
		i.putExtra("haslianxi", book.has_exer);
		startActivity(i);
		finish();
	}

	@Override
	public void onItemSelected(final Dialog dlg, final int id, final Object data) {
		super.onItemSelected(dlg, id, data);
	}

	@Override
	public void initData() {
		super.initData();
		AppPrefs.setMode(LoginActivity.this, 0);
		connectionState = AppPrefs.getMode(LoginActivity.this);
		if(connectionState == 0) {
			binding.coverImage.setImageResource(LayoutIds2.layoutCheck);
			binding.bottomBar.setVisibility(View.VISIBLE);
			binding.bottomBar.bringToFront();
		}else{
			binding.bottomBar.setVisibility(View.GONE);
			binding.coverImage.setImageResource(LayoutIds2.layoutItem);
			if(session.curBook > 0){
				AsyncHttpPost.getInstance(bookHandler).new_books(session.curBook);
			}else{
				Intent i = new Intent(getApplicationContext(), BookActivity.class);
				startActivity(i);
				finish();
			}
		}
	}
	/**
	 * With updateType 0 or less, it opens the main screen after 2 s; the isAlive check stops the
	 * delayed task from launching it if the activity has already gone. Any positive type shows the
	 * update dialog with session.updateMessage.
	 */
	public final void checkUpdate(){
		if(session.updateType > 0) {
			View dlgView = View.inflate(LoginActivity.this, LayoutIds.updateLayout, null);
			progressBar = dlgView.findViewById(IdRes.progress);
			progressBar.setMax(100);
			TextView messageView = dlgView.findViewById(IdRes.message);
			messageView.setText(session.updateMessage);
			updateDialog = MessageDialog.createFull(LoginActivity.this,
				"新版本更新",
				null,
				dlgView,
				"本地更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						// Asks the server for the APK download URL; the reply goes to
						// updateHandler, which starts the download.
						AsyncHttpPost.getInstance(updateHandler).getURL(session.apkUrl);
					}
				},
				"商店更新", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						// Clears the session and closes the app.
						ActivityUtils.clearSession(LoginActivity.this);
						dialog.dismiss();
						finish();
						MyApplication.getInstance().exitApp();
					}
				},
				"取消", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(final DialogInterface dialog, final int which) {
						dialog.dismiss();
						// After a 1 s delay, type 2 exits the app and other types continue to the
						// main screen.
						new Handler().postDelayed(new Runnable() {
							@Override
							public void run() {
								if (!ActivityUtils.isAlive(LoginActivity.this)) return;
								// update type 2 is mandatory: cancelling exits the app
								if (session.updateType == 2) {
									finish();
									MyApplication.getInstance().exitApp();
								}else{
									openMain();
								}
							}
						}, 1000);
					}
				}, true, false);
			updateDialog.show();
		}else{
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					if (!ActivityUtils.isAlive(LoginActivity.this)) return;
					openMain();
				}
			}, 2000);
		}
	}
	/**
	 * Runs the download on a new cached thread pool, passing the URL and target path. Progress
	 * values go to the dialog's bar, and a result path that differs from apkPath counts as a
	 * failure and falls back to the main screen.
	 */
	public final void downloadAndInstall(String url, final String apkPath) {
		DownloadTask task = new DownloadTask(new DownloadTask.Listener() {
			@Override
			public void onProgress(final Integer... values) {
				progressBar.setProgress(values[0]);
			}
			@Override
			public void onResult(final String path) {
				if(apkPath.equals(path)){
					File apkFile = new File(apkPath);
					if(apkFile.exists()) {
						progressBar.setProgress(100);
						if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
							// Only API 26 to 29 asks for the install-unknown-apps permission here,
							// with request code 2, which onActivityResult also uses; other
							// versions install directly.
							if (Build.VERSION.SDK_INT < Build.VERSION_CODES.R)
							{
								if(!getPackageManager().canRequestPackageInstalls()) {
									int RequestCodeInstall = 2;
									requestPermissions(RequestCodeInstall, new PermissionCallback() {
										@Override
										public void onResult(final int requestCode, final int[] results) {
											if (requestCode == RequestCodeInstall) {
												if ((results.length > 0) && (results[0] == PackageManager.PERMISSION_GRANTED)) {
													installApk();
												} else {
													Toast.makeText(LoginActivity.this, "没有安装权限，无法更新App。", Toast.LENGTH_SHORT).show();
												}
											}
										}
									}, Manifest.permission.REQUEST_INSTALL_PACKAGES);
								}else installApk();
							}else installApk();
						}else installApk();
					}else{
						if(updateDialog != null && updateDialog.isShowing()) updateDialog.dismiss();
						openMain();
					}
				}else{
					if(updateDialog != null && updateDialog.isShowing()) updateDialog.dismiss();
					openMain();
				}
			}
		});
		task.executeOnExecutor(Executors.newCachedThreadPool(), url, apkPath);
	}
	public final void installApk() {
		Uri data = null;
		File dir = getExternalFilesDir("Download");
		File apk = new File(dir, session.apkUrl);
		//创建意图
		Intent intent = new Intent();
		//设置启动模式
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		//设置动作
		intent.setAction(Intent.ACTION_VIEW);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				data = FileProvider.getUriForFile(LoginActivity.this, "com.calsatro.xgnyyqsb.fileprovider", apk);
				intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
			} else data = Uri.fromFile(apk);
		}else data = Uri.parse("file://" + apk.getAbsolutePath());
		//设置数据和类型
		if(data != null) {
			intent.setDataAndType(data, "application/vnd.android.package-archive");
			startActivity(intent);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					int pid = android.os.Process.myPid();
					android.os.Process.killProcess(pid);
				}
			}, 3000);
		}
	}
	@Override
	public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		int RequestCodeInstall = 2;
		if(requestCode == RequestCodeInstall){
			if(resultCode == RESULT_OK) {
				installApk();
			}else {
				Toast.makeText(LoginActivity.this, "获取权限失败，无法更新。", Toast.LENGTH_SHORT).show();
			}
		}
	}
	@Override
	public void onCreate(final Bundle state) {
		super.onCreate(state);
		// When authorization fails, it returns before imageOptions is built. Cover images are
		// otherwise drawn FIT_XY, with layoutHeader shown if loading fails.
		if(!checkAuthorized()) return;
		imageOptions = new org.xutils.image.ImageOptions.Builder()
			.setImageScaleType(ImageView.ScaleType.FIT_XY)
			.setFailureDrawableId(LayoutIds2.layoutHeader)
			.build();
	}
	@Override
	public void bindListeners() {
		super.bindListeners();
		binding.deleteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
			}
		});
		// The duration and count texts open the privacy page, and the date and status texts
		// further down open the user agreement.
		binding.durationText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent i = new Intent(getApplicationContext(), UserYinsiActivity.class);
				startActivity(i);
			}
		});
		binding.countText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent i = new Intent(getApplicationContext(), UserYinsiActivity.class);
				startActivity(i);
			}
		});
		// Only swaps the image and flips connectionState between 0 and 1; nothing is saved until
		// the share button is pressed.
		binding.coverImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				if(connectionState == 0) {
					binding.coverImage.setImageResource(LayoutIds2.layoutItem);
					connectionState = 1;
				}else{
					binding.coverImage.setImageResource(LayoutIds2.layoutCheck);
					connectionState = 0;
				}
			}
		});
		binding.shareButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Accepting sets the state to 1, saves it as the status, hides the consent bar,
				// then fetches the book or opens BookActivity when curBook is 0 or less.
				binding.coverImage.setImageResource(LayoutIds2.layoutItem);
				connectionState = 1;
				AppPrefs.setStatus(LoginActivity.this, connectionState);
				binding.bottomBar.setVisibility(View.GONE);
				if(session.curBook > 0){
					AsyncHttpPost.getInstance(bookHandler).new_books(session.curBook);
				}else{
					Intent i = new Intent(getApplicationContext(), BookActivity.class);
					startActivity(i);
					finish();
				}
			}
		});
		binding.dateText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent i = new Intent(getApplicationContext(), UserXieyiActivity.class);
				startActivity(i);
			}
		});
		binding.statusText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				Intent i = new Intent(getApplicationContext(), UserXieyiActivity.class);
				startActivity(i);
			}
		});
		binding.primaryButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(final View v) {
				// Declining shows a warning and exits the app.
				ToastHelper.showLong("您将无法继续使用本软件！");
				finish();
				MyApplication.getInstance().exitApp();
			}
		});
	}
	/**
	 * 初始化View
	 */
	@Override
	public void initLayout() {
		super.initLayout();
		// The binding created here is what initData, bindListeners and both handlers read, so this
		// must run before them.
		binding = CardLayoutBinding.inflate(getLayoutInflater());
		setContentView(binding.getRoot());
	}
	/**
	 * 初始化Title头部数据
	 */
	@Override
	public void initTitle() {
		super.initTitle();
	}
}
