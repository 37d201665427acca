/*
 * Starts every server/device stand-in in one process (the backend, the network printer and the
 * electronic scale; the MQTT broker is Debian's mosquitto, started by stubs/start-standins.sh).
 * Settings are the system properties each stand-in reads (see their files); in addition
 * standin.dir (default target/standins) is where the request log and the device records go
 * unless their own properties name a file. Runs until killed.
 */
package standin;

import standin.backend.BackendStandIn;
import standin.devices.PrinterStandIn;
import standin.devices.ScaleStandIn;

import java.io.File;

public class StandIns {

    public static void main(String[] args) throws Exception {
        File dir = new File(System.getProperty("standin.dir", "target/standins"));
        defaultProperty("standin.backend.log", new File(dir, "backend-requests.log").getPath());
        defaultProperty("standin.printer.record", new File(dir, "printer-received.bin").getPath());
        defaultProperty("standin.scale.record", new File(dir, "scale-frames.txt").getPath());

        BackendStandIn backend = BackendStandIn.fromSettings(args);
        backend.start();
        PrinterStandIn printer = PrinterStandIn.fromSettings();
        printer.start();
        ScaleStandIn scale = ScaleStandIn.fromSettings();
        scale.start();

        System.out.println("backend stand-in: " + backend.getBaseUrl() + " (log " + System.getProperty("standin.backend.log") + ")");
        System.out.println("printer stand-in: tcp 127.0.0.1:" + printer.getPort() + ", http 127.0.0.1:"
                + printer.getHttpPort() + "/reset_prt.htm (record " + System.getProperty("standin.printer.record") + ")");
        System.out.println("scale stand-in: tcp 127.0.0.1:" + scale.getPort() + " (record " + System.getProperty("standin.scale.record") + ")");
        Thread.currentThread().join();
    }

    private static void defaultProperty(String name, String value) {
        if (System.getProperty(name) == null) System.setProperty(name, value);
    }
}
