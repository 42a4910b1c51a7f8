package com.calsatro.xgnyyqsb.kewen;

/**
 * One note of a unit (get_diandu_note_datas reply): its title and its text (HTML).
 */
public class KewenNote {
    private String title;
    private String datalist;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDatalist() {
        return datalist;
    }

    public void setDatalist(String datalist) {
        this.datalist = datalist;
    }
}
