package com.calratix.smartcitypad.testing;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

import standin.backend.BackendStandIn;

/**
 * The backend stand-in where the manifest's BASE_URL points (127.0.0.1:18080 unless the build was
 * given another -Dbackend.url, so that two test runs can go side by side).
 */
public final class Backend {

    public static final int PORT = portOfBaseUrl();

    private static BackendStandIn current;

    private Backend() {
    }

    /** How many requests of that cmd the running stand-in has had. */
    public static int requests(String cmd) {
        return current == null ? 0 : current.getRequests(cmd).size();
    }

    /** The data of the running stand-in's last request of cmd. */
    public static String lastData(String cmd) {
        java.util.List<BackendStandIn.LoggedRequest> list = current.getRequests(cmd);
        return list.get(list.size() - 1).data;
    }

    /** Waits until the running stand-in has had more than after requests of cmd; the last one's data. */
    public static String lastData(String cmd, int after) {
        Waits.until(() -> current.getRequests(cmd).size() > after);
        return lastData(cmd);
    }

    /** Starts it with the shipped data (stubs/backend-data). */
    public static BackendStandIn start() throws IOException {
        return start(new File("stubs/backend-data"));
    }

    public static BackendStandIn start(File dataDir) throws IOException {
        BackendStandIn backend = new BackendStandIn(PORT, dataDir, File.createTempFile("backend", ".log"));
        backend.start();
        current = backend;
        return backend;
    }

    /**
     * Starts it with the shipped data plus, on top, each folder src/test/resources/backend/NAME
     * (same shape as stubs/backend-data: cmd/<cmd>.json answers, get/ files, accounts.json). An
     * overlay's cmd/<cmd>.json replaces every answer below it for that cmd, those per request
     * field (cmd/<cmd>@<field>=<value>.json) too.
     */
    public static BackendStandIn startWith(String... overlays) throws IOException {
        Path dir = Files.createTempDirectory("backend-data");
        copyTree(Path.of("stubs/backend-data"), dir);
        for (String overlay : overlays) {
            Path from = Path.of("src/test/resources/backend", overlay);
            Path cmds = from.resolve("cmd");
            try (java.util.stream.Stream<Path> files = Files.isDirectory(cmds) ? Files.walk(cmds) : java.util.stream.Stream.empty()) {
                for (Path file : (Iterable<Path>) files::iterator) {
                    String name = cmds.relativize(file).toString();
                    if (name.endsWith(".json") && !name.contains("@")) {
                        dropFieldAnswers(dir.toFile(), name.substring(0, name.length() - ".json".length()));
                    }
                }
            }
            copyTree(from, dir);
        }
        return start(dir.toFile());
    }

    /** Deletes the data folder's answers of cmd per request field (cmd/<cmd>@<field>=<value>.json). */
    public static void dropFieldAnswers(File dataDir, String cmd) {
        File file = new File(dataDir, "cmd/" + cmd);
        File[] answers = file.getParentFile().listFiles((d, name) -> name.startsWith(file.getName() + "@"));
        for (File answer : answers == null ? new File[0] : answers) {
            answer.delete();
        }
    }

    private static int portOfBaseUrl() {
        try {
            android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
            String url = app.getPackageManager().getApplicationInfo(app.getPackageName(),
                    android.content.pm.PackageManager.GET_META_DATA).metaData.getString("BASE_URL");
            return java.net.URI.create(url).getPort();
        } catch (Exception e) {
            return 18080;
        }
    }

    private static void copyTree(Path from, Path to) throws IOException {
        try (java.util.stream.Stream<Path> files = Files.walk(from)) {
            for (Path file : (Iterable<Path>) files::iterator) {
                Path target = to.resolve(from.relativize(file).toString());
                if (Files.isDirectory(file)) {
                    Files.createDirectories(target);
                } else {
                    Files.copy(file, target, java.nio.file.StandardCopyOption.REPLACE_EXISTING);
                }
            }
        }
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
