/*
 * Reads a UTF-8 file into one string with its lines joined by newlines, dropping the final line
 * break. Any IOException gives an empty string.
 */
package program;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class Tiedosto {
    public static String readTextFile(String fileName) {
        return readTextFile(new File(fileName));
    }

    public static String readTextFile(File file) {
        try {
            return String.join("\n", Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
        } catch(IOException ex) { }
        return "";
    }
}
