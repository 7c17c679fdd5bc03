/*
 * Writes and reads text files in app-private storage, mainly an event log named event.log in the
 * context's internal files directory. addLogToFile and readLog are both static synchronized, so
 * they share the class lock and never overlap each other within one process. The log is line
 * oriented: addLogToFile with addReturn true appends one entry followed by CRLF, and readLog
 * splits the file on line breaks, trims each line and drops blank ones. The other helpers read or
 * write any file given a folder path and a file name joined with the platform separator.
 */
package com.gd.platform.util;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class GDIOUtil {
    private static final String TAG = "GDIOUtil";

    /**
     * 添加日志操作
     *
     * @param logContent
     */
    public static synchronized void addLogToFile(Context context, boolean addReturn, String logContent)
    {
        // Any runtime failure, such as a null context, is logged and swallowed, so callers never
        // get an exception from logging.
        try
        {
            File filesDir = context.getFilesDir();
            if(filesDir == null)
            {
                android.util.Log.e(TAG,"Internal files directory is null");
                return;
            }

            File logFile = new File(filesDir,"event.log");
            String filePath = logFile.getAbsolutePath();

            appendLine(addReturn, logContent, filePath);
        }
        catch (Exception e)
        {
            android.util.Log.e(TAG, "Unexpected error in addLogToFile", e);
        }
    }

    private static void appendLine(boolean addReturn, String logContent, String filePath) {
        // addReturn is also FileWriter's append flag: true appends logContent plus CRLF to the end
        // of event.log, while false truncates the file and leaves only logContent with no line
        // break.
        try(Writer writer = new FileWriter(filePath,addReturn))
        {
            writer.write(logContent);
            if(addReturn)
            {
                writer.write("\r\n");
            }
        }
        catch (IOException e)
        {
            android.util.Log.e(TAG,"Error writing to log file",e);
        }
    }

    public static boolean isFileExist(String path, String fileName) {
        String fullTxtPath = path + File.separator + fileName;
        File file = new File(fullTxtPath);
        return file.exists();
    }

    public static String readCrashLog(Context context, File crashFile) {
        StringBuilder sb = new StringBuilder();
        // Blank lines are skipped and each kept line gets CRLF; a file that cannot be opened gives
        // "", and a later read error returns the lines read so far.
        try (BufferedReader reader = new BufferedReader(new FileReader(crashFile))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (!line.isEmpty()) {
                    sb.append(line).append("\r\n");
                }
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    public static String readFile(String path, String fileName) {
        String fullTxtPath = path + File.separator + fileName;
        File file = new File(fullTxtPath);
        // Reads once into a buffer sized by available() and decodes at most that many bytes as
        // UTF-8; an empty file, a missing file or an I/O error all give "".
        try (FileInputStream inputStream = new FileInputStream(file)) {
            byte[] bytes = new byte[inputStream.available()];
            int read = inputStream.read(bytes);
            if (read > 0) {
                return new String(bytes, 0, read, StandardCharsets.UTF_8);
            }
        }
         catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        return "";
    }

    public static synchronized List<String> readLog(Context context)
    {
        ArrayList<String> logList = new ArrayList<>();
        try
        {
            File filesDir = context.getFilesDir();
            if(filesDir == null)
            {
                android.util.Log.e(TAG,"Internal files directory is null");
                return logList; // 返回空列表
            }
            File logFile = new File(filesDir,"event.log");

            String filePath = logFile.getAbsolutePath();
            // A missing or unreadable file gives the same empty list as a log with no entries.
            if (!logFile.exists())
            {
                android.util.Log.w("GDIOUtil", "Log file does not exist: " + filePath);
                return logList; // 返回空列表
            }

            if(!logFile.canRead())
            {
                android.util.Log.e(TAG,"Log file is not readable: " + filePath);
                return logList;
            }

            readLogLines(logFile ,logList, filePath);
        }
        catch (Exception e)
        {
            android.util.Log.e(TAG,"Unexpected error reading logs",e);
        }
        return logList;
    }

    private static void readLogLines(File logFile, ArrayList<String> logList, String filePath) {
        // Lines are added in file order; if reading fails partway, logList keeps the entries read
        // before the failure.
        try (BufferedReader reader = new BufferedReader(new FileReader(logFile)))
        {
            String line;
            while ((line = reader.readLine()) != null)
            {
                // 数据清洗：移除空白字符并处理空行
                String cleanedLine = sanitizeLogLine(line);
                if (!cleanedLine.isEmpty())
                {
                    logList.add(cleanedLine);
                }
            }
        }
        catch (FileNotFoundException e)
        {
            android.util.Log.e(TAG, "Log file not found: " + filePath, e);
        }
        catch (IOException e)
        {
            android.util.Log.e(TAG, "Error reading log file", e);
        }
    }

    private static String sanitizeLogLine(String rawLine)
    {
        // Whitespace-only lines also trim to "", and readLogLines drops every empty result.
        if (rawLine == null || rawLine.isEmpty())
        {
            return ""; // 处理空行
        }
        // 移除首尾空白字符（包括\r等）
        return rawLine.trim();
    }

    /**
     * @param path     文件所在的文件夹路径
     * @param fileName 文件名
     * @param content  文件中写入的文本
     */
    public static void writeFile(String path, String fileName, String content) throws IOException {
        // Creates the folder tree and the file when absent, throwing IOException if either
        // creation fails, then replaces any existing content with content encoded as UTF-8;
        // content must be non-null.
        File folder = new File(path);
        if(!folder.exists())
        {
            boolean mkdirs = folder.mkdirs();
            if(!mkdirs)
            {
                throw new IOException("Failed to create directory: " + path);
            }
        }

        File file = new File(path + File.separator + fileName);

        if (!file.exists())
        {
            boolean createNewFile = file.createNewFile();
            if(!createNewFile)
            {
                throw new IOException("Failed to create file: " + file.getAbsolutePath());
            }
        }

        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(content.getBytes(StandardCharsets.UTF_8));
        }
    }
}
