/*
 * Group settings screen built from JSON strings that earlier screens left in the static HtmlUtils
 * fields group_info and members_info, plus the stored user and book. onCreate treats the user as
 * owner when the group's unionid equals the user's. Owners also see the group row, the delete row
 * and an extra remove cell. The member grid ends with an invite cell that calls shareWx, which
 * sends a WeChat webpage message and sets the Wxfx preference to "YES"; onCreate and onResume
 * reset it to "NO". Deleting posts through AsyncHttpPost, and delMembersHandler returns to
 * GroupHomeActivity on success.
 */
package com.calsatro.xgnyyqsb.group;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.gyf.barlibrary.ImmersionBar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.calsatro.xgnyyqsb.BaseActivity;
import app.res2.HtmlUtils;
import com.calsatro.xgnyyqsb.R;
import adapter.BaseListAdapter;
import com.calsatro.xgnyyqsb.book.Book;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;
import com.calsatro.xgnyyqsb.user.UserInfo;
import app.util.AppPrefs;
import com.calsatro.xgnyyqsb.util.Util;
import app.toast.MessageDialog;
import app.toast.ToastHelper;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

@ContentView(R.layout.activity_group_set)
public class GroupMemberSetActivity extends BaseActivity {

    @ViewInject(R.id.title_tv)
    TextView title_tv;

    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;

    @ViewInject(R.id.gridView)
    GridView gridView;

    private UserInfo userInfo;

    /**
     * Parsed members followed by one or two action entries, invite and then remove; these entries
     * only have summary set.
     */
    private ArrayList<GroupMembers.MembersBean> memberlist;

    private ImageOptions imageOptions;
    /**
     * Smaller corner radius than imageOptions; used for the header group and user images.
     */
    private ImageOptions imageOptions2;

    @ViewInject(R.id.member_ll)
    LinearLayout member_ll;

    @ViewInject(R.id.group_ll)
    LinearLayout group_ll;

    @ViewInject(R.id.name_tv)
    TextView name_tv;

    @ViewInject(R.id.photo_iv)
    ImageView photo_iv;

    @ViewInject(R.id.group_iv)
    ImageView group_iv;

    @ViewInject(R.id.group_name_tv)
    TextView group_name_tv;

    @ViewInject(R.id.member_nums_tv)
    TextView member_nums_tv;

    @ViewInject(R.id.delete_bt)
    Button delete_bt;

    @ViewInject(R.id.delete_rl)
    RelativeLayout delete_rl;

    /**
     * Null when HtmlUtils.group_info is empty; every owner check first tests it for null.
     */
    private SGroup sGroup;
    /**
     * The current user's own member entry, found by unionid; also stored in HtmlUtils.member_info.
     */
    private GroupMembers.MembersBean mymember;

    private IWXAPI api;

