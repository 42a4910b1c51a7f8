/*
 * Holds one textbook's values in public fields, with bean accessors that only read or write their
 * own field. Several fields have only a getter, only a setter, or neither. For example, semester
 * has no setter and status has no getter, so code that needs them must use the field directly.
 * Prices and the has_ flags are kept as strings, exactly as they arrive.
 */
package com.calsatro.xgnyyqsb.book;

/**
 * One textbook. It is stored in the prefs as JSON and read back with fastjson, so the getters
 * and setters name the JSON keys; the public fields are also written and read directly.
 */
public class Book {
    public String id;
    public String name;
    public String grade;
    public String semester = ""; // no reply carries it; shown beside the name and grade
    public String publisher;
    public String listname;
    public String body;
    public String photo;
    public String photourl;
    /**
     * The price is kept as text, so any arithmetic or comparison needs the caller to parse it
     * first.
     */
    public String price;
    public String sale_price;
    public String detail;
    public String ad_info;
    public String status;
    public String has_diandu;
    public String has_textbook;
    public String has_exer;
    public String other_book_id;
    /**
     * Boxed Integer, so this is null when unset; unboxing it into an int would then throw.
     */
    public Integer czqsb_book_id;
    /**
     * A primitive, so it is false until set; isActive maps to the property name active.
     */
    public boolean active;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    /**
     * Returns "" for a new Book because of the field's initialiser, and null only if the field was
     * later set to null.
     */
    public String getSemester() {
        return semester;
    }

    public String getPublisher() {
        return publisher;
    }

    public void setPublisher(String publisher) {
        this.publisher = publisher;
    }

    public String getListname() {
        return listname;
    }

    public void setListname(String listname) {
        this.listname = listname;
    }

    public String getBody() {
        return body;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getSale_price() {
        return sale_price;
    }

    public void setSale_price(String sale_price) {
        this.sale_price = sale_price;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getAd_info() {
        return ad_info;
    }

    public void setAd_info(String ad_info) {
        this.ad_info = ad_info;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getHas_diandu() {
        return has_diandu;
    }

    public void setHas_diandu(String has_diandu) {
        this.has_diandu = has_diandu;
    }

    public String getOther_book_id() {
        return other_book_id;
    }

    public Integer getCzqsb_book_id() {
        return czqsb_book_id;
    }

    public void setCzqsb_book_id(Integer czqsb_book_id) {
        this.czqsb_book_id = czqsb_book_id;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
