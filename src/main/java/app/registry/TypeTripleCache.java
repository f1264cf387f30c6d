/*
 * Caches a t_2 per triple of classes in a store guarded by its own lock; put records null as a
 * sentinel and isEmptyResult recognises it.
 */
package app.registry;

import M0.i_2;
import M0.t_2;

import Y0.g_2;

import f1.j_2;

import p.a_2;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

public class TypeTripleCache {
   // Stored in place of a null result so that a cached "nothing found" can be told apart from a miss.
   private static final t_2 EMPTY_RESULT = new t_2(
      Object.class, Object.class, Object.class, Collections.singletonList(new i_2(Object.class, Object.class, Object.class, Collections.emptyList(), new g_2(), null)), null
   );
   private final a_2 cache = new a_2();
   private final AtomicReference keyPool = new AtomicReference<>();

   private j_2 obtainKey(Class firstClass, Class secondClass, Class thirdClass) {
      // Takes the single pooled key if present, leaving null so a concurrent caller allocates its
      // own instead of sharing it.
      j_2 key = (j_2)this.keyPool.getAndSet(null);
      if (key == null) {
         key = new j_2();
      }

      key.a(firstClass, secondClass, thirdClass);
      return key;
   }

   public t_2 get(Class firstClass, Class secondClass, Class thirdClass) {
      j_2 key = this.obtainKey(firstClass, secondClass, thirdClass);
      t_2 result;
      synchronized (this.cache) {
         result = (t_2)this.cache.get(key);
      }

      // The key returns to the pool only after the lookup; put builds a fresh key because a stored
      // key must never be refilled.
      this.keyPool.set(key);
      return result;
   }

   public boolean isEmptyResult(t_2 result) {
      return EMPTY_RESULT.equals(result);
   }

   public void put(Class firstClass, Class secondClass, Class thirdClass, t_2 result) {
      synchronized (this.cache) {
         this.cache.put(new j_2(firstClass, secondClass, thirdClass), result == null ? EMPTY_RESULT : result);
      }
   }
}
