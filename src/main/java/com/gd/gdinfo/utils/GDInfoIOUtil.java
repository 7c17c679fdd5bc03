/*
 * Static helpers for files addressed by a directory path plus a file name: an existence check, an
 * external storage check, a UTF-8 text read and a whole-file write. readFile swallows failures and
 * returns an empty string, while writeFile reports them as exceptions, so callers treat an empty
 * read as "no value".
 */
package com.gd.gdinfo.utils;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

public class GDInfoIOUtil {
    private static final String TAG = "GDInfoIOUtil";

    /**
     * Returns true for a directory of that name as well, since only existence is checked.
     */
    public static boolean isFileExist(String path, String name) {
        File file = new File(path + File.separator + name);
        if (file.exists()) return true;
        return false;
    }

    /**
     * Returns true only for the read-write MEDIA_MOUNTED state; a read-only mount counts as
     * absent.
     */
    public static boolean isSdcardExist() {
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            return true;
        }

        return false;
    }

    /**
     * Lines are rejoined with single '\n' separators, so "\r\n" endings become "\n" and a trailing
     * newline is dropped: content "ab\n" reads back as "ab".
     */
    public static String readFile(String path, String name) {
        File file = new File(path, name);
        StringBuilder result = new StringBuilder();

        try (
                FileInputStream fis = new FileInputStream(file);
                InputStreamReader isr = new InputStreamReader(fis, StandardCharsets.UTF_8);
                BufferedReader br = new BufferedReader(isr);
        ) {
            String line;
            boolean firstLine = true;
            while ((line = br.readLine()) != null) {
                if (!firstLine) {
                    result.append('\n');
                }
                result.append(line);
                firstLine = false;
            }
        } catch (FileNotFoundException e) {
            Log.e(TAG, "File not found: " + name, e);
            return "";
        } catch (IOException e) {
            Log.e(TAG, "Failed to read file: " + name, e);
            return "";
        }

        return result.toString();
    }

    /**
     * Truncates and overwrites any existing content, creating missing parent directories first.
     * The file is created explicitly so that a failure is reported with its path before the stream
     * opens.
     */
    public static void writeFile(String path, String name, String content) throws IOException {
        if (path == null || name == null || content == null) {
            throw new IllegalArgumentException("Parameters cannot be null");
        }
        
        File dir = new File(path);
        if (!dir.exists()) {
            if (!dir.mkdirs()) {
                throw new IOException("Failed to create directory: " + path);
            }
        }
        
        File file = new File(path + File.separator + name);
        if (!file.exists()) {
            if (!file.createNewFile()) {
                throw new IOException("Failed to create file: " + file.getPath());
            }
        }
        
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
