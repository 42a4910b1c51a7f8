/*
 * Shows the units of the current book for dictation as a tappable picture list. initData clears
 * the shared selected unit in DataSave and requests the units, using units when myuser.m_olduser
 * is set and wordunits otherwise. unitsHandler, on the main thread, turns the reply into Unit
 * objects and sets a ListImgAdapter. Each row shows a picture from a fixed path, a local cache
 * file or the application proxy, plus a lock overlay. A tap on an unlocked row with a valid unit
 * id stores the book, unit and name in DataSave's static fields before opening LWordListActivity;
 * locked rows open the payment screen.
 */
package com.calsatro.xgnyyqsb.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.DataSave;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.adpter.SimpleBaseAdapter;
import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.listen.LWordListActivity;
import app.util.AppPrefs;
import app.toast.ToastHelper;
import com.calsatro.xgnyyqsb.word.Unit;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.fragment_listen_unit)
public class HomeListenFragment extends BaseFragment {

    @ViewInject(R.id.title_tv)
    TextView title_tv;

    @ViewInject(R.id.listview)
    ListView listview;

    /**
     * Built in initData and used for every network bind: 120dp square, 5dp corners, center-crop,
     * launcher icon while loading and on failure; cached files bypass it.
     */
    ImageOptions imageOptions;

    /**
     * View holder kept in each row's tag; ll is the tappable row area and lockLLayout the lock
     * overlay.
     */
    public static class TextViewTag {
        protected TextView textView;
        protected ImageView imageView;
        protected LinearLayout lockLLayout;
        protected LinearLayout ll;

        public TextViewTag(TextView textView, ImageView imageView, LinearLayout lockLLayout, LinearLayout ll) {
            this.textView = textView;
            this.imageView = imageView;
            this.lockLLayout = lockLLayout;
            this.ll = ll;
        }
    }

