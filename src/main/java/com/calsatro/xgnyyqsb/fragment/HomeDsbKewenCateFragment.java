/*
 * Shows the reading units of the current book as a grid of tiles. initData asks the server for the
 * unit list in one of two forms, depending on myuser.m_olduser. Both replies come back to
 * unitsHandler on the main thread, which builds Unit2 items and puts them in the grid through
 * GridImgAdapter. Each tile shows an image chosen by its position, a label and a lock overlay.
 * Tapping a tile opens either the payment screen or KewenList2Activity, using the same lock test
 * the overlay uses.
 */
package com.calsatro.xgnyyqsb.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.R;
import com.calsatro.xgnyyqsb.adpter.SimpleBaseAdapter;
import com.calsatro.xgnyyqsb.alipay.PayDemoActivity;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.kewen.KewenList2Activity;
import com.calsatro.xgnyyqsb.kewen.Unit2;
import app.util.AppPrefs;
import app.toast.ToastHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.fragment_kewen_home2)
public class HomeDsbKewenCateFragment extends BaseFragment {
    @ViewInject(R.id.gridView)
    private GridView gridView;
    /**
     * Replaced as a whole on every successful reply; the adapter reads from this list.
     */
    private ArrayList<Unit2> units;
    private GridImgAdapter gridImgAdapter;
    @ViewInject(R.id.title_tv)
    TextView title_tv;


    public HomeDsbKewenCateFragment() {
    }

    @Override
    protected void initData() {

        // Old users send the stored user id and book id, and the reply arrives as a ready list
        // (what 40). Other users send only myuser.curBook, and the reply arrives as raw JSON rows
        // (what 133).
        if(myuser.m_olduser)
            AsyncHttpPost.getInstance(unitsHandler).get_nce_diandu_units(AppPrefs.getUserId(getActivity()), AppPrefs.getBookId(getActivity()));
        else
            AsyncHttpPost.getInstance(unitsHandler).textunits(String.valueOf(myuser.curBook));
    }

    @Override
    protected void initView() {
        title_tv.setText("课文朗读");
    }

