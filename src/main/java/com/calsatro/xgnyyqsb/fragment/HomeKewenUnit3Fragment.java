/*
 * Shows the units of the current book as a tappable picture list. initData builds the shared image
 * options and then requests the units, using the units call when myuser.m_olduser is set and
 * textunits otherwise. unitsHandler receives the reply on the main thread, turns it into Unit
 * objects and sets a ListImgAdapter on the list view. The adapter reuses row views through
 * TextViewTag, loads each row picture either from a fixed server path or through the application
 * proxy, and decides per row whether the lock overlay shows. The same decision picks where a tap
 * leads: a unit list activity chosen by m_olduser, or the payment screen.
 */
package com.calsatro.xgnyyqsb.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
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
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.adpter.SimpleBaseAdapter;
import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.kewen.KewenList3Activity;
import com.calsatro.xgnyyqsb.kewen.KewenList4Activity;
import app.util.AppPrefs;
import app.toast.ToastHelper;
import com.calsatro.xgnyyqsb.word.Unit;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * The xUtils annotations bind this layout and the injected views; initData and the handler use
 * title_tv and listview directly, so they rely on that binding having run first.
 */
@ContentView(R.layout.activity_word_unit)
public class HomeKewenUnit3Fragment extends BaseFragment {

    @ViewInject(R.id.title_tv)
    TextView title_tv;

    //title back
    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;

    @ViewInject(R.id.listview)
    ListView listview;

    /**
     * Built once in initData and shared by every row bind: a 120dp square, 5dp corners,
     * center-crop, and the launcher icon while loading and on failure.
     */
    ImageOptions imageOptions;