    /**
     * Used only for the share title; shareWx does nothing when it is null.
     */
    private Book book;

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
        api = WXAPIFactory.createWXAPI(this, HtmlUtils.appId);
        title_tv.setText("群设置");
        imageOptions = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(30))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        // Set to "NO" on entry; only shareWx sets it to "YES", and only after the request has been
        // handed to the API.
        AppPrefs.putWxfx(getApplicationContext(), "NO");

        imageOptions2 = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(20))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        book = JSON.parseObject(AppPrefs.getBook(this), Book.class);
        String user = AppPrefs.getUser(this);
        if(!user.equals("")){
            userInfo = JSON.parseObject(user, UserInfo.class);
            String group_info = HtmlUtils.group_info;
            if(group_info!=null && !group_info.equals("")){
                sGroup = JSON.parseObject(group_info, SGroup.class);
                // Owner check: the group's creator unionid must equal the signed-in user's. Only
                // then are the group summary and the delete row made visible.
                if(sGroup!=null && sGroup.getUnionid().equals(userInfo.getUnionid())){
                    x.image().bind(group_iv, sGroup.getHeadimgurl(), imageOptions2, null);
                    group_name_tv.setText("群昵称："+sGroup.getName());
                    member_nums_tv.setText("群人数："+sGroup.getMember_total());
                    group_ll.setVisibility(View.VISIBLE);
                    delete_rl.setVisibility(View.VISIBLE);
                }
            }
            String members_info = HtmlUtils.members_info;
            if(members_info!=null && !members_info.equals("")){
                // The action entries appended below have no unionid, so the own-member search
                // skips them.
                memberlist = (ArrayList<GroupMembers.MembersBean>) JSON.parseArray(members_info, GroupMembers.MembersBean.class);
                if(memberlist!=null && memberlist.size()>0){
                    GroupMembers.MembersBean gm = new GroupMembers.MembersBean();
                    gm.setSummary("邀请");
                    memberlist.add(gm);
                    // Example with 3 members: an owner gets 5 cells (0 to 2 members, 3 invite, 4
                    // remove), and anyone else gets 4 cells (3 invite). The adapter finds action
                    // cells by counting back from the end, so this order must match.
                    if(sGroup!=null && sGroup.getUnionid().equals(userInfo.getUnionid())){
                        GroupMembers.MembersBean gm2 = new GroupMembers.MembersBean();
                        gm2.setSummary("移除");
                        memberlist.add(gm2);
                    }
                    gridView.setAdapter(new GridImgAdapter(getBaseContext(), memberlist));
                    // Linear search that stops at the first entry whose unionid matches the user.
                    for(int i=0;i<memberlist.size();i++){
                        if(memberlist.get(i).getUnionid()!=null && memberlist.get(i).getUnionid().equals(userInfo.getUnionid())){
                            mymember=memberlist.get(i);
                            break;
                        }
                    }
                    if(mymember!=null){
                        // Stores the user's own entry as JSON in HtmlUtils.member_info. Its summary
                        // field is the name shown here.
                        HtmlUtils.member_info = JSON.toJSONString(mymember);
                        name_tv.setText(mymember.getSummary());
                        x.image().bind(photo_iv, mymember.getHeadimgurl(), imageOptions2, null);
                    }
                }
            }
        }
    }

    /**
     * Needs sGroup to be non-null. It is reached only through the delete row, which onCreate shows
     * only to the owner. The result arrives in delMembersHandler as code 55 or -55.
     */
    void delete_group(){
        RequestParams requestParams = new RequestParams();
        requestParams.setUri("http://group.example/v2/api/delete_group");
        requestParams.addBodyParameter("group_id", sGroup.getId());
        requestParams.addBodyParameter("unionid", sGroup.getUnionid());
        AsyncHttpPost.getInstance(delMembersHandler).delete_group(requestParams);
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
        member_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(GroupMemberSetActivity.this, MemberUpdateActivity.class);
                GroupMemberSetActivity.this.startActivity(mainIntent);
            }
        });

        group_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent mainIntent = new Intent(GroupMemberSetActivity.this, GroupUpdateActivity.class);
                GroupMemberSetActivity.this.startActivity(mainIntent);
            }
        });

        // Asks for confirmation first; only the confirm button calls delete_group, and cancel just
        // closes the dialog.
        delete_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MessageDialog baseDialog = MessageDialog.getDialog(GroupMemberSetActivity.this, "确定要删除此群吗？", null, null, "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int idx) {
                        dialog.dismiss();
                        delete_group();
                    }
                }, "取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int idx) {
                        dialog.dismiss();
                    }
                });
                baseDialog.show();
            }
        });
    }

    /**
     * Created without an explicit looper, so it uses the looper of the thread that builds the
     * activity. On 55 it shows a toast, opens GroupHomeActivity and finishes this screen; on -55
     * it only shows a toast; any other code is ignored.
     */
    Handler delMembersHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg!=null){
                if(msg.what==55){
                    ToastHelper.showShortToast("群已删除！");
                    Intent mainIntent = new Intent(GroupMemberSetActivity.this, GroupHomeActivity.class);
                    GroupMemberSetActivity.this.startActivity(mainIntent);
                    GroupMemberSetActivity.this.finish();
                }else if(msg.what==-55){
                    ToastHelper.showShortToast("群删除失败！");
                }
            }
        }
    };

    /**
     * flag 0 posts to the WeChat timeline and any other value sends to a chat session; the grid
     * passes 1. The invite link carries the group id and the user's id as query parameters, and
     * the title is built from the book's grade and semester.
     */
    private void shareWx(int flag){
        if (sGroup == null || userInfo == null || book == null) {
            return;
        }
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = "http://group.example/invite"+"?group_id="+sGroup.getId()+"&user_id="+userInfo.getId()+"&app_id=YOUR_APP_ID";
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = "我正在学"+book.getGrade()+"英语"+book.getSemester();
        msg.description = "邀你和同学一起进群学习";
        // The thumbnail is the launcher icon, turned into bytes by Util.bmpToByteArray.
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        req.scene = flag == 0 ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
        AppPrefs.putWxfx(getApplicationContext(), "YES");
    }

    /**
     * Makes a transaction tag from the type plus the current time in milliseconds, such as
     * "webpage" followed by that number; a null type gives the bare timestamp.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    public class TextViewTag {
        protected TextView textView;
        protected ImageView imageView;

        public TextViewTag(TextView textView, ImageView imageView) {
            this.textView = textView;
            this.imageView = imageView;
        }
    }

    /**
     * 网格单元格内容，末尾为邀请（群主另有移除）入口
     */
    private class GridImgAdapter extends BaseListAdapter {

        public GridImgAdapter(Context ctx, ArrayList<GroupMembers.MembersBean> datas) {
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
            GroupMembers.MembersBean gm = (GroupMembers.MembersBean) data.get(position);
            // Owner layout: the second-to-last cell is invite and the last is remove. Every other
            // cell loads the member's avatar.
            if (sGroup != null && sGroup.getUnionid().equals(userInfo.getUnionid())) {
                if(position==(data.size()-2)){
                    textViewTag.imageView.setImageResource(R.mipmap.add001);
                }else if(position==(data.size()-1)){
                    textViewTag.imageView.setImageResource(R.mipmap.del001);
                }else {
                    x.image().bind(textViewTag.imageView, gm.getHeadimgurl(), imageOptions, null);
                }
            } else {
                // Non-owner layout: only the last cell is an action cell, and it is invite.
                if (position == (data.size() - 1)) {
                    textViewTag.imageView.setImageResource(R.mipmap.add001);
                } else {
                    x.image().bind(textViewTag.imageView, gm.getHeadimgurl(), imageOptions, null);
                }
            }
            // Action cells show the summary set in onCreate; member cells show their own summary.
            textViewTag.textView.setText(gm.getSummary());
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For an owner, invite shares to a chat and remove opens MemberDeleteActivity.
                    // For anyone, a tap on an ordinary member cell does nothing.
                    if (sGroup != null && sGroup.getUnionid().equals(userInfo.getUnionid())) {
                        if(position==(data.size()-2)){
                            shareWx(1);
                        }else if(position==(data.size()-1)){
                            Intent mainIntent = new Intent(getApplicationContext(), MemberDeleteActivity.class);
                            GroupMemberSetActivity.this.startActivity(mainIntent);
                        }
                    } else {
                        if (position == (data.size() - 1)) {
                            //微信内分享
                            shareWx(1);
                        }
                    }
                }
            });
            return convertView;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resets the flag each time the screen returns, so a "YES" set by shareWx lasts only until
        // the next resume.
        AppPrefs.putWxfx(getApplicationContext(), "NO");
    }

}
