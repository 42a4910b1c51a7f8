/*
 * Holds reading and app-update settings in one shared object reached through getInstance. Changing
 * the current book through setCurBook, or its two delegating aliases, clears both cached lists and
 * stores the new index in shared preferences under the key CurBook; the other fields are plain
 * public state read and written by callers.
 */
package app.textbook;

import android.content.SharedPreferences;
import android.graphics.Bitmap;

import com.calsatro.xgnyyqsb.application.MyApplication;

import java.util.ArrayList;

public class TextbookSettings {

 public String code;
 public String version;
 public String edition;
 public String title;
 public String subtitle;
 public String author;
 public int pageCount;
 public int selectedPage = 0;
 public int pageLimit = 100;
 public int offset = 0;
 public Bitmap coverBitmap;
 public Bitmap thumbBitmap;
 public long lastModified;
 public int curBook = 0;
 public String emptyHint = "您尚未选择课本";
 public String filter = "";
 public int count = 0;
 public int sortOrder;
 public int flags = 0;
 public int retryCount = 0;
 public int lastIndex = 0;
 public int scrollY = 0;
 public int tapCount = 0;
 public int errorCode = 0;
 public int total = 0;
 public int progress = 0;
 public int bookmark = 0;
 public int lastPage = 0;
 public int zoom = 1;
 public int scale = 1;
 public int pageSize = 1;
 public int mode = 0;
 public int lineCount = 0;
 public boolean loaded = false;
 public boolean enabled = false;
 public int attempts = 0;
 public ArrayList cachedPages = null;
 public ArrayList cachedLines = null;
 public int updateType = 0;
 public String updateMessage;
 public String apkUrl;
 public boolean videoEnabled = false;

 public static TextbookSettings instance = null;

 /**
  * Creates the instance on the first call; every later call returns that same object.
  */
 public static TextbookSettings getInstance() {
  if (TextbookSettings.instance == null)
   TextbookSettings.instance = new TextbookSettings();
  return TextbookSettings.instance;
 }

 // Switches the current book, drops the cached lists and persists the choice.
 public void setCurBook(int i) {
  // Returning early when the index is unchanged keeps both caches and skips a preferences write.
  if (this.curBook == i)
   return;
  this.curBook = i;
  this.cachedLines = null;
  this.cachedPages = null;
  // Mode 0 is private access; commit writes synchronously before returning.
  SharedPreferences.Editor editor = MyApplication.getContext().getSharedPreferences("kaouyu", 0).edit();
  editor.putInt("CurBook", this.curBook);
  editor.commit();
 }

 public void setBookId(int i) {
  setCurBook(i);
 }

 public void setCourseId(int i) {
  setCurBook(i);
 }

 @Override
 public void finalize() {
 }

 // Counts an attempt; true while fewer than four have been made.
 public boolean canRetry() {
  // Pre-increment means calls one to three raise attempts to 1–3 and return true, while the fourth
  // makes it 4 and returns false; the count keeps rising on later calls.
  return ++this.attempts < 4;
 }
}
