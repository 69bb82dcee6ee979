/*
 * JVM class initialization builds the executor bundle once, thread-safely, on first access.
 */
package app.concurrent;

 class DefaultExecutorsHolder {
    static final AppExecutors executors = new DefaultAppExecutors();
}
