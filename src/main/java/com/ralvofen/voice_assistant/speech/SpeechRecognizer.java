/*
 * Wraps the platform recogniser in a process-wide singleton built on the application context, so a
 * new screen can pick up the same instance. A running flag turns the platform's one-shot sessions
 * into a loop: after a final result, a timeout or a no-match error, the listen runnable starts the
 * next session right away. Every platform callback is forwarded to the single listener without a
 * null check, so the listener must be set before the first callback arrives. abort ends the loop
 * and keeps the object; destroy releases it.
 */
package com.ralvofen.voice_assistant.speech;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;

import java.util.ArrayList;

/**
 * One shared recogniser that keeps listening for Chinese speech through Android's
 * android.speech.SpeechRecognizer and hands the events to one IRecognizeListener. Create it on
 * the main thread; after destroy() the next getInstance makes a new one.
 */
public class SpeechRecognizer {

    /**
     * Receives what the recogniser hears, on the main thread.
     */
    public interface IRecognizeListener {
        void onBeginningOfSpeech();

        void onEndOfSpeech();

        void onError(int error);

        void onVolumeUpdate(int volume);

        /** text is the best final result, finish is true for it. */
        void onResults(String text, boolean finish);

        void onCancel();
    }

    private static SpeechRecognizer instance;

    private final android.speech.SpeechRecognizer recognizer;
    /**
     * The same zh-CN free-form request is reused for every session.
     */
    private final Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH)
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE, "zh-CN")
            .putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
    /**
     * Bound to the main looper, so a delayed start runs on the main thread whichever thread called
     * startRecognize.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Run directly from callbacks to restart at once, or posted by startRecognize to start after a
     * delay.
     */
    private final Runnable listen = new Runnable() {
        public void run() {
            recognizer.startListening(intent);
        }
    };
    private IRecognizeListener listener;
    /** True from startRecognize until abort: results and silence start the next listening. */
    private boolean running;

    private SpeechRecognizer(Context context) {
        recognizer = android.speech.SpeechRecognizer.createSpeechRecognizer(context);
        recognizer.setRecognitionListener(new RecognitionListener() {
            public void onReadyForSpeech(Bundle params) {
            }

            public void onBeginningOfSpeech() {
                listener.onBeginningOfSpeech();
            }

            public void onRmsChanged(float rmsdB) {
                // The level is truncated toward zero, so -2.7 dB becomes -2.
                listener.onVolumeUpdate((int) rmsdB);
            }

            public void onBufferReceived(byte[] buffer) {
            }

            public void onEndOfSpeech() {
                listener.onEndOfSpeech();
            }

            public void onError(int error) {
                listener.onError(error);
                // Timeout and no-match restart the session. Any other error reaches the listener
                // but starts nothing while running stays true, so listening stays stopped until
                // startRecognize is called again.
                if (running && (error == android.speech.SpeechRecognizer.ERROR_SPEECH_TIMEOUT
                        || error == android.speech.SpeechRecognizer.ERROR_NO_MATCH)) {
                    listen.run();
                }
            }

            public void onResults(Bundle results) {
                ArrayList<String> texts = results.getStringArrayList(
                        android.speech.SpeechRecognizer.RESULTS_RECOGNITION);
                // Only the top candidate is passed on; partial results are ignored.
                if (texts != null && !texts.isEmpty()) {
                    listener.onResults(texts.get(0), true);
                }
                // The next session starts even when the result list was empty.
                if (running) {
                    listen.run();
                }
            }

            public void onPartialResults(Bundle partialResults) {
            }

            public void onEvent(int eventType, Bundle params) {
            }
        });
    }

    public static SpeechRecognizer getInstance(Context context) {
        if (instance == null) {
            // Only the first call's context is used; later contexts are ignored until destroy
            // clears the instance.
            instance = new SpeechRecognizer(context.getApplicationContext());
        }
        return instance;
    }

    /** The listener may be set after startRecognize: events only come once listening began. */
    public void setListener(IRecognizeListener listener) {
        this.listener = listener;
    }

    /** Starts listening after delayMs, and again after each result, until abort(). */
    public void startRecognize(long delayMs) {
        running = true;
        handler.postDelayed(listen, delayMs);
    }

    /** Stops listening and tells the listener onCancel. */
    public void abort() {
        running = false;
        // Drops a start still waiting on its delay before cancelling the live session.
        handler.removeCallbacks(listen);
        recognizer.cancel();
        listener.onCancel();
    }

    /** Releases the recogniser; the next getInstance makes a new one. */
    public void destroy() {
        running = false;
        handler.removeCallbacks(listen);
        // Unlike abort, this does not call onCancel on the listener.
        recognizer.destroy();
        instance = null;
    }
}
