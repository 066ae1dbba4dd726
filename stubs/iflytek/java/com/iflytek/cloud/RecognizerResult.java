// Stand-in for iFlytek MSC (com.iflytek.cloud): one segment of recognized text, as the
// service's JSON ({"sn":1,"ls":false,"ws":[{"cw":[{"w":"..."}]}, ...]}).
package com.iflytek.cloud;

public class RecognizerResult {
    private final String resultString;

    public RecognizerResult(String resultString) {
        this.resultString = resultString;
    }

    public String getResultString() {
        return resultString;
    }
}
