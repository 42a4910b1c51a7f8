/*
 * Lists the units of one book as an image grid and opens a unit's letter list when a cell is
 * tapped. onCreate sends the units request with unitsHandler as the callback. On a what == 2
 * message, the handler wraps the received list in GridImgAdapter. Each cell shows the unit's
 * image, its completed/total word count and its name. From the third cell on, a cell may show a
 * lock overlay that sends the user to PayDemoActivity instead.
 */
package com.calsatro.xgnyyqsb.letter;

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
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.R;
import adapter.BaseListAdapter;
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

@ContentView(R.layout.activity_unit)
public class LetterUnitActivity extends BaseActivity {
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.gridView)
    GridView gridView;

    /**
     * Shared by every grid cell's image bind: 120 dp square, 5 dp corner radius, center crop, with
     * the launcher icon shown while loading and on failure.
     */
    ImageOptions imageOptions;

    /*
    单元
     */
    Handler unitsHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Only a what == 2 message carries the unit list in obj; other messages and an empty
            // list leave the grid without an adapter.
            if (msg != null && msg.what == 2) {
                ArrayList<Unit> units = (ArrayList) msg.obj;
                if (units.size() > 0) {
                    GridImgAdapter mMyAdapter = new GridImgAdapter(getBaseContext(), units);
                    gridView.setAdapter(mMyAdapter);

                }
            }

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Built before the request below, so it is already set when the adapter's getView first
        // binds images.
        imageOptions = new ImageOptions.Builder()
                .setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
                .setRadius(DensityUtil.dip2px(5))
                .setImageScaleType(ImageView.ScaleType.CENTER_CROP)
                .setLoadingDrawableId(R.mipmap.ic_launcher)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        title_tv.setText("趣学英文字母");
        // The units arrive later as a message to unitsHandler, not as a return value.
        AsyncHttpPost.getInstance(unitsHandler).units(AppPrefs.getUserId(this), "22");

    }

    @Override
    protected void initView() {
        super.initView();
    }


    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .keyboardEnable(true)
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

    }

    // 自定义GridView Adapter
    private class GridImgAdapter extends BaseListAdapter {
        public GridImgAdapter(Context context, ArrayList<Unit> data) {
            super(context, data);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag holder;
            // View holder pattern: the views are looked up once when a cell is inflated and cached
            // in its tag, so recycled cells skip findViewById.
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.unit_grid_item6, null);
                ImageView imageView = (ImageView) convertView.findViewById(R.id.iv);
                TextView textView = (TextView) convertView.findViewById(R.id.tv);
                TextView textView2 = (TextView) convertView.findViewById(R.id.tv2);
                LinearLayout linearLayout = (LinearLayout) convertView.findViewById(R.id.lock_ll);
                holder = new TextViewTag(textView, textView2, imageView, linearLayout);
                convertView.setTag(holder);
            } else {
                holder = (TextViewTag) convertView.getTag();
            }
            // Bind runs on every getView, recycled cell or not, so the image always matches the
            // current position.
            x.image().bind(holder.imageView, "http://media.example/upload/unit/" + ((Unit) items.get(position)).getPhoto(), imageOptions, new CustomBitmapLoadCallBack(holder));
            holder.textView.setText(((Unit) items.get(position)).getWord_completed_total() + "/" + ((Unit) items.get(position)).getWord_total());
            holder.textView2.setText(((Unit) items.get(position)).getName());
            // A unit is locked when no book status is stored, its position is 2 or later and the
            // free flag is not 1. For example, with an empty status and a free flag of 0, the
            // first two units open and the rest are locked. onClick repeats the same test, so the
            // overlay and the tap stay in step.
            if (AppPrefs.getBookStatus(LetterUnitActivity.this).equals("") && position > 1 && AppPrefs.getIfFree(MyApplication.getInstance()) != 1)
                holder.linearLayout.setVisibility(View.VISIBLE);
            else
                holder.linearLayout.setVisibility(View.GONE);
            // A new listener is attached on each call and captures this position, so a recycled
            // cell opens the unit it now shows.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (AppPrefs.getBookStatus(LetterUnitActivity.this).equals("") && position > 1 && AppPrefs.getIfFree(MyApplication.getInstance()) != 1) {
                        Intent intent = new Intent(getApplicationContext(), PayDemoActivity.class);
                        startActivity(intent);
                    } else {
                        // LetterListActivity receives the book id, unit id and unit name as extras
                        // under these keys.
                        Intent intent = new Intent(getApplicationContext(), LetterListActivity.class);
                        intent.putExtra("book_id", ((Unit) items.get(position)).getBook_id());
                        intent.putExtra("unit_id", ((Unit) items.get(position)).getId());
                        intent.putExtra("unit_name", ((Unit) items.get(position)).getName());
                        startActivity(intent);
                    }
                }
            });
            return convertView;
        }

        @Override
        public long getItemId(int position) {
            // The position doubles as the item id.
            return position;
        }
    }

    /**
     * Holder cached in each cell's tag: the progress text, the name text, the image and the lock
     * overlay.
     */
    public class TextViewTag {
        protected TextView textView;
        protected TextView textView2;
        protected ImageView imageView;
        protected LinearLayout linearLayout;

        public TextViewTag(TextView textView, TextView textView2, ImageView imageView, LinearLayout linearLayout) {
            this.textView = textView;
            this.textView2 = textView2;
            this.imageView = imageView;
            this.linearLayout = linearLayout;
        }
    }

    /**
     * Passed to each image bind with the cell's holder. Every callback is empty, so during loading
     * and on failure the cell shows only the placeholders set in imageOptions.
     */
    public class CustomBitmapLoadCallBack implements Callback.ProgressCallback<Drawable> {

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
        public void onSuccess(Drawable bitmap) {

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
