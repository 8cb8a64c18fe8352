/*
 * Reads a whole text file in 1024-char chunks and returns the text trimmed, turning any read
 * failure into an empty string.
 */
package com.braletor.factory;

import java.io.FileReader;
import java.io.IOException;

public class FileUtils {

    /**
     * Returns the file's text without surrounding white space, or "" when it can't be read.
     */
    public static String getFileData(String path) {
        StringBuilder data = new StringBuilder();
        char[] buf = new char[1024];
        int numRead;
        try (FileReader reader = new FileReader(path)) {
            while ((numRead = reader.read(buf)) != -1) {
                data.append(buf, 0, numRead);
            }
        } catch (IOException e) {
            // A missing file, a failed read and an empty file all give "", so callers can't tell
            // them apart.
            return "";
        }
        return data.toString().trim();
    }
}
