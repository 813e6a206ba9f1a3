/*
 * Abstract unchecked base exception that falls back to a fixed generic message whenever none is
 * given.
 */
package com.obrinex.rxbase.exceptions;

/***
 * Исключение произошедшее из-за некорректной работы, либо логики работы системы
 */

public abstract class EcoRuntimeException extends RuntimeException {

	public EcoRuntimeException() {
		super("Unexpected exception in EcoSDK");
	}

	public EcoRuntimeException(String message) {
		super(message);
	}

	public EcoRuntimeException(String message, Throwable cause) {
		super(message, cause);
	}

	/**
	 * The cause is kept for getCause, but its text never replaces the fixed message.
	 */
	public EcoRuntimeException(Throwable cause) {
		super("Unexpected exception in EcoSDK", cause);
	}
}
