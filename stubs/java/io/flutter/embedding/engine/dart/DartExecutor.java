// Stand-in for the Flutter embedding (io.flutter, not served by any registry), written from this app's calls.
// The Dart module is not in the sources: this host side keeps the channels working so that tests
// can play the Dart side (see DartExecutor).
package io.flutter.embedding.engine.dart;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An engine's messenger. It keeps the host handlers per channel name, and records the calls the
 * host sends toward Dart. With no Dart module present, a test plays the Dart side:
 * {@link #dispatch} delivers a call to the host handler and returns its answer, and
 * {@link #getSentCalls} lists what the host sent (each with the Result to answer it through).
 */
public class DartExecutor implements BinaryMessenger {
    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private final List<SentCall> sentCalls = new ArrayList<>();
    private DartEntrypoint entrypoint;

    public void executeDartEntrypoint(DartEntrypoint dartEntrypoint) {
        entrypoint = dartEntrypoint;
    }

    public boolean isExecutingDart() {
        return entrypoint != null;
    }

    @Override
    public synchronized void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    @Override
    public synchronized void send(String channel, MethodCall call, MethodChannel.Result result) {
        sentCalls.add(new SentCall(channel, call, result));
    }

    /** The calls the host has sent toward Dart, oldest first. */
    public synchronized List<SentCall> getSentCalls() {
        return Collections.unmodifiableList(new ArrayList<>(sentCalls));
    }

    /**
     * Delivers a call from the Dart side to the host handler of the channel and returns what the
     * handler answered so far (an unanswered call has answered() false). With no handler the call
     * is answered notImplemented, as the real engine does.
     */
    public CollectedResult dispatch(String channel, MethodCall call) {
        MethodChannel.MethodCallHandler handler;
        synchronized (this) {
            handler = handlers.get(channel);
        }
        CollectedResult result = new CollectedResult();
        if (handler == null) {
            result.notImplemented();
        } else {
            handler.onMethodCall(call, result);
        }
        return result;
    }

    /** Drops the handlers and recorded calls; called when the engine is destroyed. */
    public synchronized void destroy() {
        handlers.clear();
        sentCalls.clear();
        entrypoint = null;
    }

    /** A call the host sent toward Dart. */
    public static final class SentCall {
        public final String channel;
        public final MethodCall call;
        /** May be null when the host expects no answer. */
        public final MethodChannel.Result result;

        SentCall(String channel, MethodCall call, MethodChannel.Result result) {
            this.channel = channel;
            this.call = call;
            this.result = result;
        }
    }

    /** Collects the answer a host handler gives. */
    public static final class CollectedResult implements MethodChannel.Result {
        private boolean answered;
        private boolean notImplemented;
        private Object value;
        private String errorCode;
        private String errorMessage;
        private Object errorDetails;

        @Override
        public synchronized void success(Object result) {
            answered = true;
            value = result;
        }

        @Override
        public synchronized void error(String errorCode, String errorMessage, Object errorDetails) {
            answered = true;
            this.errorCode = errorCode;
            this.errorMessage = errorMessage;
            this.errorDetails = errorDetails;
        }

        @Override
        public synchronized void notImplemented() {
            answered = true;
            notImplemented = true;
        }

        public synchronized boolean answered() {
            return answered;
        }

        public synchronized boolean isNotImplemented() {
            return notImplemented;
        }

        public synchronized Object getValue() {
            return value;
        }

        public synchronized String getErrorCode() {
            return errorCode;
        }

        public synchronized String getErrorMessage() {
            return errorMessage;
        }

        public synchronized Object getErrorDetails() {
            return errorDetails;
        }
    }

    /** Which Dart function to run. */
    public static class DartEntrypoint {
        public final String dartEntrypointFunctionName;

        public DartEntrypoint(String dartEntrypointFunctionName) {
            this.dartEntrypointFunctionName = dartEntrypointFunctionName;
        }

        /** The app's main(). */
        public static DartEntrypoint createDefault() {
            return new DartEntrypoint("main");
        }
    }
}
