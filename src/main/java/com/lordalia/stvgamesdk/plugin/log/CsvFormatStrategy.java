package com.lordalia.stvgamesdk.plugin.log;

import com.lordalia.stvgamesdk.plugin.Launcher;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Keeps the log's lines as CSV (time, level, tag, message) in the app's files: logs_0.csv,
 * logs_1.csv..., a new file each time the current one passes MAX_BYTES.
 */
public class CsvFormatStrategy {
    private static final long MAX_BYTES = 500 * 1024;

    /** The log folder, or null before the SDK has an activity. */
    public static String getLogFolder() {
        return Launcher.activity == null ? null : new File(Launcher.activity.getFilesDir(), "logs").getPath();
    }

    /** The folder whose files were looked up, and the number of the file the lines go to now. */
    private static String logFolder;
    private static int index;

    public static synchronized void log(String level, String tag, String message) {
        String folder = getLogFolder();
        if (folder == null) return;
        if (!folder.equals(logFolder)) {
            new File(folder).mkdirs();
            index = 0;
            while (new File(folder, "logs_" + (index + 1) + ".csv").exists()) index++;
            logFolder = folder;
        }
        File file = new File(folder, "logs_" + index + ".csv");
        if (file.length() > MAX_BYTES) file = new File(folder, "logs_" + ++index + ".csv");
        String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(new Date());
        try (FileWriter out = new FileWriter(file, true)) {
            out.write(time + "," + level + "," + csv(tag) + "," + csv(message) + "\n");
        } catch (IOException ignored) {
            // The log must never break the caller.
        }
    }

    private static String csv(String value) {
        return "\"" + String.valueOf(value).replace("\"", "\"\"") + "\"";
    }
}
