/*
 * Keeps handled-class and handler pairs in registration order and looks up a handler for a class.
 */
package app.registry;

import K0.k_2;

import java.util.ArrayList;
import java.util.List;

public class IndexedHandlerRegistry {
   private final List entries = new ArrayList();

   public synchronized void register(Class handledClass, k_2 handler) {
      this.entries.add(new IndexedHandlerEntry(handledClass, handler));
   }

   public synchronized k_2 find(Class clazz) {
      // Both methods share this lock, so this size stays valid through the loop.
      int size = this.entries.size();

      for (int i = 0; i < size; i++) {
         IndexedHandlerEntry entry = (IndexedHandlerEntry)this.entries.get(i);
         // A registered class equal to clazz or a supertype of it matches; the earliest wins, and
         // null means none.
         if (entry.matches(clazz)) {
            return entry.handler;
         }
      }

      return null;
   }

   private static final class IndexedHandlerEntry {
      private final Class handledClass;
      final k_2 handler;

      IndexedHandlerEntry(Class handledClass, k_2 handler) {
         this.handledClass = handledClass;
         this.handler = handler;
      }

      boolean matches(Class clazz) {
         return this.handledClass.isAssignableFrom(clazz);
      }
   }
}
