/*
 * Keeps one MQTT client for the app and routes pushes between it and the rest of the program.
 * connection() builds the client lazily, connects with clean session and automatic reconnect, and
 * subscribes to the shop's food topic, the shop's printer topic and the version-manager topic.
 * messageArrived sorts each payload by topic: printer messages go to the remote printer queue,
 * table events go to EventBus and a main-thread sendEvent2Flutter call, and version messages go to
 * the version handler. Connection state reaches registered listeners on the main thread through
 * callListener, the sendMessage overloads publish JSON on worker threads, and disconnect() tears
 * the client down so the next connection() starts fresh.
 */
package com.calratix.smartcitypad.newfoodact;

import android.content.pm.PackageManager;
import android.util.Log;

import com.galdara.cosmetology.util.LogUtils;
import com.calratix.common.AppMetaProvider;
import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.UserEntity;
import com.calratix.common.interfaces.Function;
import com.calratix.common.utils.GsonUtils;
import com.calratix.common.utils.SpUtils;
import com.calratix.common.utils.ThreadUtil;
import com.calratix.smartcitypad.app.MyApplication;
import com.calratix.smartcitypad.app_print.PrintManager;
import com.calratix.smartcitypad.config.SafeExecute;
import com.calratix.smartcitypad.config.SafeObject;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.upgrade.MqttVersionMessage;
import com.calratix.smartcitypad.upgrade.MqttVersionMessageHandler;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;

/**
 * 连接mqtt，推送
 */
public class FoodConnectionManager
{
    /**
     * Eager singleton; the private constructor leaves getInstance() as the only way to reach it.
     */
    private final static FoodConnectionManager connectionManager = new FoodConnectionManager();

    /**
     * Listeners told of connection changes; callListener iterates this list on the main thread.
     */
    private final List<OnConnectionChangeListener> changeListeners = new ArrayList<>();
    private static final String TAG = "FoodConnectionManager";
    /**
     * MQTT quality of service 2 (exactly once), used for every subscription and publish here.
     */
    private final static int QOS = 2;

    /**
     * Null until instanceClient succeeds and again after disconnect(); every user checks for null
     * before touching it.
     */
    private MqttAndroidClient mqttClient;
    /**
     * Set on the client before connect, so it receives both incoming messages and connection
     * events for the client's life.
     */
    private final MqttCallbackExtended mqttCallback = new MqttCallbackExtended()
    {
        @Override
        public void connectionLost(Throwable cause)
        {
            Log.e(TAG, "connectionLost");
            // Automatic reconnect is enabled, so a loss reported here may later be followed by
            // connectComplete with reconnect true.
            callListener(false);
        }

        @Override
        public void messageArrived(String topic, MqttMessage message)
        {
            // Logging is wrapped on its own so a failure here cannot stop the payload handling
            // below.
            try
            {
                Log.e(TAG, topic + " " + message.toString());
            } catch (Exception e)
            {
                e.printStackTrace();
            }

            try
            {
                String content = message.toString();
                // Topics are matched by substring against the three subscribed filters; a topic
                // matching none is ignored.
                if (SafeObject.getString(topic).contains("zxcs-pad-printer"))
                {
                    //打印消息
                    PrinterRemoteMessage msgObj = GsonUtils.jsonToBean(content, PrinterRemoteMessage.class);
                    // Printer pushes go into the same remote printer queue that
                    // sendMessage(PrinterRemoteMessage) fills locally.
                    PrintManager.getInstance().getRemotePrinterManager().addMessage(msgObj);
                } else if (SafeObject.getString(topic).contains("zxcs-food-new-"))
                {
                    //餐桌新消息
                    FoodRemoteEvent msgObj = GsonUtils.jsonToBean(content, FoodRemoteEvent.class);
                    if (null != msgObj)
                    {
                        // Every parsed table event goes to EventBus, including ones this device
                        // published itself.
                        EventBus.getDefault().post(msgObj);
                        // isSelf compares fromUser with the push id stored by instanceClient, so
                        // this client's own publishes are not forwarded to sendEvent2Flutter.
                        if (!msgObj.isSelf())
                        {
                            // The event is round-tripped through JSON into a HashMap so a plain
                            // map is passed, and the call is posted to the main thread.
                            MyApplication.getMainThreadHandler().post(() -> FlutterEngineManager.sendEvent2Flutter("mqttEvent", GsonUtils.jsonToBean(GsonUtils.objectToJson(msgObj), HashMap.class)));
                        }
                    }
                } else if (SafeObject.getString(topic).contains("zxcs-pad-versionmanager"))
                {
                    //设备版本更新
                    MqttVersionMessage msgObj = GsonUtils.jsonToBean(content, MqttVersionMessage.class);
                    // A version message is dropped if it fails to parse or has no detailVersion;
                    // with allType 0 it also needs sendVersion.
                    if (null == msgObj)
                    {
                        return;
                    }
                    if (null == msgObj.detailVersion)
                    {
                        return;
                    }
                    if (msgObj.allType == 0 && null == msgObj.sendVersion)
                    {
                        return;
                    }
                    // Example: allType 1 with sendVersion null gets an empty SendVersionEntity; if
                    // its type is 0 it takes detailVersion.type, say 2, and sendVersion.type
                    // becomes 2 before parsing.
                    if (null == msgObj.sendVersion)
                    {
                        msgObj.sendVersion = new MqttVersionMessage.SendVersionEntity();
                    }
                    if (msgObj.type <= 0)
                    {
                        msgObj.type = msgObj.detailVersion.type;
                    }
                    msgObj.sendVersion.type = msgObj.type;
                    new MqttVersionMessageHandler().parseMessage(msgObj);
                }
            } catch (Exception e)
            {
                // Any parse or handler error is caught here so it does not propagate out of
                // messageArrived.
                e.printStackTrace();
            }
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken token)
        {
        }

        @Override
        public void connectComplete(boolean reconnect, String serverURI)
        {
            Log.e("testaa", "connectComplete " + reconnect);
            // The first connect subscribes from connection()'s onSuccess, so only reconnects are
            // handled here; with clean session the broker drops subscriptions, so they are
            // renewed.
            if (reconnect)
            {
                subscribeTopic();
                // Listeners hear true here and again when the renewed subscription succeeds.
                callListener(true);
            }
        }
    };

