/*
 * Shows the books of one category, named by the "gradetype" extra, as a grid of covers. onCreate
 * works out the column count and cover height and asks book_list for the books. Rows of message
 * 105 become Book objects for BookAdapter. Tapping a book saves it to AppPrefs and the session,
 * clears the saved token, logs out and opens LoginActivity. onCreate reads binding right after
 * super.onCreate, so it relies on initLayout having been called within that call.
 */
package com.calsatro.xgnyyqsb.book;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.res2.IdRes;
import app.res2.LayoutIds;
import app.res2.LayoutIds2;
import app.res2.MiscIds;
import app.toast.ToastHelper;
import app.ui.binding.GridLayoutBinding;
import app.util.ActivityUtils;
import app.util.AppPrefs;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.LoginActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import ui.ActivityNavigator;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.x;

import adapter.BaseListAdapter;
import json.JsonUtil;

public class BookDetailActivity extends BaseActivity {

  /**
   * Loads covers at 120dp square with 5dp rounded corners, and shows the loading image both while
   * loading and after a failure.
   */
  public ImageOptions imageOptions;
  /**
   * Used as the title's fixed line count, not as the grid's column count: 2 lines on tablets, 3 on
   * phones.
   */
  public int columnCount;
  public int imageHeight;
  /**
   * The book last tapped. The adapter colours it darkcyan.
   */
  public Book selectedBook;
  public GridLayoutBinding binding;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Stops setup when authorization fails, so no request is sent.
    if (!this.checkAuthorized()) return;
    imageOptions = new ImageOptions.Builder()
        .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
        .setRadius(DensityUtil.dip2px(5))
        .setImageScaleType(ImageView.ScaleType.FIT_XY)
        .setLoadingDrawableId(LayoutIds2.img_loading)
        .setFailureDrawableId(LayoutIds2.img_loading).build();
    String gradetype = getIntent().getStringExtra("gradetype");
    binding.header.titleView.setText(gradetype);
    final AsyncHttpPost instance = AsyncHttpPost.getInstance(handler);
    instance.book_list(gradetype);

