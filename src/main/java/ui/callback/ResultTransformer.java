/*
 * Declares a callback that maps a lazily produced value to a result.
 */
package ui.callback;

public interface ResultTransformer {

    interface ValueProducer {
        Object produce();
    }

    Object transform(ValueProducer producer);
}
