/*
 * Process-wide user state held in one lazily created instance: user id, current book, per-feature
 * flags, payment and QR data, and cached chapter and page lists. changebookid and setID also write
 * the book id and user id to the "kaouyu" shared preferences. iffree counts its own calls.
 */
package com.calsatro.xgnyyqsb.application;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;

import app.catalog.Chapter;
import com.calsatro.xgnyyqsb.diandu.PageMain;

import java.util.ArrayList;

public class NewUserInfo {
	/**
	 * The single instance, created by the first getInstance call and returned by every later one.
	 */
	private static NewUserInfo f_User = null;

	
	public int m_ID = 0;
	public int m_verResource = 100;//userinfo的版本
	public int m_verData=0;
  
	public int m_CurBookid=0; //当前选中的bookid
	public String m_BookName="您尚未选择课本"; 
	public String m_GradeSem="";
	public int Logintimes=0; //缺省为0
	
	public int m_Hasgame=0; //是否有单词闯关，缺省为0
	public int m_Hasdialog=0; //是否有对话，缺省为0
	public int m_Haslistenning=0; //是否有听力磨耳朵，缺省为0
	public int m_Hasnotes=0; //是否有校本笔记，缺省为0
	public int m_Hasdrycargo=0; //是否有干货区，缺省为0
	public int m_Haskewen=0; //是否有课文朗读，缺省为0
	public int m_Haspattern=0; //是否有句型，缺省为0
	public int m_Hassongs=0; //是否有唱歌，缺省为0
	public int m_Hasvideo=0; //是否有视频播放，缺省为0
	public int m_Hasspoken=0; //是否有口语飙机，缺省为0
    
    public int m_Hasword=1; //是否有单词游戏,缺省为1
	public int m_Hasexercise=1; //是否有习题,缺省为1
	public int m_Hasdictation=1; //是否有听写,缺省为1
	public int m_Hasdiandu=0; //是否有学练点读,缺省为0
	public int m_Hastext=0; //是否数字化课本,缺省为0

 // 将下载的apk版本号信息存贮到这里备用。
  public String m_apkFilename;
  public String m_apkDetail;
  public int m_apkType=0;
  
  
  public boolean m_olduser=false;  //判断老用户是否升级上来的新用户
  public boolean m_checkstatus=false; //查看微信支付是否有订单
  public String m_CurTradeNo ; //当前订单号
  public Bitmap m_AliPayQcode;//当前支付宝支付二维码
  public Bitmap m_WXPayQcode;//当前微信支付二维码
  public long m_QcodeCreateTime;//建立二维码时间
  public int m_OldID; // 老用户ID
  public String m_WXstate;
  public String m_aliTradeNo; //支付宝流水号
  public String m_wxTradeNo; //微信流水号

    /**
     * Counts iffree calls; nothing else reads or resets it.
     */
    private int freecount=0;

  /**
   * Cached chapter and page lists for the current book; changebookid sets both to null.
   */
  public ArrayList<Chapter> myduCateMains=null;
    public ArrayList<PageMain> mypageMains=null;
 
  
  private NewUserInfo()
  {
	   
  }
  
  public static NewUserInfo getInstance()
  {
	  if (f_User==null)
		  f_User=new NewUserInfo();
	  return f_User;
  }
  
  public void changebookid(int bookId)
  {
      // Passing the current id returns at once, so the caches and preferences stay as they are.
      if (m_CurBookid==bookId)
          return;
      m_CurBookid=bookId;
      myduCateMains=null;
      mypageMains=null;
      SharedPreferences settings = MyApplication.getInstance().getSharedPreferences("kaouyu", 0);
      SharedPreferences.Editor editor = settings.edit();
      editor.putInt("CurBook", m_CurBookid);
      // commit writes synchronously, while setID below uses apply, which writes in the background.
      editor.commit();
  }
	public void setID(Context context, int ID){
        // An id of 0 is ignored, so the previous id stays in memory and in preferences.
        if (ID == 0) return;
		m_ID = ID;
		SharedPreferences settings = context.getApplicationContext().getSharedPreferences("kaouyu", 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("UserID", m_ID);
        editor.apply();
  }


    public boolean iffree(){
        // Pre-increment means calls one to three return true and the fourth and later return
        // false.
        return ++freecount < 4 ? true:false;
    }

	@Override
	protected void finalize()
    {
    
    }
  
}
