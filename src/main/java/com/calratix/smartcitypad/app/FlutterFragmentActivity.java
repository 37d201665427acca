/*
 * Shows a Flutter UI in a fragment backed by an engine cached under an id from the launching
 * intent. open stores the id as an extra, and onCreate reads it and mounts a FlutterFragment on
 * that cached engine. onDestroy notifies the lifecycle aspect, then has FlutterEngineManager clear
 * the engine for the same id. The engine must already be in Flutter's engine cache when open is
 * called.
 */
package com.calratix.smartcitypad.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppLifeCycleAspect;
import com.calratix.smartcitypad.newfoodact.FlutterEngineManager;

import io.flutter.embedding.android.FlutterFragment;

import org.aspectj.lang.JoinPoint;
import org.aspectj.runtime.reflect.Factory;

public class FlutterFragmentActivity extends AppCompatActivity {

    /**
     * Extra key read by both onCreate and onDestroy, so they resolve the same engine id.
     */
    private static final String ENGINE_ID = "engineId";
    private static final JoinPoint.StaticPart ON_DESTROY_JOIN_POINT;

    // Join point describing onDestroy, handed to the lifecycle aspect
    static {
        Factory factory = new Factory("FlutterFragmentActivity.java", FlutterFragmentActivity.class);
        ON_DESTROY_JOIN_POINT = factory.makeSJP("method-execution",
                factory.makeMethodSig("4", "onDestroy", "com.calratix.smartcitypad.app.FlutterFragmentActivity", "", "", "",
                        "void"), 45);
    }

    public static void open(Context context, String engineId) {
        Intent intent = new Intent(context, FlutterFragmentActivity.class);
        intent.putExtra(ENGINE_ID, engineId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flutter_fragment_container);
        String engineId = getIntent().getStringExtra(ENGINE_ID);
        // Without an id the container stays empty, and onDestroy still passes the null id on to
        // clear.
        if(engineId == null){
            return;
        }
        //获取到FlutterFragment
        FlutterFragment fragment = FlutterFragment.withCachedEngine(engineId).build();
        getSupportFragmentManager().beginTransaction().replace(R.id.flutter_fragment_container,fragment).commit();
    }

    @Override
    protected void onDestroy() {
        JoinPoint point = Factory.makeJP(ON_DESTROY_JOIN_POINT, this, this);
        AppLifeCycleAspect.aspectOf().beforeDestroy(point);
        FlutterEngineManager.clear(getIntent().getStringExtra(ENGINE_ID),false);
        super.onDestroy();
    }

}
