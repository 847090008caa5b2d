package org.apache.cordova;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class WinZipInputStreamTest {

    @Test
    public void skipsTheBytesBeforeTheZipSoZipInputStreamReadsEachEntry() throws IOException {
        ByteArrayOutputStream archive = new ByteArrayOutputStream();
        // The stub's last byte is the signature's first, right before the real signature.
        archive.write("MZ self-extractor stub\r\nP".getBytes(StandardCharsets.US_ASCII));
        try (ZipOutputStream zip = new ZipOutputStream(archive)) {
            for (String name : new String[] {"www/index.html", "www/app.js"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(("contents of " + name).getBytes(StandardCharsets.UTF_8));
            }
        }

        ZipInputStream entries = new ZipInputStream(new WinZipInputStream(new ByteArrayInputStream(archive.toByteArray())));
        for (String name : new String[] {"www/index.html", "www/app.js"}) {
            assertEquals(name, entries.getNextEntry().getName());
            assertEquals("contents of " + name, new String(entries.readAllBytes(), StandardCharsets.UTF_8));
        }
        assertNull(entries.getNextEntry());
    }

    @Test
    public void aStreamWithoutTheSignatureEnds() throws IOException {
        WinZipInputStream in = new WinZipInputStream(new ByteArrayInputStream("no archive PK here".getBytes(StandardCharsets.US_ASCII)));
        assertEquals(-1, in.read());
    }
}
