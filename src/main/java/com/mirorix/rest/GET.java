package com.mirorix.rest;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.METHOD;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/** Makes a GET request; the url comes from the {@link Url} parameter. */
@Documented
@Target(METHOD)
@Retention(RUNTIME)
public @interface GET {
}
