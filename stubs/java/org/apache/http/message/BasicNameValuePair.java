package org.apache.http.message;

import org.apache.http.NameValuePair;

/**
 * Stand-in for org.apache.http.message.BasicNameValuePair (Apache HttpCore, no longer in Android's
 * API): a name and a value.
 */
public class BasicNameValuePair implements NameValuePair {
    private final String name;
    private final String value;

    public BasicNameValuePair(String name, String value) {
        this.name = name;
        this.value = value;
    }
}
