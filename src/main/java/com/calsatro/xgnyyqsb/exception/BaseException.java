/*
 * Base unchecked exception; its four constructors pass an optional message and cause straight to
 * RuntimeException.
 */
package com.calsatro.xgnyyqsb.exception;

/**
 * 自定义的基本异常类
 */
public class BaseException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public BaseException() {
	}

	public BaseException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);
	}

	public BaseException(String detailMessage) {
		super(detailMessage);
	}

	public BaseException(Throwable throwable) {
		super(throwable);
	}
}
