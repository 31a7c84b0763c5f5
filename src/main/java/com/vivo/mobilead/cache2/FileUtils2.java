/*
 * Unpacks a zip stream into a directory derived from a given path, and deletes files or directory
 * trees, either at once or on a background thread. unzip creates the target directory with mkdirs,
 * then reads each entry and rejects any whose name contains a forbidden part or whose canonical
 * path falls outside that directory. Directory entries become folders, and file entries are
 * recreated through createFile and written out. A single output stream is reused across entries
 * and is closed before each new file and in the finally block. Failures are logged and reported as
 * false, not thrown.
 */
package com.vivo.mobilead.cache2;

import android.os.Build;
import android.text.TextUtils;

import com.vivo.mobilead.util.LogUtil;
import com.vivo.mobilead.util.thread.SafeRunnable;
import com.vivo.mobilead.util.thread.ThreadUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.Stack;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.ads.strings.StringDecoder;
import app.ads.strings.StringDecryptor;

public class FileUtils2 {
    public static boolean unzip(String zipFilePath, InputStream zipFileInputStream) {
        File zipFile = new File(zipFilePath);
        ZipInputStream zipInputStream = null;
        OutputStream outputStream = null;
        boolean result = false;
        try {
            if (!zipFile.exists()) {
                mkdirs(zipFile);
            }
            // Entries are resolved against this string, made from the absolute path plus a suffix,
            // rather than against the bare zip path.
            String mixUnzipDirectory = zipFile.getAbsolutePath() + StringDecryptor.decryptString(new byte[]{}, 173);
            if (Build.VERSION.SDK_INT >= 24) {
                // The ZipInputStream constructor that takes a Charset exists only from API 24, so
                // older devices fall back to the default entry-name decoding.
                zipInputStream = new ZipInputStream(zipFileInputStream, Charset.forName(StringDecoder.decode(new byte[]{}, 230)));
            } else {
                zipInputStream = new ZipInputStream(zipFileInputStream);
            }
            ZipEntry entry = null;
            // This is 20480 bytes, but each read below asks for at most 4096 of them.
            final int BUFFER = 4 * 5 * 1024;
            byte[] buffer = new byte[BUFFER];
            int readLen;
            // 循环对压缩包里的每一个文件进行解压   
            while ((entry = zipInputStream.getNextEntry()) != null) {
                File entryFile = new File(mixUnzipDirectory + entry.getName());
                // An entry whose name contains this part aborts the extraction as a failure
                if (entry.getName().contains(StringDecryptor.decryptString(new byte[]{}, 33))) {
                    // Returning here still runs the finally block, so any open streams are closed
                    // and false is the result.
                    return false;
                }
                // An entry that resolves outside the extraction directory also aborts it
                if (!isWithinDirectory(entryFile, mixUnzipDirectory)) {
                    return false;
                }
                if (entry.isDirectory()) {
                    //如果是文件夹先创建  
                    mkdirs(entryFile);
                } else {
                    // A leftover file is removed first so createFile's createNewFile starts from
                    // an empty file; a failed delete is ignored, and the FileOutputStream
                    // truncates anyway.
                    try {
                        if (entryFile.exists()) {
                            entryFile.delete();
                        }
                    } catch (Exception e) {
                    }
                    //如果是文件，将文件写出  
                    createFile(entryFile);
                    // Closes the previous entry's stream so only one file handle is open at a
                    // time.
                    closeQuietly(outputStream);
                    outputStream = new FileOutputStream(entryFile);
                    // A read of 0 bytes is retried once; a second 0 is treated as a stalled stream
                    // and aborts the extraction with an IOException, while -1 ends the current
                    // entry.
                    while ((readLen = zipInputStream.read(buffer, 0, 1024 * 4)) >= 0) {
                        if (readLen == 0) {
                            readLen = zipInputStream.read(buffer, 0, 1024 * 4);
                        }
                        if (readLen < 0) {
                            break;
                        }
                        if (readLen == 0) {
                            closeQuietly(outputStream);
                            throw new IOException(StringDecryptor.decryptString(new byte[]{}, 117));
                        }
                        outputStream.write(buffer, 0, readLen);
                    }
                }
            }
            result = true;
        } catch (Exception ex) {
            result = false;
            LogUtil.logError(StringDecryptor.decryptString(new byte[]{}, 54), ex.getMessage());
        } finally {
            if (outputStream != null) {
                try {
                    outputStream.flush();
                } catch (Exception e) {
                }
                closeQuietly(outputStream);
            }
            if (zipInputStream != null) {
                closeQuietly(zipInputStream);
            }
        }
        return result;
    }

