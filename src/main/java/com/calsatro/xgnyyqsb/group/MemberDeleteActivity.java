/*
 * Shows the current group's members as a list in which each row can be removed after a
 * confirmation, leaving out the logged-in user. onCreate parses the group and member JSON strings
 * held in HtmlUtils statics and the user JSON from AppPrefs, drops the user's own entry, and binds
 * the rest to ListViewAdapter. Tapping a row's third text view opens a confirm dialog; confirming
 * records the row position in removenum and posts a delete request with that member's unionid.
 * delMembersHandler receives the outcome and, on success, removes the recorded position from
 * memberlist and refreshes the adapter, so the row disappears only after the server reply.
 */
package com.calsatro.xgnyyqsb.group;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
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
import app.toast.MessageDialog;
import com.calsatro.xgnyyqsb.view.ListViewForScrollView;
import app.toast.ToastHelper;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

/**
 * 移除群成员界面
 */

@ContentView(R.layout.activity_group_member_del)
public class MemberDeleteActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    TextView title_tv;

    @ViewInject(R.id.listview)
    ListViewForScrollView listview;

    /**
     * Parsed from HtmlUtils.group_info; it stays null when that string is null or empty, and
     * delete_member needs it non-null to read the group id.
     */
    private SGroup sGroup;
    /**
     * This is the same list instance the adapter holds, so removing an element here and then
     * calling notifyDataSetChanged is enough to update the visible rows.
     */
    private ArrayList<GroupMembers.MembersBean> memberlist;

    private ListViewAdapter listViewAdapter;
    private UserInfo userInfo;
    /**
     * Position of the row waiting for a server reply, or -1 when none is pending; the confirm
     * click sets it and a successful reply resets it.
     */
    private int removenum = -1;
    /**
     * Both set rounded corners in dp converted to pixels; rows bind avatars with imageOptions.
     */
    private ImageOptions imageOptions,imageOptions2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title_tv.setText("移除群成员");

        imageOptions = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(15))
                // 图片缩放模式
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                // 加载失败的图片Id
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        imageOptions2 = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(30))
                // 图片缩放模式
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                // 加载失败的图片Id
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();

        String info = HtmlUtils.group_info;
        if (info != null && !info.equals("")) sGroup = JSON.parseObject(info, SGroup.class);

        String user = AppPrefs.getUser(this);
        if (!user.equals("")) {
            userInfo = JSON.parseObject(user, UserInfo.class);
            if (userInfo != null && sGroup != null) {
                if (userInfo.getUnionid().equals(sGroup.getUnionid())) {

                }
            }
        }

        // The member list comes only from this static string; when it is null or empty no adapter
        // is set and the list stays blank.
        String members = HtmlUtils.members_info;
        if (members != null && !members.equals("")) {
            memberlist = (ArrayList<GroupMembers.MembersBean>) JSON.parseArray(members, GroupMembers.MembersBean.class);
            // Removes only the first entry whose unionid equals the logged-in user's, so the user
            // gets no remove button for themselves; the break also stops the index loop right
            // after the removal shifts later elements down.
            for (int i = 0; i < memberlist.size(); i++) {
                if (memberlist.get(i).getUnionid().equals(userInfo.getUnionid())){
                    memberlist.remove(i);
                    break;
                }
            }
            // The adapter is created once here; later changes go through memberlist plus
            // notifyDataSetChanged rather than a new adapter.
            listViewAdapter = new ListViewAdapter(getBaseContext(), memberlist);
            listview.setAdapter(listViewAdapter);
        }
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initImmersionBar() {
        // Treats the toolbar as the title bar for the immersive status bar, and keyboardEnable
        // lets the layout adjust when the soft keyboard opens.
        ImmersionBar.with(this)
                .titleBar(R.id.toolbar).keyboardEnable(true).init();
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
     * Adapter over memberlist that reports each row's position as its item id and builds rows with
     * a remove action.
     */
    private class ListViewAdapter extends BaseListAdapter<GroupMembers.MembersBean> {
        public ListViewAdapter(Context context, ArrayList<GroupMembers.MembersBean> list) {
            super(context, list);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // View-holder pattern: child views are looked up once when a row is inflated and
            // cached in a TextViewTag stored as the view's tag, so recycled rows skip
            // findViewById.
            TextViewTag holder;
            if (convertView == null) {
                convertView = layoutInflater.inflate(R.layout.member_delete_item, null);
                TextView tv1 = (TextView) convertView.findViewById(R.id.tv1);
                TextView tv2 = (TextView) convertView.findViewById(R.id.tv2);
                TextView tv3 = (TextView) convertView.findViewById(R.id.tv3);
                ImageView iv1 = (ImageView) convertView.findViewById(R.id.iv1);

                holder = new TextViewTag(tv1, tv2, tv3, iv1);
                convertView.setTag(holder);
            } else {
                holder = (TextViewTag) convertView.getTag();
            }
            final GroupMembers.MembersBean user = data.get(position);
            // A member with a null summary is shown as "无名".
            if (user.getSummary() !=null) holder.textView.setText(user.getSummary());
            else holder.textView.setText("无名");
            holder.textView2.setText("加入时间：" + user.getCreate_time());
            if (user.getHeadimgurl() != null) x.image().bind(holder.iv, user.getHeadimgurl(), imageOptions, null);
            // The listener is replaced on every getView call so a recycled row's button always
            // captures the current position and member rather than those of the row it last
            // showed.
            holder.textView3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MessageDialog.getDialog(MemberDeleteActivity.this, "确定要移除吗", null, null, "移除",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The position is stored before the request because the reply
                                    // arrives later on delMembersHandler, which needs to know
                                    // which row to drop.
                                    removenum = position;
                                    delete_member(user.getUnionid());
                                    dialog.dismiss();
                                }
                            }, "取消",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            });

            return convertView;
        }
    }

    /**
     * Holder for one row's three text views and avatar image, kept as the row view's tag.
     */
    public class TextViewTag {
        public TextView textView, textView2, textView3;
        public ImageView iv;

        public TextViewTag(TextView textView, TextView textView2, TextView textView3, ImageView iv) {
            this.textView = textView;
            this.textView2 = textView2;
            this.textView3 = textView3;
            this.iv = iv;
        }
    }

    /**
     * Created on the UI thread with the default constructor, so replies are handled on that thread
     * and may touch the list and adapter directly; what 54 means removal succeeded, -54 that it
     * failed, and other values are ignored.
     */
    Handler delMembersHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                if (msg.what == 54) {
                    ToastHelper.showShortToast("移除成功！");
                    // Acts only when a removal is pending, so a success reply with no recorded
                    // position just shows the toast.
                    if (removenum != -1 && memberlist.get(removenum)!=null){
                        memberlist.remove(removenum);
                        listViewAdapter.notifyDataSetChanged();
                        removenum = -1;
                    }
                } else if (msg.what == -54) {
                    ToastHelper.showShortToast("移除失败！");
                }
            }
        }
    };

    /**
     * Sends the group id and the chosen member's unionid as body parameters; the result comes back
     * through delMembersHandler, which is passed to AsyncHttpPost.
     */
    void delete_member(String unionid) {
        RequestParams params = new RequestParams();
        params.setUri("http://api.example/v2/api/delete_member");
        params.addBodyParameter("group_id", sGroup.getId());
        params.addBodyParameter("unionid", unionid);
        AsyncHttpPost.getInstance(delMembersHandler).delete_member(params);
    }
}
