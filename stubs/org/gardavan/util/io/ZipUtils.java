// Small stand-in for the maker's utility library, written from its callers here.
package org.gardavan.util.io;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Zips a folder's contents with entry names relative to it, and unzips them into another folder.
 * Neither method closes the stream it is given.
 */
public abstract class ZipUtils
{
        public static void zipDirectory(String dirPath, boolean recursive,
            boolean withDirEntries, ZipOutputStream zos) throws IOException
        {
                zipFiles(new File(dirPath), "", recursive, withDirEntries, zos);
        }

        protected static void zipFiles(File dir, String prefix,
            boolean recursive, boolean withDirEntries, ZipOutputStream zos)
            throws IOException
        {
                File[] files = dir.listFiles();
                if (files == null) {
                        throw new IOException("Not a directory: " + dir);
                }
                for (File file : files) {
                        String name = prefix + file.getName();
                        if (file.isDirectory()) {
                                if (!recursive) {
                                        continue;
                                }
                                if (withDirEntries) {
                                        zos.putNextEntry(new ZipEntry(name + "/"));
                                        zos.closeEntry();
                                }
                                zipFiles(file, name + "/", recursive, withDirEntries, zos);
                        } else {
                                zos.putNextEntry(new ZipEntry(name));
                                Files.copy(file.toPath(), zos);
                                zos.closeEntry();
                        }
                }
        }

        public static void unzipDirectory(InputStream is, String destPath,
            boolean overwrite) throws IOException
        {
                File dest = new File(destPath);
                dest.mkdirs();
                ZipInputStream zis = new ZipInputStream(is);
                ZipEntry entry;
                while ((entry = zis.getNextEntry()) != null) {
                        File file = new File(dest, entry.getName());
                        if (entry.isDirectory()) {
                                file.mkdirs();
                                continue;
                        }
                        file.getParentFile().mkdirs();
                        if (file.exists() && !overwrite) {
                                continue;
                        }
                        Files.copy(zis, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
                }
        }
}