    //--------------------------------------------------------------------------------

    public void addConnectionListener(OnConnectionChangeListener changeListener)
    {
        // Duplicates are not filtered; a listener added twice is called twice per change.
        changeListeners.add(changeListener);
    }

    public void removeConnectionListener(OnConnectionChangeListener changeListener)
    {
        changeListeners.remove(changeListener);
    }

    private FoodConnectionManager()
    {
    }

    public static FoodConnectionManager getInstance()
    {
        return connectionManager;
    }

    public boolean isConnection()
    {
        // False when no client exists, as before connection() or after disconnect().
        return mqttClient != null && mqttClient.isConnected();
    }

    public void checkConnection()
    {
        new SafeExecute().execute(new Function<Void>()
        {
            @Override
            public void run(Void result)
            {
                // Reports the current state to listeners without changing the connection.
                callListener(isConnection());
            }
        });
    }

    //监听推送
    private void subscribeTopic()
    {
        // With no client nothing is subscribed and listeners are not told.
        if (mqttClient != null)
        {
            try
            {
                // The three filters and QoS values pair by index; the version filter is the same
                // for every shop.
                mqttClient.subscribe(new String[]{getShopSubscribe(), getPrintServerSubscribe(), "zxcs-pad-versionmanager/+"}, new int[]{QOS, QOS, QOS}
                        , null, new IMqttActionListener()
                        {
                            @Override
                            public void onSuccess(IMqttToken asyncActionToken)
                            {
                                LogUtils.e(TAG, "connect subscribe onSuccess");
                                // Listeners learn of a working connection only once subscription
                                // succeeds, not when the connect itself succeeds.
                                callListener(true);
                            }

                            @Override
                            public void onFailure(IMqttToken asyncActionToken, Throwable exception)
                            {
                                LogUtils.e(TAG, "connect subscribe onFailure");
                                callListener(false);
                            }
                        });
            } catch (Exception e)
            {
                e.printStackTrace();
                // A synchronous subscribe error is reported as disconnected, the same as an async
                // failure.
                callListener(false);
            }
        }
    }

    private String getPrintServerSubscribe()
    {
        UserEntity.DataBean.ScShopInfoBean info = Constant.getShopInfo();
        // Without shop info the id 0 is used: shop 12 gives "zxcs-pad-printer-12/+" and no shop
        // gives "zxcs-pad-printer-0/+"; the + matches any single last level.
        return "zxcs-pad-printer-" + (info == null ? 0 : info.getId()) + "/+";
    }

    private String getShopSubscribe()
    {
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        // Same pattern for table events; the + level is the facility id that
        // sendMessage(FoodMessage) publishes to.
        return "zxcs-food-new-" + (shopInfo == null ? 0 : shopInfo.getId()) + "/+";
    }

    /**
     * Synchronized with disconnect() so the two never interleave on mqttClient.
     */
    public synchronized void connection()
    {
        instanceClient();
        // If the client could not be built, the call returns without notifying listeners.
        if (mqttClient == null) return;
        MqttConnectOptions mqttConnectOptions = new MqttConnectOptions();
        // With clean session, no server-side session survives a disconnect, which is why
        // connectComplete resubscribes after reconnects.
        mqttConnectOptions.setCleanSession(true);
        mqttConnectOptions.setAutomaticReconnect(true);
        try
        {
            mqttConnectOptions.setMqttVersion(MqttConnectOptions.MQTT_VERSION_3_1);
            // 15 seconds between keep-alive pings.
            mqttConnectOptions.setKeepAliveInterval(15);
            // The callback is set before connect so it is in place when subscriptions start
            // delivering.
            mqttClient.setCallback(mqttCallback);
            mqttClient.connect(mqttConnectOptions, null, new IMqttActionListener()
            {
                @Override
                public void onSuccess(IMqttToken asyncActionToken)
                {
                    subscribeTopic();
                }

                @Override
                public void onFailure(IMqttToken asyncActionToken, Throwable exception)
                {
                    Log.e("testaa", "mqttClient.connect onFailure");
                    callListener(false);
                }
            });
        } catch (Exception e)
        {
            e.printStackTrace();
            callListener(false);
        }
    }

