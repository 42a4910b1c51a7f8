/*
 * Holds one request parameter string plus optional upload fields; the one-argument constructor
 * fills type, file name, text and full name with empty strings.
 */
package com.calsatro.xgnyyqsb.http;

public class HttpParameterData {
    public String parameterString;
    public String typeofFile;
    public String filename;
    public String fullname;
    public String filetext;
    public HttpParameterData(String q) {
        this(q, "", "", "", "");
    }
    public HttpParameterData(String q, String type, String afile, String atxt, String aName) {
        this.parameterString = q;
        this.typeofFile = type;
        this.filename = afile;
        this.filetext = atxt;
        this.fullname = aName;
    }
}
