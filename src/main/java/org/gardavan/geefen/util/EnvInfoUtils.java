/*
 * Packs a directory tree into an in-memory zip byte array and unpacks such an array back into a
 * directory, both through ZipUtils. The bytes that packEnv2String returns are the input that
 * recoveryEnv reads back.
 */
package org.gardavan.geefen.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipOutputStream;

import org.gardavan.util.io.ZipUtils;

public abstract class EnvInfoUtils {

    public static byte[] packEnv2String(String envPath) throws IOException {
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        ZipOutputStream zos = new ZipOutputStream(bos);
        try {
            ZipUtils.zipDirectory(envPath, true, true, zos);
        } finally {
            // Closing the zip stream writes the archive's final entries and central directory into
            // bos, so bos must only be read after this close.
            zos.close();
        }
        return bos.toByteArray();
    }

    public static void recoveryEnv(String envPath, byte[] data)
            throws IOException {
        ByteArrayInputStream bis = new ByteArrayInputStream(data);
        try {
            ZipUtils.unzipDirectory(bis, envPath, true);
        } finally {
            bis.close();
        }
    }

}
