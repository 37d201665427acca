package com.calratix.smartcitypad.testing;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.backend.BackendStandIn;

/** The backend stand-in where the manifest's BASE_URL points (127.0.0.1:18080). */
public final class Backend {

    public static final int PORT = 18080;

    private Backend() {
    }

    /** Starts it with the shipped data (stubs/backend-data). */
    public static BackendStandIn start() throws IOException {
        return start(new File("stubs/backend-data"));
    }

    public static BackendStandIn start(File dataDir) throws IOException {
        BackendStandIn backend = new BackendStandIn(PORT, dataDir, File.createTempFile("backend", ".log"));
        backend.start();
        return backend;
    }

    /** A copy of the shipped data with one more answer: cmd/<cmd>.json holding envelope. */
    public static File dataWith(String cmd, String envelope) throws IOException {
        Path dir = Files.createTempDirectory("backend-data");
        Files.copy(Path.of("stubs/backend-data/accounts.json"), dir.resolve("accounts.json"));
        Path file = dir.resolve("cmd/" + cmd + ".json");
        Files.createDirectories(file.getParent());
        Files.writeString(file, envelope);
        return dir.toFile();
    }
}
