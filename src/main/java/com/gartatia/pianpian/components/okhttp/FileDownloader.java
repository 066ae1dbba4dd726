/*
 * Downloads a URL with the injected OkHttp client and writes the response body into the given
 * file. The call is synchronous, so it blocks the calling thread until the whole body has been
 * written.
 */
package com.gartatia.pianpian.components.okhttp;

import java.io.File;
import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import okio.BufferedSink;
import okio.Okio;

public class FileDownloader {
    private OkHttpClient client;
    public FileDownloader(OkHttpClient client){
        this.client = client;
    }
    public void downloadFile(String url, File file) throws Exception {
        Request request = new Request.Builder()
                .url(url)
                .build();

        Response response = client.newCall(request).execute();
        // Any status outside 200 to 299 throws an IOException before the file is opened, so a
        // failed request leaves the target file untouched.
        if (!response.isSuccessful()) throw new IOException("Unexpected code " + response);

        BufferedSink sink = Okio.buffer(Okio.sink(file));
        sink.writeAll(response.body().source());
        sink.close();
    }

}
