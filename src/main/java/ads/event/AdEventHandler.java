package ads.event;

/**
 * Receives the events of an ad on display.
 */
public interface AdEventHandler {
}
