package deviceauth;

/**
 * The SIM's answer to an AKA challenge: tag 0xDB with RES, CK and IK (each length-prefixed), or
 * tag 0xDC with AUTS when the SIM asks for resynchronisation.
 */
public final class AkaChallenge {
    public final int status;
    public final boolean retry;
    public byte[] res = new byte[0];
    public byte[] ck = new byte[0];
    public byte[] ik = new byte[0];

    public AkaChallenge(byte[] response, boolean retry) {
        this.retry = retry;
        this.status = response.length > 0 ? response[0] & 0xFF : 0;
        if (status == 0xDB) {
            int at = 1;
            res = field(response, at);
            at += 1 + res.length;
            ck = field(response, at);
            at += 1 + ck.length;
            ik = field(response, at);
        }
    }

    private static byte[] field(byte[] data, int at) {
        if (at >= data.length) {
            return new byte[0];
        }
        int length = data[at] & 0xFF;
        byte[] value = new byte[Math.min(length, data.length - at - 1)];
        System.arraycopy(data, at + 1, value, 0, value.length);
        return value;
    }
}
