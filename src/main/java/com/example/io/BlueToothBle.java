/*
 * Adapts a BLE service to the ComDevice interface: init registers a broadcast receiver and binds
 * BleService, open resolves the target address and blocks on a ConnectTask run through the shared
 * thread pool, and writeData sends straight through the service's write characteristic. Incoming
 * chunks are queued by appendData in a lock-guarded list that getData, and so readData, drains in
 * arrival order. The receiver, service connection, handler and listener objects are each built
 * with this instance. init must run before open, and close undoes the registration and binding.
 */
package com.example.io;

import android.app.Activity;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.example.util.FutureThreadPool;
import com.junkchen.blelib.BleService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Future;
import java.util.concurrent.locks.ReentrantLock;

public class BlueToothBle implements ComDevice {
    /**
     * Set by open, either to the whole device string or to the split element at index 1 when the
     * string contains the marker.
     */
    String deviceAddress;
    ComDeviceListener listener = null;
    Context context;
    /**
     * Set by onConnectionChanged and cleared by close; isReady reports it directly.
     */
    boolean connected = false;
    ArrayList<String> devList = new ArrayList<>();
    private final String tag = "BlueToothBle";
    /**
     * Guards every access to dataBuffer, which holds the chunk arrays exactly as passed to
     * appendData, oldest first.
     */
    private ReentrantLock lock = new ReentrantLock();
    private ArrayList<byte[]> dataBuffer = new ArrayList<>();
    /**
     * writeData returns -1 while writeCharacteristic is still null.
     */
    BluetoothGattCharacteristic readCharacteristic = null;
    BluetoothGattCharacteristic writeCharacteristic = null;
    BleService bleService;

    /**---------------------------------------------------------------------------------------------
     * 初始化系统
     * @param context 从activity转换过来
     * @param listener　回调函数
     */
    @Override
    public int init(Context context, ComDeviceListener listener) {
        this.context = context;
        this.listener = listener;

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(FutureThreadPool.decode(""));
        intentFilter.addAction(BluetoothCtrl.decode(""));
        intentFilter.addAction(FutureThreadPool.decode(""));
        intentFilter.addAction(BluetoothCtrl.decode(""));
        // The receiver registered here is unregistered in close, which must therefore run on the
        // same context.
        context.registerReceiver(scanReceiver, intentFilter);
        Intent it = new Intent(this.context, BleService.class);
        // BIND_AUTO_CREATE starts the service if it is not already running; binding results arrive
        // through serviceConnection.
        this.context.bindService(it, serviceConnection, Context.BIND_AUTO_CREATE);
        // Marks a connection attempt in progress; resetConnecting clears it.
        connecting = true;
        Log.d(tag, FutureThreadPool.decode(""));
        return 0;
    }
    /**----------------------------- -----------------------------------------------------------------
     * 开始链接
     * @param deviceStr 需要链接的地址
     * @return 返回链接情况。
     */
    @Override
    public int open(String deviceStr) {
        if(deviceStr==null)
            return -1;
        // With the marker present the address is the text between the first and second separator,
        // e.g. a string of the form "name<sep>address" yields "address".
        if (deviceStr.contains(FutureThreadPool.decode(""))) {
            String s[] = deviceStr.split(BluetoothCtrl.decode(""));
            deviceAddress = s[1];
        } else
            deviceAddress = deviceStr;
        // get() blocks the caller until ConnectTask finishes; the result is 0 only when the task
        // yields Boolean true, and any exception from the future leaves -1, which the listener
        // also receives.
        Future ret = FutureThreadPool.getInstance().executeTask(new ConnectTask(this));
        int result  = -1;
        try {
            if ((Boolean) ret.get()) {
                result = 0;
            }
        } catch (Exception ex) {

        }
        if (listener != null)
            listener.onConnectFinished(result);
        return result;
    }

    /**---------------------------------------------------------------------------------------------
     * 读取
     * @param data 接收缓冲区
     * @param offset 最大可接收的字节
     * @return 读取的字节数，没有数据时返回-1
     */
    @Override
    public int readData(byte[] data, int offset, int rcvlen) {
        // The second argument is passed to getData as the byte limit, and data is filled starting
        // at index 0.
        return getData(data, offset);

    }


