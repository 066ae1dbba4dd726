// Stand-in for iFlytek MSC (com.iflytek.cloud): speech-to-text with no microphone and no cloud.
// startListening opens a session (onBeginOfSpeech). The static speak(words) stands for the user
// talking into the microphone: the listening recognizer reports onVolumeChanged, the words as one
// result segment (isLast false), a closing empty segment (isLast true), as the service does, and
// onEndOfSpeech, which ends the session. stopListening during a session in which nothing was
// said reports onEndOfSpeech and then onError 10118 (no speech). Callbacks run on the main
// thread: at once when called there, else posted to it.
package com.iflytek.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class SpeechRecognizer {
    private static final int ERROR_NO_SPEECH = 10118;
    private static SpeechRecognizer listening;

    private final Map<String, String> parameters = new HashMap<>();
    private RecognizerListener listener;
    private int segment;

    private SpeechRecognizer() {
    }

    public static SpeechRecognizer createRecognizer(Context context, final InitListener initListener) {
        if (initListener != null) {
            onMain(() -> initListener.onInit(0));
        }
        return new SpeechRecognizer();
    }

    /**
     * The user says words into the microphone. Returns false, and nothing is heard, when no
     * recognizer is listening or words is empty.
     */
    public static boolean speak(String words) {
        final SpeechRecognizer recognizer;
        synchronized (SpeechRecognizer.class) {
            recognizer = listening;
            if (recognizer == null || words == null || words.isEmpty()) {
                return false;
            }
            listening = null;
        }
        final RecognizerListener target = recognizer.listener;
        final String heard = recognizer.toJson(words, false);
        final String closing = recognizer.toJson("", true);
        onMain(() -> {
            target.onVolumeChanged(Math.min(30, 5 + words.length()), new byte[0]);
            target.onResult(new RecognizerResult(heard), false);
            target.onResult(new RecognizerResult(closing), true);
            target.onEndOfSpeech();
        });
        return true;
    }

    public boolean setParameter(String key, String value) {
        parameters.put(key, value);
        return true;
    }

    public int startListening(final RecognizerListener listener) {
        synchronized (SpeechRecognizer.class) {
            this.listener = listener;
            segment = 0;
            listening = this;
        }
        onMain(listener::onBeginOfSpeech);
        return 0;
    }

    public void stopListening() {
        synchronized (SpeechRecognizer.class) {
            if (listening != this) {
                return;
            }
            listening = null;
        }
        final RecognizerListener target = listener;
        onMain(() -> {
            target.onEndOfSpeech();
            target.onError(new SpeechError(ERROR_NO_SPEECH, "no speech was heard"));
        });
    }

    /** One result segment in the service's JSON form, with one "ws" entry per character. */
    private String toJson(String words, boolean last) {
        try {
            JSONArray ws = new JSONArray();
            for (int i = 0; i < words.length(); i = words.offsetByCodePoints(i, 1)) {
                String character = words.substring(i, words.offsetByCodePoints(i, 1));
                JSONObject candidate = new JSONObject().put("w", character);
                ws.put(new JSONObject().put("cw", new JSONArray().put(candidate)));
            }
            return new JSONObject().put("sn", ++segment).put("ls", last).put("ws", ws).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void onMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