    /**
     * Deletes children before the directory itself, because File.delete only removes empty
     * directories; individual delete results are ignored.
     */
    public static void deleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory != null && fileOrDirectory.exists()) {
            if (fileOrDirectory.isDirectory()) {
                File[] listFiles = fileOrDirectory.listFiles();
                if (listFiles != null && listFiles.length > 0) {
                    for (File child : listFiles) {
                        deleteRecursive(child);
                    }
                }
            }
            fileOrDirectory.delete();
        }
    }

    /**
     * Collects every missing ancestor on a stack and then creates them top-down. For example, if
     * /a exists but /a/b/c does not, c then b are pushed and b is created before c. After the
     * first failed mkdir, the short-circuit skips the remaining ones and false is returned.
     */
    private static boolean mkdirs(File fileOrDirectory) {
        try {
            boolean success = true;
            Stack<File> dirStack = new Stack<File>();
            File currentDir = fileOrDirectory;
            while (currentDir != null && !currentDir.exists()) {
                dirStack.push(currentDir);
                currentDir = currentDir.getParentFile();
            }

            while (dirStack.size() > 0) {
                File dir = dirStack.pop();
                if (!(success && dir.mkdir())) {
                    success = false;
                }
            }

            return success;
        } catch (Exception e) {
        }
        return false;
    }

    private static boolean createFile(File fileOrDirectory) throws IOException {
        boolean success;
        File parent = fileOrDirectory.getParentFile();
        if (parent != null && !parent.exists()) {
            mkdirs(parent);
        }

        try {
            success = fileOrDirectory.createNewFile();
        } catch (IOException e) {
            throw e;
        }

        return success;
    }

    /**
     * Compares canonical paths, so ".." segments and symlinks are resolved first. For example, a
     * directory "/d/x/" gives base "/d/x" plus a separator, so "/d/xy/f" is not matched as inside.
     */
    private static boolean isWithinDirectory(File file, String directory) throws IOException {
        String base = new File(directory).getCanonicalPath();
        String path = file.getCanonicalPath();
        if (path.equals(base)) {
            return true;
        }
        if (directory.endsWith(File.separator) && !base.endsWith(File.separator)) {
            base = base + File.separator;
        }
        return path.startsWith(base);
    }

    private static void closeQuietly(Closeable fd) {
        if (fd != null) {
            try {
                fd.close();
            } catch (Throwable t) {
            }
        }
    }

    public static void deleteInBackground(final String fileOrDirectory) {
        ThreadUtils2.execute2(new SafeRunnable() {
            @Override
            public void safelyRun() {
                try {
                    if (!TextUtils.isEmpty(fileOrDirectory)) {
                        // Locking on the class keeps background deletions from running
                        // concurrently with each other.
                        synchronized (FileUtils2.class) {
                            File file = new File(fileOrDirectory);
                            FileUtils2.deleteRecursive(file);
                        }
                    }
                } catch (Throwable e) {
                    // Any Throwable is logged and swallowed so the background task never
                    // propagates it.
                    LogUtil.logError(StringDecryptor.decryptString(new byte[]{}, 171), e.getMessage());
                }
            }
        });

    }
}
