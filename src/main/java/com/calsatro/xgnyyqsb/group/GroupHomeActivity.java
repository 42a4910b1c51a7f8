/*
 * Shows the signed-in user's groups in a grid and sends each tap either to group creation or to
 * the group's detail screens. onCreate reads the stored user JSON and, when a user is present,
 * requests that user's groups by unionid. onResume sends the same request again once userInfo is
 * set, so coming back from another screen refreshes the grid. getGroupsHandler takes the result on
 * the main thread, puts a create-group cell first and installs a new GridImgAdapter. A tapped
 * group is handed on through the static HtmlUtils.group_info.
 */
package com.calsatro.xgnyyqsb.group;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.calsatro.xgnyyqsb.BaseActivity;
import app.res2.HtmlUtils;
import com.calsatro.xgnyyqsb.R;
import adapter.BaseListAdapter;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.user.UserInfo;
import app.util.AppPrefs;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_group_home)
public class GroupHomeActivity extends BaseActivity {

    @ViewInject(R.id.title_tv)
    TextView title_tv;

    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;

    /**
     * Parsed once in onCreate and left null when no user string is stored; onResume relies on that
     * null to skip fetching.
     */
    private UserInfo userInfo;

    @ViewInject(R.id.gridView)
    GridView gridView;

    /**
     * Backing list for the grid: index 0 always holds the create-group placeholder, and real
     * groups start at index 1.
     */
    private ArrayList<SGroup> sgrouplist;
    /**
     * Rounded-corner options for group avatars; a failed load shows the launcher icon instead.
     */
    private ImageOptions imageOptions;

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar)
                .keyboardEnable(true).init();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title_tv.setText("我的学习群");
        imageOptions = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(30))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        // The result is compared with equals directly, so getUser must return a non-null string;
        // an empty string means no signed-in user, and then no request is made and userInfo stays
        // null.
        String user = AppPrefs.getUser(this);
        if(!user.equals("")){
            userInfo = JSON.parseObject(user, UserInfo.class);
            // onResume runs right after onCreate, so on first launch the same request is also sent
            // from there, and whichever result arrives last sets the grid.
            AsyncHttpPost.getInstance(getGroupsHandler).get_groups(userInfo.getUnionid());
        }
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

    @Override
    public void onResume() {
        super.onResume();
        if(userInfo!=null){
            AsyncHttpPost.getInstance(getGroupsHandler).get_groups(userInfo.getUnionid());
        }
    }

    /**
     * Bound to the main looper so the adapter is replaced on the UI thread; only msg.what 112 is
     * handled, and any other message leaves the grid unchanged.
     */
    Handler getGroupsHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null && msg.what==112){
                if(sgrouplist!=null && sgrouplist.size()>0){
                    sgrouplist.clear();
                }
                // Each result rebuilds the list: placeholder first, then the returned groups.
                // Example: 3 groups give 4 cells, with groups at positions 1 to 3, and a null or
                // empty result still shows the single create cell.
                sgrouplist = new ArrayList<SGroup>();
                SGroup sg = new SGroup();
                sg.setName("建群");
                sgrouplist.add(sg);
                // Unchecked cast, so msg.obj must be an ArrayList of SGroup or null.
                ArrayList<SGroup> sgs = (ArrayList<SGroup>) msg.obj;
                if(sgs!=null && sgs.size()>0){
                    sgrouplist.addAll(sgs);
                    gridView.setAdapter(new GridImgAdapter(getBaseContext(), sgrouplist));
                }else{
                    gridView.setAdapter(new GridImgAdapter(getBaseContext(), sgrouplist));
                }
            }
        }
    };

    /**
     * Holder kept in a cell's tag so a recycled cell skips findViewById.
     */
    public class TextViewTag {
        protected TextView textView;
        protected ImageView imageView;

        public TextViewTag(TextView textView, ImageView imageView) {
            this.textView = textView;
            this.imageView = imageView;
        }
    }

    /**
     * 网格单元格内容，第一格为建群入口
     */
    private class GridImgAdapter extends BaseListAdapter {

        public GridImgAdapter(Context ctx, ArrayList<SGroup> datas) {
            super(ctx, datas);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            TextViewTag textViewTag;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.game_home_item, null);
                TextView text_view = (TextView) convertView.findViewById(R.id.tv);
                ImageView img_view = (ImageView) convertView.findViewById(R.id.iv);
                textViewTag = new TextViewTag(text_view, img_view);
                convertView.setTag(textViewTag);
            } else {
                textViewTag = (TextViewTag) convertView.getTag();
            }
            SGroup sg = (SGroup) data.get(position);
            // The placeholder has no image URL, so it gets a local add icon. Other cells load
            // headimgurl through xUtils.
            if (position == 0) {
                textViewTag.imageView.setImageResource(R.mipmap.add001);
            } else {
                x.image().bind(textViewTag.imageView, sg.getHeadimgurl(), imageOptions, null);
            }
            textViewTag.textView.setText(sg.getName());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (position == 0) {
                        Intent mainIntent = new Intent(getApplicationContext(), GroupCreateActivity.class);
                        GroupHomeActivity.this.startActivity(mainIntent);
                    } else {
                        // The tapped group reaches the next screens as JSON in the static
                        // HtmlUtils.group_info. GroupMemberSetActivity parses it from there.
                        HtmlUtils.group_info = JSON.toJSONString(data.get(position));
                        Intent mainIntent = new Intent(GroupHomeActivity.this, GroupMemberSortActivity.class);
                        GroupHomeActivity.this.startActivity(mainIntent);
                    }
                }
            });
            return convertView;
        }
    }
}
