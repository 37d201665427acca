// Stand-in for the Flutter embedding (io.flutter, not served by any registry), written from this app's calls.
// The Dart module is not in the sources: this host side keeps the channels working so that tests
// can play the Dart side (see DartExecutor).
package io.flutter.plugin.common;

/**
 * Carries method channel traffic between the host and Dart, per channel name.
 */
public interface BinaryMessenger {
    /** Sets (or with null clears) the host handler for calls coming from Dart on the channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call from the host to Dart on the channel; result may be null. */
    void send(String channel, MethodCall call, MethodChannel.Result result);
}
