/*
 * Fetches the units of the current book and shows them in a grid, using the same request, handler
 * and adapter flow as the list screen. onCreate builds image options, sets the title and requests
 * units; unitsHandler receives them as message code 2, trims the last unit if needed and installs
 * GridImgAdapter. Each cell hides its first label and puts the unit name in the second, loads the
 * unit image and shows a lock overlay when the book status is empty, the cell is not first and the
 * free flag is not 1. The same test decides on click between the payment screen and
 * KewenList4Activity.
 */
package com.calsatro.xgnyyqsb.kewen;

import android.content.Context;
import android.content.Intent;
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

/**
 * Grid version of the unit screen. A trailing "Review" unit is dropped before display. Unlocked
 * units open KewenList4Activity.
 */
@ContentView(R.layout.activity_unit_sentence)
public class UnitKewen2Activity extends BaseActivity {
	ImageOptions imageOptions;
	@ViewInject(R.id.gridView)
	GridView gridView;
	@ViewInject(R.id.title_tv)
	TextView title_tv;
	@ViewInject(R.id.left_ll)
	LinearLayout left_ll;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before the request is sent, so cells created from the reply always find
		// imageOptions set.
		imageOptions = new ImageOptions.Builder()
				.setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
				.setRadius(DensityUtil.dip2px(5))
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.mipmap.ic_launcher)
				.setFailureDrawableId(R.mipmap.ic_launcher).build();
		title_tv.setText("课文朗读");
		// The reply is delivered to unitsHandler; user id and book id are read once here.
		AsyncHttpPost.getInstance(unitsHandler)
				.units(AppPrefs.getUserId(this),
						AppPrefs.getBookId(this));
	}
	@Override
	protected void initView() {
		super.initView();
	}



	@Override
	protected void initImmersionBar() {
		ImmersionBar.with(this).titleBar(R.id.toolbar).keyboardEnable(true)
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

	// 持有GridView子项布局中的控件，通过Tag复用
	public class TextViewTag {
		protected TextView textView;
		protected TextView textView2;
		protected ImageView imageView;
		protected LinearLayout linearLayout;
		public TextViewTag(TextView textView,TextView textView2, ImageView imageView,LinearLayout linearLayout) {
			this.textView = textView;
			this.textView2 = textView2;
			this.imageView = imageView;
			this.linearLayout=linearLayout;
		}

	}

	// 图片加载进度
	public class CustomBitmapLoadCallBack implements
			Callback.ProgressCallback<android.graphics.drawable.Drawable> {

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
		public void onSuccess(android.graphics.drawable.Drawable result) {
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
	/**
	 * Position doubles as the item id, following list order rather than the unit's own id.
	 */
	private class GridImgAdapter extends BaseListAdapter {

		public GridImgAdapter(Context context, ArrayList<Unit> datas) {
			super(context, datas);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View reuseView, ViewGroup arg2) {
			TextViewTag holder = null;
			// Views are inflated only when none is recycled; the tag holder saves repeated
			// findViewById calls on reuse.
			if (reuseView == null) {
				// 获取GridView 子项布局
				reuseView = layoutInflater.inflate(
						R.layout.unit_grid_item, null);
				// 把子项布局的TextView和ImageView传递给ViewTag类
				holder = new TextViewTag(
						(TextView) reuseView.findViewById(R.id.tv),
						(TextView) reuseView.findViewById(R.id.tv2),
						(ImageView) reuseView.findViewById(R.id.iv),(LinearLayout)reuseView.findViewById(R.id.lock_ll));
				reuseView.setTag(holder);
			} else {
				holder = (TextViewTag) reuseView.getTag();
			}
			// URL is a fixed prefix plus the unit's photo name; each bind replaces the image of a
			// recycled cell.
			x.image().bind(holder.imageView,
					"http://unit-images.example/upload/unit/"
							+ ((Unit) items.get(position)).getPhoto(), imageOptions,
					new CustomBitmapLoadCallBack(holder));
			// This layout carries two labels; the first is hidden and the unit name goes in the
			// second.
			holder.textView.setVisibility(View.GONE);
			holder.textView2.setText(((Unit) items.get(position)).getName());

			// Shows the lock only when book status equals the empty string, position is above 0
			// and the free flag is not 1. Example: status "", free 0, position 1 gives a lock;
			// status "1" or position 0 does not.
			if (AppPrefs.getBookStatus(UnitKewen2Activity.this).equals("")&& position>0
					&& AppPrefs
					.getIfFree(MyApplication.getInstance()) != 1){
				holder.linearLayout.setVisibility(View.VISIBLE);

			}
			// The whole cell is the click target; the lock test runs again when tapped, using the
			// position captured at bind time.
			reuseView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (AppPrefs.getBookStatus(UnitKewen2Activity.this).equals("")&& position>0
							&& AppPrefs
							.getIfFree(MyApplication.getInstance()) != 1){

						Intent intent = new Intent(getApplicationContext(),
								PayDemoActivity.class);
						startActivity(intent);
					}else{
					Intent intent = new Intent(getApplicationContext(),
							KewenList4Activity.class);
					intent.putExtra("book_id", ((Unit) items.get(position)).getBook_id());
					intent.putExtra("unit_id", ((Unit) items.get(position)).getId());
					intent.putExtra("unit_name", ((Unit) items.get(position)).getName());
					startActivity(intent);}

				}
			});
			return reuseView;
		}
	}

	// 单元列表回调，去掉末尾的 Review 单元
	Handler unitsHandler = new Handler() {
		// The no-argument Handler uses the looper of the thread creating the activity, so
		// setAdapter runs there.
		public void handleMessage(Message message) {
			super.handleMessage(message);
			ArrayList<Unit> units;
			switch (message.what) {
				case 2:
					units = (ArrayList<Unit>) message.obj;
					if (units.size() > 0) {
							// Only the final unit is checked, with an exact case-sensitive name
							// match. Example: [Unit 1, Unit 2, Review] becomes [Unit 1, Unit 2].
							// The list from message.obj is changed in place.
							if (units.get(units.size()-1).getName().equals("Review")){
								units.remove(units.size()-1);
							}
						// Set inside the size check on the original list; a reply of only "Review"
						// still gets an adapter, now with no cells.
						gridView.setAdapter(new GridImgAdapter(getBaseContext(),
								units));
					}
					break;
			}
		}
	};

}