    /**
     * View holder kept in each row's tag, so a recycled row skips the four findViewById lookups;
     * ll is the tappable row area and lockLLayout the lock overlay.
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
        // The options are built before the request is sent, so they already exist when a reply
        // sets the adapter and getView binds images.
        imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120)).setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher).setFailureDrawableId(R.mipmap.ic_launcher).build();
        title_tv.setText("课文朗读");

        // The handler accepts two reply shapes: a ready Unit list under what 2 and raw JSON rows
        // under what 133.
        if (myuser.m_olduser) {
            AsyncHttpPost.getInstance(unitsHandler).units(AppPrefs.getUserId(MyApplication.getInstance()), AppPrefs.getBookId(MyApplication.getInstance()));
        } else
            AsyncHttpPost.getInstance(unitsHandler).textunits(String.valueOf(myuser.curBook));
    }

    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }

    /**
     * Bound to the main looper, so the adapter is set and toasts are shown on the UI thread
     * whichever thread posts the message; any code other than 2 or 133 ends in an error toast.
     */
    Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // An empty ready list leaves the view as it was, with no toast.
                if (msg.what == 2) {
                    ArrayList<Unit> list = (ArrayList<Unit>) msg.obj;
                    if (list.size() > 0) {
                        listview.setAdapter(new ListImgAdapter(getActivity(), list));
                    }
                } else if (msg.what == 133) {
                    // Each element is an inner array read by position: 0 id, 1 unit label, 2
                    // title, 5 photo file name, 6 photo url.
                    JSONArray json = (JSONArray) msg.obj;
                    if (json != null) {
                        ArrayList<Unit> list = new ArrayList<Unit>();
                        for (int i = 0; i < json.length(); i++) {
                            Unit un = new Unit();
                            JSONArray obj = json.optJSONArray(i);
                            int id = obj.optInt(0, 0);
                            String unit = obj.optString(1, "");
                            String title = obj.optString(2, "");
                            String summary = obj.optString(3, "");
                            int must = obj.optInt(4, 0);
                            String photo = obj.optString(5, "");
                            String photourl = obj.optString(6, "");
                            // The book id is myuser.curBook, the same value the textunits request
                            // was sent with.
                            un.setBook_id(String.valueOf(myuser.curBook));
                            un.setId(String.valueOf(id));
                            // For example, row [4, "Unit 2", "At school", ...] gives id "4" and
                            // name "Unit 2 At school".
                            un.setName(unit + " " + title);
                            un.setPhoto(photo);
                            un.photourl = photourl;
                            list.add(un);
                        }
                        // A null array and an empty array both end in a toast and leave any
                        // earlier adapter in place.
                        if (list.size() > 0) {
                            listview.setAdapter(new ListImgAdapter(getActivity(), list));
                        } else {
                            ToastHelper.showShortToast("数据整理中...");
                        }
                    } else {
                        ToastHelper.showShortToast("数据整理中....");
                    }

                } else
                    ToastHelper.showShortToast("读取单元数据出错。");
            }
        }
    };

    @Override
    protected void setListener() {
        super.setListener();
        // The back area finishes the host activity; getActivity returns null once the fragment is
        // detached, hence the check.
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity;
                activity = getActivity();
                if (activity != null)
                    activity.finish();
            }
        });
    }

    //适配器
    private class ListImgAdapter extends SimpleBaseAdapter<Unit> {

        public ListImgAdapter(Context context, ArrayList<Unit> list) {
            super(context, list);
        }

        /**
         * Row ids are list positions, not unit ids.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag textViewTag;

            // Views are inflated and looked up only for a new row; a recycled row takes them from
            // its tag.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.word_unit_list_item, parent, false);

                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv);
                TextView textView = (TextView) convertView.findViewById(R.id.tv);
                LinearLayout lock_ll = (LinearLayout) convertView.findViewById(R.id.lock_ll);
                LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll);

                textViewTag = new TextViewTag(textView, imageView, lock_ll, ll);
                convertView.setTag(textViewTag);

            } else {

                textViewTag = (TextViewTag) convertView.getTag();
            }

            // datas is the list handed to the constructor by the handler.
            final Unit thisunit = datas.get(position);
            // Old users load from a fixed server path plus the photo name, with no length check,
            // so every row gets a bind.
            if (myuser.m_olduser)
                x.image().bind(textViewTag.imageView, "http://units.example/upload/unit/" + thisunit.getPhoto(), imageOptions, new CustomBitmapLoadCallBack());
            else {
                // The image is bound only when both fields are long enough. Otherwise the row's
                // image is cleared.
                if (thisunit.photourl.length() > 3 && thisunit.getPhoto().length() > 6) {

                    // The proxy URL wraps photourl with a filename parameter appended: photourl P
                    // and photo "cover1.jpg" give P + "&filename=cover1.jpg".
                    String vurl = MyApplication.getProxy().getProxyUrl(thisunit.photourl + "&filename=" + thisunit.getPhoto());
                    x.image().bind(textViewTag.imageView, vurl, imageOptions, new CustomBitmapLoadCallBack());
                } else {
                    textViewTag.imageView.setImageDrawable(null);
                }
            }
            textViewTag.textView.setText(thisunit.getName());

            // A row is unlocked when the book status is "1", it is the first row, or the free flag
            // is 1; for example position 2 with status "0" and free flag 0 shows the lock.
            if (AppPrefs.getBookStatus(MyApplication.getInstance()).equals("1") || position == 0 || AppPrefs.getIfFree(MyApplication.getInstance()) == 1) {

                textViewTag.lockLLayout.setVisibility(View.GONE);
            } else {

                textViewTag.lockLLayout.setVisibility(View.VISIBLE);

            }

            // The listener is set on every getView because a recycled row would otherwise keep the
            // previous unit's listener; it captures this call's position and thisunit.
            textViewTag.ll.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Same test as the overlay, but read again at tap time, so a status change
                    // after the row was drawn applies to the tap.
                    if (AppPrefs.getBookStatus(MyApplication.getInstance()).equals("1") || position == 0 || AppPrefs.getIfFree(MyApplication.getInstance()) == 1) {
                        //免费用户，跳转到详情界面
                        Intent intent;
                        // The target activity follows m_olduser, the same flag that chose the
                        // request.
                        if (myuser.m_olduser)
                            intent = new Intent(getActivity(), KewenList3Activity.class);
                        else
                            intent = new Intent(getActivity(), KewenList4Activity.class);

                        // The unit is passed as string extras under book_id, unit_id and
                        // unit_name.
                        intent.putExtra("book_id", thisunit.getBook_id());
                        intent.putExtra("unit_id", thisunit.getId());
                        intent.putExtra("unit_name", thisunit.getName());
                        startActivity(intent);

                    } else {
                        // Locked rows open the payment screen with no unit data.
                        Intent intent = new Intent(getActivity(), PayDemoActivity.class);
                        startActivity(intent);
                    }

                }
            });

            return convertView;
        }

    }

    /**
     * Handed to every image bind here; all its methods are empty, so nothing beyond the bind's own
     * handling, such as the loading and failure drawables in imageOptions, happens on load events.
     */
    public static class CustomBitmapLoadCallBack implements Callback.ProgressCallback<Drawable> {
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        public void onSuccess(Drawable result) {
        }

        public void onError(Throwable ex, boolean isOnCallback) {
        }

        public void onWaiting() {
        }

        public void onStarted() {
        }

        public void onCancelled(Callback.CancelledException cex) {
        }

        public void onFinished() {
        }
    }
}
