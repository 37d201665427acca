// Stand-in for the Flutter embedding (io.flutter, not served by any registry), written from this app's calls.
// The Dart module is not in the sources: this host side keeps the channels working so that tests
// can play the Dart side (see DartExecutor).
package io.flutter.embedding.engine;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide map of engines by id, so a FlutterFragment can attach to a pre-warmed engine.
 */
public class FlutterEngineCache {
    private static FlutterEngineCache instance;
    private final Map<String, FlutterEngine> engines = new HashMap<>();

    public static synchronized FlutterEngineCache getInstance() {
        if (instance == null) {
            instance = new FlutterEngineCache();
        }
        return instance;
    }

    public FlutterEngine get(String engineId) {
        return engines.get(engineId);
    }

    /** Caches the engine under the id; a null engine removes the id. */
    public void put(String engineId, FlutterEngine engine) {
        if (engine != null) {
            engines.put(engineId, engine);
        } else {
            engines.remove(engineId);
        }
    }

    public void remove(String engineId) {
        engines.remove(engineId);
    }

    public void clear() {
        engines.clear();
    }
}
