/*
 * Plugs fastjson into Retrofit. Every request body and every response body, whatever its declared
 * type, goes through the JSON converters built here, and each converter carries the charset chosen
 * when the factory was made.
 */
package com.gartatia.pianpian.components.json;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.nio.charset.Charset;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class ConverterFactories extends Converter.Factory {
    private static final Charset DEFAULT_CHARSET = Charset.forName("UTF-8");
    private Charset charset;

    /**
     * Create an instance using UTF-8 encoding for parsing.
     */
    public static ConverterFactories create() {
        // UTF-8 matches the charset that the request converter declares in its content type.
        return create(DEFAULT_CHARSET);
    }
    /**
     * Create an instance using {@code charset} for parsing.
     */
    public static ConverterFactories create(Charset charset) {
        return new ConverterFactories(charset);
    }
    public ConverterFactories(Charset charset) {
        this.charset = charset;
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations, Annotation[] methodAnnotations, Retrofit retrofit) {
        // A converter is returned for every type. Retrofit uses the first factory that answers, so
        // converter factories added after this one are never asked for bodies.
        return new JsonRequestBodyConverter<>(type, charset);
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        return new JsonResponseBodyConverter<>(type, charset);
    }
}
