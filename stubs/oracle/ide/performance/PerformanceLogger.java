// Stand-in for the IDE's performance logger: times named tasks and logs their durations.
package oracle.ide.performance;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Times named tasks: {@link #startTiming(String)} then {@link #stopTiming(String, String)} logs the
 * message with the elapsed time (level FINE).
 */
public final class PerformanceLogger {

    private PerformanceLogger() {
    }

    public static PerformanceLogger get() {
        return _INSTANCE;
    }

    public void startTiming(String key) {
        _starts.put(key, System.nanoTime());
    }

    /** @return the elapsed milliseconds, or -1 when the timing was not started. */
    public long stopTiming(String key, String message) {
        Long start = _starts.remove(key);
        if (start == null) return -1;
        long ms = (System.nanoTime() - start) / 1_000_000L;
        _LOGGER.log(Level.FINE, "{0}: {1} ms ({2})", new Object[] { message, ms, key });
        return ms;
    }

    private final Map<String, Long> _starts = new ConcurrentHashMap<>();
    private static final PerformanceLogger _INSTANCE = new PerformanceLogger();
    private static final Logger _LOGGER = Logger.getLogger(PerformanceLogger.class.getName());
}
