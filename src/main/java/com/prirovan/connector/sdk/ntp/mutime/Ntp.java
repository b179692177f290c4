package com.prirovan.connector.sdk.ntp.mutime;

import android.os.SystemClock;

import com.prirovan.connector.sdk.logging.C1Logger;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

/**
 * A small SNTP client (RFC 4330): asks each server for its time and keeps the answer with the
 * shortest round trip in {@link MuTime}.
 */
public final class Ntp {

    /** Seconds from 1900-01-01 (NTP era 0) to 1970-01-01. */
    private static final long OFFSET_1900_TO_1970 = 2208988800L;
    private static final int PACKET_SIZE = 48;
    private static final int ORIGINATE_OFFSET = 24;
    private static final int RECEIVE_OFFSET = 32;
    private static final int TRANSMIT_OFFSET = 40;
    private static final int QUERIES_PER_HOST = 2;

    /** The NTP port; package-private so tests can point the client at a local responder. */
    static int port = 123;

    private Ntp() {
    }

    /**
     * Resolves all hosts in parallel. Hosts that do not resolve within the timeout are left out.
     *
     * @return every address found, in host order
     */
    public static InetAddress[] resolveMultipleNtpHosts(int timeoutMs, String[] hosts) {
        ExecutorService executor = Executors.newFixedThreadPool(Math.max(1, hosts.length));
        List<Future<InetAddress[]>> lookups = new ArrayList<>();
        for (final String host : hosts) {
            lookups.add(executor.submit(() -> InetAddress.getAllByName(host)));
        }
        long deadline = System.currentTimeMillis() + timeoutMs;
        List<InetAddress> addresses = new ArrayList<>();
        for (int i = 0; i < lookups.size(); i++) {
            try {
                long left = Math.max(0, deadline - System.currentTimeMillis());
                addresses.addAll(Arrays.asList(lookups.get(i).get(left, TimeUnit.MILLISECONDS)));
            } catch (Exception e) {
                C1Logger.verbose("[resolveMultipleNtpHosts] " + hosts[i] + ": " + e);
            }
        }
        executor.shutdownNow();
        return addresses.toArray(new InetAddress[0]);
    }

    /**
     * Queries every address a few times and saves the answer with the shortest round trip.
     *
     * @return whether at least one valid answer arrived
     */
    public static boolean performNtpAlgorithm(int timeoutMs, InetAddress[] addresses) {
        long[] best = null;
        for (InetAddress address : addresses) {
            for (int i = 0; i < QUERIES_PER_HOST; i++) {
                try {
                    long[] result = requestTime(address, timeoutMs);
                    if (best == null || result[2] < best[2]) {
                        best = result;
                    }
                } catch (Exception e) {
                    C1Logger.verbose("[performNtpAlgorithm] " + address + ": " + e.getMessage());
                }
            }
        }
        if (best == null) {
            return false;
        }
        MuTime.saveTime(best[0], best[1]);
        return true;
    }

    /**
     * One SNTP exchange.
     *
     * @return {NTP time at receipt, elapsed realtime at receipt, round-trip delay}, all in ms
     */
    private static long[] requestTime(InetAddress address, int timeoutMs) throws Exception {
        try (DatagramSocket socket = new DatagramSocket()) {
            socket.setSoTimeout(timeoutMs);
            byte[] buffer = new byte[PACKET_SIZE];
            // LI 0, version 3, mode 3 (client)
            buffer[0] = 0x1B;
            long requestTime = System.currentTimeMillis();
            writeTimestamp(buffer, TRANSMIT_OFFSET, requestTime);
            byte[] sentTransmit = Arrays.copyOfRange(buffer, TRANSMIT_OFFSET, TRANSMIT_OFFSET + 8);
            socket.send(new DatagramPacket(buffer, buffer.length, address, port));

            DatagramPacket response = new DatagramPacket(new byte[PACKET_SIZE], PACKET_SIZE);
            socket.receive(response);
            long responseTime = System.currentTimeMillis();
            long responseElapsed = SystemClock.elapsedRealtime();
            byte[] data = response.getData();

            if (response.getLength() < PACKET_SIZE) {
                throw new IllegalStateException("short answer: " + response.getLength() + " bytes");
            }
            int leap = (data[0] >> 6) & 0x3;
            int mode = data[0] & 0x7;
            int stratum = data[1] & 0xff;
            if (leap == 3 || (mode != 4 && mode != 5) || stratum < 1 || stratum > 15) {
                throw new IllegalStateException("unusable answer: leap " + leap + ", mode " + mode + ", stratum " + stratum);
            }
            // The server must echo our transmit time, else the answer belongs to another request.
            if (!Arrays.equals(sentTransmit, Arrays.copyOfRange(data, ORIGINATE_OFFSET, ORIGINATE_OFFSET + 8))) {
                throw new IllegalStateException("originate timestamp does not match the request");
            }
            long receiveTime = readTimestamp(data, RECEIVE_OFFSET);
            long transmitTime = readTimestamp(data, TRANSMIT_OFFSET);
            if (transmitTime == 0) {
                throw new IllegalStateException("answer without transmit timestamp");
            }
            long roundTrip = (responseTime - requestTime) - (transmitTime - receiveTime);
            long clockOffset = ((receiveTime - requestTime) + (transmitTime - responseTime)) / 2;
            return new long[]{responseTime + clockOffset, responseElapsed, roundTrip};
        }
    }

    private static long readTimestamp(byte[] buffer, int offset) {
        ByteBuffer bytes = ByteBuffer.wrap(buffer, offset, 8);
        long seconds = bytes.getInt() & 0xffffffffL;
        long fraction = bytes.getInt() & 0xffffffffL;
        if (seconds == 0 && fraction == 0) {
            return 0;
        }
        return (seconds - OFFSET_1900_TO_1970) * 1000 + (fraction * 1000L >>> 32);
    }

    private static void writeTimestamp(byte[] buffer, int offset, long time) {
        long seconds = time / 1000 + OFFSET_1900_TO_1970;
        long fraction = ((time % 1000) << 32) / 1000;
        ByteBuffer.wrap(buffer, offset, 8).putInt((int) seconds).putInt((int) fraction);
    }
}
