package ads.core;

/**
 * Cache slot for one site; usable only while the clock is before expiresAt.
 */
public class CacheEntry {
    public long expiresAt;
    public Object value;
}