    final boolean tablet = ActivityUtils.isTablet(this);
    // This is the real grid column count: 3 on tablets, 2 on phones. For example, on a 1080px
    // phone at density 3, 30dp is 90px and 20dp is 60px, so the height is ((1080-90)/2 - 60) *
    // 1.414 = 435 * 1.414, giving 615px.
    int coulumncount = 2;
    if (tablet) {
      coulumncount = 3;
      columnCount = 2;
    } else {
      columnCount = 3;
    }
    // Cover height keeps a 1:1.414 ratio to the cell width
    imageHeight =
        (int) (((MyApplication.getInstance().screenWidth - DensityUtil.dip2px(30)) / coulumncount
            - DensityUtil.dip2px(20)) * 1.414);
    binding.gridView.setNumColumns(coulumncount);
  }

  @Override
  public void initStatusBar() {
    super.initStatusBar();
    
    
      // Needs binding from initLayout.
      ActivityNavigator.applyStatusBarPadding(this, binding.header.toolbar);
  }

  @Override
  public void bindListeners() {
    super.bindListeners();
    binding.header.backButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });
  }

  @Override
  public void initLayout() {
    super.initLayout();
    binding = GridLayoutBinding.inflate(getLayoutInflater());
    setContentView(binding.getRootView());
  }

  /**
   * Caches a grid cell's views in the cell's tag.
   */
  public static class BookViewHolder {
    public TextView title;
    public TextView subtitle;
    public ImageView cover;

    public BookViewHolder(TextView title, TextView subtitle, ImageView cover) {
      this.title = title;
      this.subtitle = subtitle;
      this.cover = cover;
    }
  }

  public class BookAdapter extends BaseListAdapter {
    public BookAdapter(Context context, ArrayList items) {
      super(context, items);
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      BookViewHolder qvh = null;
      if (convertView == null) {
        convertView = inflater.inflate(LayoutIds.item_book, parent, false);
        final ImageView cover = (ImageView) convertView.findViewById(IdRes.coverImage);
        final TextView title = (TextView) convertView.findViewById(IdRes.titleText);
        final TextView subtitle = (TextView) convertView.findViewById(IdRes.subtitleText);
        qvh = new BookViewHolder(title, subtitle, cover);
        convertView.setTag(qvh);
      } else {
        qvh = (BookViewHolder) convertView.getTag();
      }
      // The cover height is set on every bind, because a recycled cell may not have it yet.
      ViewGroup.LayoutParams params = qvh.cover.getLayoutParams();
      params.height = imageHeight;
      qvh.cover.setLayoutParams(params);
      // A fixed line count keeps the titles the same height, so the grid rows line up.
      qvh.title.setMaxLines(columnCount);
      qvh.title.setMinLines(columnCount);
      final Book book = (Book) items.get(position);
      // Use the cached cover if present, otherwise load it through the proxy
      String imgpath = MyApplication.imageCacheDir + session.selectedPage + "_" + book.getPhoto();
      // The cache key joins session.selectedPage and the photo name, so the same photo is cached
      // separately for each page.
      File file = new File(imgpath);
      if (!file.exists()) {
        // Requests the cover through the proxy, adding the photo name as the filename query
        // parameter.
        imgpath = MyApplication.getProxy().getProxyUrl(
            book.photourl + "&filename=" + book.getPhoto());
      }
      // xUtils loads the image in the background and puts it into the cover view.
      x.image().bind(qvh.cover, imgpath, imageOptions, null);

      // The title is set only when listname is not empty.
      if (!TextUtils.isEmpty(book.getListname())) {
        qvh.title.setText(book.getListname());
      }
      if (selectedBook != null && selectedBook.getId().equals(book.getId())) {
        qvh.title.setTextColor(getResources().getColor(MiscIds.darkcyan, null));
        qvh.subtitle.setTextColor(getResources().getColor(MiscIds.darkcyan, null));
      } else {
        qvh.title.setTextColor(getResources().getColor(MiscIds.gray, null));
        qvh.subtitle.setTextColor(getResources().getColor(MiscIds.darkgray, null));
      }
      convertView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The order is: save the book as JSON and its id to prefs, set the session's book id,
          // clear the token, log out, then open the login screen.
          selectedBook = book;
          AppPrefs.saveSelectedBook(BookDetailActivity.this, JsonUtil.toJson(book));
          AppPrefs.saveBookId(BookDetailActivity.this, book.getId());
          // The id always comes from String.valueOf of an int in the handler, so parseInt
          // succeeds.
          session.setBookId(Integer.parseInt(book.getId()));
          AppPrefs.saveToken(BookDetailActivity.this, "");
          MyApplication.getInstance().logout();
          startActivity(new Intent(getApplicationContext(), LoginActivity.class));
        }
      });
      return convertView;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }
  }

  /**
   * Runs on the main looper so the grid adapter is set on the UI thread.
   */
  public Handler handler = new Handler(Looper.getMainLooper()) {

    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      if (msg != null) {
        switch (msg.what) {
          // what 105 carries the book rows as a JSONArray.
          case 105:
            JSONArray qiz = (JSONArray) msg.obj;
            if (qiz != null) {
              ArrayList types = new ArrayList();
              for (int i = 0; i < qiz.length(); i++) {
                JSONArray row = qiz.optJSONArray(i);
                // Columns are id, publisher, grade, photo, photo URL and list name. A missing id
                // becomes 0.
                int id = row.optInt(0, 0);
                String publisher = row.optString(1, "");
                String grade = row.optString(2, "");
                String photo = row.optString(3, "");
                String photourl = row.optString(4, "");
                String listname = row.optString(5, "");
                final Book book = new Book();
                book.setPhoto(photo);
                book.photourl = photourl;
                // The display name is publisher and grade joined by a space, for example "P" and
                // "G" give "P G".
                book.setName(publisher + " " + grade);
                book.setPublisher(publisher);
                book.setGrade(grade);
                book.setListname(listname);
                book.setId(String.valueOf(id));
                types.add(book);
              }
              binding.gridView.setAdapter(new BookAdapter(getBaseContext(), types));
            }
            break;
          default:
            // Any other what value means the book list failed to load.
            ToastHelper.showShort("获取书本信息出错！");
            break;
        }
      }

    }
  };


}
