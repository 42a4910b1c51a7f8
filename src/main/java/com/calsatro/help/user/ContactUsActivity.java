/*
 * Builds a contact screen: a three-row list (about page, customer-service WeChat account, copy
 * service code) plus an expandable help footer, with rows updated from server responses. Network
 * requests go through AsyncHttpPost with this activity's handler, and the replies come back as
 * Messages whose `what` code picks the branch that mutates row data or views. Row clicks lead to
 * an activity, a browser, or a service-code request, depending on which fields the row's OrderInfo
 * carries. The list rows and their OrderInfo objects are shared between onCreate, the handler and
 * the adapter.
 */
package com.calsatro.help.user;

import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

import org.json.JSONArray;

import app.res2.DimenIds;
import app.res2.IdRes;
import app.res2.LayoutIds;
import app.res2.LayoutIds2;
import app.res2.MiscIds;
import app.res2.RString;
import app.ui.binding.ScrollContentBinding;
import adapter.BaseListAdapter;
import ui.ActivityNavigator;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import app.toast.ToastHelper;

public class ContactUsActivity extends BaseActivity {

    public ScrollContentBinding binding;
    public ContactAdapter adapter;
    /**
     * Both rows stay referenced after being added to the list, so handler branches can change them
     * in place and just call notifyDataSetChanged instead of rebuilding the list.
     */
    public OrderInfo wechatItem;
    public OrderInfo copyItem;

    /**
     * Bound to the main looper, so the view and adapter changes in each branch run on the UI
     * thread; every branch casts msg.obj to JSONArray and does nothing when it is null, except the
     * service-code branch, which shows a failure toast.
     */
    public Handler handler = new Handler(Looper.getMainLooper())
    {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg != null) {
                switch (msg.what) {
                    case 96: // 帮助文档响应
                        JSONArray arr96 = (JSONArray) msg.obj;
                        if (null != arr96)
                        {
                            // Element 0 is treated as HTML; showing the footer here is the expand
                            // half of the top-layout toggle set up in bindListeners.
                            String infString = arr96.optString(0, "");
                            binding.footerText.setText(Html.fromHtml(infString));
                            binding.footerText.setVisibility(View.VISIBLE);
                            binding.toggleIcon.setImageResource(DimenIds.dimenIconSize);
                        }
                        break;
                    case 126: // 服务码响应
                        JSONArray arr126 = (JSONArray) msg.obj;
                        if (null != arr126)
                        {
                            String serviceCode = arr126.optString(0);
                            // Stored as the copy row's detail text, so the code appears under that
                            // row once the adapter refreshes.
                            copyItem.setCourseName(serviceCode);


                            ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clip = ClipData.newPlainText("ServiceCode", serviceCode);
                            clipboard.setPrimaryClip(clip);
                            ToastHelper.showShort("客服码已复制到剪贴板。");
                            adapter.notifyDataSetChanged();
                        } else {
                        ToastHelper.showShort("解析服务码失败。");
                    }
                        break;
                    case 155: // 客服微信响应
                        JSONArray arr155 = (JSONArray) msg.obj;
                        if (null != arr155)
                        {
                            // Array layout read here: 0 is the account id, 1 a file name, 2 the QR
                            // payload.
                            String wechatId = arr155.optString(0,"");
                            String qrFilename = arr155.optString(1, "");
                            String qrData = arr155.optString(2, "");
                            String qrType = arr155.optString(3,"");
                            // Both the file name and the payload must be non-empty; otherwise
                            // neither the subtitle, the list row nor the image changes.
                            if (!TextUtils.isEmpty(qrFilename) && !TextUtils.isEmpty(qrData))
                            {
                                binding.subtitleText.setText(wechatId);

                                String wechatString = "客服微信公众号：" + wechatId;
                                wechatItem.setOrderNo(wechatString);
                                adapter.notifyDataSetChanged();

                                // The server-supplied name is joined under the app files directory
                                // and checked with isInFilesDir, so a name such as "../x.jpg" that
                                // resolves outside it is logged and skipped.
                                String fileNamePath = MyApplication.getInstance().getFilesDir() + "/" + qrFilename;
                                File fileObj = new File(fileNamePath);
                                if (!isInFilesDir(fileObj)) {
                                    Log.e("ContactUsActivity", "bmQcode path rejected: " + qrFilename);
                                } else if (!fileObj.exists()) {
                                    try {
                                        // If createNewFile returns false, nothing is encoded or
                                        // displayed for this response.
                                        if (fileObj.createNewFile()) {
                                            // Encodes the payload as a 240-pixel black QR code,
                                            // with a decoded resource bitmap passed as its logo.
                                            Bitmap bmQcode = QRCodeEncoder.syncEncodeQRCode(qrData, 240, Color.BLACK, BitmapFactory.decodeResource(getResources(), LayoutIds2.layoutHeader));
                                            FileOutputStream fos = new FileOutputStream(fileObj);
                                            // The JPEG written here is what later responses with
                                            // the same file name load instead of re-encoding.
                                            bmQcode.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                                            fos.flush();
                                            fos.close();
                                            binding.arrowImage.setImageBitmap(bmQcode);
                                        }
                                    }catch (IOException e)
                                    {
                                        Log.e("ContactUsActivity", "bmQcode Create Error", e);
                                    }
                                }else {
                                    Bitmap bmQcode = BitmapFactory.decodeFile(fileNamePath);
                                    binding.arrowImage.setImageBitmap(bmQcode);
                                }
                            }
                        }
                        break;
                    // Any `what` code other than the three above lands here and shows the failure
                    // toast.
                    default:
                        ToastHelper.showShort("获取服务码失败失败。");
                        break;
                }
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On failure the method returns before the list and adapter exist, so adapter, wechatItem
        // and copyItem stay null.
        if (!checkAuthorized()) {
            return;
        }
        // 初始化列表
        ArrayList<OrderInfo> list = new ArrayList<OrderInfo>();

        // The about row carries a fully qualified activity class name in expireDate; the row's
        // click handler loads it by reflection.
        OrderInfo item = new OrderInfo();
        item.setOrderNo("关于我们");
        item.setCourseName("");
        String profileClass = "com.calsatro.xgnyyqsb.user.AboutUsActivity";
        item.setExpireDate(profileClass);
        list.add(item);

        // Touches binding, so the layout must already be inflated by this point. With a loaded
        // session the bottom layout is hidden and no QR request is sent; otherwise the request's
        // reply arrives as message 155 and fills wechatItem.
        if (MyApplication.session.loaded) {
            binding.bottomLayout.setVisibility(View.GONE);
            wechatItem = new OrderInfo();
            wechatItem.setOrderNo(getString(RString.loggedInLabel));
            wechatItem.setCourseName("");
            list.add(wechatItem);
        } else {
            binding.bottomLayout.setVisibility(View.VISIBLE);
            wechatItem = new OrderInfo();
            wechatItem.setOrderNo("客服微信公众号：");
            wechatItem.setCourseName("");
            list.add(wechatItem);
            AsyncHttpPost.getInstance(handler).service_qcode();
        }

        // This row has no expireDate or courseId, so its click falls through to the title check
        // that requests the service code.
        copyItem = new OrderInfo();
        copyItem.setOrderNo("点击并复制服务码");
        copyItem.setCourseName("");
        list.add(copyItem);

        // The adapter shows rows in insertion order: about, WeChat, copy.
        adapter = new ContactAdapter(this, list);
        binding.listView.setAdapter(adapter);
    }

