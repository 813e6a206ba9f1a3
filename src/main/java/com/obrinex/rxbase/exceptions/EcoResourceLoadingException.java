/*
 * Unchecked exception for resource loading failures whose constructors fill fixed message
 * templates with the resource name and the module loading it.
 */
package com.obrinex.rxbase.exceptions;

public class EcoResourceLoadingException extends EcoRuntimeException {

	public EcoResourceLoadingException() {
		super("Exception caused by loading unspecified resource by unspecified module");

	}

	public EcoResourceLoadingException(String resource, String sender) {
		super(String.format("Exception caused by loading %s resource in %s", resource, sender));

	}


	public EcoResourceLoadingException(String resource, String option, Throwable cause) {
		super(String.format("Exception caused by loading %s parameter in %s", resource, option), cause);

	}

	/**
	 * Only the cause is given, so the parent supplies its fixed generic message.
	 */
	public EcoResourceLoadingException(Throwable cause) {
		super(cause);

	}
}
