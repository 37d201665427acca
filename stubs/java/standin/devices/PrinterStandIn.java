/*
 * Stand-in for a network receipt/label printer, which can't be had: a raw TCP print port (9100 by
 * default) that records every byte it receives (getReceived(), and appended to a file if one is
 * set) and answers the ESC/POS real-time status query DLE EOT n with a "ready" byte (0x16 for
 * n = 1, else 0x12, the byte SdkUtils.convertEscStatus reads as normal); and the printer's web page
 * /reset_prt.htm that EscClientCommand.reboot requests (http://<ip>/reset_prt.htm?reboot=Restart).
 * That page is on port 80 on a real printer; 80 is privileged, so the HTTP port is a setting
 * (default 18081; the app reaches it only when the printer ip it is given carries that port).
 * Settings: constructor, or for main: system properties standin.printer.port (9100),
 * standin.printer.httpPort (18081), standin.printer.record (file, default none); 0 = a free port.
 * Listens on 127.0.0.1 only.
 */
package standin.devices;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class PrinterStandIn {
    private final int requestedPort;
    private final int requestedHttpPort;
    private final File recordFile;
    private final ByteArrayOutputStream received = new ByteArrayOutputStream();
    private final List<String> resetRequests = new ArrayList<>();
    private int connections;
    private ServerSocket serverSocket;
    private HttpServer httpServer;

    public PrinterStandIn(int port, int httpPort, File recordFile) {
        this.requestedPort = port;
        this.requestedHttpPort = httpPort;
        this.recordFile = recordFile;
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress());
        Thread acceptThread = new Thread(this::acceptLoop, "printer-standin-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
        if (requestedHttpPort >= 0) {
            httpServer = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), requestedHttpPort), 0);
            httpServer.createContext("/reset_prt.htm", exchange -> {
                String query = exchange.getRequestURI().getRawQuery();
                synchronized (resetRequests) {
                    resetRequests.add(query == null ? "" : query);
                }
                byte[] page = "<html><body>Restart</body></html>".getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "text/html");
                exchange.sendResponseHeaders(200, page.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(page);
                }
            });
            httpServer.start();
        }
    }

    public void stop() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (httpServer != null) httpServer.stop(0);
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The HTTP port of /reset_prt.htm, or -1 when it was not started. */
    public int getHttpPort() {
        return httpServer == null ? -1 : httpServer.getAddress().getPort();
    }

    /** Every byte received on the print port so far, status queries included. */
    public byte[] getReceived() {
        synchronized (received) {
            return received.toByteArray();
        }
    }

    public void clearReceived() {
        synchronized (received) {
            received.reset();
        }
    }

    /** How many print-port connections were accepted. */
    public synchronized int getConnections() {
        return connections;
    }

    /** Query strings of the /reset_prt.htm requests, oldest first. */
    public List<String> getResetRequests() {
        synchronized (resetRequests) {
            return new ArrayList<>(resetRequests);
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                synchronized (this) {
                    connections++;
                }
                Thread thread = new Thread(() -> serve(socket), "printer-standin-conn");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) e.printStackTrace();
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            byte[] buffer = new byte[8192];
            // 0: plain data, 1: after DLE, 2: after DLE EOT
            int state = 0;
            int len;
            while ((len = in.read(buffer)) > 0) {
                record(buffer, len);
                for (int i = 0; i < len; i++) {
                    int b = buffer[i] & 0xFF;
                    if (state == 2) {
                        if (b >= 1 && b <= 4) {
                            out.write(b == 1 ? 0x16 : 0x12);
                            out.flush();
                        }
                        state = 0;
                    } else if (state == 1) {
                        state = b == 0x04 ? 2 : (b == 0x10 ? 1 : 0);
                    } else if (b == 0x10) {
                        state = 1;
                    }
                }
            }
        } catch (IOException e) {
            // the app closed or reset the connection
        }
    }

    private void record(byte[] buffer, int len) {
        synchronized (received) {
            received.write(buffer, 0, len);
            if (recordFile != null) {
                File parent = recordFile.getAbsoluteFile().getParentFile();
                if (parent != null) parent.mkdirs();
                try (FileOutputStream out = new FileOutputStream(recordFile, true)) {
                    out.write(buffer, 0, len);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static PrinterStandIn fromSettings() {
        String record = System.getProperty("standin.printer.record");
        return new PrinterStandIn(Integer.getInteger("standin.printer.port", 9100),
                Integer.getInteger("standin.printer.httpPort", 18081),
                record == null || record.isEmpty() ? null : new File(record));
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        PrinterStandIn printer = fromSettings();
        printer.start();
        System.out.println("printer stand-in: tcp 127.0.0.1:" + printer.getPort() + ", http 127.0.0.1:" + printer.getHttpPort() + "/reset_prt.htm");
        Thread.currentThread().join();
    }
}
