/*
 * Reads a whole file from the app's assets into a string, 4096 bytes at a time.
 */
package com.obnetia.dcutil;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class FileUtil {
    /**
     * Returns an asset's text as UTF-8, or null when it can't be read.
     */
    public static String readFileToString(Context context, String fileName) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = context.getAssets().open(fileName)) {
            byte[] buffer = new byte[4096];
            // read gives -1 at the end of the stream, so an empty asset yields the empty string
            // rather than null.
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            e.printStackTrace();
            // A missing asset or a failed read gives null, which callers have to check for.
            return null;
        }
    }
}
