package org.apache.http;

/**
 * Stand-in for org.apache.http.NameValuePair (Apache HttpCore, no longer in Android's API). Only
 * ActiveByQCodeActivity.genPayReq builds a list of these, which nothing reads.
 */
public interface NameValuePair {
}
