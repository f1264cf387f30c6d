/*
 * Reads stubs/server/data files as UTF-8 text.
 */
package server;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** The stand-in server's small data files, in stubs/server/data/ (paths relative to the project). */
final class Data {

    private Data() {
    }

    static File file(String name) {
        return new File("stubs/server/data", name);
    }

    static String read(String name) throws IOException {
        return new String(Files.readAllBytes(file(name).toPath()), StandardCharsets.UTF_8);
    }
}
