// Stands in for OkGo 3.x's Response (see com.lzy.okgo.OkGo): the body on success, else the HTTP
// code (-1 when the server was not reached or the download broke off) and a message.
package com.lzy.okgo.model;

public class Response<T> {
    public T body;
    public int code = -1;
    public String message;

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public String message() {
        return message;
    }
}
