/*
 * Walks the archive's entries in order, resolving each name under destDir. A directory entry makes
 * its folders; a file entry makes its parent folders and copies its bytes. An IOException stops
 * the walk and leaves the files already written.
 */
package archive;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Extracts every entry of a zip file into a folder, creating the folders the entries name.
 */
public final class ZipExtractor {
    public static void unzip(String zipPath, String destDir) throws IOException {
        try (InputStream file = new FileInputStream(zipPath); ZipInputStream zip = new ZipInputStream(file)) {
            byte[] buffer = new byte[8192];
            for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
                File out = new File(destDir, entry.getName());
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Archives may list a file without a preceding entry for its folder, so the
                // parents are made here.
                out.getParentFile().mkdirs();
                try (OutputStream stream = new FileOutputStream(out)) {
                    // read returns -1 at the end of the current entry, not of the whole archive,
                    // so each file gets only its own bytes.
                    for (int n; (n = zip.read(buffer)) != -1; ) {
                        stream.write(buffer, 0, n);
                    }
                }
            }
        }
    }
}
