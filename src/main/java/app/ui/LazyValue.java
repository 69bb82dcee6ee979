/*
 * Holds a value that a Factory builds on the first get; set replaces the value and passes it to a
 * Sink.
 */
package app.ui;

public class LazyValue {

    private Factory factory;
    private Object value;
    private Sink store;

    public LazyValue(Factory factory){
        this(factory, null);
    }

    /**
     * set needs a non-null store, which the one-argument constructor does not supply.
     */
    public LazyValue(Factory factory, Sink store){
        this.factory = factory;
        this.store = store;
    }

    public Object get(Object params) {
        // Only the first get's params reach the factory; if it returns null, the next get calls it
        // again.
        if(value == null){
            synchronized (this){
                if(value == null){
                    value = factory.create(params);
                }
            }
        }
        return value;
    }

    public void set(Object params, Object v) {
        this.value = v;
        synchronized (this){
            this.store.store(params, v);
        }
    }
}
