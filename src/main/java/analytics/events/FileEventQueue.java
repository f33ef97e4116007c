package analytics.events;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * Event payloads kept on disk until they are sent: each append adds a line to the file "tmp";
 * cutting a batch renames "tmp" to a fixed-width, zero-padded time stamp, so names sort in time
 * order. Files handed to flushFile wait in the send list; a sent file is deleted. Past
 * maxStorageUsage bytes the oldest files are deleted.
 */
public class FileEventQueue {
    public static final String TMP_NAME = "tmp";

    public final File dir;
    public final long maxStorageUsage;
    public final List<String> readyFiles = new ArrayList<>();

    public FileEventQueue(File dir, long maxStorageUsage) {
        this.dir = dir;
        this.maxStorageUsage = maxStorageUsage;
        dir.mkdirs();
        // Batches left by an earlier run go to the send list at once.
        dir.list(new StaleFileFilter(this, stamp(Long.MAX_VALUE)));
    }

    public static String stamp(long time) {
        return String.format(Locale.ENGLISH, "%019d", time);
    }

    public synchronized void append(String payload) throws IOException {
        try (FileOutputStream out = new FileOutputStream(new File(dir, TMP_NAME), true)) {
            out.write((payload + "\n").getBytes(StandardCharsets.UTF_8));
        }
        trim();
    }

    /** Puts a batch file in the send list (once). */
    public synchronized void flushFile(String name) {
        if (!readyFiles.contains(name)) {
            readyFiles.add(name);
        }
    }

    /** Cuts "tmp" into a batch file and returns the send list, oldest first. */
    public synchronized List<String> cutBatch() {
        File tmp = new File(dir, TMP_NAME);
        if (tmp.exists() && tmp.length() > 0) {
            String name = stamp(System.currentTimeMillis());
            if (tmp.renameTo(new File(dir, name))) {
                flushFile(name);
            }
        }
        readyFiles.sort(new StringOrderComparator(this));
        return new ArrayList<>(readyFiles);
    }

    /** The payload lines of a batch file. */
    public synchronized List<String> read(String name) throws IOException {
        List<String> lines = new ArrayList<>();
        for (String line : Files.readAllLines(new File(dir, name).toPath(), StandardCharsets.UTF_8)) {
            if (!line.isEmpty()) {
                lines.add(line);
            }
        }
        return lines;
    }

    /** A batch reached the server: its file is deleted. */
    public synchronized void onReportSent(String name) {
        readyFiles.remove(name);
        new File(dir, name).delete();
    }

    public synchronized void trim() {
        File[] files = dir.listFiles();
        if (files == null) {
            return;
        }
        Arrays.sort(files, new FileNameComparator(this));
        long total = 0;
        for (File file : files) {
            total += file.length();
        }
        for (File file : files) {
            if (total <= maxStorageUsage || file.getName().equals(TMP_NAME)) {
                continue;
            }
            total -= file.length();
            readyFiles.remove(file.getName());
            file.delete();
        }
    }
}
