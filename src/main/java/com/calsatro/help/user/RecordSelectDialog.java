/*
 * Builds a modal dialog that lists purchase records parsed from a JSON array of rows and lets the
 * user pick one. On confirmation it saves the chosen record's values to preferences and the shared
 * session, then posts the record to the server. The constructor turns the rows into PurchaseRecord
 * objects and wires both buttons; if any row qualified, it also sets up the list with a header, an
 * adapter and a click listener. The click listener marks exactly one record as selected and sets
 * selectedRecord, which the adapter and the login button then read. The server reply arrives on
 * the main-thread handler, which may clear the token, log out and open the login screen;
 * showDialog must be called after construction to display anything.
 */
package com.calsatro.help.user;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.calsatro.xgnyyqsb.LoginActivity;
import com.calsatro.xgnyyqsb.application.MyApplication;
import com.calsatro.xgnyyqsb.book.Book;
import com.calsatro.xgnyyqsb.http.AsyncHttpPost;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.json.JSONArray;

import app.util.AppPrefs;
import app.util.ActivityUtils;
import json.JsonUtil;
import res.DrawableIds;
import res.IdRes;
import app.res2.LayoutIds;
import app.res2.StyleRes;
import app.textbook.TextbookSettings;

/**
 * 登陆选择记录界面
 */
@SuppressWarnings("deprecation")
public class RecordSelectDialog {
	
