// Stand-in for the Flutter embedding (io.flutter, not served by any registry), written from this app's calls.
// The Dart module is not in the sources: this host side keeps the channels working so that tests
// can play the Dart side (see DartExecutor).
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.embedding.engine.systemchannels.NavigationChannel;

/**
 * A Flutter engine: its messenger (DartExecutor) and navigation channel.
 */
public class FlutterEngine {
    private final DartExecutor dartExecutor = new DartExecutor();
    private final NavigationChannel navigationChannel = new NavigationChannel();

    public FlutterEngine(Context context) {
    }

    public DartExecutor getDartExecutor() {
        return dartExecutor;
    }

    public NavigationChannel getNavigationChannel() {
        return navigationChannel;
    }

    /** Stops the engine: its channel handlers and pending calls are dropped. */
    public void destroy() {
        dartExecutor.destroy();
    }
}
