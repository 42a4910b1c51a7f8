/*
 * Plain holder for an order summary whose fields can be reached through two sets of accessors
 * sharing the same storage, so a value written under one name is what the other name returns.
 * payName has getters only and can be set only by direct field access.
 */
package com.calsatro.help.user;

public class OrderInfo {
  public String courseName;
  public String payName;
  public String courseId;
  public String expireDate;
  public String orderNo;

  public String getCourseId() {
    return courseId;
  }

  public String getExpireDate() {
    return expireDate;
  }

  public void setCourseName(String courseName) {
    this.courseName = courseName;
  }

  public String getOrderNo() {
    return orderNo;
  }

  public String getPayName() {
    return payName;
  }

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }

  /**
   * The parameter is named buyDate but fills expireDate, the same field setClassname writes.
   */
  public void setExpireDate(String buyDate) {
    this.expireDate = buyDate;
  }

  public String getCourseName() {
    return courseName;
  }

  // The user-centre menu names the same fields title (orderNo), title2 (courseName), title3
  // (payName), classname (expireDate) and link (courseId).

  public String getTitle() {
    return orderNo;
  }

  /**
   * Writes orderNo, so setOrderNo and setTitle overwrite each other; setTitle2/setCourseName and
   * setLink's courseId behave the same way.
   */
  public void setTitle(String title) {
    this.orderNo = title;
  }

  public String getTitle2() {
    return courseName;
  }

  public void setTitle2(String title2) {
    this.courseName = title2;
  }

  public String getTitle3() {
    return payName;
  }

  public String getClassname() {
    return expireDate;
  }

  public void setClassname(String classname) {
    this.expireDate = classname;
  }

  public String getLink() {
    return courseId;
  }

  public void setLink(String link) {
    this.courseId = link;
  }
}
