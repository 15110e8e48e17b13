/*
 * Checks that RtcRelay, registered on a throwaway HTTP server, lets two RtcEngine instances in one
 * channel learn of each other. The loveclub.rtc system property points the engines at that server.
 * Each engine's handler turns its callbacks into strings in its own queue, and the test reads each
 * queue in order to check both joins and one leave.
 */
package server;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import io.agora.rtc.IRtcEngineEventHandler;
import io.agora.rtc.RtcEngine;

import org.junit.Test;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/** Two RTC engines in one channel see each other join and leave through the stub server. */
public class RtcRelayTest {

    /**
     * Each callback becomes a short string, e.g. onUserJoined(22, …) gives "in 22", so the events
     * compare as plain text.
     */
    private static IRtcEngineEventHandler recorder(BlockingQueue<String> events) {
        return new IRtcEngineEventHandler() {
            @Override
            public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
                events.add("joined " + channel + " " + uid);
            }

            @Override
            public void onUserJoined(int uid, int elapsed) {
                events.add("in " + uid);
            }

            @Override
            public void onUserOffline(int uid, int reason) {
                events.add("out " + uid);
            }
        };
    }

    /**
     * Gives null after five seconds with no event, which then fails the assertEquals around the
     * call.
     */
    private static String next(BlockingQueue<String> events) throws InterruptedException {
        return events.poll(5, TimeUnit.SECONDS);
    }

    @Test
    public void twoEnginesSeeEachOtherJoinAndLeave() throws Exception {
        // Port 0 lets the system choose a free port on loopback; it is read back from getAddress
        // below.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        RtcRelay.register(server);
        server.start();
        System.setProperty("loveclub.rtc", "http://127.0.0.1:" + server.getAddress().getPort());
        try {
            BlockingQueue<String> a = new LinkedBlockingQueue<>(), b = new LinkedBlockingQueue<>();
            RtcEngine engineA = RtcEngine.create(null, "app", recorder(a));
            RtcEngine engineB = RtcEngine.create(null, "app", recorder(b));

            assertEquals(0, engineA.joinChannel("token", "room7", "", 11));
            assertEquals("joined room7 11", next(a));
            // B's queue shows its own join first, then "in 11" for A, which was already in the
            // channel; A's queue gets "in 22" for the newcomer.
            assertEquals(0, engineB.joinChannel("token", "room7", "", 22));
            assertEquals("joined room7 22", next(b));
            assertEquals("in 11", next(b));
            assertEquals("in 22", next(a));

            engineB.leaveChannel();
            // Only A's queue is checked after the leave.
            assertEquals("out 22", next(a));
        } finally {
            // A delay of 0 stops the server at once, and the finally block runs even when an
            // assertion fails.
            server.stop(0);
        }
    }
}
