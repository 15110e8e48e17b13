/*
 * Checks the sticker cache end to end against a local HTTP server. The download callback must see
 * the whole body on disk; prepareStickerItems must then mark a bean with the same md5 as done and
 * point it at the cached file. Once the file's bytes change, the same call must reset the bean to
 * normal with no cache path. The bean carries the md5 upper-cased, so the test expects the
 * comparison to ignore case.
 */
package app.beauty.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.os.Looper;

import com.senser.agora.beauty.bean.StickBean;
import com.senser.agora.beauty.bean.StickerItem;
import com.senser.agora.beauty.bean.StickerState;
import com.sun.net.httpserver.HttpServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.Collections;

import static org.robolectric.Shadows.shadowOf;

/** A downloaded sticker counts as ready only while its cached file still hashes to its md5. */
@RunWith(RobolectricTestRunner.class)
public class SenseResourceManagerTest {

    /**
     * A fresh cache directory for each test, deleted afterwards.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void downloadedStickerIsReadyUntilItsFileChanges() throws Exception {
        byte[] body = "sticker package".getBytes(StandardCharsets.UTF_8);
        // Port 0 lets the system pick a free loopback port; backlog 0 takes the default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/sticker.bin", ex -> {
            try {
                Thread.sleep(300); // the body comes a while after the download starts
            } catch (InterruptedException e) {
                throw new IOException(e);
            }
            // The content length is the body size, so the client can tell when the file is
            // complete.
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        try {
            // Lower-case hex of the body's MD5; %032x pads with zeros, so a digest with a leading
            // zero byte still gives 32 characters.
            String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(body)));
            SenseResourceManager manager = SenseResourceManager.getInstance();
            manager.initialize(RuntimeEnvironment.getApplication(), folder.getRoot().getPath() + File.separator);

            StickerItem item = new StickerItem();
            item.setUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/sticker.bin");
            item.setMd5(md5);
            // An array so the lambda can write to it; -1 means the callback has not run yet.
            long[] stored = {-1};
            manager.downloadSticker(item, () -> {
                // The length is read inside the callback, so it shows whether the file was
                // complete when the download was reported.
                stored[0] = new File(item.getCachePath()).length();
                // The callback is a Kotlin function, so it returns Unit.
                return kotlin.Unit.INSTANCE;
            });
            // Up to 100 rounds of 50 ms, about 5 s, idling the main looper so a callback posted
            // there can run; the server's 300 ms delay takes several rounds.
            for (int i = 0; i < 100 && stored[0] < 0; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // the callback comes once the whole file is written
            assertEquals(body.length, stored[0]);
            File file = new File(item.getCachePath());

            StickBean bean = new StickBean();
            // Upper-cased so the bean must still match the lower-case md5 of the download.
            bean.setMd5(md5.toUpperCase());
            manager.prepareStickerItems(Collections.singletonList(bean));
            assertEquals(StickerState.DONE_STATE, bean.getState());
            assertEquals(item.getCachePath(), bean.getCachePath());

            // Overwriting the cached file makes its hash differ from the md5.
            Files.write(file.toPath(), "changed".getBytes(StandardCharsets.UTF_8));
            manager.prepareStickerItems(Collections.singletonList(bean));
            assertEquals(StickerState.NORMAL_STATE, bean.getState());
            assertNull(bean.getCachePath());
        } finally {
            // Stops the server with no grace delay, even when an assertion has failed.
            server.stop(0);
        }
    }
}
