/*
 * Unchecked exception for parameter parsing failures whose constructors fill fixed message
 * templates with the parameter name and where it was missing or failed.
 */
package com.obrinex.rxbase.exceptions;

public class EcoParametersParsingException extends EcoRuntimeException {

	public EcoParametersParsingException() {
		super("Exception caused by parsing unspecified option");

	}

	public EcoParametersParsingException(String parameter, String sender) {
		super(String.format("Exception caused by missing %s parameter in %s", parameter, sender));

	}


	public EcoParametersParsingException(String parameter, String option, Throwable cause) {
		super(String.format("Exception caused by parsing %s parameter in %s", parameter, option), cause);

	}

	/**
	 * Only the cause is given, so the parent supplies its fixed generic message.
	 */
	public EcoParametersParsingException(Throwable cause) {
		super(cause);

	}
}
