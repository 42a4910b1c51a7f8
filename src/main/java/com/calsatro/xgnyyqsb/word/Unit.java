/*
 * Data holder for one unit, shared by several lists. Many getter and setter names alias the same
 * few fields, so a write through any alias is seen through all of them. The fields are public, so
 * code can also read them directly where no getter exists.
 */
package com.calsatro.xgnyyqsb.word;

/**
 * One unit of a book, as the units reply carries it. The unit lists read it under their own
 * names (unitId, title, fileName, total, learned ...); each of those accessors reaches the same
 * field. Each list keeps the cover download URL in its own field: url, imageUrl or mediaUrl.
 */
public class Unit {
    /**
     * Returned by both getId and getUnitId, and written by setUnitId.
     */
    public String id;
    public String book_id;
    public String name;
    /**
     * Written only by setEnglishName and has no getter, so it is read from the field.
     */
    public String name_zh;
    /**
     * Backs getImage, getFileName and getPicName. Setting it through any of their setters changes
     * what all of them return.
     */
    public String photo;
    /**
     * Set by setSortIndex or setSortNo, whichever runs last. It is text, so sorting on it is
     * lexical unless parsed: "10" sorts before "9".
     */
    public String sort_order;
    /**
     * getTotal and getCount both return this value, and setTotal writes it.
     */
    public String word_total;
    public String word_completed_total;
    /**
     * Stays 0 when the reply has no status key.
     */
    public int status;
    /**
     * Unlike the aliased fields, url, imageUrl and mediaUrl are three separate fields, each
     * written by its own list.
     */
    public String url;
    public String imageUrl;
    public String mediaUrl;

    public String getId() {
        return id;
    }

    public String getUnitId() {
        return id;
    }

    public void setUnitId(String unitId) {
        this.id = unitId;
    }

    public String getBook_id() {
        return book_id;
    }

    public String getBookId() {
        return book_id;
    }

    public void setBookId(String bookId) {
        this.book_id = bookId;
    }

    /**
     * Book and course ids share book_id, so the last of setBookId and setCourseId wins.
     */
    public void setCourseId(String courseId) {
        this.book_id = courseId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTitle() {
        return name;
    }

    public void setTitle(String title) {
        this.name = title;
    }

    public String getUnitName() {
        return name;
    }

    public void setUnitName(String unitName) {
        this.name = unitName;
    }

    public void setEnglishName(String englishName) {
        this.name_zh = englishName;
    }

    public String getPhoto() {
        return photo;
    }

    public String getImage() {
        return photo;
    }

    public void setImage(String image) {
        this.photo = image;
    }

    public String getFileName() {
        return photo;
    }

    public void setFileName(String fileName) {
        this.photo = fileName;
    }

    public String getPicName() {
        return photo;
    }

    public void setPicName(String picName) {
        this.photo = picName;
    }

    public void setSortIndex(String sortIndex) {
        this.sort_order = sortIndex;
    }

    public void setSortNo(String sortNo) {
        this.sort_order = sortNo;
    }

    public String getWord_total() {
        return word_total;
    }

    public String getTotal() {
        return word_total;
    }

    public void setTotal(String total) {
        this.word_total = total;
    }

    public String getCount() {
        return word_total;
    }

    public String getWord_completed_total() {
        return word_completed_total;
    }

    public String getLearned() {
        return word_completed_total;
    }

    public void setLearned(String learned) {
        this.word_completed_total = learned;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
