/*
 * Interface for a destination that receives a context and a bundle of event parameters.
 */
package app.analytics.api;

import android.content.Context;
import android.os.Bundle;

/**
 * 事件源.
 */
public interface EventSink {
    void log(Context context, Bundle params);
}
