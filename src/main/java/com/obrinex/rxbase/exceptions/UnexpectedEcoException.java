/*
 * Concrete unchecked exception for unexpected failures, mirroring its parent's constructors and
 * using the same fixed generic text when no message is given.
 */
package com.obrinex.rxbase.exceptions;

public class UnexpectedEcoException extends EcoRuntimeException {

	public UnexpectedEcoException() {
		super("Unexpected exception in EcoSDK");

	}

	public UnexpectedEcoException(String detailMessage) {
		super(detailMessage);

	}

	public UnexpectedEcoException(String message, Throwable cause) {
		super(message, cause);

	}

	public UnexpectedEcoException(Throwable cause) {
		super("Unexpected exception in EcoSDK", cause);

	}
}
