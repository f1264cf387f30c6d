/*
 * Defines one callback that writes an object as text onto a character writer.
 */
package app.io;

import java.io.IOException;
import java.io.Writer;

public interface ValueWriter {
  void write(Object obj, Writer writer) throws IOException;
}
