/*
 * Gives each installation a persistent random identifier. The first call writes a new UUID to a
 * file in the app's private files directory, and later calls read that file or return the cached
 * value. Synchronization keeps concurrent first calls from both creating the file.
 */
package com.torsarix.search.utils;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.util.UUID;

public class Installationmessage {

    private static String installationId = null;

    public synchronized static String getInstallationId(Context context) {

        if (installationId == null) {

            File file = new File(context.getFilesDir(), "INSTALLATION");

            try {

                if (!file.exists()) {

                    writeNewId(file);
                }

                installationId = readIdFile(file);

            } catch (Exception e) {

                // Any I/O failure becomes an unchecked exception, so callers never receive a
                // partial id.
                throw new RuntimeException(e);
            }
        }

        return installationId;
    }

    private static String readIdFile(File file) throws IOException
    {
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "r");
        // The buffer is sized to the whole file, so the id is read in one pass.
        byte[] bytes = new byte[(int)randomAccessFile.length()];
        randomAccessFile.readFully(bytes);
        randomAccessFile.close();
        // Decodes with the platform default charset, the same one getBytes uses in writeNewId.
        return new String(bytes);
    }

    private static void writeNewId(File file) throws IOException {

        FileOutputStream fileOutputStream = new FileOutputStream(file);
        String newId = UUID.randomUUID().toString();
        fileOutputStream.write(newId.getBytes());
        fileOutputStream.close();
    }
}
