/*
 * Turns an outgoing object into JSON text with fastjson, encodes it with the stored charset and
 * wraps the bytes in an OkHttp body typed as JSON. convert just forwards to toRequestBody.
 */
package com.gartatia.pianpian.components.json;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Converter;

public class JsonRequestBodyConverter<T> implements Converter<T, RequestBody> {
    private static final MediaType JSON_MEDIA_TYPE = MediaType.parse("application/json; charset=UTF-8");
    private Type type;
    private Charset charset;

    public JsonRequestBodyConverter(Type type, Charset charset) {
        this.type = type;
        this.charset = charset;
    }

    @Override
    public RequestBody convert(T value) throws IOException {
        return toRequestBody(value);
    }

    public RequestBody toRequestBody(T value) throws IOException {
        // Serialization follows the runtime object: for example, a map holding key a with value 1
        // becomes {"a":1} before it is encoded to bytes.
        return RequestBody.create(JSON_MEDIA_TYPE, JSON.toJSONString(value).getBytes(charset));
    }
}