	/**
	 * Holds only the rows that passed the parsing filter, in JSON order; a list position minus one
	 * (for the header) is an index into this list.
	 */
	public ArrayList<PurchaseRecord> records;
	//各种对象引用
	public Context context;					// 本应用的上下文
	public LayoutInflater inflater;			// 特殊View获取对象
	public View rootView;					// 默认View
	public Dialog dialog;					// 弹出的对话框
	public final TextbookSettings userSession = MyApplication.userSession;
	/**
	 * Stays null until a row is accepted by RecordClickListener, and the login button refuses to
	 * proceed while it is null.
	 */
	public PurchaseRecord selectedRecord;
	public RecordAdapter adapter;
	/**
	 * True exactly when parsing kept at least one record; the adapter and list listener are
	 * created only in that case.
	 */
	public boolean hasRecords;
	public Book currentBook;
	/**
	 * Bound to the main looper so the Toasts and startActivity triggered by the server reply run
	 * on the UI thread.
	 */
	public Handler handler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only message code 169 is handled, and its obj must be a JSONArray whose element 0 is
			// an id and element 1 a status.
			if (msg != null && msg.what == 169) {
				JSONArray oArray = (JSONArray) msg.obj;
				if (oArray != null) {
					// Missing elements default to 0, so an empty array matches only when
					// selectedPage is also 0.
					int id = oArray.optInt(0, 0);
					int status = oArray.optInt(1, 0);
					// The reply id must equal the page the login button stored; e.g. with
					// selectedPage 12, a reply of [12, 3] stores "3" under "UserIndex" and
					// restarts login, while [7, 3] only shows the error toast.
					if (id == getUserSession(RecordSelectDialog.this).selectedPage) {
						SharedPreferences userDetails = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
						SharedPreferences.Editor edit = userDetails.edit();
						edit.putString("UserIndex", String.valueOf(status));
						// commit writes synchronously, so the value is stored before logout and
						// the login screen start.
						edit.commit();
						AppPrefs.setToken(context, "");
						MyApplication.getInstance().logout();
						Intent loginIntent = new Intent(context, LoginActivity.class);
						context.startActivity(loginIntent);
					} else {
						Toast.makeText(context, "重新登录用户错误", Toast.LENGTH_LONG).show();
					}
				} else {
					Toast.makeText(context, "重新登录信息错误", Toast.LENGTH_LONG).show();
				}
			}
		}
	};
	/**
	 * Each element of result must itself be a JSONArray; indexes 0 to 8 are read with 0 or
	 * empty-string defaults, so short rows still parse.
	 */
	public RecordSelectDialog(final Context context, JSONArray result) {
		//初始化Dialog背景，文字等
		this.context = context;
    	dialog = new Dialog(context, StyleRes.dialogStyle);
    	inflater = LayoutInflater.from(context);
    	rootView = inflater.inflate(LayoutIds.recordSelectDialog, null);
    	selectedRecord = null;
    	((Button) rootView.findViewById(IdRes.loginButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The click listener already rejects non-positive book ids, so this check also
				// covers a record set directly through setSelectedRecord.
				if (hasRecords && selectedRecord != null && PurchaseRecord.getBookId(selectedRecord) > 0) {
					int bookId = PurchaseRecord.getBookId(selectedRecord);
					AppPrefs.saveBookId(context, String.valueOf(bookId));
					// A fresh Book gets the record's status (row column 2) as its id and is then
					// serialized into preferences.
					setCurrentBook(RecordSelectDialog.this, new Book());
					getCurrentBook(RecordSelectDialog.this).setId(String.valueOf(PurchaseRecord.getStatus(selectedRecord)));
					AppPrefs.saveStatus(context, String.valueOf(PurchaseRecord.getStatus(selectedRecord)));
					AppPrefs.saveBookJson(context, JsonUtil.toJson(getCurrentBook(RecordSelectDialog.this)));
					// selectedPage is set to the book id here and is the value the handler later
					// compares with the reply id.
					getUserSession(RecordSelectDialog.this).loaded = false;
					getUserSession(RecordSelectDialog.this).selectedPage = PurchaseRecord.getBookId(selectedRecord);
					SharedPreferences userDetails = context.getSharedPreferences("kaouyu", Context.MODE_PRIVATE);
					SharedPreferences.Editor edit = userDetails.edit();
					edit.putInt("UserID", getUserSession(RecordSelectDialog.this).selectedPage);
					edit.commit();
					// The current book is switched only when the status differs from the
					// session's current book, so picking the current book again does not reload it.
					if (getUserSession(RecordSelectDialog.this).curBook != PurchaseRecord.getStatus(selectedRecord)) {
						getUserSession(RecordSelectDialog.this).setCurBook(PurchaseRecord.getStatus(selectedRecord));
					}
					// The dialog is dismissed before the request is sent; the reply is handled by
					// handler whether or not the dialog is still shown.
					if (getDialog(RecordSelectDialog.this) != null && getDialog(RecordSelectDialog.this).isShowing()) {
						getDialog(RecordSelectDialog.this).dismiss();
					}
					// Sends the record's extra value, which came from row column 8.
					AsyncHttpPost.getInstance(handler).saveuserinfo(PurchaseRecord.getExtra(selectedRecord));
				} else {
					Toast.makeText(context, "您没有选择付费记录，登录失败。", Toast.LENGTH_LONG).show();
				}
			}
    	});
    	((Button) rootView.findViewById(IdRes.cancelButton)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (getDialog(RecordSelectDialog.this) != null && getDialog(RecordSelectDialog.this).isShowing()) {
					getDialog(RecordSelectDialog.this).dismiss();
				}
			}
    	});
    	records = new ArrayList<>();
    	if (result != null) {
	    	for (int i = 0; i < result.length(); i++) {
	    		JSONArray items = result.optJSONArray(i);
	    		int user_id = items.optInt(0, 0);
	    		int user_status = items.optInt(1, 0);
	    		int user_filter = items.optInt(2, 0);
	    		String user_name = items.optString(3, "");
	    		String user_desc = items.optString(4, "");
	    		String learn = items.optString(5, "");
	    		String devicecode = items.optString(6, "");
	    		int expir = items.optInt(7, 0);
	    		String duration = items.optString(8, "");
	    		// A row is kept only when columns 0 and 1 are both positive; e.g. [5, 0, …] is
	    		// dropped. Column 0 is used only for this filter, and column 1 becomes the book
	    		// id.
	    		if (user_id > 0 && user_status > 0) {
		    		// A column-5 value in full date-time form is shortened to its date part. If
		    		// parsing throws, record stays empty and the raw string is used instead.
		    		SimpleDateFormat of = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		    		String record = "";
		    		try {
						Date temp = of.parse(learn);
						if (temp != null) {
							of = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
							record = of.format(temp);
						}
	    			} catch (ParseException e) {
						e.printStackTrace();
					}
		    		PurchaseRecord recordItem = new PurchaseRecord();
		    		// Column mapping: 1 to bookId, 2 to status, 3 to title, 4 to author, 5 to
		    		// date, 7 to validDays, 6 to deviceCode, 8 to extra.
		    		PurchaseRecord.setBookId(recordItem, user_status);
		    		PurchaseRecord.setStatus(recordItem, user_filter);
		    		PurchaseRecord.setTitle(recordItem, user_name);
		    		PurchaseRecord.setAuthor(recordItem, user_desc);
		    		if (TextUtils.isEmpty(record)) {
		    			PurchaseRecord.setDate(recordItem, learn);
		    		} else {
		    			PurchaseRecord.setDate(recordItem, record);
		    		}
		    		PurchaseRecord.setValidDays(recordItem, expir);
		    		PurchaseRecord.setDeviceCode(recordItem, devicecode);
		    		PurchaseRecord.setExtra(recordItem, duration);
		    		records.add(recordItem);
	    		}
	    	}
    	}
    	// With no kept rows, the list is left without an adapter and only this message explains
    	// the empty dialog.
    	if (records.size() <= 0) {
    		((TextView) rootView.findViewById(IdRes.messageText)).setText("您没有付费记录，无需重新登录。");
    		hasRecords = false;
    	} else {
    		hasRecords = true;
    	}
    	if (hasRecords) {
			ListView listView = (ListView) rootView.findViewById(IdRes.recordList);
			View viewHeader = LayoutInflater.from(context).inflate(LayoutIds.recordListHeader, null);
			// The header is added as non-selectable, but it still occupies position 0, which
			// shifts every record's list position up by one.
			listView.addHeaderView(viewHeader, null, false);
			adapter = new RecordAdapter(records);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(new RecordClickListener());
    	}
	}
	
	/**
	 * Sizes the window to 90% of the display width and 60% of its height, falling back to 720x1280
	 * when no WindowManager is available. For example, a 1080x1920 display gives a 972x1152
	 * dialog. Because the dialog is not cancelable, only the two buttons close it.
	 */
	public void showDialog() {
        if (dialog != null && dialog.getWindow() != null) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            DisplayMetrics dm = new DisplayMetrics();
            int screenWidth = 720;
            int screenHeight = 1280;
            if (wm != null) {
                wm.getDefaultDisplay().getMetrics(dm);
                screenWidth = dm.widthPixels;
                screenHeight = dm.heightPixels;
            }
            dialog.getWindow().setContentView(rootView);
            dialog.getWindow().setLayout((int)(screenWidth * 0.9), (int)(screenHeight * 0.6));
            dialog.setCancelable(false);
            dialog.getWindow().setDimAmount(0.7f);
            dialog.show();
        }
    }

	/**
	 * Renders records into list rows, taking each radio button's checked state from the record's
	 * own selected flag.
	 */
	public class RecordAdapter extends BaseAdapter {
		
		public final ArrayList<PurchaseRecord> items;
		/**
		 * The default of -1 matches no position, so no row gets the highlight background.
		 */
		public int selectedPosition = -1;
		
		public RecordAdapter(ArrayList<PurchaseRecord> list) {
			this.items = list;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			RecordViewHolder holder;
			// Inflates a row and caches its views in a holder only when no recycled view is passed
			// in; recycled views reuse the holder stored in their tag.
			if (convertView == null) {
				convertView = inflater.inflate(LayoutIds.recordListItem, parent, false);
				holder = new RecordViewHolder();
				holder.checkBox = (RadioButton) convertView.findViewById(IdRes.recordRadio);
				holder.titleView = (TextView) convertView.findViewById(IdRes.titleText);
				holder.dateView = (TextView) convertView.findViewById(IdRes.dateText);
				holder.authorView = (TextView) convertView.findViewById(IdRes.authorText);
				holder.bookIdView = (TextView) convertView.findViewById(IdRes.bookIdText);
				convertView.setTag(holder);
			} else {
				holder = (RecordViewHolder) convertView.getTag();
			}
			if (selectedPosition == position) {
				convertView.setBackgroundResource(DrawableIds.selectedBackground);
			} else {
				// Resource 0 clears any highlight a recycled view may still carry.
				convertView.setBackgroundResource(0);
			}
			PurchaseRecord pRecord = items.get(position);
			// Because checked state comes from the record, notifyDataSetChanged after a click is
			// enough to move the radio mark.
			holder.checkBox.setChecked(PurchaseRecord.isSelected(pRecord));
			// 记录已在其他设备上使用时不可选
			if (PurchaseRecord.getValidDays(pRecord) >= 2) {
				if (!MyApplication.getDeviceCode().equals(PurchaseRecord.getDeviceCode(pRecord))) {
					holder.checkBox.setEnabled(false);
				}
			}
			holder.bookIdView.setText(String.valueOf(PurchaseRecord.getBookId(pRecord)));
			holder.authorView.setText(PurchaseRecord.getAuthor(pRecord));
			holder.dateView.setText(PurchaseRecord.getDate(pRecord));
			holder.titleView.setText(PurchaseRecord.getTitle(pRecord));
			return convertView;
		}

		public class RecordViewHolder {
			public TextView bookIdView;
			public RadioButton checkBox;
			public TextView titleView;
			public TextView dateView;
			public TextView authorView;
		}
 		
	}
	
	/**
	 * Applies the selection rules in order (bounds, book id, device, expiry) and only then changes
	 * the selection.
	 */
	public class RecordClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// 列表带有一个表头，需减一
			int pPosition = position - 1;
			// A click on the header gives -1 and is ignored, as is any position past the end of
			// records.
			if (pPosition >= records.size() || pPosition < 0) {
				return;
			}
			PurchaseRecord record = records.get(pPosition);
			if (PurchaseRecord.getBookId(record) <= 0) {
				return;
			}
			// Records with validDays of 2 or more can be chosen only from the device whose code
			// they carry; otherwise a toast is shown and the selection is left unchanged.
			if (PurchaseRecord.getValidDays(record) >= 2) {
				if (!MyApplication.getDeviceCode().equals(PurchaseRecord.getDeviceCode(record))) {
					Toast.makeText(context, "本应用按设备授权，您已经在太多设备上重新登录此账号，"
							+ "请使用您购买本应用的设备登录。", Toast.LENGTH_LONG).show();
					return;
				}
			}
			// An expired date only warns the user; the selection still goes ahead.
			if (ActivityUtils.isBeforeToday(PurchaseRecord.getDate(record))) {
				Toast.makeText(context, "记录已超过有效期，您登录后可能需要重新购买。", Toast.LENGTH_LONG).show();
			}
			// Clearing every flag before setting one keeps at most one record selected at any
			// time.
			for (int i = 0; i < records.size(); i++) {
				PurchaseRecord.setSelected(records.get(i), false);
			}
			PurchaseRecord.setSelected(record, true);
			selectedRecord = record;
			adapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * A plain data holder for one parsed row. Its static accessors take the instance as their
	 * first argument, and its fields default to zero, false or empty strings.
	 */
	public static class PurchaseRecord {
		public boolean selected;
		public int bookId;
		public int validDays;
		public int status;
		public String title;
		public String author;
		public String date;
		public String deviceCode;
		public String extra;
		public PurchaseRecord() {
			selected = false;
			bookId = 0;
			validDays = 0;
			status = 0;
			title = "";
			author = "";
			date = "";
			deviceCode = "";
			extra = "";
		}
		public static boolean isSelected(PurchaseRecord self) {
			return self.selected;
		}
		public static void setSelected(PurchaseRecord self, boolean selected) {
			self.selected = selected;
		}
		public static int getBookId(PurchaseRecord self) {
			return self.bookId;
		}
		public static void setBookId(PurchaseRecord self, int bookId) {
			self.bookId = bookId;
		}
		public static int getValidDays(PurchaseRecord self) {
			return self.validDays;
		}
		public static void setValidDays(PurchaseRecord self, int validDays) {
			self.validDays = validDays;
		}
		public static int getStatus(PurchaseRecord self) {
			return self.status;
		}
		public static void setStatus(PurchaseRecord self, int status) {
			self.status = status;
		}
		public static String getTitle(PurchaseRecord self) {
			return self.title;
		}
		public static void setTitle(PurchaseRecord self, String title) {
			self.title = title;
		}
		public static String getAuthor(PurchaseRecord self) {
			return self.author;
		}
		public static void setAuthor(PurchaseRecord self, String author) {
			self.author = author;
		}
		public static String getDate(PurchaseRecord self) {
			return self.date;
		}
		public static void setDate(PurchaseRecord self, String date) {
			self.date = date;
		}
		public static String getDeviceCode(PurchaseRecord self) {
			return self.deviceCode;
		}
		public static void setDeviceCode(PurchaseRecord self, String deviceCode) {
			self.deviceCode = deviceCode;
		}
		public static String getExtra(PurchaseRecord self) {
			return self.extra;
		}
		public static void setExtra(PurchaseRecord self, String extra) {
			self.extra = extra;
		}
	}
	
	/**
	 * Static accessors over the dialog's fields; the inner listeners call them with
	 * RecordSelectDialog.this.
	 */
	public static TextbookSettings getUserSession(RecordSelectDialog self) {
		return self.userSession;
	}
	public static LayoutInflater getInflater(RecordSelectDialog self) {
		return self.inflater;
	}
	public static Context getContext(RecordSelectDialog self) {
		return self.context;
	}
	public static Dialog getDialog(RecordSelectDialog self) {
		return self.dialog;
	}
	public static RecordAdapter getAdapter(RecordSelectDialog self) {
		return self.adapter;
	}
	public static PurchaseRecord getSelectedRecord(RecordSelectDialog self) {
		return self.selectedRecord;
	}
	public static void setSelectedRecord(RecordSelectDialog self, PurchaseRecord selectedRecord) {
		self.selectedRecord = selectedRecord;
	}
	public static boolean hasRecords(RecordSelectDialog self) {
		return self.hasRecords;
	}

	public static Book getCurrentBook(RecordSelectDialog self) {
		return self.currentBook;
	}

	public static void setCurrentBook(RecordSelectDialog self, Book currentBook) {
		self.currentBook = currentBook;
	}

}
