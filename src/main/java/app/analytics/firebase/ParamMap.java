/*
 * Plain class with a public no-argument constructor, instantiated by ConcurrentMapProvider.
 */
package app.analytics.firebase;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ParamMap {

    public ParamMap() {
        Map<String, String> map = new ConcurrentHashMap<>();
    }
}