    @Override
    protected void setListener() {

    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may touch gridView
     * directly.
     */
    Handler unitsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A reply that comes after the user has left finds no activity to build the grid with.
            if (getActivity() == null) return;
            if (msg != null) {
                if (msg.what == 40) {
                    units = (ArrayList<Unit2>) msg.obj;
                    gridImgAdapter = new GridImgAdapter(getActivity(), units);
                    gridView.setAdapter(gridImgAdapter);
                } else if( msg.what == 133 )
                {
                    // Each row is itself a JSON array; only column 0 (id), column 1 (unit number)
                    // and column 2 (title) reach the Unit2.
                    JSONArray resultlist =  (JSONArray)msg.obj;
                    if( resultlist != null )
                    {
                        units = new ArrayList<Unit2>();
                        for( int i = 0;i<resultlist.length();i++)
                        {
                            Unit2 unit = new Unit2();
                            JSONArray ja = (JSONArray) resultlist.optJSONArray(i);

                            int id0 = ja.optInt(0,0);
                            int id4 = ja.optInt(4,0);
                            String strunit_no = ja.optString(1,"");
                            String strtitle = ja.optString(2,"");
                            String strtype = ja.optString(3,"");
                            String strabbre = ja.optString(5,"");
                            String strteacher = ja.optString(6,"");
                            unit.setBook_id(myuser.curBook);
                            unit.setUnit_id(id0);
                            // The label joins the unit number and the title with a space, e.g.
                            // "Lesson 3" and "Hello" give "Lesson 3 Hello". getView later trims
                            // this label by fixed offsets.
                            unit.setName(strunit_no+" "+strtitle);
                            units.add(unit);
                        }
                        // An empty row list keeps whatever adapter was set before and only shows a
                        // toast.
                        if( units.size() > 0 ) {
                            gridImgAdapter = new GridImgAdapter(getActivity(), units);
                            gridView.setAdapter(gridImgAdapter);
                        }else
                            ToastHelper.showShortToast("数据整理中...");

                    } else
                        ToastHelper.showShortToast("数据整理中....");

                }else
                    ToastHelper.showShortToast("读取单元数据出错。");

            }
        }

    };
    /**
     * this class used for grid view
     */
    private class GridImgAdapter extends SimpleBaseAdapter {
        public GridImgAdapter(Context context, ArrayList<Unit2> datas) {
            super(context, datas);
        }

        @Override
        public long getItemId(int arg0) {
            return arg0;
        }

        @Override
        public View getView(final int position, View view, ViewGroup parent) {
            // The row views are found once per inflated item and cached in a TextViewTag kept as
            // the view's tag, so recycled views skip findViewById.
            TextViewTag tag = null;
            if (view == null) {
                view = layoutInflater.inflate(R.layout.unit_grid_item4, null);
                ImageView iv = (ImageView) view.findViewById(R.id.iv);
                TextView textView = (TextView) view.findViewById(R.id.tv);
                TextView textView2 = (TextView) view.findViewById(R.id.tv2);
                LinearLayout lockLLayout = (LinearLayout)view.findViewById(R.id.lock_ll);
                LinearLayout ll = (LinearLayout)view.findViewById(R.id.linearLayout2);
                tag = new TextViewTag(textView,textView2,iv,lockLLayout,ll);
                view.setTag(tag);
            } else {
                tag = (TextViewTag)view.getTag();
            }
            // The image is looked up by position, "unit_0", "unit_1" and so on, in the mipmap
            // folder. An unknown name gives resource id 0.
            tag.imageView.setImageResource(getResource("unit_"+position));
            final Unit2 u = datas.get(position);
            if (u.getName().indexOf("Lesson") >= 0) {
                // substring(7) drops the first seven characters, the length of "Lesson ", and the
                // word is then put back. For example "Lesson 3 Hello" shows as "Lesson 3 Hello".
                // The Unit branch does the same with five characters for "Unit ".
                tag.textView.setText("Lesson " + u.getName().substring(7,u.getName().length()));
            }else if (u.getName().indexOf("Unit") >= 0) {
                tag.textView.setText("Unit " + u.getName().substring(5,u.getName().length()));
            }
            tag.textView2.setVisibility(View.GONE);
            // The first tile (position 0) is never locked. Any other tile is locked unless the
            // book status is "1" or the free flag is 1. onClick repeats this exact test to pick
            // its destination.
            if (!AppPrefs.getBookStatus(getActivity()).equals("1") && position > 0 && AppPrefs.getIfFree(getActivity()) != 1 ) {
                tag.lockLLayout.setVisibility(View.VISIBLE);
            } else {
                tag.lockLLayout.setVisibility(View.GONE);
            }

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!AppPrefs.getBookStatus(getActivity()).equals("1") && position > 0 && AppPrefs.getIfFree(getActivity()) != 1 ) {
                        Intent intent = new Intent(getActivity(), PayDemoActivity.class);
                        startActivity(intent);
                    } else {
                        Intent intent = new Intent(getActivity(), KewenList2Activity.class);
                        intent.putExtra("book_id", AppPrefs.getBookId(getActivity()) +"");
                        // The unit extra is the grid position as text, e.g. "2" for the third
                        // tile, not the id read from the reply. The book extra comes from
                        // preferences.
                        intent.putExtra("unit_id", position +"");
                        intent.putExtra("unit_name", u.getName());
                        startActivity(intent);
                    }
                }
            });

            return view;
        }

    }

    public class TextViewTag {
        protected TextView textView;
        protected TextView textView2;
        protected ImageView imageView;
        protected LinearLayout lockLLayout;
        protected LinearLayout ll;
        public TextViewTag(TextView tv,TextView tv2, ImageView iv, LinearLayout llock,LinearLayout l ) {
            this.textView = tv;
            this.textView2 = tv2;
            this.imageView = iv;
            this.lockLLayout = llock;
            this.ll = l;
        }
    }

    /**
     * Uses Resources.getIdentifier, which returns 0 when no mipmap has that name.
     */
    public int getResource(String name){
        Context ctx = getContext();
        int resId = getResources().getIdentifier(name,"mipmap", ctx.getPackageName());
        return resId;
    }


    /**
     * ImmersionBar treats R.id.toolbar as the title bar, so the toolbar is laid out below the
     * status bar; keyboard handling is also turned on.
     */
    @Override
    public void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }
}
