/*
 * Acts as the process-wide entry point for printing and voice prompts. getInstance lazily builds
 * one instance, whose constructor starts the connection manager; the task queue, remote printer
 * manager, sound pool and content providers are created on first use. The task methods forward to
 * the queue. speak() drives a TextToSpeech engine whose init result arrives asynchronously,
 * parking text until it does and playing a bundled sound when Chinese speech is unsupported.
 * release() shuts these pieces down and clears the singleton so the next getInstance starts over.
 */
package com.calratix.smartcitypad.app_print;

import android.speech.tts.TextToSpeech;
import android.text.TextUtils;

import com.calratix.common.base.application.BaseApplication;
import com.calratix.common.entity.PrintTaskEntity;
import com.calratix.common.utils.ApiParameter;
import com.calratix.smartcitypad.R;
import com.calratix.smartcitypad.aop.AppViewClickAspect;
import com.calratix.smartcitypad.app_print.template.NewFoodPrintClient;
import com.calratix.smartcitypad.constant.Constant;
import com.calratix.smartcitypad.newfoodact.FlutterEngineManager;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class PrintManager {

    private static volatile PrintManager printManager;

    private PrintTaskManager printTaskManager;

    private PrintContentProvider textContentProvider;
    private PrintContentProvider webContentProvider;

    public RemotePrinterManager getRemotePrinterManager() {
        if (remotePrinterManager == null) {
            remotePrinterManager = new RemotePrinterManager();
        }
        return remotePrinterManager;
    }

    private RemotePrinterManager remotePrinterManager;

    public PrintSoundPool getPrintSoundPool() {
        if (soundPool == null) {
            soundPool = new PrintSoundPool();
        }
        return soundPool;
    }

    private PrintSoundPool soundPool;

    private boolean speakInit;
    private boolean speakInitDone;
    /**
     * Holds only the latest text requested before init finished; an earlier pending text is
     * overwritten.
     */
    private String pendingSpeakText;
    private TextToSpeech textToSpeech;

    /**
     * speakInit is set asynchronously in onInit. Once an engine reports a failure, the next call
     * shuts it down and creates a new one; an engine still initializing is kept.
     */
    private TextToSpeech getTextToSpeech() {
        if (!speakInit && speakInitDone && pendingSpeakText == null) {
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }
        }
        if (textToSpeech == null) {
            // Reset before the new engine exists so that speak() parks text until this engine's
            // onInit runs.
            speakInitDone = false;
            BaseApplication baseApplication = BaseApplication.getInstance();
            textToSpeech = new TextToSpeech(baseApplication, new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    speakInit = status == TextToSpeech.SUCCESS;
                    speakInitDone = true;
                    // The pending text is spoken after speakInitDone is set, so speak() passes its
                    // init check; it is cleared only afterwards, which keeps getTextToSpeech from
                    // replacing a failed engine during that nested call.
                    if (pendingSpeakText != null) {
                        speak(pendingSpeakText);
                        pendingSpeakText = null;
                    }
                }
            });
        }
        return textToSpeech;
    }

    /**
     * Counts calls that found Chinese unsupported; nothing resets it, so it only grows.
     */
    private int speakErrorCount = 0;

    public void speak(String string) {
        if (TextUtils.isEmpty(string)) {
            return;
        }
        TextToSpeech textToSpeech = getTextToSpeech();
        if (!speakInitDone) {
            // Spoken once the engine reports its init result.
            pendingSpeakText = string;
            return;
        }
        // When Chinese is unsupported the bundled tip sound plays instead of speech, and the map's
        // value records which path ran.
        int langAvailable = textToSpeech.isLanguageAvailable(Locale.CHINA);
        HashMap<String, Object> map = new HashMap<>();
        if (langAvailable == TextToSpeech.LANG_NOT_SUPPORTED) {
            speakErrorCount++;
            map.put("value", true);
            PrintSoundPool printSoundPool = getPrintSoundPool();
            printSoundPool.setEnablePlay(true);
            printSoundPool.setResId(R.raw.new_food_tip);
            printSoundPool.play();
        } else {
            map.put("value", false);
            textToSpeech.setLanguage(Locale.CHINA);
            textToSpeech.setSpeechRate(1f);
            textToSpeech.setPitch(1f);
            // QUEUE_FLUSH cuts off any utterance still playing, so the newest prompt is the one
            // heard.
            textToSpeech.speak(string, TextToSpeech.QUEUE_FLUSH, null, null);
        }
        // From the third unsupported result onward, every call sends the event, with value true
        // after a failed call and false after a spoken one.
        if (speakErrorCount > 2) {
            FlutterEngineManager.sendEvent2Flutter("setVisibleDownloadEngin", map);
        }
    }

    public PrintTaskManager getPrintTaskManager() {
        if (printTaskManager == null) {
            printTaskManager = new PrintTaskManager();
        }
        return printTaskManager;
    }

    /**
     * Task types of 0 or below get the EscposParseProvider and positive types the web view
     * provider; each is created once and reused for every later task of its kind.
     */
    public PrintContentProvider getEscposParseProvider(PrintTaskEntity taskEntity) {
        if (taskEntity.taskType <= 0) {
            if (textContentProvider == null) {
                textContentProvider = new EscposParseProvider();
            }
            return textContentProvider;
        } else {
            if (webContentProvider == null) {
                webContentProvider = new PrintContentWebViewProvider();
            }
            return webContentProvider;
        }
    }

    public synchronized void addTask(PrintTaskEntity printTaskEntity, boolean preTask) {
        addTask(printTaskEntity, preTask, true);
    }

    /**
     * Queues the task, then by default reports a print event with the order id, device IP, print
     * type and current username; passing needLog false skips the report.
     */
    public synchronized void addTask(PrintTaskEntity printTaskEntity, boolean preTask, boolean needLog) {
        getPrintTaskManager().addTask(printTaskEntity, preTask);
        if (needLog)
            AppViewClickAspect.postServer(hashCode() + "",
                    new ApiParameter().add("source", "餐厅收银机")
                            .add("pageName", "小票管理页")
                            .add("pageCode", "cy_xpgly")
                            .add("eventNo", 5)
                            .add("orderId", printTaskEntity.orderId)
                            .add("deviceIp", printTaskEntity.ip)
                            .add("eventDescribe", "将要打印" + printTaskEntity.printType)
                            .add("moreMessage", new ApiParameter()
                                    .add("logInfo", Constant.getUser().getUsername() + ":订单号:" + printTaskEntity.orderId))
            );
    }

    public synchronized void addTask(PrintTaskEntity printTaskEntity) {
        addTask(printTaskEntity, false);
    }

    private PrintManager() {
        PrintConnectionManager.getInstance().start();
    }

    public static PrintManager getInstance() {
        // Double-checked locking: the volatile field ensures other threads see a fully built
        // instance, and the second check stops two threads that passed the first from both
        // constructing one.
        if (printManager == null) {
            synchronized (PrintManager.class) {
                if (printManager == null) {
                    printManager = new PrintManager();
                }
            }
        }
        return printManager;
    }

    public void release() {
        if (textToSpeech != null) {
            try {
                textToSpeech.stop();
                textToSpeech.shutdown();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // An exception in any of these steps skips the remaining ones, including clearing the
        // singleton.
        try {
            NewFoodPrintClient.getInstance().getPrintTemplate().cleanInfo();
            getPrintTaskManager().release();
            PrintConnectionManager.getInstance().release();
            getPrintSoundPool().release();
            // Clearing the static reference makes the next getInstance build a new manager, which
            // starts the connection manager again.
            printManager = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void deleteTask(PrintTaskEntity printTaskEntity) {
        getPrintTaskManager().deleteTask(printTaskEntity);
    }

    public void forcePrint() {
        getPrintTaskManager().forcePrint();
    }

    public boolean existTask(PrintTaskEntity printTaskEntity) {
        return getPrintTaskManager().existTask(printTaskEntity);
    }

    public void checkPrintTask() {
        getPrintTaskManager().checkPrintTask();
    }

    public void cleanQueue(List<PrintTaskEntity> orderTaskList) {
        getPrintTaskManager().cleanQueue(orderTaskList);
        // Dropping the cached template makes the next loadMarketPrintTemplate rebuild it through
        // PrintHtmlTemplate.
        marketTemplate = null;
    }

    private String marketTemplate;

    /**
     * Builds the template text once and caches it until cleanQueue clears it.
     */
    public String loadMarketPrintTemplate() {
        if (marketTemplate == null) {
            marketTemplate = PrintHtmlTemplate.buildText("print_market_template.html");
        }
        return marketTemplate;
    }

    public synchronized void markError() {
        getPrintTaskManager().markError();
    }

    public boolean getBitmapShake() {
        return false;
    }

}
