/*
 * Turns a Retrofit response body into the requested generic type: the whole body is read as one
 * string, and fastjson parses it against the stored Type.
 */
package com.gartatia.pianpian.components.json;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.ResponseBody;

import retrofit2.Converter;

public class JsonResponseBodyConverter<T> implements Converter<ResponseBody, T> {
    private Type type;
    private Charset charset;

    public JsonResponseBodyConverter() {
    }

    public JsonResponseBodyConverter(Type type, Charset charset) {
        this.type = type;
        this.charset = charset;
    }

    @Override
    public T convert(ResponseBody value) throws IOException {
        return parseBody(value);
    }

    public T parseBody(ResponseBody value) throws IOException {
        // The finally block closes the body even when reading or parsing throws, which releases
        // the underlying connection.
        try {
            return JSON.parseObject(value.string(), type);
        } finally {
            value.close();
        }
    }
}
