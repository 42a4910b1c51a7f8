/*
 * Lists the user's course orders and lets them switch to a course with a positive remaining value.
 * onCreate asks AsyncHttpPost for the orders, picking the call by whether the session is loaded.
 * The reply reaches the main-thread handler as a message, which either takes a ready list or
 * builds Order objects from JSON rows and then installs the adapter. Confirming a switch saves the
 * new course id, blanks the token, clears the application session and opens the login screen.
 */
package com.calsatro.help.user;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import adapter.BaseListAdapter;
import app.ui.binding.ListSectionBinding;
import app.util.AppPrefs;
import res.IdRes;
import app.res2.LayoutIds;
import app.toast.MessageDialog;
import app.toast.ToastHelper;
import ui.ActivityNavigator;

import com.calsatro.xgnyyqsb.BaseActivity;
import com.calsatro.xgnyyqsb.LoginActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import java.util.ArrayList;

import org.json.JSONArray;

public class UserOrderActivity extends BaseActivity {

  public ListSectionBinding binding;
  /**
   * Raw list of Order items, replaced only by messages 18 and 120; any other message code shows
   * the previous list again.
   */
  public ArrayList orderList;

  public Handler handler = new Handler(Looper.getMainLooper()) {
    @Override
    public void handleMessage(android.os.Message msg) {
      super.handleMessage(msg);
      if (msg != null) {
        switch (msg.what) {
          // Message 18 carries an already-built list; 120 carries a JSONArray whose elements are
          // themselves arrays.
          case 18:
            orderList = (ArrayList) msg.obj;
            break;
          case 120:
            JSONArray orders = (JSONArray) msg.obj;
            // A null array leaves orderList unchanged, so an earlier list may be redisplayed.
            if (orders != null) {
              orderList = new ArrayList();
              for (int i = 0; i < orders.length(); i++) {
                final Order order = new Order();
                JSONArray array = orders.optJSONArray(i);
                // Row layout by index: 0 and 1 joined by a space give the course name
                // (["A","B",...] becomes "A B"), 3 the order number, 4 the buy date, 5 the
                // validity, 8 the pay type and 9 remaining; indices 2, 6 and 7 are not read.
                order.setCourseName(array.optString(0, "") + " " + array.optString(1, ""));
                order.setOrderNo(array.optString(3, ""));
                order.setBuyDate(array.optString(4, ""));
                order.validity = array.optString(5, "");
                order.setPayType(array.optInt(8, -1));
                order.setRemaining(array.optString(9, "0"));
                orderList.add(order);
              }
            }
        }
        // A null or empty list ends in the "no orders" toast; otherwise each message installs a
        // new adapter and click listener.
        if (orderList != null && !orderList.isEmpty()) {
          binding.listView.setAdapter(new OrderAdapter(getBaseContext(), orderList));
          binding.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
              if (parent != null) {
                final Order order = (Order) parent.getItemAtPosition(position);
                if (order != null) {
                  // The remaining value doubles as the course id to switch to.
                  final String courseId = order.getRemaining();
                  String courseName = order.getCourseName();
                  // Only a positive value opens the confirmation; "0", the default, does nothing,
                  // and non-numeric text makes parseInt throw NumberFormatException.
                  if (Integer.parseInt(courseId) > 0) {
                    MessageDialog.show(UserOrderActivity.this, "切换课本", "确定切换到课本“" + courseName + "”吗？", null, "确定", new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // The id is saved to preferences and the session before the token is
                        // blanked and the application session cleared, and only then is login
                        // started.
                        AppPrefs.saveCourseId(UserOrderActivity.this, courseId);
                        session.setCourseId(Integer.parseInt(courseId));
                        AppPrefs.saveToken(UserOrderActivity.this, "");
                        MyApplication.getInstance().clearSession();
                        startActivity(new Intent(getApplicationContext(), LoginActivity.class));
                      }
                    }, "取消", new DialogInterface.OnClickListener() {
                      @Override
                      public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                      }
                    }).show();
                  }
                }
              }
            }
          });
        } else {
          ToastHelper.showLong("暂无订单记录");
        }
      }
    }
  };

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Nothing is shown or requested unless checkAuthorized returns true.
    if (checkAuthorized()) {
      binding.headerBinding.title.setText("我的订单");
      if (session.loaded) {
        // Whichever call runs, the result comes back through handler.
        AsyncHttpPost.getInstance(handler).myorder(AppPrefs.instance(this));
      } else {
        AsyncHttpPost.getInstance(handler).new_myorder();
      }
    }
  }

  @Override
  public void initStatusBar() {
    super.initStatusBar();
    ActivityNavigator.setupStatusBar(this, binding.headerBinding.statusBar);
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
  }

  @Override
  public void initLayout() {
    super.initLayout();
    // binding is created here; onCreate, initStatusBar, bindListeners and the handler all use it.
    binding = ListSectionBinding.inflate(getLayoutInflater());
    setContentView(binding.getRootView());
  }

  /**
   * Caches a row's five text views so recycled rows skip the findViewById lookups.
   */
  public static class ViewHolder {
    public TextView title;
    public TextView payType;
    public TextView orderNo;
    public TextView buyDate;
    public TextView validity;

    public ViewHolder(TextView title, TextView payType, TextView orderNo, TextView buyDate, TextView validity) {
      this.title = title;
      this.payType = payType;
      this.orderNo = orderNo;
      this.buyDate = buyDate;
      this.validity = validity;
    }
  }

  public static class OrderAdapter extends BaseListAdapter {

    public OrderAdapter(Context context, ArrayList list) {
      super(context, list);
    }

    @Override
    public long getItemId(int position) {
      // The row position is used as the item id.
      return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
      ViewHolder holder;
      // A new row is inflated and its holder stored as the tag; a recycled row gets its holder
      // back through getTag.
      if (view == null) {
        view = inflater.inflate(LayoutIds.orderItem, parent, false);
        TextView title = view.findViewById(IdRes.titleId);
        TextView payType = view.findViewById(IdRes.payTypeId);
        TextView orderNo = view.findViewById(IdRes.orderNoId);
        TextView buyDate = view.findViewById(IdRes.buyDateId);
        TextView validity = view.findViewById(IdRes.validityId);
        holder = new ViewHolder(title, payType, orderNo, buyDate, validity);
        view.setTag(holder);
      } else {
        holder = (ViewHolder) view.getTag();
      }
      // list comes from BaseListAdapter, and every item is cast to Order.
      Order order = (Order) list.get(position);
      holder.title.setText(order.getCourseName());
      holder.payType.setText("支付方式：" + order.getPayTypeName());
      holder.orderNo.setText("订单号：" + order.getOrderNo());
      holder.buyDate.setText("购买日期：" + order.getBuyDate());
      // validity has no getter, so the field is read directly.
      holder.validity.setText("有效期：" + order.validity);
      return view;
    }
  }
}
