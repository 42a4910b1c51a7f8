package org.apache.http.message;

import org.apache.http.NameValuePair;

/**
 * Stand-in for org.apache.http.message.BasicNameValuePair (Apache HttpCore, no longer in Android's
 * API). Nothing reads the pairs the app builds, so it keeps nothing.
 */
public class BasicNameValuePair implements NameValuePair {

    public BasicNameValuePair(String name, String value) {
    }
}
