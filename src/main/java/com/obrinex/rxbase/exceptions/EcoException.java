/*
 * Abstract unchecked exception whose constructors hand a message, a message and cause, or a cause
 * straight to RuntimeException.
 */
package com.obrinex.rxbase.exceptions;

public abstract class EcoException extends RuntimeException {

	public EcoException(String detailMessage) {
		super(detailMessage);
	}

	public EcoException(String message, Throwable cause) {
		super(message, cause);
	}

	public EcoException(Throwable cause) {
		super(cause);
	}
}
