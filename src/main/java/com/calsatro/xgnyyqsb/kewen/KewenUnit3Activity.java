/*
 * Shows the units of the book saved in preferences as a tappable list for text reading, with the
 * units arriving asynchronously. onCreate builds the shared image options, sets the title and
 * sends a units request; the reply reaches unitsHandler, which wraps a non-empty list in
 * ListImgAdapter. Each row loads the unit picture, shows its name and shows a lock overlay from
 * the book status and free flag in AppPrefs. Tapping a locked row opens PayDemoActivity; any other
 * row opens KewenList4Activity with that unit's book id, id and name.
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
import android.widget.ListView;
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

@ContentView(R.layout.activity_word_unit)
public class KewenUnit3Activity extends BaseActivity {
	@ViewInject(R.id.gridView)
	GridView gridView;
	ImageOptions imageOptions;
	@ViewInject(R.id.listview)
	ListView listview;

	@ViewInject(R.id.title_tv)
	TextView title_tv;
	@ViewInject(R.id.left_ll)
	LinearLayout left_ll;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Built before the request below is sent, so imageOptions is already set when the handler
		// creates the adapter and rows start binding images.
		imageOptions = new ImageOptions.Builder()
				.setSize(DensityUtil.dip2px(120), DensityUtil.dip2px(120))
				.setRadius(DensityUtil.dip2px(5))
				.setImageScaleType(ImageView.ScaleType.CENTER_CROP)
				.setLoadingDrawableId(R.mipmap.ic_launcher)
				.setFailureDrawableId(R.mipmap.ic_launcher).build();
		title_tv.setText("课文朗读");
		// The result is not returned here but posted to unitsHandler. User id and book id are read
		// once at this point, so a later change of book needs a new request.
		AsyncHttpPost.getInstance(unitsHandler)
				.units(AppPrefs.getUserId(this),
						AppPrefs.getBookId(getBaseContext()));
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

	// 持有ListView子项布局中的控件，通过Tag复用
	public class TextViewTag {
		protected TextView textView;

		protected ImageView imageView;
		protected LinearLayout lockLLayout;
		protected LinearLayout ll;

		public TextViewTag(TextView textView, ImageView imageView,LinearLayout lockLLayout,LinearLayout ll) {
			this.textView = textView;
			this.imageView = imageView;
			this.lockLLayout=lockLLayout;
			this.ll=ll;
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
	 * Position doubles as the item id, so ids follow list order rather than the unit's own id.
	 */
	private class ListImgAdapter extends BaseListAdapter {

		public ListImgAdapter(Context context, ArrayList<Unit> datas) {
			super(context, datas);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View reuseView, ViewGroup arg2) {
			TextViewTag holder = null;
			// Inflates and looks up child views only when nothing is recycled; the holder stored
			// as the tag lets reused rows skip findViewById.
			if (reuseView == null) {
				// 获取ListView 子项布局
				reuseView = layoutInflater.inflate(
						R.layout.word_unit_list_item, null);
				// 把子项布局的TextView和ImageView传递给ViewTag类
				holder = new TextViewTag(
						(TextView) reuseView.findViewById(R.id.tv),
						(ImageView) reuseView.findViewById(R.id.iv),(LinearLayout) reuseView.findViewById(R.id.lock_ll), (LinearLayout) reuseView.findViewById(R.id.ll));
				reuseView.setTag(holder);
			} else {
				holder = (TextViewTag) reuseView.getTag();
			}
			// The URL is a fixed prefix plus the unit's photo name; rebinding on every call
			// replaces the image a recycled row showed before.
			x.image().bind(holder.imageView,
					"http://unit-images.example/upload/unit/"
							+ ((Unit) items.get(position)).getPhoto(), imageOptions,
					new CustomBitmapLoadCallBack(holder));
			holder.textView.setText(((Unit) items.get(position)).getName());

			// Locked only when all three hold: book status is not "1", the row is not the first
			// (position 0 is always open) and the free flag is not 1. Example: status "0", free 0,
			// position 2 gives a lock; position 0 does not. Both branches set visibility because
			// recycled rows carry the previous state.
			if (!AppPrefs.getBookStatus(KewenUnit3Activity.this).equals("1")&& position>0
					&& AppPrefs
					.getIfFree(MyApplication.getInstance()) != 1){
				holder.lockLLayout.setVisibility(View.VISIBLE);
			}else{
				holder.lockLLayout.setVisibility(View.GONE);
			}


			// A new listener is attached on each bind and captures this row's final position; the
			// lock test is repeated at click time, so a status change after binding applies
			// without a redraw.
			holder.ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!AppPrefs.getBookStatus(KewenUnit3Activity.this).equals("1")&& position>0
							&& AppPrefs
							.getIfFree(MyApplication.getInstance()) != 1){

						Intent intent = new Intent(getApplicationContext(),
								PayDemoActivity.class);
						startActivity(intent);
					}else{
					Intent intent = new Intent(getApplicationContext(),
							KewenList4Activity.class);
					// Extras are read from the unit at tap time, taken from the adapter's items at
					// the captured position.
					intent.putExtra("book_id", ((Unit) items.get(position)).getBook_id());
					intent.putExtra("unit_id", ((Unit) items.get(position)).getId());
					intent.putExtra("unit_name", ((Unit) items.get(position)).getName());
					startActivity(intent);}

				}
			});
			return reuseView;
		}
	}

	// 单元列表回调
	Handler unitsHandler = new Handler() {
		// The no-argument Handler binds to the looper of the thread that creates the activity, so
		// the adapter is set on that thread.
		public void handleMessage(Message message) {
			super.handleMessage(message);
			ArrayList<Unit> units;
			switch (message.what) {
				// Only what code 2 is handled; other codes are ignored and the list stays empty.
				// An empty unit list also leaves the list without an adapter.
				case 2:
					units = (ArrayList<Unit>) message.obj;
					if (units.size() > 0) {
						// 设置Adapter
						listview.setAdapter(new ListImgAdapter(
								getBaseContext(), units));
					}
					break;
			}
		}
	};
}
