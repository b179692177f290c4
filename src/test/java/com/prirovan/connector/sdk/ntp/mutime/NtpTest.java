/*
 * Runs Ntp.performNtpAlgorithm against a UDP responder on the loopback address, which listens on a
 * free port that is written into Ntp.port before each test. The responder thread answers each
 * 48-byte request with a reply built from the volatile mode, stratum and echo fields, and stamps
 * it one hour ahead of the local clock. Tests change those fields to produce replies the client
 * must refuse, and check that an accepted reply gives MuTime its time and that a disk-cached time
 * is dropped once the boot count changes. After each test the socket is closed, which ends the
 * thread, the port goes back to 123 and MuTime's static ntpTimeMs is cleared by reflection.
 */
package com.prirovan.connector.sdk.ntp.mutime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContentResolver;
import android.provider.Settings;

import java.lang.reflect.Field;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The SNTP client against a responder on 127.0.0.1 whose clock runs one hour ahead. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NtpTest {
    /**
     * One hour in milliseconds: 60 × 60 × 1000.
     */
    private static final long AHEAD_MS = 3_600_000L;
    /**
     * A single loopback address, used as the whole server list passed to performNtpAlgorithm.
     */
    private static final InetAddress[] LOCAL = {InetAddress.getLoopbackAddress()};

    private DatagramSocket responder;
    private Thread thread;
    /** Server mode, stratum, and whether the request's transmit time is echoed as originate time. */
    private volatile int mode = 4, stratum = 2;
    private volatile boolean echo = true;

    @Before
    public void startResponder() throws Exception {
        // Port 0 takes any free port, and getLocalPort reads it back for Ntp.
        responder = new DatagramSocket(0, InetAddress.getLoopbackAddress());
        Ntp.port = responder.getLocalPort();
        thread = new Thread(() -> {
            try {
                // Loops until receive throws, which happens once stopResponder closes the socket.
                while (true) {
                    DatagramPacket request = new DatagramPacket(new byte[48], 48);
                    responder.receive(request);
                    byte[] answer = new byte[48];
                    // The first byte packs leap indicator, version and mode: 0x18 is 00 011 000,
                    // leap 0 and version 3, and the mode fills the low three bits, so mode 4 gives
                    // 0x1C.
                    answer[0] = (byte) (0x18 | mode);
                    // Byte 1 is the stratum, and stratum 0 marks a kiss-of-death reply.
                    answer[1] = (byte) stratum;
                    if (echo) {
                        // Copies the request's transmit timestamp (bytes 40–47) into the reply's
                        // originate timestamp (bytes 24–31), which lets the client match the reply
                        // to its own request.
                        System.arraycopy(request.getData(), 40, answer, 24, 8);
                    }
                    long serverTime = System.currentTimeMillis() + AHEAD_MS;
                    // Receive (bytes 32–39) and transmit (bytes 40–47) get the same instant, so
                    // the server's processing time counts as zero.
                    timestamp(answer, 32, serverTime);
                    timestamp(answer, 40, serverTime);
                    responder.send(new DatagramPacket(answer, 48, request.getSocketAddress()));
                }
            } catch (Exception closed) {
                // socket closed by stopResponder
            }
        });
        thread.start();
    }

    @After
    public void stopResponder() throws Exception {
        // Closing the socket makes the blocked receive throw, so the thread leaves its loop and
        // join returns.
        responder.close();
        thread.join();
        Ntp.port = 123;
        // the hour-ahead time would otherwise sign the requests of the tests run after this one
        Field time = MuTime.class.getDeclaredField("ntpTimeMs");
        time.setAccessible(true);
        time.set(null, null);
    }

    @Test
    public void serverTimeIsTakenOver() throws Exception {
        assertTrue(Ntp.performNtpAlgorithm(1000, LOCAL));
        assertTrue(MuTime.hasTheTime());
        // now() must fall within 1000 ms of the local clock plus one hour, which covers the round
        // trip and the gap between the two clock reads.
        assertEquals(System.currentTimeMillis() + AHEAD_MS, MuTime.now(), 1000);
    }

    @Test
    public void unusableAnswersAreRejected() {
        // Without the echo the originate field stays all zero bytes, so it cannot match the
        // request's transmit time.
        echo = false;
        assertFalse("answer to another request", Ntp.performNtpAlgorithm(300, LOCAL));
        echo = true;
        // Each field is restored before the next one is changed, so each assertion fails for a
        // single reason.
        stratum = 0;
        assertFalse("kiss-of-death answer", Ntp.performNtpAlgorithm(300, LOCAL));
        stratum = 2;
        mode = 3;
        assertFalse("client-mode answer", Ntp.performNtpAlgorithm(300, LOCAL));
    }

    @Test
    public void aTimeStoredBeforeARebootIsDropped() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ContentResolver resolver = app.getContentResolver();
        // The time fetched below is taken while the boot count reads 1.
        Settings.Global.putInt(resolver, Settings.Global.BOOT_COUNT, 1);
        MuTime.enableDiskCaching(app);
        assertTrue(Ntp.performNtpAlgorithm(1000, LOCAL));
        // the device restarts, and the app starts again once the uptime has passed the stored one
        Settings.Global.putInt(resolver, Settings.Global.BOOT_COUNT, 2);
        Field time = MuTime.class.getDeclaredField("ntpTimeMs");
        time.setAccessible(true);
        // Clearing the in-memory time leaves only the disk cache, which the new boot count must
        // make MuTime ignore.
        time.set(null, null);
        MuTime.enableDiskCaching(app);
        assertFalse(MuTime.hasTheTime());
    }

    private static void timestamp(byte[] buffer, int offset, long time) {
        // NTP seconds count from 1900, which is 2208988800 s before the Unix epoch, and the
        // fraction is the millisecond remainder scaled to 2^32: 500 ms gives (500 << 32) / 1000 =
        // 2147483648, half of 2^32. The int casts keep the low 32 bits of each unsigned field.
        ByteBuffer.wrap(buffer, offset, 8).putInt((int) (time / 1000 + 2208988800L))
                .putInt((int) (((time % 1000) << 32) / 1000));
    }
}
