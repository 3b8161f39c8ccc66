package com.evvovo.tinyhours.utils;

import android.util.Log;

import com.evvovo.tinyhours.beans.response.Transaction;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.StringReader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes the JSON files under getExternalFilesDir("TinyHours"): Prefer.txt,
 * Subscribe.txt, ExportCount.txt and MultiClockIn/&lt;jobId&gt;.txt. Errors are logged, not thrown.
 */
public class CacheUtils {

    private static final String TAG = "CacheUtils";
    private static CacheUtils instance;

    public static synchronized CacheUtils getInstance() {
        if (instance == null) {
            instance = new CacheUtils();
        }
        return instance;
    }

    /** Replaces the content of file with json, creating its folder when needed. */
    public synchronized void writeItems(String json, File file) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        try (Writer writer = new OutputStreamWriter(new FileOutputStream(file), StandardCharsets.UTF_8)) {
            writer.write(json);
        } catch (IOException e) {
            Log.e(TAG, "writeItems " + file, e);
        }
    }

    /** Resets the cached subscription to an empty Transaction. */
    public void writeTransactionItems(File file) {
        writeItems(GsonUtils.getInstance().toJson(new Transaction()), file);
    }

    /** A Reader over the whole file; an empty one when it cannot be read. */
    public synchronized Reader readItems(File file) {
        try (Reader in = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
            StringBuilder sb = new StringBuilder();
            char[] buf = new char[4096];
            int n;
            while ((n = in.read(buf)) != -1) {
                sb.append(buf, 0, n);
            }
            return new StringReader(sb.toString());
        } catch (IOException e) {
            Log.e(TAG, "readItems " + file, e);
            return new StringReader("");
        }
    }

    /** The files in the folder dirPath, or null when it is no folder. */
    public static List<File> getFilesAll(String dirPath) {
        File[] files = new File(dirPath).listFiles();
        if (files == null) {
            return null;
        }
        List<File> list = new ArrayList<>();
        for (File f : files) {
            if (f.isFile()) {
                list.add(f);
            }
        }
        return list;
    }

    /** The names (with extension) of the files in the folder dirPath; empty when there are none. */
    public static List<String> getFilesAllName(String dirPath) {
        List<String> names = new ArrayList<>();
        List<File> files = getFilesAll(dirPath);
        if (files != null) {
            for (File f : files) {
                names.add(f.getName());
            }
        }
        return names;
    }

    public static void deleteFile(File file) {
        if (file != null && file.exists()) {
            file.delete();
        }
    }

    /** Deletes dir with everything in it. */
    public static void deleteDirectory(File dir) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                if (f.isDirectory()) {
                    deleteDirectory(f);
                } else {
                    f.delete();
                }
            }
        }
        dir.delete();
    }
}
