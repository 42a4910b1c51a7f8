/*
 * Shows the units of the stored book as a list of image-and-name rows, and sends a tap either to
 * that unit's word list or to the payment screen. onCreate builds the shared image options and
 * posts a units request for the stored user and book ids. The reply arrives on unitsHandler, which
 * installs ListImgAdapter. The adapter's getView reuses rows through TextViewTag and loads each
 * unit photo with the shared options. It reads the same three stored flags both to show the lock
 * overlay and to pick where a tap leads.
 */
package com.calsatro.xgnyyqsb.listen;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.R;
import adapter.BaseListAdapter;
import app.res2.AppResources;
import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import app.util.AppPrefs;
import com.calsatro.xgnyyqsb.word.Unit;

import java.util.ArrayList;

import org.xutils.common.Callback;
import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_word_unit)
public class LWordUnitActivity extends BaseActivity {//单元、unit
    /**
     * Shared by every row's image load. It is set in onCreate before the units request is sent, so
     * it exists before any adapter can bind an image.
     */
    ImageOptions imageOptions;
    @ViewInject(R.id.listview)
    ListView listview;
    @ViewInject(R.id.gridView)
    GridView gridView;
    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    TextView title_tv;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The target is a 120 dp square with 5 dp rounded corners and center crop. The launcher
        // icon is shown while loading and when the load fails.
        imageOptions = new ImageOptions.Builder().setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5)).setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher).build();
        // title_tv is used right after super.onCreate, so the injected views must already be bound
        // by that point.
        title_tv.setText("听写助手");
        // The list is filled only when the reply reaches unitsHandler; until then the list view
        // has no adapter.
        AsyncHttpPost.getInstance(unitsHandler).units(AppPrefs.getUserId(this),
                AppPrefs.getBookId(getBaseContext()));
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
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Created while the activity is constructed on the UI thread, so replies are handled there and
     * may touch the list view directly. Only what code 2 is acted on; any other code leaves the
     * list as it is.
     */
    Handler unitsHandler = new Handler() {
        @SuppressWarnings("unchecked")
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 2:
                        ArrayList<Unit> units = (ArrayList<Unit>) msg.obj;
                        // An empty result installs no adapter at all, so the list stays blank.
                        if (units.size() > 0) {
                            ListImgAdapter listImgAdapter = new ListImgAdapter(getBaseContext(), units);
                            listview.setAdapter(listImgAdapter);
                        }
                        break;
                    default:
                        break;
                }
            }
        }

        ;
    };

    /**
     * Rows come from the Unit list handed to BaseListAdapter and are read back by position through
     * its items field.
     */
    private class ListImgAdapter extends BaseListAdapter {
        public ListImgAdapter(Context context, ArrayList<Unit> datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int i) {
            // The row position doubles as the item id.
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag holder;
            // A new row looks up its four views once and keeps them in a TextViewTag set on the
            // view. A recycled row reuses that tag, so only the data binding below runs on every
            // call.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.word_unit_list_item2, null);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv);
                TextView textView = (TextView) convertView.findViewById(R.id.tv);
                LinearLayout lockLLayout = (LinearLayout) convertView.findViewById(R.id.lock_ll);
                LinearLayout ll = (LinearLayout) convertView.findViewById(R.id.ll);
                holder = new TextViewTag(textView, imageView, lockLLayout, ll);
                convertView.setTag(holder);
            } else {
                holder = (TextViewTag) convertView.getTag();
            }
            // The URL is a fixed upload path followed by the unit's photo name. Rebinding on every
            // call makes a recycled row's ImageView switch to this position's photo.
            x.image().bind(holder.imageView, "http://images.example/upload/unit/" + ((Unit) items.get(position)).getPhoto(),
                    imageOptions, new CustomBitmapLoadCallBack(holder));

            holder.textView.setText(((Unit) items.get(position)).getName());

            // The lock overlay shows only when the book status is not "1", the row is not the
            // first, and the free flag is not 1. Example: with status "0" and free flag 0,
            // position 0 is open and positions 1 and up are locked.
            if (!AppPrefs.getBookStatus(LWordUnitActivity.this).equals("1") && (position > 0)
                    && (AppPrefs.getIfFree(MyApplication.getInstance()) != 1)) {
                holder.lockLLayout.setVisibility(View.VISIBLE);
            } else {
                holder.lockLLayout.setVisibility(View.GONE);
            }

            // This test is the exact negation of the lock test above. A row drawn locked goes to
            // payment and an open row goes to the word list, so the two tests must be changed
            // together.
            holder.ll.setOnClickListener(new View.OnClickListener() {
                public void onClick(final View v) {
                    if (AppPrefs.getBookStatus(LWordUnitActivity.this).equals("1")
                            || (position == 0) || (AppPrefs.getIfFree(MyApplication.getInstance()) == 1)) {
                        Intent intent = new Intent(getApplicationContext(), LWordListActivity.class);
                        // The intent carries no extras. The chosen unit id and name go only
                        // through these shared fields (the list takes the book from the
                        // session), so they must be set before startActivity.
                        AppResources.HtmlUtils.selectedUnitId = ((Unit) items.get(position)).getId();
                        AppResources.HtmlUtils.selectedTitle = ((Unit) items.get(position)).getName();
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getApplicationContext(), PayDemoActivity.class);
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }
    }

    /**
     * Holds the four views of one row so that recycled rows skip findViewById.
     */
    public class TextViewTag {
        protected TextView textView;
        protected ImageView imageView;
        protected LinearLayout lockLLayout;
        protected LinearLayout ll;

        public TextViewTag(TextView textView, ImageView imageView,
                           LinearLayout lockLLayout, LinearLayout ll) {
            this.textView = textView;
            this.imageView = imageView;
            this.lockLLayout = lockLLayout;
            this.ll = ll;
        }
    }

    /**
     * 图片加载回调
     */
    public class CustomBitmapLoadCallBack implements
            Callback.ProgressCallback<Drawable> {
        /**
         * Keeps the holder the load was started for. Every progress and result hook below is
         * empty, so what the row shows while loading and on failure comes only from the image
         * options.
         */
        private final TextViewTag holder;

        public CustomBitmapLoadCallBack(TextViewTag holder) {
            this.holder = holder;
        }

        @Override
        public void onWaiting() {
        }

        @Override
        public void onStarted() {
        }

        @Override
        public void onLoading(long total, long current, boolean isDownloading) {
        }

        @Override
        public void onSuccess(Drawable result) {
        }

        @Override
        public void onError(Throwable ex, boolean isOnCallback) {
        }

        @Override
        public void onCancelled(Callback.CancelledException cex) {
        }

        @Override
        public void onFinished() {
        }
    }
}
