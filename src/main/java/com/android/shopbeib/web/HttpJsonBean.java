/*
 * Parses the JSON into the given class once, with Gson, in the constructor; getBean returns that
 * same object afterwards.
 */
package com.android.shopbeib.web;

import com.google.gson.Gson;

/**
 * 把一段 JSON 解析成指定类型的对象
 */
public class HttpJsonBean<T> {
    private T bean;

    public HttpJsonBean(String json, Class<T> clazz) {
        bean = new Gson().fromJson(json, clazz);
    }

    public T getBean() {
        return bean;
    }
}
