/*
 * Copies the plain files of one folder into another through a shared buffer, closing both streams
 * of each file before the next file starts. Subfolders are not entered, and a failure on one file
 * stops only that file.
 */
package com.lidroid.xutils.myutils.testutils;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers.
 */
public class FileUtils
{
    /**
     * Copies the files of folder srcDir into dstDir (created if needed). Does nothing when srcDir
     * does not exist; a file that cannot be copied is skipped.
     */
    public static void copyFile(String srcDir, String dstDir)
    {
        // listFiles gives null when the path is not a folder or cannot be read, which ends the
        // method before dstDir is created.
        File[] files = new File(srcDir).listFiles();
        if (files == null)
        {
            return;
        }
        File dst = new File(dstDir);
        dst.mkdirs();
        byte[] buffer = new byte[8192];
        for (File file : files)
        {
            if (!file.isFile())
            {
                continue;
            }
            InputStream in = null;
            OutputStream out = null;
            try
            {
                in = new FileInputStream(file);
                // A file of the same name in dstDir is overwritten.
                out = new FileOutputStream(new File(dst, file.getName()));
                int n;
                while ((n = in.read(buffer)) != -1)
                {
                    out.write(buffer, 0, n);
                }
            }
            catch (IOException e)
            {
                e.printStackTrace();
            }
            finally
            {
                close(in);
                close(out);
            }
        }
    }

    private static void close(Closeable c)
    {
        if (c != null)
        {
            try
            {
                // Close failures are dropped, so the second close in finally still runs.
                c.close();
            }
            catch (IOException e)
            {
            }
        }
    }
}
