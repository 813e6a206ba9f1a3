package com.mirorix.rest;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.PARAMETER;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/** The parameter's value is the whole request url. */
@Documented
@Target(PARAMETER)
@Retention(RUNTIME)
public @interface Url {
}
