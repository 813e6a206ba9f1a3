package com.mirorix.rest;

import java.lang.annotation.Documented;
import java.lang.annotation.Retention;
import java.lang.annotation.Target;

import static java.lang.annotation.ElementType.PARAMETER;
import static java.lang.annotation.RetentionPolicy.RUNTIME;

/** Appends the parameter's value to the url as the query parameter {@link #value()}. */
@Documented
@Target(PARAMETER)
@Retention(RUNTIME)
public @interface Query {
    /**
     * The query name; for example, "language" yields language=value.
     */
    String value();

    /**
     * False means the value has not been encoded yet.
     */
    boolean encoded() default false;
}
