// Stand-in for the Flutter embedding (io.flutter, not served by any registry), written from this app's calls.
// The Dart module is not in the sources: this host side keeps the channels working so that tests
// can play the Dart side (see DartExecutor).
package io.flutter.embedding.engine.systemchannels;

/**
 * Navigation messages to Dart; here it keeps the route the Dart app starts at.
 */
public class NavigationChannel {
    private String initialRoute = "/";

    public void setInitialRoute(String initialRoute) {
        this.initialRoute = initialRoute;
    }

    public String getInitialRoute() {
        return initialRoute;
    }
}
