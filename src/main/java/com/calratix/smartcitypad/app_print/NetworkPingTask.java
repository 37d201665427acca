/*
 * Checks whether a TCP connection to an address opens within two seconds and reports the result as
 * a string, so it can run on an executor.
 */
package com.calratix.smartcitypad.app_print;

import java.io.IOException;
import java.net.ConnectException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.Callable;

public class NetworkPingTask implements Callable<String> {

    private final String ip;
    private final int port;

    public NetworkPingTask(String ip) {
        this(ip, 9100);
    }

    public NetworkPingTask(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    @Override
    public String call() throws Exception {
        Socket s = null;
        try {
            s = new Socket();
            s.connect(new InetSocketAddress(ip, port), 2000);
            // Null means success; the finally block closes the socket straight after connecting.
            return null;
        } catch (IOException e) {
            // ConnectException gets the first message; any other IOException, timeouts included,
            // gets the second.
            return e instanceof ConnectException ? "连接失败,网络不可用" : "连接失败,连接超时";
        } finally {
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }
}
