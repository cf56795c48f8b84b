/*
 * Streams every entry of a zip archive into files under the target directory, creating the folders
 * each path needs. Each path is checked after resolving it to canonical form. Any error stops the
 * extraction and propagates, leaving the files already written in place.
 */
package com.renrelix.Wisper.utility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts a zip file (a sticker pack) into a directory, keeping the entries' folders.
 */
public class UnzipUtil {
    private final String zipFile;
    private final String location;

    public UnzipUtil(String zipFile, String location) {
        this.zipFile = zipFile;
        this.location = location;
    }

    /** A failure throws, so that the caller can remove what was written. */
    public void unzip() throws IOException {
        File root = new File(location);
        ZipInputStream zin = new ZipInputStream(new FileInputStream(zipFile));
        try {
            ZipEntry entry;
            byte[] buffer = new byte[8192];
            // Entries are read in archive order, and the same 8 KB buffer is reused for all of
            // them.
            while ((entry = zin.getNextEntry()) != null) {
                File out = new File(root, entry.getName());
                String rootPath = root.getCanonicalPath();
                String outPath = out.getCanonicalPath();
                // An entry name like "../x" resolves outside root and aborts the whole extraction.
                // The separator suffix stops a path such as "/data/packs2" from passing as inside
                // "/data/packs".
                if (!outPath.equals(rootPath) && !outPath.startsWith(rootPath + File.separator))
                    throw new IOException("Entry outside target directory: " + entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // A file entry can come before its folder entry, so the parent folders are made
                // here as well.
                out.getParentFile().mkdirs();
                FileOutputStream fout = new FileOutputStream(out);
                try {
                    // read returns -1 at the end of the current entry, which ends this loop.
                    for (int n; (n = zin.read(buffer)) > 0; )
                        fout.write(buffer, 0, n);
                } finally {
                    fout.close();
                }
                zin.closeEntry();
            }
        } finally {
            zin.close();
        }
    }
}
