package app.analytics.api;

import android.content.Context;

/**
 * Creates one tracker per event name; callers add params and then send.
 */
public interface EventTrackerFactory {
    /**
     * 创建事件跟踪器.
     *
     * @param context   上下文
     * @param eventName 事件名称
     * @return the event tracker
     */
    EventTracker createTracker(Context context, String eventName);
}
