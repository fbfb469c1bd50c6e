package comm;

import com.valsaro.exceptionhandlersdk.utils.AsdkLog;

import java.util.Arrays;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.Dispatchers;

/**
 * Functional utilities for converting between bytes in a NTP transaction
 * and machine readable time values in JVM.
 */
public final class NtpTimestamps {

    /**
     * Coroutine dispatcher that runs at most one task at a time.
     */
    public static final CoroutineDispatcher dispatcher = Dispatchers.getIO().limitedParallelism(1);

    /**
     * Reads an ntp timestamp value from a passed byte buffer at a given offset.
     * Note that ntp readTimestamp is in seconds, fractions of seconds, and uses the following format:
     *
     * |-------Integer Seconds------|---Fractions of Seconds--|
     *
     * It's also important to note that ntp readTimestamp is based on 1900 epoch and most other
     * date time systems use 1970 epoch.
     * @param buffer - the bytes holding the timestamp.
     * @param offset - offset within the passed byte array to read the time
     *                 in {@link java.nio.ByteOrder#BIG_ENDIAN} order.
     * @return - the time in milliseconds of the NTP timestamp.
     */
    public static final long readTimestamp(byte[] buffer, int offset) {
        AsdkLog.v("readTimeStamp for a given offset: %d", offset);
        // Needs offset + 8 bytes in buffer, or the reads throw ArrayIndexOutOfBoundsException.
        long seconds = readUnsigned32(buffer, offset);
        long fraction = readUnsigned32(buffer, offset + 4);
        AsdkLog.v("seconds without 1970 standard date: %d", seconds);
        AsdkLog.v("fraction with offset + 4: %d", fraction);
        // 2208988800 is the seconds between the 1900 and 1970 epochs, so a raw seconds value of 0
        // gives a negative result.
        long secondsIn1970Standard = seconds - 2208988800L;
        long secondsInMilis = secondsIn1970Standard * 1000;
        // Fraction counts units of 2^-32 s, e.g. 0x80000000 gives 500 ms. The product stays below
        // 2^42, so the long cannot overflow; the result truncates.
        long fractionInMilis = (fraction * 1000) / 0x100000000L;
        return secondsInMilis + fractionInMilis;
    }

    /**
     * Always writes bytes 40 to 47 whatever the buffer holds, so the buffer needs at least 48
     * bytes.
     */
    public static final void writeTimestamp(byte[] buffer, long time) {
        AsdkLog.v("writeTimeStamp in big endian format in the buffer, initial values %n buffer: %s, offset: %d, time: %d", Arrays.toString(buffer), 40, time);
        long seconds = time / 1000;
        seconds += 2208988800L;
        // Each byte cast keeps the low 8 bits, storing seconds big-endian; bits above 32 are
        // dropped.
        buffer[40] = (byte) (seconds >> 24);
        buffer[41] = (byte) (seconds >> 16);
        buffer[42] = (byte) (seconds >> 8);
        buffer[43] = (byte) (seconds >> 0);
        // Example: time 1500 gives seconds 2208988801 and fraction 500, scaled to 0x80000000, so
        // bytes 44 to 46 become 0x80, 0, 0.
        long fraction = time - ((time / 1000) * 1000);
        fraction = fraction * 0x100000000L / 1000;
        buffer[44] = (byte) (fraction >> 24);
        buffer[45] = (byte) (fraction >> 16);
        buffer[46] = (byte) (fraction >> 8);
        // The lowest fraction byte is random, 0 to 254, shifting the value by under 60 ns.
        buffer[47] = (byte) (Math.random() * 255.0);
        AsdkLog.v("buffer final values:%n %s", Arrays.toString(buffer));
    }

    public static long readUnsigned32(byte[] buffer, int offset) {
        AsdkLog.v("reading 32 bit for the offset... %d", offset);
        int b0 = buffer[offset];
        int b1 = buffer[offset + 1];
        int b2 = buffer[offset + 2];
        int b3 = buffer[offset + 3];

        // Converts signed bytes to unsigned values and add it.
        return ((long) ((b0 & 0x80) == 0x80 ? (b0 & 0x7f) + 0x80 : b0) << 24)
                + ((long) ((b1 & 0x80) == 0x80 ? (b1 & 0x7f) + 0x80 : b1) << 16)
                + ((long) ((b2 & 0x80) == 0x80 ? (b2 & 0x7f) + 0x80 : b2) << 8)
                + ((b3 & 0x80) == 0x80 ? (b3 & 0x7f) + 0x80 : b3);
    }
}
