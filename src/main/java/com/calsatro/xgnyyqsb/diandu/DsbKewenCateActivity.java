/*
 * Shows a grid of units for the current book. initData requests them with the stored user and book
 * ids, and unitsHandler receives the reply: code 40 carries the list and installs the adapter, and
 * -40 shows an empty-data toast. Each cell splits the unit name into a label and a number. A lock
 * overlay shows unless the book status is "1", the free flag is 1, or the cell is the first.
 * Tapping an unlocked cell opens KewenList4Activity with the book id, unit id and unit name;
 * tapping a locked one opens PayDemoActivity.
 */
package com.calsatro.xgnyyqsb.diandu;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.R;
import adapter.BaseListAdapter;
import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.kewen.KewenList4Activity;
import com.calsatro.xgnyyqsb.kewen.Unit2;
import app.util.AppPrefs;
import app.toast.ToastHelper;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_kewen_home2)
public class DsbKewenCateActivity extends BaseActivity {
    @ViewInject(R.id.left_ll)
    private LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    private ArrayList<Unit2> units;
    /**
     * This annotation binds gridView, the field after the blank line.
     */
    @ViewInject(R.id.gridView)

    private GridView gridView;
    private GridImgAdapter gridImgAdapter;

    /**
     * A Handler built with no Looper uses the looper of the thread that creates it. This one is
     * created during activity construction, so it runs on the main thread and may touch gridView.
     */
    Handler unitsHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(null != msg){
                if(msg.what == 40){
                    // Unchecked cast: the message with code 40 must carry an ArrayList of Unit2 in
                    // obj. Any code other than 40 or -40 is ignored.
                    units = (ArrayList<Unit2>) msg.obj;
                    gridImgAdapter = new GridImgAdapter(DsbKewenCateActivity.this ,units);
                    gridView.setAdapter(gridImgAdapter);
                }else if(msg.what == -40){
                    ToastHelper.showShortToast("数据为空！");
                }
            }
        }
    };

    @Override
    protected void initData() {
        AsyncHttpPost.getInstance(unitsHandler).get_nce_diandu_units(AppPrefs.getUserId(DsbKewenCateActivity.this),AppPrefs.getBookId(DsbKewenCateActivity.this));
    }

    @Override
    protected void initView() {
        title_tv.setText("课文朗读");
    }

    @Override
    protected void setListener() {
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    private class GridImgAdapter extends BaseListAdapter<Unit2>{
        public GridImgAdapter(Context c, ArrayList<Unit2 > items) {
            super(c ,items);
        }

        @Override
        public long getItemId(int position) {
            // A row's id is its position.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag tag ;
            if(convertView == null){
                // 获得容器
                convertView = layoutInflater.inflate(R.layout.unit_grid_item2, null);
                // 获得控件对象
                TextView tv = (TextView) convertView.findViewById(R.id.tv);
                TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
                LinearLayout lock_ll = (LinearLayout) convertView.findViewById(R.id.lock_ll);
                // 创建view持有对象
                tag = new TextViewTag(tv, tv2,lock_ll);
                // 使用setTag()方法将持有对象保存到convertView中
                convertView.setTag(tag);
            }else{
                // 使用getTag()获得view持有对象
                tag = (TextViewTag) convertView.getTag();
            }
            /***绑定数据到Tag对象上**/
            final Unit2 u2 = items.get(position);
            // The prefixes are cut by fixed length: "Lesson " is 7 characters and "Unit " is 5, so
            // "Lesson 12" shows "Lesson" over "12" and "Unit 3" shows "Unit" over "3". Lesson is
            // checked first.
            if(u2.getName().indexOf("Lesson")>=0){
                tag.textView.setText("Lesson");
                tag.textView2.setText(u2.getName().substring(7,u2.getName().length()));
            } else if(u2.getName().indexOf("Unit")>=0){
                tag.textView.setText("Unit");
                tag.textView2.setText(u2.getName().substring(5,u2.getName().length()));
            }

            // 未购买且非免费时，第一个以外的单元加锁
            if(AppPrefs.getBookStatus(DsbKewenCateActivity.this).equals("1") || position <= 0 || AppPrefs.getIfFree(getApplicationContext())==1) {
                tag.linearLayout.setVisibility(View.GONE);
            }else {
                tag.linearLayout.setVisibility(View.VISIBLE);
            }
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // The lock test runs again at tap time rather than reusing the bind-time
                    // result, so a status or free-flag change after the row was drawn takes
                    // effect.
                    if(AppPrefs.getBookStatus(DsbKewenCateActivity.this).equals("1") || position <= 0 || AppPrefs.getIfFree(getApplicationContext()) == 1) {
                        Intent intent = new Intent(DsbKewenCateActivity.this,KewenList4Activity.class);
                        // The book and unit ids are passed as strings built by concatenating with
                        // "".
                        intent.putExtra("book_id","" + AppPrefs.getBookId(DsbKewenCateActivity.this));
                        intent.putExtra("unit_id",""+ u2.getUnit_id());
                        intent.putExtra("unit_name",u2.getName());
                        startActivity(intent);
                    }else{
                        Intent intent = new Intent(DsbKewenCateActivity.this, PayDemoActivity.class);
                        startActivity(intent);
                    }

                }

            });
            return convertView;
        }
    }

    /**
     * View holder set as the row's tag, so a recycled convertView reuses its two labels and lock
     * overlay without looking them up again.
     */
    public class TextViewTag {
        protected TextView textView;
        protected TextView textView2;
        protected LinearLayout linearLayout;
        public TextViewTag(TextView textView, TextView textView2,LinearLayout linearLayout) {
            this.textView = textView;
            this.textView2 = textView2;
            this.linearLayout = linearLayout;
        }
    }

}
