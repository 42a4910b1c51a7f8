/*
 * Shared constants: the app and book ids, the server base URLs, and WeChat OAuth endpoints for
 * access token, refresh, user info and token checks.
 */
package com.calsatro.xgnyyqsb.application;

public class MyConstants
{
    /**
     * APP_ID and VERSION_BOOK_ID hold the same value but are separate constants, so either can
     * change alone.
     */
    public static final String APP_ID = "387";
    public static final String VERSION_BOOK_ID = "387";

    /**
     * rootUrl2 and rootUrl differ only by the index.php path segment.
     */
    public static final String rootUrl2 = "http://xx.learnapp.example/api/";
	  public static final String rootUrl ="http://xx.learnapp.example/index.php/api/";
    public static final String siteUrl="http://xx.learnapp.example";
    public static final String czsiteUrl="http://cz.learnapp.example";
    public static final String czrootUrl="http://cz.learnapp.example/index.php/api/";

    public static final String WX_APP_Access_Token_Url="https://api.weixin.qq.com/sns/oauth2/access_token";
    public static final String WX_APP_Refresh_Token_Url="https://api.weixin.qq.com/sns/oauth2/refresh_token";
    public static final String WX_APP_User_Info="https://api.weixin.qq.com/sns/userinfo";
    public static final String WX_APP_Volidate_Access_Token_Url="https://api.weixin.qq.com/sns/auth";
}
