/*
 * Holds a reply's text, error message and raw bytes; bytes start null.
 */
package com.calsatro.xgnyyqsb.http;

public class HttpRetData{
    public HttpRetData(){
        content="";
        err_msg="";
        databuffer=null;
    }

    public String content;//返回内容
    public String err_msg;
    public byte[] databuffer;
}
