package pop;

/**
 * The one monitor that the PoP key stores synchronize on, so key setup, reads and writes never
 * interleave across helpers (Java monitors are reentrant).
 */
public final class SyncLock {
    public static final Object lock = new Object();

    private SyncLock() {
    }
}
