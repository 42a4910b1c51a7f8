package com.calsatro.help.user;

/**
 * Plain order record with public fields. Only some fields have setters, so others are written
 * directly.
 */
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
   * The value passed in is stored as expireDate.
   */
  public void setExpireDate(String buyDate) {
    this.expireDate = buyDate;
  }

  public String getCourseName() {
    return courseName;
  }
}
