/*
 * Shows one group's study ranking. It reads the current group's JSON from the shared
 * HtmlUtils.group_info and shows its avatar, name and member count. It then fetches the member
 * list over HTTP and fills the list with one row per member, numbered by position. get_members
 * answers through getmembersHandler, which stores the GroupMembers result. The underlined link
 * opens GroupMemberSetActivity only after that result has arrived. The link label depends on
 * whether the saved user's unionid matches the group's, and the button sends a WeChat web-page
 * invitation.
 */
package com.calsatro.xgnyyqsb.group;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.calsatro.xgnyyqsb.view.ListViewForScrollView;
import app.toast.ToastHelper;

import java.util.ArrayList;

import org.xutils.common.util.DensityUtil;
import org.xutils.http.RequestParams;
import org.xutils.image.ImageOptions;
import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;
import org.xutils.x;

//群成员排行榜
@ContentView(R.layout.activity_group_member_sort)
public class GroupMemberSortActivity extends BaseActivity {

    @ViewInject(R.id.left_ll)
    LinearLayout left_ll;
    @ViewInject(R.id.title_tv)
    TextView title_tv;
    @ViewInject(R.id.photo_iv)
    private ImageView photo_iv;
    @ViewInject(R.id.caoz_tv)
    TextView caoz_tv;
    @ViewInject(R.id.name_tv)
    TextView name_tv;
    @ViewInject(R.id.num_tv)
    TextView num_tv;
    @ViewInject(R.id.listview)
    ListViewForScrollView listview;
    /**
     * Corner radius of 15dp, used for member avatars in the list rows.
     */
    private ImageOptions imageOptions;
    /**
     * Corner radius of 30dp, used for the group avatar in the header.
     */
    private ImageOptions imageOptions2;
    /**
     * Stays null when group_info is empty or does not parse, so no members are fetched, the link
     * label is left as laid out and shareWx returns at once.
     */
    private SGroup sGroup;
    private Book book;
    private UserInfo userInfo;
    /**
     * Null until getmembersHandler receives a what of 113, so link taps before then are ignored.
     */
    private GroupMembers groupMembers;
    private IWXAPI api;
    @ViewInject(R.id.bt)
    Button bt;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WeChat API instance created here is the one shareWx sends through.
        api = WXAPIFactory.createWXAPI(this, HtmlUtils.appId);
        title_tv.setText("群学习排行榜");
        caoz_tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        caoz_tv.getPaint().setAntiAlias(true);//抗锯齿
        imageOptions = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(15))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        String book_string = AppPrefs.getBook(this);
        // The book is used only for the share title, and shareWx refuses to share while it is
        // null.
        book = JSON.parseObject(book_string, Book.class);
        imageOptions2 = new ImageOptions.Builder()
                .setRadius(DensityUtil.dip2px(30))
                .setImageScaleType(ImageView.ScaleType.FIT_XY)
                .setFailureDrawableId(R.mipmap.ic_launcher)
                .build();
        String group_info = HtmlUtils.group_info;
        if (group_info != null && !group_info.equals("")) {
            sGroup = JSON.parseObject(group_info, SGroup.class);
            if (sGroup != null) {
                x.image().bind(photo_iv, sGroup.getHeadimgurl(), imageOptions2, null);
                name_tv.setText(sGroup.getName());
                // Guarded because concatenating a null Integer with "" would show the text "null"
                // instead of leaving the layout's value.
                if (sGroup.getMember_total() != null) {
                    num_tv.setText(sGroup.getMember_total() + "");
                }
                // The member request starts only once the group has parsed, since it needs the
                // group id.
                get_members(sGroup.getId());
            }
        }
        //是否是管理员
        String user_string = AppPrefs.getUser(this);
        // An empty preference string means no saved user, so the label keeps its layout text.
        if (!user_string.equals("")) {
            userInfo = JSON.parseObject(user_string, UserInfo.class);
            if (userInfo != null) {
                if (sGroup != null) {
                    // A unionid match with the group means the saved user is the group's owner and
                    // gets "群信息". Any other user gets "个人信息".
                    if (userInfo.getUnionid().equals(sGroup.getUnionid())) {
                        caoz_tv.setText("群信息");
                    } else {
                        caoz_tv.setText("个人信息");
                    }
                }
            }
        }
        // The Wxfx flag starts at "NO" here and is reset in onResume. Only shareWx sets it to
        // "YES".
        AppPrefs.putWxfx(getApplicationContext(), "NO");
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initImmersionBar() {
        ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true).init();
    }

    //微信分享
    private void shareWx(int shareType) {
        // All three are needed: group and user ids go into the link, and book fields go into the
        // title.
        if (sGroup == null || userInfo == null || book == null) {
            return;
        }
        WXWebpageObject web = new WXWebpageObject();
        // The invite link carries the group id and the sharing user's id as query parameters.
        web.webpageUrl = "http://server.example/invite?group_id=" + sGroup.getId() + "&user_id=" + userInfo.getId() + "&app_id=387";
        WXMediaMessage msg = new WXMediaMessage(web);
        msg.title = "我正在学" + book.getGrade() + "英语" + book.getSemester();
        msg.description = "邀你和同学一起进群学习";
        Bitmap thumb = BitmapFactory.decodeResource(getResources(), R.mipmap.ic_launcher);
        // The launcher icon bitmap is converted to bytes to serve as the message thumbnail.
        msg.thumbData = Util.bmpToByteArray(thumb, true);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        int mTargetScene = 0;
        // shareType 0 selects scene 1 (timeline), and any other value selects scene 0 (chat
        // session). The button passes 1, so it shares to a chat.
        if (shareType != 0) {
            mTargetScene = 0;
        } else {
            mTargetScene = 1;
        }
        req.scene = mTargetScene;
        api.sendReq(req);
        // Set right after sendReq returns, whether or not the user goes on to finish the share in
        // WeChat.
        AppPrefs.putWxfx(getApplicationContext(), "YES");
    }

    private String buildTransaction(final String type) {
        // Appends the current milliseconds to the type so each request has a distinct transaction
        // id. A null type yields the milliseconds alone.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    protected void setListener() {
        super.setListener();
        left_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GroupMemberSortActivity.this.finish();
            }
        });
        photo_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        caoz_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (groupMembers == null) {
                    return;
                }
                // The member list is passed as JSON through the static HtmlUtils.members_info
                // field rather than as an intent extra.
                HtmlUtils.members_info = JSON.toJSONString(groupMembers.getMembers());
                Intent intent = new Intent(getApplicationContext(), GroupMemberSetActivity.class);
                startActivity(intent);
            }
        });
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareWx(1);
            }
        });

    }

    /**
     * Created with the no-argument constructor while the activity is built, so it uses the looper
     * of the thread constructing the activity.
     */
    Handler getmembersHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                // A what of 113 is treated as success with a GroupMembers in obj, and -113 as
                // failure. Any other code is ignored.
                if (msg.what == 113) {
                    groupMembers = (GroupMembers) msg.obj;
                    if (groupMembers != null && groupMembers.getMembers() != null) {
                        // A new adapter is built for every successful response, replacing any
                        // earlier list.
                        ListViewAdapter listViewAdapter = new ListViewAdapter(getBaseContext(), groupMembers.getMembers());
                        listview.setAdapter(listViewAdapter);
                    }
                } else if (msg.what == -113) {
                    ToastHelper.showShortToast("群信息获取失败！");
                }
            }
        }
    };

    /**
     * Posts the group id as a body parameter. The outcome arrives later as a message on
     * getmembersHandler.
     */
    void get_members(String group_id) {
        RequestParams params = new RequestParams();
        params.setUri("http://server.example/v2/api/get_members");
        params.addBodyParameter("group_id", group_id);
        AsyncHttpPost.getInstance(getmembersHandler).get_members(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resetting on every resume means "YES" only holds from a share request until the screen
        // is shown again.
        AppPrefs.putWxfx(getApplicationContext(), "NO");
    }

    /**
     * Row view holder that caches the four text views and the avatar, so getView looks them up
     * once per inflated row.
     */
    public class TextViewTag {

        public TextView textView;
        public TextView textView2;
        public TextView textView3;
        public TextView textView4;
        public ImageView iv;

        public TextViewTag(TextView textView, TextView textView2, TextView textView3, TextView textView4, ImageView iv) {
            this.textView = textView;
            this.textView2 = textView2;
            this.textView3 = textView3;
            this.textView4 = textView4;
            this.iv = iv;
        }
    }

    private class ListViewAdapter extends BaseListAdapter<GroupMembers.MembersBean> {

        public ListViewAdapter(Context context, ArrayList<GroupMembers.MembersBean> datas) {
            super(context, datas);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            GroupMemberSortActivity.TextViewTag tag = null;
            // A recycled row already carries its holder in its tag, so only new rows are inflated
            // and searched.
            if (view == null) {
                view = layoutInflater.inflate(R.layout.member_list_item, null);
                TextView tv1 = (TextView) view.findViewById(R.id.tv1);
                TextView tv2 = (TextView) view.findViewById(R.id.tv2);
                TextView tv3 = (TextView) view.findViewById(R.id.tv3);
                TextView tv4 = (TextView) view.findViewById(R.id.tv4);
                ImageView imageView = (ImageView) view.findViewById(R.id.iv1);
                tag = new GroupMemberSortActivity.TextViewTag(tv1, tv2, tv3, tv4, imageView);
                view.setTag(tag);
            } else {
                tag = (GroupMemberSortActivity.TextViewTag) view.getTag();
            }
            GroupMembers.MembersBean membersBean = data.get(i);
            // The rank is the position plus one, so it follows the server's list order. Position 0
            // shows "1".
            tag.textView.setText((i + 1) + "");
            // A null summary shows "无名", and null unit or word totals show "0", so a reused row
            // never keeps the previous member's text.
            if (membersBean.getSummary() != null) {
                tag.textView2.setText(membersBean.getSummary());
            } else {
                tag.textView2.setText("无名");
            }
            if (membersBean.getUnit_completed_total() != null) {
                tag.textView3.setText(membersBean.getUnit_completed_total());
            } else {
                tag.textView3.setText("0");
            }
            if (membersBean.getWord_completed_total() != null) {
                tag.textView4.setText(membersBean.getWord_completed_total());
            } else {
                tag.textView4.setText("0");
            }
            if (membersBean.getHeadimgurl() != null) {
                x.image().bind(tag.iv, membersBean.getHeadimgurl(), imageOptions, null);
            }
            return view;
        }

        @Override
        public long getItemId(int i) {
            // Uses the row position as the id.
            return i;
        }
    }

}
