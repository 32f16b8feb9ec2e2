/*
 * Tests FileDownloader against local files in a temporary folder. Each download reports through a
 * recorder that appends an outcome string and counts a shared latch down, so a test can wait on
 * the latch and then compare outcomes in order. The outcome list is synchronized because callbacks
 * may arrive on the downloader's own thread, and that thread is quit after each test.
 */
package com.alibaba.security.biometrics.build;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.security.biometrics.DeviceHost;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final FileDownloader downloader = new FileDownloader(DeviceHost.app());
    private final List<String> outcomes = Collections.synchronizedList(new ArrayList<String>());

    @After
    public void tearDown() {
        // downloadThread stays null when no download ever started one, as
        // missingArgumentsFailAtOnce checks, so the guard skips quitting a thread that does not
        // exist.
        if (downloader.downloadThread != null) {
            downloader.downloadThread.quit();
        }
    }

    /**
     * Each callback records "success <size>" or "error <reason>" and counts the latch down once,
     * so a latch sized to the number of downloads opens only after all of them have reported.
     */
    private FileDownloader.DownloadCallback recorder(final CountDownLatch latch) {
        return new FileDownloader.DownloadCallback() {
            public void onSuccess(String url, String dstPath, int size) {
                outcomes.add("success " + size);
                latch.countDown();
            }

            public void onError(int reason, String url, String dstPath, int size) {
                outcomes.add("error " + reason);
                latch.countDown();
            }
        };
    }

    /** The download copies the file and checks its size: onSuccess when it matches, onError when not or when the copy fails. */
    @Test
    public void downloadChecksTheSize() throws Exception {
        // 3000 bytes with a non-zero last byte, so a truncated copy would differ from the source
        // in the final byte comparison.
        byte[] content = new byte[3000];
        content[2999] = 7;
        File src = folder.newFile("src.bin");
        Files.write(src.toPath(), content);
        File dst = new File(folder.getRoot(), "dst.bin");
        // Three downloads share one latch: one whose expected size matches, one expecting 2000 of
        // the 3000 bytes, and one from a missing source to a separate destination.
        CountDownLatch latch = new CountDownLatch(3);
        downloader.download("file://" + src, dst.getPath(), 3000, null, recorder(latch));
        downloader.download("file://" + src, dst.getPath(), 2000, null, recorder(latch));
        downloader.download("file://" + src + ".missing", dst.getPath() + "2", 3000, null, recorder(latch));
        assertTrue(latch.await(5, TimeUnit.SECONDS));
        // The outcomes are expected in the order the downloads were requested.
        assertEquals(List.of("success 3000", "error " + FileDownloader.ERROR_SIZE_MISMATCH,
                "error " + FileDownloader.ERROR_UNKNOWN), outcomes);
        // dst must still hold the full 3000 bytes, even though the mismatched second download
        // targeted the same path.
        assertArrayEquals(content, Files.readAllBytes(dst.toPath()));
    }

    /** A missing url or path fails at once with ERROR_PARAM and starts no thread. */
    @Test
    public void missingArgumentsFailAtOnce() {
        // No latch is awaited here: the ERROR_PARAM callback is expected to have run before
        // download returns.
        downloader.download(null, "x", 1, null, recorder(new CountDownLatch(1)));
        assertEquals(List.of("error " + FileDownloader.ERROR_PARAM), outcomes);
        assertNull(downloader.downloadThread);
    }

    /** checkFile: -1 skips the check; a missing file or path is an error. */
    @Test
    public void checkFileRules() {
        String missing = new File(folder.getRoot(), "none").getPath();
        // An expected size of -1 skips the check, so even a missing file passes; with 10 it fails.
        assertEquals(FileDownloader.STATUS_SUCCESS, FileDownloader.checkFile(missing, -1));
        assertEquals(FileDownloader.ERROR_NOT_EXIST, FileDownloader.checkFile(missing, 10));
        assertEquals(FileDownloader.ERROR_PARAM, FileDownloader.checkFile(null, 10));
    }
}