    /**---------------------------------------------------------------------------------------------
     * 写入
     * @param data 需要写入的数据
     * @return 写入的长度
     */
    @Override
    public int writeData(byte[] data) {
        int result = -1;
        if (data == null)
            return result;
        // Returns -1 when data is null, the service reports no connection or no write
        // characteristic is known; otherwise data.length only if the service accepts the write.
        if (bleService.isConnect() == false) {
            return result;
        }
        if (writeCharacteristic == null)
            return result;
        boolean ret = bleService.writeCharacteristic(writeCharacteristic, data);
        if (ret == true)
            result = data.length;
        return result;
    }
    /**----------------------- ----------------------------------------------------------------------
     * 关闭链接
     */
    @Override
    public int close() {
        // bleService is disconnected only when a connection was recorded, while the listener's
        // onDisconnect runs on every close.
        if (connected == true) {
            bleService.disconnect();
            connected = false;
        }
        // Nulling context makes a second close skip unregisterReceiver and unbindService, which
        // Android rejects with IllegalArgumentException for a receiver or connection that is no
        // longer registered.
        if (context != null) {
            context.unregisterReceiver(scanReceiver);
            context.unbindService(serviceConnection);
            context = null;
        }
        if(listener!=null)
            listener.onDisconnect();
        return 0;
    }
    /**---------------------------------------------------------------------------------------------
     * 是否链接好
     * @return 返回状态
     */

    @Override
    public boolean isReady() {
        return connected;
    }
    /**---------------------------------------------------------------------------------------------
     * 设备类型
     * @return 返回类型
     */

    @Override
    public int type() {
        return 6;
    }
    /**---------------------------------------------------------------------------------------------
     *  读取蓝牙名称列表
     * @param devlist 需要扫描到的蓝牙函数
     * @return 找到蓝牙数量
     */
    public int getDevList(List<String> devlist) {
        // The caller's list is cleared and refilled with a copy of devList; if null is passed a
        // local list is filled instead and only the count reaches the caller.
        if (devlist == null)
            devlist = new ArrayList<>();
        devlist.clear();
        if (devList.isEmpty() == false) {
            Log.d(tag,
                    FutureThreadPool.decode("")
                            + devList.size());
            for (String item : devList) {
                devlist.add(item);
            }
        } else
            Log.d(tag, BluetoothCtrl.decode(""));
        return devlist.size();
    }

    /**
     * Copies whole chunks only, in order, stopping at the first chunk that would exceed maxrcvlen.
     * Returns -1 when the buffer is empty and 0 when the first chunk alone is too large. E.g.
     * chunks of 20, 20 and 20 bytes with a limit of 50 copy 40 bytes and leave the third chunk
     * queued. data must hold at least maxrcvlen bytes.
     */
    public int getData(byte[] data, int maxrcvlen) {
        lock.lock();
        int result = -1;
        int count = dataBuffer.size();
        int totalcount = 0;
        if (count > 0) {
            for (int i = 0; i < count; i++) {
                byte[] table = dataBuffer.get(i);

            }
            int i = 0;
            for (i = 0; i < count; i++) {
                byte[] chunk = dataBuffer.get(i);
                if (totalcount + chunk.length > maxrcvlen)
                    break;
                System.arraycopy(chunk, 0, data, totalcount, chunk.length);
                totalcount += chunk.length;
            }
            result = totalcount;
            // Removes exactly the i chunks that were copied, so unread chunks keep their order for
            // the next call.
            dataBuffer.subList(0, i).clear();
        }

        lock.unlock();
        return result;
    }

    /**
     * Each byte is masked to 0..255 and padded to two hex digits (0x0A becomes "0a"), then
     * followed by the separator; size is clamped to the array length, and null or empty input
     * returns null.
     */
    public static String bytesToHexString(byte[] src, int size) {
        String hex = "";
        StringBuilder sb = new StringBuilder("");
        if (src == null || src.length <= 0) {
            return null;
        }
        if (size > src.length)
            size = src.length;
        for (int n = 0; n < size; n++) {
            hex = Integer.toHexString(src[n] & 0xFF);
            sb.append((hex.length() == 1) ? "0" + hex : hex);
            sb.append(BluetoothCtrl.decode(""));
        }
        return sb.toString();
    }

