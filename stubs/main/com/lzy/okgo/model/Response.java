// Stand-in for okgo's Response: the converted body of a call, or the exception that ended it.
package com.lzy.okgo.model;

public class Response<T> {

    private T mBody;

    private Throwable mException;

    public static <T> Response<T> success(T body) {
        Response<T> response = new Response<>();
        response.mBody = body;
        return response;
    }

    public static <T> Response<T> error(Throwable exception) {
        Response<T> response = new Response<>();
        response.mException = exception;
        return response;
    }

    public T body() {
        return mBody;
    }

    public Throwable getException() {
        return mException;
    }
}
