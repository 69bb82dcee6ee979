package app.util.callback;

/**
 * The user's answer to a grant prompt: go on with the request, or stop it.
 */
public interface ProceedCallback {

    void proceed();

    void stop();
}
