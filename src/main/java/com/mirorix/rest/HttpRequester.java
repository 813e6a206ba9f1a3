package com.mirorix.rest;

import java.lang.reflect.Proxy;

/**
 * Turns an annotated service interface into a working implementation: each call builds its
 * request through ServiceMethod and runs it synchronously through HttpService.
 */
public final class HttpRequester {

    @SuppressWarnings("unchecked")
    public <T> T create(Class<T> service) {
        // A new ServiceMethod is built on every call, so a missing @GET or an unannotated
        // parameter throws when the method is called, not at create.
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> new HttpService<>(new ServiceMethod<>(method), args).execute());
    }
}
