// Stand-in for iFlytek MSC (com.iflytek.cloud): speech-to-text with no microphone and no cloud.
// What the user says comes from a setting: the system property iflytek.heard, read when
// listening starts. startListening opens a session (onBeginOfSpeech); then, posted to the main
// thread, with words set the recognizer reports onVolumeChanged, the words as one result segment
// (isLast false), a closing empty segment (isLast true), as the service does, and onEndOfSpeech,
// which ends the session; with none set it reports onEndOfSpeech and then onError 10118 (no
// speech). stopListening before that ends the session the same way as hearing nothing.
// Callbacks run on the main thread: onBeginOfSpeech and stopListening's at once when called
// there, else posted to it.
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
    /** The setting that holds the words the user says. */
    public static final String HEARD_PROPERTY = "iflytek.heard";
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
     * Keeps the value, but nothing here reads it, so options such as the language or the result
     * format change nothing in this stub, unlike the real SDK, which applies them to the session.
     */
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
        final String words = System.getProperty(HEARD_PROPERTY);
        new Handler(Looper.getMainLooper()).post(() -> hear(words));
        // Always 0 here, even when another session is open, while the real SDK returns an error
        // code when listening cannot start.
        return 0;
    }

    /** Ends this session, if it is still listening, with what was heard. */
    private void hear(final String words) {
        if (words == null || words.isEmpty()) {
            stopListening();
            return;
        }
        synchronized (SpeechRecognizer.class) {
            if (listening != this) {
                return;
            }
            listening = null;
        }
        listener.onVolumeChanged(Math.min(30, 5 + words.length()), new byte[0]);
        listener.onResult(new RecognizerResult(toJson(words, false)), false);
        listener.onResult(new RecognizerResult(toJson("", true)), true);
        listener.onEndOfSpeech();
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
            target.onError(new SpeechError(ERROR_NO_SPEECH, "no speech"));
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