    @Override
    protected void initData() {
        imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120)).setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher).setFailureDrawableId(R.mipmap.ic_launcher).build();

        // Clears the shared selected unit before reloading; only a tap on a row sets it again.
        DataSave.unit_id = "0";
        // The handler accepts two reply shapes: a ready Unit list under what 2 and raw JSON rows
        // under what 130.
        if (myuser.m_olduser)
            AsyncHttpPost.getInstance(unitsHandler).units(AppPrefs.getUserId(MyApplication.getInstance()), AppPrefs.getBookId(MyApplication.getInstance()));
        else
            AsyncHttpPost.getInstance(unitsHandler).wordunits(String.valueOf(myuser.curBook));

    }

    @Override
    protected void initView() {
        title_tv.setText("听写助手");
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }

    /**
     * Bound to the main looper so the adapter is set on the UI thread; any code other than 2 or
     * 130 ends in an error toast.
     */
    Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);

            if (msg != null) {
                // An empty ready list leaves the view unchanged, with no toast.
                if (msg.what == 2) {
                    ArrayList<Unit> list = (ArrayList<Unit>) msg.obj;
                    if (list.size() > 0) {
                        listview.setAdapter(new ListImgAdapter(getActivity(), list));
                    }
                } else if (msg.what == 130) {
                    // Each element is an inner array read by position; the Unit gets its id from
                    // 1, name from 2, photo from 12 and photourl from 13.
                    JSONArray json = (JSONArray) msg.obj;
                    if (json != null) {
                        ArrayList<Unit> list = new ArrayList<Unit>();
                        for (int i = 0; i < json.length(); i++) {
                            Unit un = new Unit();
                            JSONArray obj = json.optJSONArray(i);
                            int id = obj.optInt(0, 0);
                            int unit_id = obj.optInt(1, 0);
                            String title = obj.optString(2, "");
                            String au = obj.optString(3, "");
                            String alb = obj.optString(4, "");
                            int audios = obj.optInt(5, 0);
                            int finished = obj.optInt(6, 0);
                            int errors = obj.optInt(7, 0);
                            int marked = obj.optInt(8, 0);
                            int remarks = obj.optInt(9, 0);
                            int follow_word = obj.optInt(10, 0);
                            int words = obj.optInt(11, 0);
                            String photo = obj.optString(12, "");
                            String photourl = obj.optString(13, "");
                            // The id comes from position 1, not position 0: row [7, 12, "Lesson
                            // A", ...] gives id "12", which the click guard later requires to be
                            // above zero.
                            un.setId(String.valueOf(unit_id));

                            un.setBook_id(String.valueOf(myuser.curBook));
                            un.setName(title);
                            un.setPhoto(photo);
                            un.photourl = photourl;
                            list.add(un);
                        }
                        // A null or empty array shows no toast and leaves any earlier adapter in
                        // place.
                        if (list.size() > 0) {
                            listview.setAdapter(new ListImgAdapter(getActivity(), list));
                        }

                    }
                } else
                    ToastHelper.showShortToast("获取听写单元信息出错！");
            }

        }
    };


    private class ListImgAdapter extends SimpleBaseAdapter<Unit> {

        public ListImgAdapter(Context context, ArrayList<Unit> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag textViewTag;

            if (convertView == null) {
                // Uses word_unit_list_item2, which must hold the same four ids as the holder
                // expects.
                convertView = layoutInflater.inflate(R.layout.word_unit_list_item2, parent, false);

                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv);
                TextView textView = (TextView) convertView.findViewById(R.id.tv);
                LinearLayout lock_ll = (LinearLayout) convertView.findViewById(R.id.lock_ll);
                LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll);

                textViewTag = new TextViewTag(textView, imageView, lock_ll, ll);
                convertView.setTag(textViewTag);

            } else {

                textViewTag = (TextViewTag) convertView.getTag();
            }

            final Unit thisunit = datas.get(position);
            // Old users bind from a fixed server path plus the photo name, with no callback.
            if (myuser.m_olduser)
                x.image().bind(textViewTag.imageView, "http://units.example/upload/unit/" + thisunit.getPhoto(), imageOptions, null);
            else {
                // prefer the locally cached unit picture, otherwise load it through the proxy
                String cache = MyApplication.m_cachepath + myuser.curBook + "_" + thisunit.getPhoto();
                File file = new File(cache);
                if (file.exists()) {
                    // A cached file is decoded on the UI thread and set directly, without the
                    // size, rounding or loading drawables of imageOptions.
                    Bitmap bm = BitmapFactory.decodeFile(cache);
                    textViewTag.imageView.setImageBitmap(bm);
                } else if (thisunit.photourl.length() > 3 && thisunit.getPhoto().length() > 6) {
                    String vurl = MyApplication.getProxy().getProxyUrl(thisunit.photourl + "&filename=" + thisunit.getPhoto());
                    x.image().bind(textViewTag.imageView, vurl, imageOptions, null);
                } else {
                    textViewTag.imageView.setImageDrawable(null);
                }
            }

            textViewTag.textView.setText(thisunit.getName());

            // Unlocked when the book status is "1", the row is first, or the free flag is 1;
            // otherwise the lock overlay shows.
            if (AppPrefs.getBookStatus(MyApplication.getInstance()).equals("1") || position == 0 || AppPrefs.getIfFree(MyApplication.getInstance()) == 1) {

                textViewTag.lockLLayout.setVisibility(View.GONE);
            } else {

                textViewTag.lockLLayout.setVisibility(View.VISIBLE);

            }

            // Set again on every getView so a recycled row does not keep the previous unit's
            // listener.
            textViewTag.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Blocks taps while the id is null, empty or not above zero, such as the 0
                    // that optInt gives for a missing field, and asks the user to wait.
                    if (thisunit.getId() == null || "".equals(thisunit.getId()) || Integer.parseInt(thisunit.getId()) <= 0) {
                        ToastHelper.showShortToast("请等待读入单元列表！");
                        return;
                    }
                    // The lock test is read again at tap time, so a status change after drawing
                    // applies here.
                    if (AppPrefs.getBookStatus(MyApplication.getInstance()).equals("1") || position == 0 || AppPrefs.getIfFree(MyApplication.getInstance()) == 1) {
                        //免费用户，跳转到详情界面
                        Intent intent = new Intent(getActivity(), LWordListActivity.class);

                        // The selection goes through DataSave's static fields rather than intent
                        // extras.
                        DataSave.book_id = thisunit.getBook_id();
                        DataSave.unit_id = thisunit.getId();
                        DataSave.unit_name = thisunit.getName();

                        startActivity(intent);

                    } else {
                        // Locked rows open the payment screen and leave DataSave untouched.
                        Intent intent = new Intent(getActivity(), PayDemoActivity.class);
                        startActivity(intent);
                    }

                }
            });

            return convertView;
        }

    }

}
