/*
 * Supplies a Dispatcher that does nothing: its factory hands back one shared instance for any
 * source and flag, and that instance returns false for every dispatch without touching the data or
 * the callback.
 */
package factory;

import source.Source;

public class NoopHandler implements Dispatcher {
    private static final HandlerFactory FACTORY = new NoopFactory();
    static final NoopHandler INSTANCE = new NoopHandler();

    @Override
    public boolean dispatch(Object data, DispatchCallback callback) {
        return false;
    }

    public static HandlerFactory getFactory() {
        return FACTORY;
    }

    public static class NoopFactory implements HandlerFactory {
        @Override
        public Dispatcher createHandler(Source source, boolean asynchronous) {
            return NoopHandler.INSTANCE;
        }
    }
}
