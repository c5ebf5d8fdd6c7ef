package ru.pelraro.libverify.platform.core;

/**
 * The status code and SMS text read from an SMS retriever broadcast.
 */
public class SmsRetrieverResult {
    private final int statusCode;
    /**
     * As built by HuaweiCoreService, this is empty rather than null when no SMS text is present.
     */
    private final String message;

    public SmsRetrieverResult(int statusCode, String message) {
        this.statusCode = statusCode;
        this.message = message;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public String getMessage() {
        return message;
    }
}