    @Override
    public void initStatusBar() {
        super.initStatusBar();
        ActivityNavigator.bindNavigation(this, binding.headerBinding.titleView);
    }

    @Override
    public void bindListeners() {
        super.bindListeners();
        binding.headerBinding.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The footer starts hidden; the listener below toggles it.
        binding.footerText.setVisibility(View.GONE);
        binding.topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Hiding happens locally, but showing needs a fetch: the footer becomes visible
                // only when the message-96 reply arrives, so a failed fetch leaves it hidden.
                if (binding.footerText.getVisibility() == View.VISIBLE)
                {
                    binding.footerText.setVisibility(View.GONE);
                    binding.toggleIcon.setImageResource(DimenIds.dimenLarge);
                }
                else
                {
                    AsyncHttpPost.getInstance(handler).gethtml(getString(RString.fetchUrl));
                }

            }
        });
    }

    @Override
    public void initLayout() {
        super.initLayout();
        binding = ScrollContentBinding.inflate(getLayoutInflater());
        setContentView(binding.getScrollRoot());
    }

    /**
     * Compares canonical paths so "..", "." and symlinks are resolved first. The appended
     * separator means a sibling such as ".../files2/a" does not match base ".../files", and the
     * directory itself is rejected too. An IOException counts as outside.
     */
    private boolean isInFilesDir(File file) {
        try {
            String base = MyApplication.getInstance().getFilesDir().getCanonicalPath();
            String target = file.getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * Caches a row's child views in the convertView tag so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public TextView titleText;
        public TextView detailText;
        public TextView payText;
        public ImageView iconView;

        public ViewHolder(TextView title, TextView detail, TextView pay, ImageView icon) {
            titleText = title;
            detailText = detail;
            payText = pay;
            iconView = icon;
        }
    }

    /**
     * 联系我们列表
     */
    public class ContactAdapter extends BaseListAdapter {

        public ContactAdapter(Context context, ArrayList list) {
            super(context, list);
        }

        /**
         * Uses the position as the id, because rows have no other stable key.
         */
        @Override
        public long getItemId(int position) {
            return position;
        }
        /**
         * Reuses convertView when given, then fills the holder from the item at this position; the
         * title text decides the icon and styling.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (null == convertView) {
                convertView = inflater.inflate(LayoutIds.itemLayout, parent, false);
                TextView titleText = (TextView) convertView.findViewById(IdRes.idTitle);
                TextView detailText = (TextView) convertView.findViewById(IdRes.idDetail);
                TextView payText = (TextView) convertView.findViewById(IdRes.idPay);
                ImageView iconView = (ImageView) convertView.findViewById(IdRes.idIcon);
                holder = new ViewHolder(titleText, detailText, payText, iconView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final OrderInfo item = (OrderInfo) items.get(position);
            holder.detailText.setText(item.getCourseName());
            // The pay label shows for any non-null pay name, even an empty one; otherwise it is
            // removed from layout.
            if (item.getPayName() != null)
            {
                holder.payText.setText(item.getPayName());
                holder.payText.setVisibility(View.VISIBLE);
            }
            else
            {
                holder.payText.setVisibility(View.GONE);
            }

            String infString = item.getTitle();
            // Branches are tested in order and the first match wins, e.g. "客服微信公众号：abc" takes the
            // second branch.
            if (item.getTitle().equals("关于我们")){
                holder.titleText.setText(infString);
                holder.iconView.setImageResource(LayoutIds2.layoutPreview);
            }else if (item.getTitle().contains("客服微信公众号"))
            {
                Spannable spannable = new SpannableString(infString);
                // Index 8 is the length of the "客服微信公众号：" prefix, so only the account id after it
                // is enlarged, bolded and coloured; for the bare prefix the range is 8..8 and
                // styles nothing.
                spannable.setSpan(new RelativeSizeSpan(1.1F) , 8, infString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannable.setSpan(new StyleSpan(Typeface.BOLD), 8, infString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                spannable.setSpan(new ForegroundColorSpan(getResources().getColor(MiscIds.miscFade)), 8, infString.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
                holder.titleText.setText(spannable);
                holder.iconView.setImageResource(LayoutIds2.layoutProgress);
            }
            else if (item.getTitle().equals("点击并复制服务码")){
                holder.titleText.setText(infString);
                holder.iconView.setImageResource(DimenIds.dimenCopy);
            }
            else if (item.getTitle().contains("客服邮箱"))
            {
                holder.titleText.setText(infString);
                holder.iconView.setImageResource(LayoutIds2.layoutProgress);
            }
            else {
                holder.titleText.setText(infString);
                holder.iconView.setImageResource(LayoutIds2.layoutGenericIcon);
            }
            // A new listener is set on every bind, so a recycled row acts on its current item
            // rather than the one it first showed.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Priority: an activity class in expireDate, then a URL in courseId, then the
                    // copy-row title check.
                    if (!TextUtils.isEmpty(item.getExpireDate())) {
                        // 需打开页面
                        try {
                            // 根据页面名称创建Class对象
                            Class<?> clazz = Class.forName(item.getExpireDate());

                            // 创建Intent并启动Activity
                            Intent intent = new Intent(ContactUsActivity.this, clazz);
                            startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            Log.e("ContactUsActivity","ClassNotFoundException", e);
                        }
                    } else if (!TextUtils.isEmpty(item.getCourseId())) {
                        // 浏览器打开链接
                        Uri uri = Uri.parse(item.getCourseId());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        try {
                            startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastHelper.showShort("您的系统没有可用浏览器。");
                        } catch (Exception e) {
                            ToastHelper.showShort("打开链接失败");
                        }
                    } else {
                       if (item.getTitle().equals("点击并复制服务码"))
                        {
                            // The reply comes back as message 126, which fills the row and copies
                            // the code.
                            AsyncHttpPost.getInstance(handler).servicecode();
                        }
                    }
                }
            });
            return convertView;
        }
    }

}
