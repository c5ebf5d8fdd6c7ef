/*
 * Computes a signature for a verification session through a native method and posts it, with the
 * session id, on the common context's message bus. The native library is loaded when the class
 * initializes, so it is in place before any run call.
 */
package ru.pelraro.libverify.storage;

import android.content.Context;

import ru.pelraro.libverify.api.CommonContext;
import ru.pelraro.verify.core.api.ApiManager;
import ru.pelraro.verify.core.utils.components.BusMessageType;
import ru.pelraro.verify.core.utils.components.MessageBusUtils;

public class InternalSignatureRunner implements Runnable {

    private Context context;
    private CommonContext commonContext;
    private ApiManager apiManager;
    private String sessionId;
    private String seed;

    InternalSignatureRunner(Context context, CommonContext commonContext, ApiManager apiManager, String sessionId, String seed) {
        this.context = context;
        this.commonContext = commonContext;
        this.apiManager = apiManager;
        this.sessionId = sessionId;
        this.seed = seed;
    }

    @Override
    public void run() {
        String signature = null;
        try {
            // Any exception from the native call is swallowed, leaving signature null.
            signature = getSignature(context, commonContext, apiManager, this.sessionId, this.seed);
        } catch (Exception e) {
            // ignored
        }
        // A failed or null result becomes an empty string, so listeners always receive a message
        // for the session.
        if (signature == null) {
            signature = "";
        }
        commonContext.getBus().post(MessageBusUtils.createMultipleArgs(BusMessageType.VERIFY_API_SESSION_SIGNATURE_GENERATED, new Object[]{this.sessionId, signature}));
    }

    /**
     * Implemented in the library loaded by the static block below.
     */
    public native String getSignature(Context context, CommonContext commonContext, ApiManager apiManager, String sessionId, String seed);

    static {
        System.loadLibrary("verify");
    }
}
