/*
 * Stand-in for a networked electronic label scale, which can't be had: a TCP port (4001 by
 * default, the port MarketPrintHelper.getScaleSocketClient connects to) that records each frame it
 * receives (getFrames(), and appended to a file if one is set) and answers "0v" to each. A frame
 * ends with ETX (0x03), as the app's PLU frames do, or with a pause of 150 ms in the data (the
 * clock and barcode-style commands have no ETX).
 * Settings: constructor, or for main: system properties standin.scale.port (4001; 0 = a free port),
 * standin.scale.record (file, default none). Listens on 127.0.0.1 only.
 */
package standin.devices;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class ScaleStandIn {
    private static final byte[] ANSWER = "0v".getBytes(StandardCharsets.US_ASCII);

    private final int requestedPort;
    private final File recordFile;
    private final List<byte[]> frames = new ArrayList<>();
    private ServerSocket serverSocket;

    public ScaleStandIn(int port, File recordFile) {
        this.requestedPort = port;
        this.recordFile = recordFile;
    }

    public void start() throws IOException {
        serverSocket = new ServerSocket(requestedPort, 50, InetAddress.getLoopbackAddress());
        Thread acceptThread = new Thread(this::acceptLoop, "scale-standin-accept");
        acceptThread.setDaemon(true);
        acceptThread.start();
    }

    public void stop() {
        try {
            if (serverSocket != null) serverSocket.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public int getPort() {
        return serverSocket.getLocalPort();
    }

    /** The frames received so far, oldest first. */
    public List<byte[]> getFrames() {
        synchronized (frames) {
            return new ArrayList<>(frames);
        }
    }

    public void clearFrames() {
        synchronized (frames) {
            frames.clear();
        }
    }

    private void acceptLoop() {
        while (!serverSocket.isClosed()) {
            try {
                Socket socket = serverSocket.accept();
                Thread thread = new Thread(() -> serve(socket), "scale-standin-conn");
                thread.setDaemon(true);
                thread.start();
            } catch (IOException e) {
                if (!serverSocket.isClosed()) e.printStackTrace();
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            s.setSoTimeout(150);
            InputStream in = s.getInputStream();
            OutputStream out = s.getOutputStream();
            ByteArrayOutputStream frame = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            while (true) {
                int len;
                try {
                    len = in.read(buffer);
                } catch (SocketTimeoutException e) {
                    if (frame.size() > 0) {
                        endFrame(frame, out);
                    }
                    continue;
                }
                if (len < 0) break;
                for (int i = 0; i < len; i++) {
                    frame.write(buffer[i]);
                    if (buffer[i] == 0x03) {
                        endFrame(frame, out);
                    }
                }
            }
            if (frame.size() > 0) {
                record(frame.toByteArray());
            }
        } catch (IOException e) {
            // the app closed or reset the connection
        }
    }

    private void endFrame(ByteArrayOutputStream frame, OutputStream out) throws IOException {
        record(frame.toByteArray());
        frame.reset();
        out.write(ANSWER);
        out.flush();
    }

    private void record(byte[] bytes) {
        synchronized (frames) {
            frames.add(bytes);
            if (recordFile != null) {
                File parent = recordFile.getAbsoluteFile().getParentFile();
                if (parent != null) parent.mkdirs();
                try (FileOutputStream out = new FileOutputStream(recordFile, true)) {
                    out.write(bytes);
                    out.write('\n');
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static ScaleStandIn fromSettings() {
        String record = System.getProperty("standin.scale.record");
        return new ScaleStandIn(Integer.getInteger("standin.scale.port", 4001),
                record == null || record.isEmpty() ? null : new File(record));
    }

    public static void main(String[] args) throws IOException, InterruptedException {
        ScaleStandIn scale = fromSettings();
        scale.start();
        System.out.println("scale stand-in: tcp 127.0.0.1:" + scale.getPort());
        Thread.currentThread().join();
    }
}
