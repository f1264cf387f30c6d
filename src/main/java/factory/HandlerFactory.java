/*
 * Declares how a Dispatcher is built for a given Source and an asynchronous flag.
 */
package factory;

import source.Source;

public interface HandlerFactory {
    Dispatcher createHandler(final Source source, boolean asynchronous);
}
