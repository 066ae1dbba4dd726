/*
 * An OkHttp interceptor that passes each request through unchanged and reports problems in its
 * response to the user as toasts shown on the main thread. The HTTP status goes to showHttpError.
 * A JSON or HTML body that carries an "error" field has its code and message sent to
 * showServerError, which for some codes also opens the login screen. The body is inspected through
 * a cloned buffer, so the caller can still read it, and the response itself is returned unchanged.
 */
package com.gartatia.pianpian.components.okhttp;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.gartatia.pianpian.R;
import com.gartatia.pianpian.ui.login.LoginActivity;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.Buffer;
import okio.BufferedSource;

import org.apache.log4j.Logger;

public class ResponseErrorInterceptor implements Interceptor{

    /**
     * Fallback charset, used when the response's content type names none.
     */
    private static final Charset utf8Charset = Charset.forName("UTF-8");
    Logger logger = Logger.getLogger(ResponseErrorInterceptor.class.getSimpleName());
    /**
     * Used for building toasts and for starting LoginActivity.
     */
    private Context context;
    public ResponseErrorInterceptor(Context context){
        this.context = context;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        //拿到原始请求的内容
        Request request = chain.request();
        //proceed内部已经发出了请求，获得了响应的内容
        Response response = chain.proceed(request);
        ResponseBody body = response.body();
        // OkHttp reports -1 when the length is unknown, so only a declared length of exactly 0
        // skips the JSON parsing below.
        long contentLength = body.contentLength();
        // Posted for every response, including successful ones; showHttpError ignores codes below
        // 400.
        postHttpError(response.code());
        if (body != null) {
            BufferedSource source = body.source();
            // Requesting Long.MAX_VALUE loads the whole body into the source's buffer without
            // consuming it.
            source.request(Long.MAX_VALUE); // Buffer the entire body.
            Buffer buffer = source.buffer();

            Charset charset = utf8Charset;
            MediaType contentType = body.contentType();
            if (contentType != null) {
                // Returns the charset declared in the content type, or UTF-8 when there is none.
                charset = contentType.charset(utf8Charset);
            }

            //json 或 html 响应中解析服务器返回的错误码
            if (contentType != null && (contentType.subtype().endsWith("json")
                    || contentType.subtype().endsWith("html")) && contentLength != 0) {
                // The subtype is matched by suffix, so "application/json; charset=utf-8" gives
                // "json" and matches. Any parse failure, such as plain HTML, is caught and
                // printed, so it never fails the call.
                try {
                    // Reading from a clone leaves the original buffer intact; reading the buffer
                    // itself would drain the body the caller receives.
                    JSONObject jsonObject = JSONObject.parseObject(buffer.clone().readString(charset));
                    // A body without an "error" key is treated as a normal response.
                    if(jsonObject != null && jsonObject.containsKey("error")){
                        postServerError(jsonObject.getIntValue("error"), jsonObject.getString("errmsg"));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
        return response;
    }

    /**
     * A Handler on the main looper makes the toast run on the UI thread, whichever thread is
     * executing intercept.
     */
    private void postHttpError(int code){
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showHttpError(code);
            }
        });
    }

    /**
     * Same main-thread hand-off, here for error codes sent by the server.
     */
    private void postServerError(int errorCode, String errorMsg){
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                showServerError(errorCode, errorMsg);
            }
        });
    }

    /**
     * Codes below 400, and codes of 400 or more that are not listed (e.g. 409 or 505), show
     * nothing. The client-side codes share one message, 408 has its own timeout text, 500 and 501
     * share the server message, and 502, 503 and 504 each have their own.
     */
    private void showHttpError(int code){
        logger.debug("http code:" + code);
        if( code >= 400){
            switch (code){
                case 400:
                case 404:
                case 401:
                case 403:
                case 406:
                case 405:
                    Toast.makeText(context, R.string.http_request_error, Toast.LENGTH_LONG).show();
                    break;
                case 408:
                    Toast.makeText(context, R.string.http_request_timeout, Toast.LENGTH_LONG).show();
                    break;
                case 411:
                case 414:
                    Toast.makeText(context, R.string.http_request_error, Toast.LENGTH_LONG).show();
                    break;
                case 500:
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
                    break;
                case 501: //客户端请求中的方法不被服务器端所支持
                    Toast.makeText(context, R.string.server_error, Toast.LENGTH_LONG).show();
                    break;
                case 502:
                    Toast.makeText(context, R.string.gatewat_error, Toast.LENGTH_LONG).show();
                    break;
                case 503:
                    Toast.makeText(context, R.string.server_unaccess, Toast.LENGTH_LONG).show();
                    break;
                case 504: //网关处理超时
                    Toast.makeText(context, R.string.server_timeout, Toast.LENGTH_LONG).show();
                    break;
            }
        }
    }


    /**
     * 处理服务器返回的错误码
     * @param errorCode
     * @param errorMsg
     */
    private void showServerError(int errorCode, String errorMsg){
        // Only codes 1, 2, 8, 16 and 17 show a message. Codes 8 and 17 also open the login screen,
        // and any other code, including 0, is silent.
        switch (errorCode){
            case 1:
                Toast.makeText(context, "服务器繁忙，请稍后重试", Toast.LENGTH_SHORT).show();
                break;
            case 2:
                Toast.makeText(context, "请求不合法", Toast.LENGTH_SHORT).show();
                break;
            case 16:
                Toast.makeText(context, "您没有权利执行该操作", Toast.LENGTH_SHORT).show();
                break;
            case 17:
                Toast.makeText(context, "用户不存在，请重新登陆", Toast.LENGTH_SHORT).show();
                redirectToLogin();
                break;
            case 8: //登陆过期
                Toast.makeText(context, "登陆过期，请重新登陆", Toast.LENGTH_SHORT).show();
                redirectToLogin();
                break;
        }
    }

     /**
     * 跳转至登录页面
     */
    public void redirectToLogin(){
        // Starting an activity from a Context that may not be an Activity requires
        // FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent(context, LoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK );
        context.startActivity(intent);
    }
}
