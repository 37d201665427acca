/*
 * Keeps pre-warmed Flutter engines in FlutterEngineCache under fixed ids, each started on its own
 * initial route. Each engine is paired with a FlutterProvider in a static map so native code can
 * push method calls into the Dart side. The food home and food screen engines are rebuilt on every
 * call, destroying any previous one, while the two settings engines are created once and reused
 * while cached. sendEvent2Flutter broadcasts to every registered provider and sendBackPressed
 * targets only the food home engine. The clear methods drop both cache and map entries, so later
 * calls create the engines again.
 */
package com.calratix.smartcitypad.newfoodact;

import android.content.Context;

import com.calratix.smartcitypad.utils.FlutterProvider;

import io.flutter.embedding.engine.FlutterEngine;
import io.flutter.embedding.engine.FlutterEngineCache;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodChannel;

import java.util.HashMap;
import java.util.Map;

public  class FlutterEngineManager {
    public static final String FOOD_HOME="food_home";//正餐页面
    public static final  String FOOD_SCREEN="food_screen";//商品屏缓存页面
    public static final  String TABLE_SETTING_SCREEN="table_setting_screen";//餐桌设置页面
    public static final  String FOOD_SCREEN_SETTING_SCREEN="food_screen_setting_screen";//商品屏设置页面
    /**
     * Keyed by the same engine ids used in FlutterEngineCache; entries are added and removed
     * together with the cached engine.
     */
    private static final Map<String, FlutterProvider> providers = new HashMap<>();

    /**
     * Nothing is returned. It replaces the cached food home engine with a new one started on the
     * "chefs" route.
     */
    public static void getFlutterEngine(Context context) {
        String engineId = FOOD_HOME;
        // The previous engine is destroyed first; its provider is not removed here but is
        // overwritten by the put below.
        destroyEngine(engineId);
        FlutterEngine flutterEngine = new FlutterEngine(context);
        flutterEngine.getNavigationChannel().setInitialRoute("chefs");

// Start executing Dart code to pre-warm the FlutterEngine.
        flutterEngine.getDartExecutor().executeDartEntrypoint(
                DartExecutor.DartEntrypoint.createDefault()
        );
        // The provider is set up after Dart starts executing and is registered under the same id
        // that sendBackPressed and sendEvent2Flutter look up.
        FlutterProvider flutterProvider = new FlutterProvider();
        flutterProvider.init(flutterEngine);

        FlutterEngineCache.getInstance().put(engineId, flutterEngine);
        providers.put(engineId, flutterProvider);
    }

    /**
     * 销毁上一个
     */
    private static void destroyEngine(String engineId) {
        // Destroys the cached engine, if any, and removes the id from the cache; the providers map
        // is left to the caller.
        FlutterEngine cachedEngine = FlutterEngineCache.getInstance().get(engineId);
        if (cachedEngine != null) cachedEngine.destroy();
        FlutterEngineCache.getInstance().remove(engineId);//从Cache里面移除
    }

    /**
     * Same as getFlutterEngine for the "offScreen" route, except that the engine is put in the
     * cache before Dart starts.
     */
    public static void getFlutterOfScreenEngine(Context context) {
        String engineId = FOOD_SCREEN;
        destroyEngine(engineId);
        FlutterEngine flutterEngine = new FlutterEngine(context);
        FlutterEngineCache.getInstance().put(engineId, flutterEngine);

        flutterEngine.getNavigationChannel().setInitialRoute("offScreen");

// Start executing Dart code to pre-warm the FlutterEngine.
        flutterEngine.getDartExecutor().executeDartEntrypoint(
                DartExecutor.DartEntrypoint.createDefault()
        );
        FlutterProvider flutterProvider = new FlutterProvider();
        flutterProvider.init(flutterEngine);

        providers.put(engineId, flutterProvider);
    }

    /**
     * 保存台位设置的flutter页面
     */
    public static void getFlutterTableSettingEngine(Context context) {
        // An engine is created only when none is cached under this id, so repeated calls reuse the
        // running tableSetting engine and its state until clear removes it.
        String engineId = TABLE_SETTING_SCREEN;
        FlutterEngine cachedEngine = FlutterEngineCache.getInstance().get(engineId);
        if(cachedEngine==null){
            FlutterEngine flutterEngine = new FlutterEngine(context);
            flutterEngine.getNavigationChannel().setInitialRoute("tableSetting");

            // Start executing Dart code to pre-warm the FlutterEngine.
            flutterEngine.getDartExecutor().executeDartEntrypoint(
                    DartExecutor.DartEntrypoint.createDefault()
            );

            FlutterEngineCache.getInstance().put(engineId, flutterEngine);
            FlutterProvider flutterProvider = new FlutterProvider();
            flutterProvider.init(flutterEngine);
            providers.put(engineId, flutterProvider);
        }

    }

    /**
     * 商品屏设置
     */
    public static void getFlutterFoodScreenSettingEngine(Context context) {
        // Same create-once rule as the table settings engine, for the "foodScreenSetting" route.
        String engineId = FOOD_SCREEN_SETTING_SCREEN;
        FlutterEngine cachedEngine = FlutterEngineCache.getInstance().get(engineId);
        if(cachedEngine==null){
            FlutterEngine flutterEngine = new FlutterEngine(context);
            flutterEngine.getNavigationChannel().setInitialRoute("foodScreenSetting");

            // Start executing Dart code to pre-warm the FlutterEngine.
            flutterEngine.getDartExecutor().executeDartEntrypoint(
                    DartExecutor.DartEntrypoint.createDefault()
            );

            FlutterEngineCache.getInstance().put(engineId, flutterEngine);
            FlutterProvider flutterProvider = new FlutterProvider();
            flutterProvider.init(flutterEngine);
            providers.put(engineId, flutterProvider);
        }

    }


    /**
     * Sends to the food home provider only and passes result so Flutter's reply reaches the
     * caller. If that engine was never created or has been cleared, nothing is sent and result is
     * never called.
     */
    public static void sendBackPressed(String method, HashMap<String, Object> data, MethodChannel.Result result) {
        String engineId = FOOD_HOME;
        FlutterProvider flutterProvider = providers.get(engineId);
        if (flutterProvider != null) {
            flutterProvider.sendEvent2FlutterCallBack(method, data, result);
        }
    }


    /**
     * Broadcasts to every registered provider, including settings engines that may not be on
     * screen.
     */
    public static void sendEvent2Flutter(String method, HashMap<String, Object> data) {
        for (FlutterProvider callback : providers.values()) {
            callback.sendEvent2Flutter(method, data);
        }
    }


    public static void clear(String id) {
        clear(id, true);
    }

    /**
     * Removes the provider and cache entry. With execute false the engine is only forgotten, not
     * destroyed, so it keeps running for any holder of a reference.
     */
    public static void clear(String id, boolean execute) {
        providers.remove(id);
        FlutterEngine flutterEngine = FlutterEngineCache.getInstance().get(id);
        if (flutterEngine != null && execute) {
            flutterEngine.destroy();
        }
        FlutterEngineCache.getInstance().remove(id);
    }

    /**
     * Destroys only engines whose ids are in providers, then empties the whole cache, so an engine
     * cached without a provider is removed but not destroyed.
     */
    public static void clear() {
        for (String flutterId : providers.keySet()) {
            FlutterEngine flutterEngine = FlutterEngineCache.getInstance().get(flutterId);
            if (flutterEngine != null) flutterEngine.destroy();
        }
        FlutterEngineCache.getInstance().clear();
        providers.clear();
    }
}
