/*
 * Reads one reflected service-interface method into its HTTP verb and one handler per parameter.
 * toRequest then feeds each call's arguments through those handlers into a RequestBuilder. Only
 * @GET is recognised. A method without it, or a parameter with neither @Url nor @Query, fails in
 * the constructor with IllegalArgumentException. HttpRequester creates a new ServiceMethod for
 * every proxied call, so this parsing runs on each invocation.
 */
package com.mirorix.rest;

import java.lang.annotation.Annotation;
import java.lang.reflect.Method;

/**
 * One method of a service interface: its HTTP method from the method annotation and one
 * ParameterHandler per parameter from the parameter annotations.
 */
final class ServiceMethod<T> {
    private final String httpMethod;
    private final boolean hasBody;
    private final ParameterHandler<Object>[] parameterHandlers;

    @SuppressWarnings("unchecked")
    ServiceMethod(Method method) {
        // Checked before anything else, so a method without the annotation fails before any call
        // is made.
        if (!method.isAnnotationPresent(GET.class)) {
            throw new IllegalArgumentException("HTTP method annotation is required on " + method.getName());
        }
        // Fixed values, because GET is the only verb this class accepts and GET carries no body.
        this.httpMethod = "GET";
        this.hasBody = false;
        Annotation[][] annotations = method.getParameterAnnotations();
        // Slot i holds the handler for parameter i, which lets toRequest pair args[i] with
        // parameterHandlers[i].
        parameterHandlers = new ParameterHandler[annotations.length];
        for (int i = 0; i < annotations.length; i++) {
            parameterHandlers[i] = parameterHandler(method, i, annotations[i]);
        }
    }

    @SuppressWarnings("unchecked")
    private static ParameterHandler<Object> parameterHandler(Method method, int index, Annotation[] annotations) {
        // The first @Url or @Query found in the parameter's annotation array decides the handler.
        // Any other annotations are skipped.
        for (Annotation annotation : annotations) {
            if (annotation instanceof Url) {
                // A @Url parameter supplies the request url, as the Url annotation describes.
                return new ParameterHandler.UrlPath<>("url", true);
            }
            if (annotation instanceof Query) {
                Query query = (Query) annotation;
                return new ParameterHandler.Query<>(query.value(), query.encoded());
            }
        }
        throw new IllegalArgumentException(
                "No annotation found on parameter " + index + " of " + method.getName());
    }

    Request toRequest(Object[] args) throws java.io.IOException {
        // The builder starts with an empty url, so the final url comes entirely from the parameter
        // handlers.
        RequestBuilder requestBuilder = new RequestBuilder(httpMethod, "", null, hasBody);
        // A reflection proxy passes null args for a method with no parameters, so the count falls
        // to zero and no handler runs.
        int count = args == null ? 0 : args.length;
        for (int i = 0; i < count; i++) {
            parameterHandlers[i].apply(requestBuilder, args[i]);
        }
        return requestBuilder.build();
    }
}
