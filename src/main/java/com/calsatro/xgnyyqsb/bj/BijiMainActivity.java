/*
 * Shows the notes for one book unit as a list. onCreate reads book_id, unit_id and unit_name from
 * the launching Intent and asks AsyncHttpPost for the user's note data. The reply arrives as a
 * Message on KewenNoteHandler, which wraps the KewenNote list in ListViewAdapter2 and attaches it
 * to listview2. Each row shows a note's title and its datalist rendered from HTML.
 */
package com.calsatro.xgnyyqsb.bj;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.R;
import adapter.BaseListAdapter;
import app.res2.HtmlUtils;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.kewen.KewenNote;
import app.util.AppPrefs;
import com.calsatro.xgnyyqsb.view.ListViewForScrollView;
import app.toast.ToastHelper;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 笔记首页
 */

@ContentView(R.layout.activity_bj_main)
public class BijiMainActivity extends BaseActivity {


    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.listview2)
    ListViewForScrollView listview2;
    private String book_id;
    private String unit_id;
    private String unit_name;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // This is the default title. The block below replaces it only when the Intent carries a
        // non-empty unit_name, so a missing or "" extra keeps this text.
        title_tv.setText("课文朗读");

        Intent i = getIntent();
        book_id = i.getStringExtra("book_id");
        unit_id = i.getStringExtra("unit_id");

        unit_name = i.getStringExtra("unit_name");
        if (unit_name != null && !unit_name.equals("")) {
            title_tv.setText(unit_name);
        }

        // The request is sent once per creation. Its result reaches KewenNoteHandler
        // asynchronously, so the list stays empty until that message is handled.
        AsyncHttpPost.getInstance(KewenNoteHandler).get_diandu_note_datas(AppPrefs.getUserId(this), book_id, unit_id);

    }


    @Override
    protected void initView() {
        super.initView();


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
     * Created with the no-argument constructor during field initialisation, so it uses the looper
     * of the thread that constructs the activity. what 42 carries an ArrayList of KewenNote, and
     * -42 shows a no-data toast.
     */
    Handler KewenNoteHandler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg == null) {
                return;
            }
            if (msg.what == 42) {
                ArrayList<KewenNote> datas = (ArrayList<KewenNote>) msg.obj;
                // A null or empty list on 42 leaves the list view untouched and shows no toast;
                // only -42 shows the message.
                if (datas != null && datas.size() > 0) {
                    ListViewAdapter2 listViewAdapter2 = new ListViewAdapter2(BijiMainActivity.this, datas);
                    listview2.setAdapter(listViewAdapter2);

                }
            } else if (msg.what == -42) {
                ToastHelper.showShortToast("暂无数据！");
            }
        }
    };

    private class ListViewAdapter2 extends BaseListAdapter<KewenNote> {
        public ListViewAdapter2(Context mcontext, ArrayList<KewenNote> datas) {
            super(mcontext, datas);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Recycles rows. When a row is first built, its two TextViews are looked up once and
         * stored in a TextViewTag2 with setTag. Later calls read them back with getTag instead of
         * searching the view tree again.
         */
        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            BijiMainActivity.TextViewTag2 textViewTag2;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.note_list_item, null);
                TextView textView = (TextView) view.findViewById(R.id.tv);
                TextView textView2 = (TextView) view.findViewById(R.id.tv2);

                textViewTag2 = new BijiMainActivity.TextViewTag2(textView, textView2);

                view.setTag(textViewTag2);
            } else {
                textViewTag2 = (BijiMainActivity.TextViewTag2) view.getTag();
            }

            KewenNote k = items.get(position);
            textViewTag2.textView.setText(k.getTitle());
            // datalist goes through HtmlUtils.fromHtml, so it appears as formatted text rather
            // than raw markup.
            textViewTag2.textView2.setText(HtmlUtils.fromHtml(k.getDatalist()));
            return view;
        }
    }

    /**
     * Row holder kept in each row view's tag. It is an inner class, so every instance is tied to
     * this activity.
     */
    public class TextViewTag2 {
        public TextView textView;
        public TextView textView2;

        public TextViewTag2(TextView textView, TextView textView2) {
            this.textView = textView;
            this.textView2 = textView2;
        }
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar)
                .keyboardEnable(true)  //解决软键盘与底部输入框冲突问题
                .init();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
