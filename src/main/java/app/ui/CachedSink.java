/*
 * Uses one Sink as both factory and store and caches the value it creates. store forwards only
 * when a value is already cached and the new non-null value differs from it.
 */
package app.ui;

public class CachedSink implements Sink {

    private Factory factory;
    private Object value;
    private Sink store;

    public CachedSink(Sink sink){
        this.factory = sink;
        this.store = sink;
    }

    @Override
    public Object create(Object params){
        // Only the first create call's params reach the factory; later params are ignored while
        // the value is non-null.
        if(value == null){
            synchronized (this){
                if(value == null){
                    value = factory.create(params);
                }
            }
        }
        return value;
    }

    @Override
    public void store(Object params, Object v){
        // Before any create call the value is null, so every store call is dropped.
        if(value != null && v != null && !value.equals(v)) {
            this.value = v;
            synchronized (this) {
                this.store.store(params, v);
            }
        }
    }
}
