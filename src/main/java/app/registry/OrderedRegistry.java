/*
 * Groups handler entries under string keys and answers queries in key order, then registration
 * order within each key. register appends to a key's list, adding the key at the end of the order
 * on first use; getMatching returns the matching handlers and getDistinct the matching data
 * classes, and setKeyOrder reorders the keys without losing entries.
 */
package app.registry;

import K0.j_2;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OrderedRegistry {
   private final List keys = new ArrayList();
   private final Map entriesByKey = new HashMap();

   private synchronized List listFor(String key) {
      // Keeps each key once in the order; a key first seen here goes last.
      if (!this.keys.contains(key)) {
         this.keys.add(key);
      }

      List entries = (List)this.entriesByKey.get(key);
      if (entries == null) {
         entries = new ArrayList();
         this.entriesByKey.put(key, entries);
      }

      return entries;
   }

   public synchronized void register(String key, j_2 handler, Class handledClass, Class dataClass) {
      this.listFor(key).add(new RegistryEntry(handledClass, dataClass, handler));
   }

   public synchronized List getMatching(Class handledClass, Class dataClass) {
      List result = new ArrayList();

      for (String key : (List<String>) this.keys) {
         List entries = (List)this.entriesByKey.get(key);
         if (entries != null) {
            for (RegistryEntry entry : (List<RegistryEntry>) entries) {
               if (entry.matches(handledClass, dataClass)) {
                  result.add(entry.handler);
               }
            }
         }
      }

      return result;
   }

   public synchronized List getDistinct(Class handledClass, Class dataClass) {
      List result = new ArrayList();

      for (String key : (List<String>) this.keys) {
         List entries = (List)this.entriesByKey.get(key);
         if (entries != null) {
            for (RegistryEntry entry : (List<RegistryEntry>) entries) {
               // Only the first occurrence of each data class is kept, in key then registration
               // order.
               if (entry.matches(handledClass, dataClass) && !result.contains(entry.dataClass)) {
                  result.add(entry.dataClass);
               }
            }
         }
      }

      return result;
   }

   // Keys in the given order come first; previously known keys not in it follow in their old order.
   public synchronized void setKeyOrder(List order) {
      List previous = new ArrayList(this.keys);
      this.keys.clear();

      for (String key : (List<String>) order) {
         // Keys listed but never registered have no entry list, so queries skip them; a key listed
         // twice is walked twice.
         this.keys.add(key);
      }

      for (String key : (List<String>) previous) {
         if (!order.contains(key)) {
            this.keys.add(key);
         }
      }
   }

   private static class RegistryEntry {
      private final Class handledClass;
      final Class dataClass;
      final j_2 handler;

      public RegistryEntry(Class handledClass, Class dataClass, j_2 handler) {
         this.handledClass = handledClass;
         this.dataClass = dataClass;
         this.handler = handler;
      }

      public boolean matches(Class otherHandledClass, Class otherDataClass) {
         // Example: an entry (Object, String) matches a query (Integer, CharSequence), since
         // Object accepts Integer and CharSequence accepts String; a query data class of Integer
         // would not match.
         return this.handledClass.isAssignableFrom(otherHandledClass) && otherDataClass.isAssignableFrom(this.dataClass);
      }
   }
}