    /**
     * The array reference itself is queued, so the caller must not reuse it; null is ignored.
     */
    public void appendData(byte[] data) {
        lock.lock();
        if (data != null) {
            dataBuffer.add(data);
            Log.d(tag, BluetoothCtrl.decode("") +
                    data.length);
        }
        lock.unlock();
    }

    /**
     * Request code handed to requestPermissions in startScan, returned to the Activity's
     * permission result callback.
     */
    public static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 1;
    public static final int SERVICE_BIND = 1;
    public static final int SERVICE_SHOW = 2;

    /**
     * serviceConnection, handler and scanReceiver are created during construction, so they exist
     * before init uses them.
     */
    private ServiceConnection serviceConnection = new BleServiceConnection(this);
    boolean connecting = true;


    Handler handler = new BleHandler(this);
    List<BluetoothGattService> services = new ArrayList<>();
    List<String> uuids = new ArrayList<>();
    List<String[]> records = new ArrayList<>();

    private BroadcastReceiver scanReceiver = new GattStateReceiver(this);

    /**---------------------------------------------------------------------------------------------
     * 清除连接中的标志
     */
    static void resetConnecting(BlueToothBle ble, boolean value) {
        ble.connecting = false;
    }

    /**---------------------------------------------------------------------------------------------
     * 检查定位权限后开始扫描BLE设备，没有权限时先申请
     */
    static void startScan(BlueToothBle ble) {
        // From Android 6.0 on, scanning starts only once the permission is granted; when a
        // rationale should be shown it returns without asking, otherwise it requests both
        // permissions and returns, leaving the scan for a later call. context must be an Activity
        // for the casts.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Log.i(ble.tag, BluetoothCtrl.decode(""));
            if (ContextCompat.checkSelfPermission(ble.context, FutureThreadPool.decode(""))
                    != PackageManager.PERMISSION_GRANTED) {
                Log.i(ble.tag, BluetoothCtrl.decode(""));
                if (ActivityCompat.shouldShowRequestPermissionRationale((Activity) ble.context,
                        FutureThreadPool.decode(""))) {
                    Log.i(ble.tag, BluetoothCtrl.decode(""));
                    return;
                }
                ActivityCompat.requestPermissions((Activity) ble.context,
                        new String[]{FutureThreadPool.decode(""), BluetoothCtrl.decode("")},
                        REQUEST_CODE_ACCESS_COARSE_LOCATION);
                return;
            }
            Log.d(ble.tag, FutureThreadPool.decode(""));
            ble.bleService.scanLeDevice(true);
            return;
        }
        // Before Android 6.0 runtime permissions do not apply, so the scan starts at once.
        Log.d(ble.tag, BluetoothCtrl.decode(""));
        ble.bleService.scanLeDevice(true);
    }

    /**---------------------------------------------------------------------------------------------
     * 注册BLE服务的回调
     */
    static void registerBleListeners(BlueToothBle ble) {
        Log.d(ble.tag, FutureThreadPool.decode(""));
        // bleService must already be set; each listener is given this instance.
        ble.bleService.setOnMtuChangedListener(new BleMtuListener(ble));
        ble.bleService.setOnServicesDiscoveredListener(new ServicesDiscoveredListener(ble));
        ble.bleService.setOnDataAvailableListener(new BleDataListener(ble));
        ble.bleService.setOnReadRemoteRssiListener(new BleRssiListener(ble));
    }

    /**---------------------------------------------------------------------------------------------
     * 蓝牙已打开，开始扫描
     */
    void onBluetoothReady() {
        startScan(this);
    }

    /**---------------------------------------------------------------------------------------------
     * 连接状态变化，断开时通知回调
     */
    void onConnectionChanged(boolean isConnected) {
        // The listener is told only about disconnection here; a successful connection is reported
        // through open's onConnectFinished.
        connected = isConnected;
        if (!isConnected && listener != null)
            listener.onDisconnect();
    }

    /**---------------------------------------------------------------------------------------------
     * 服务解绑时无需处理
     */
    static void onServiceUnbound(BlueToothBle ble) {
    }
}