    private void instanceClient()
    {
        if (mqttClient == null)
        {
            // The client id joins the user's phone, the device serial and System.nanoTime(), so
            // each newly built client gets a distinct id.
            String pushId = "android_" + Constant.getUser().getPhone() + "_" + AppMetaProvider.getSystemSerial() + "_" + System.nanoTime();
            try
            {
                BaseApplication basicContext = BaseApplication.getInstance();
                // Saved so FoodRemoteEvent.isSelf can recognize messages published by this client;
                // a rebuilt client overwrites it.
                SpUtils.put(basicContext, "food_push_id_1", pushId);
                // The broker URI comes from the MQTT_URL meta-data entry in the app manifest.
                String serverUri = basicContext.getPackageManager().getApplicationInfo(basicContext.getPackageName(), PackageManager.GET_META_DATA).metaData.getString("MQTT_URL");
                mqttClient = new MqttAndroidClient(basicContext, serverUri, pushId, new MemoryPersistence());
            } catch (Exception e)
            {
                // On failure mqttClient stays null and the next connection() tries again.
                e.printStackTrace();
            }
        }
    }

    public void sendMessage(PrinterRemoteMessage msg)
    {
        UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
        // Without shop info the message is neither queued nor published.
        if (null == shopInfo)
        {
            return;
        }
        // Final so the worker runnable can capture it.
        final int shopId = shopInfo.getId();
        int merchantId = shopInfo.getMerchantId();
        msg.shopId = shopId;
        msg.merchantId = merchantId;
        // createTime uses the device's default locale and local time zone.
        msg.createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(new Date());
        //将请求添加到轮询，异步队列中
        PrintManager.getInstance().getRemotePrinterManager().addMessage(msg);
        // Publishing runs off the calling thread and is skipped when no client exists, while the
        // local queue entry above remains.
        ThreadUtil.getInstance().start(new Runnable()
        {
            @Override
            public void run()
            {
                if (mqttClient != null)
                {
                    try
                    {
                        // Published to "zxcs-pad-printer-<shopId>/<merchantId>" and not retained.
                        mqttClient.publish("zxcs-pad-printer-" + shopId + "/" + merchantId, GsonUtils.objectToJson(msg).getBytes(), QOS, false);
                    } catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public void sendMessage(FoodMessage msg)
    {
        ThreadUtil.getInstance().start(new Runnable()
        {
            @Override
            public void run()
            {
                // Shop info and the client are read on the worker thread at send time; if either
                // is missing, the message is dropped.
                UserEntity.DataBean.ScShopInfoBean shopInfo = Constant.getShopInfo();
                if (null == mqttClient || null == shopInfo)
                {
                    return;
                }
                // Example: shop 12 with facilityId 5 gives "zxcs-food-new-12/5"; a null facilityId
                // gives "zxcs-food-new-12/null".
                String topic = "zxcs-food-new-" + shopInfo.getId() + "/" + msg.facilityId;
                try
                {
                    // fromUser is set to this client's id so receivers, including this device, can
                    // tell the sender through isSelf.
                    msg.fromUser = mqttClient.getClientId();
                    // Retained, so the broker keeps the last message per facility topic and hands
                    // it to clients that subscribe later.
                    mqttClient.publish(topic, GsonUtils.objectToJson(msg).getBytes(), QOS, true);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });
    }

    private void callListener(boolean isCon)
    {
        // Posting to the main thread means listeners always run there, whichever MQTT or worker
        // thread reported the change.
        BaseApplication.getMainThreadHandler().post(new Runnable()
        {
            @Override
            public void run()
            {
                for (OnConnectionChangeListener changeListener : changeListeners)
                {
                    changeListener.onChange(isCon);
                }
            }
        });
    }

    public synchronized void disconnect()
    {
        if (mqttClient != null)
        {
            try
            {
                // Unsubscribes the same three filters that subscribeTopic uses; errors are only
                // logged, so disconnect still proceeds.
                mqttClient.unsubscribe(new String[]{getShopSubscribe(), getPrintServerSubscribe(), "zxcs-pad-versionmanager/+"});
            } catch (MqttException e)
            {
                e.printStackTrace();
            }
            try
            {
                mqttClient.disconnect();
            } catch (MqttException e)
            {
                e.printStackTrace();
            } finally
            {
                // close and unregisterResources run even if disconnect fails, each in its own try
                // so one failure doesn't skip the other.
                try
                {
                    mqttClient.close();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
                try
                {
                    mqttClient.unregisterResources();
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
            LogUtils.e(TAG, "disconnect subscribe");
            // Cleared so the next connection() builds a new client with a new push id.
            mqttClient = null;
        }
    }

    /**
     * onChange is always delivered on the main thread, because callListener posts there.
     */
    public interface OnConnectionChangeListener
    {
        void onChange(boolean isCon);
    }
}
