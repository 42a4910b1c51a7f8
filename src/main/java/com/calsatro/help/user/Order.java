/*
 * Holds one course order as the order list fills it, and turns the numeric payment code into a
 * Chinese label for display.
 */
package com.calsatro.help.user;

public class Order {
  public String courseName;
  public String orderNo;
  public String buyDate;
  /**
   * Read by getPayTypeName; the order list stores -1 here when a row has no value at index 8.
   */
  public int payType;
  public String validity; // 有效期
  /**
   * Kept as text, though the order list parses it as an integer to decide whether a course switch
   * is offered; its parser defaults it to "0".
   */
  public String remaining;

  public String getCourseName() {
    return courseName;
  }

  public String getOrderNo() {
    return orderNo;
  }

  public String getPayTypeName() {
    // Codes with no case, including -1, return the default label.
    switch (payType) {
      case 0:
        return "微信支付";
      case 1:
        return "支付宝支付";
      case 2:
        return "微信扫码";
      case 3:
        return "支付宝扫码";
      case 99:
        return "客服手动生成";
      case 101:
        return "验证码";
      default:
        return "未知";
    }
  }

  public String getBuyDate() {
    return buyDate;
  }

  public String getRemaining() {
    return remaining;
  }

  public void setRemaining(String remaining) {
    this.remaining = remaining;
  }

  public void setPayType(int payType) {
    this.payType = payType;
  }

  public void setCourseName(String courseName) {
    this.courseName = courseName;
  }

  public void setOrderNo(String orderNo) {
    this.orderNo = orderNo;
  }

  public void setBuyDate(String buyDate) {
    this.buyDate = buyDate;
  }
}
