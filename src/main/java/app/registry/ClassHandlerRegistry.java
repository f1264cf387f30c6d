/*
 * Keeps class-to-handler pairs and finds a handler for a class by matching it against registered
 * types, including supertypes.
 */
package app.registry;

import K0.d_2;

import java.util.ArrayList;
import java.util.List;

public class ClassHandlerRegistry {
   private final List entries = new ArrayList();

   public synchronized void register(Class type, d_2 handler) {
      this.entries.add(new ClassHandlerEntry(type, handler));
   }

   public synchronized d_2 find(Class clazz) {
      for (ClassHandlerEntry entry : (List<ClassHandlerEntry>) this.entries) {
         // First match in registration order wins: after register(Number, a) and register(Integer,
         // b), find(Integer) returns a; null when nothing matches.
         if (entry.matches(clazz)) {
            return entry.handler;
         }
      }

      return null;
   }

   private static final class ClassHandlerEntry {
      private final Class type;
      final d_2 handler;

      ClassHandlerEntry(Class type, d_2 handler) {
         this.type = type;
         this.handler = handler;
      }

      boolean matches(Class clazz) {
         return this.type.isAssignableFrom(clazz);
      }
   }
}
