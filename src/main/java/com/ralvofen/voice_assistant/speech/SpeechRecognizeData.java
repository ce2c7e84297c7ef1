/*
 * Plain holder for speech status codes, error code and error text.
 */
package com.ralvofen.voice_assistant.speech;

public class SpeechRecognizeData {
    public int epStatus;
    public int recogStatus;
    public int errCode;
    public String errStr;

}
