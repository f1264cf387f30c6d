/*
 * Builds object pools on top of androidx Pools.Pool that create instances on demand and clean them
 * when they are returned. ResettablePool wraps an inner pool with a Factory, used whenever the
 * inner pool is empty, and a Resetter, run on each release. Poolable objects also get their
 * StateVerifier recycled flag set on release and cleared on acquire. createSimplePool pairs this
 * with a no-op reset, while the list pools clear each ArrayList so that an acquired list starts
 * empty.
 */
package app.pool;

import android.util.Log;

import androidx.core.util.Pools;

import java.util.ArrayList;
import java.util.List;

public abstract class ObjectPools {
  public interface Factory {
    Object create();
  }

  public interface Resetter {
    void reset(Object object);
  }

  public interface Poolable {
    StateVerifier getStateVerifier();
  }

  private static final class ResettablePool implements Pools.Pool {
    private final Factory factory;
    private final Pools.Pool pool;
    private final Resetter resetter;

    ResettablePool(Pools.Pool pool, Factory factory, Resetter resetter) {
      this.pool = pool;
      this.factory = factory;
      this.resetter = resetter;
    }

    @Override
    public boolean release(Object instance) {
      if (instance instanceof Poolable) {
        ((Poolable) instance).getStateVerifier().setRecycled(true);
      }
      // Reset and the recycled flag happen before the inner pool decides; if a full SimplePool
      // rejects the object, it is already reset and false is returned so the caller can drop it.
      resetter.reset(instance);
      return pool.release(instance);
    }

    @Override
    public Object acquire() {
      Object result = pool.acquire();
      // A null from the inner pool means it holds no idle objects, so a fresh one is built instead
      // of failing.
      if (result == null) {
        result = factory.create();
        if (Log.isLoggable(TAG, Log.VERBOSE)) {
          Log.v(TAG, "Created new " + result.getClass());
        }
      }
      if (result instanceof Poolable) {
        ((Poolable) result).getStateVerifier().setRecycled(false);
      }
      return result;
    }
  }

  private static final String TAG = "FactoryPools";

  /**
   * A single shared instance serves every default pool because it keeps no state.
   */
  private static final Resetter NO_OP_RESETTER =
          new Resetter() {
            @Override
            public void reset(Object object) {
              // Do nothing.
            }
          };

  @SuppressWarnings("unchecked")
  private static Pools.Pool createDefaultPool(Pools.Pool pool, Factory factory) {
    return createPool(pool, factory, getNoOpResetter());
  }

  private static Pools.Pool createPool(
          Pools.Pool pool, Factory factory, Resetter resetter) {
    return new ResettablePool(pool, factory, resetter);
  }

  private static Resetter getNoOpResetter() {
    return NO_OP_RESETTER;
  }

  public static Pools.Pool createSimplePool(int size, Factory factory) {
    // size bounds how many idle objects are kept, not how many acquire can create; SimplePool
    // rejects a size of zero or less.
    return createDefaultPool(new Pools.SimplePool(size), factory);
  }

  /* ListPool */

  private static final int DEFAULT_INITIAL_SIZE = 20;
  public static Pools.Pool createDefaultListPool() {
    return createListPool(DEFAULT_INITIAL_SIZE);
  }
  public static Pools.Pool createListPool(int size) {
    return createPool(
            new Pools.SimplePool(size),
            new Factory() {
              @Override
              @SuppressWarnings("rawtypes")
              public List create(){
                return new ArrayList();
              }
            },
            new Resetter() {
              @Override
              public void reset(Object listObj) {
                // Clearing on release means a later acquire gets an empty list, e.g. a list
                // released holding 3 items comes back with size 0.
                clearList((List) listObj);
              }
              public void clearList(List list){
                list.clear();
              }
            });
  }

}
