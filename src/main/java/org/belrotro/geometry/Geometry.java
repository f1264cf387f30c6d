package org.belrotro.geometry;

import org.belrotro.core.Bounds;
import org.belrotro.core.LngLat;
import org.belrotro.utils.Log;

/**
 * Base class for geometry objects.
 *
 */
public class Geometry {
  /**
   * Address of the native geometry; 0 after delete.
   */
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;
  
  public Geometry(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  public static long getCPtr(Geometry obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * Gives null for address 0 or when the named subclass cannot be built. An object already bound
   * to the native one is reused.
   */
  public static Geometry newInstanceWithPolymorphic(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    }
  
    Object obj = GeometryModuleJNI.Geometry_getManagerObject(cPtr, null);
    if (obj != null) {
      return (Geometry) obj;
    }
  
    String className = GeometryModuleJNI.Geometry_getClassName(cPtr, null);
  
    try {
      // The native class name must name a class in this package with a (long, boolean)
      // constructor.
      Class<?> objClazz = Class.forName("org.belrotro.geometry."+className);
  
      Class<?>[] PARAMS_TYPE = new Class<?>[] { long.class, boolean.class };
      Object[] PARAM = new Object[] { new Long(cPtr), new Boolean(cMemoryOwn) };
      
      Geometry proxyObj = (Geometry) objClazz.getDeclaredConstructor(PARAMS_TYPE).newInstance(PARAM);
      return proxyObj;

    } catch (Exception e) {
      Log.error("belrotro Mobile SDK: Could not instantiate class: " + className + " error: " + e.getMessage());
    }

    return null;
  }
  
  protected void finalize() {
    delete();
  }
  
  /**
   * Deletes the object, should never be called explicitly, except in some exceptional cases.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        GeometryModuleJNI.delete_Geometry(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Gets the name of the class of the instance on which it is called.
   * @return The class name.
   */
  public String getClassName() {
    return GeometryModuleJNI.Geometry_getClassName(swigCPtr, this);
  }
  
 /**
   * Gets the instance on which it is called.
   * @return The object.
   */
  public Object getManagerObject() {
    return GeometryModuleJNI.Geometry_getManagerObject(swigCPtr, this);
  }
  
  /**
   * Two proxies are equal when they wrap the same native object, even as distinct Java instances.
   */
  public boolean equals(Object obj) {
    boolean equal = false;
    if (obj instanceof Geometry)
      equal = ((Geometry)obj).swigGetRawPtr() == this.swigGetRawPtr();
    return equal;
  }
  
  public int hashCode() {
    // Keeps the low 32 bits of the native address, so 0x100000010 hashes to 16. This matches
    // equals, because equal proxies share one address.
    return (int)this.swigGetRawPtr();
  }
  
  /**
   * Gets the raw pointer of the native object.
   */
  public long swigGetRawPtr() {
    return GeometryModuleJNI.Geometry_swigGetRawPtr(swigCPtr, this);
  }
  
  /**
   *  Gets the \link org.belrotro.core.Bounds Bounds (rectangle region in map) that contains the geometry object
  *
   */
  public Bounds getBounds() {
    // The returned Bounds owns its native copy and frees it on delete or finalization.
    return new Bounds(GeometryModuleJNI.Geometry_getBounds(swigCPtr, this), true);
  }
  
  /**
   *  Gets coordinates of the center of the geometry object
  *
   */
  public LngLat getCenterPos() {
    return new LngLat(GeometryModuleJNI.Geometry_getCenterPos(swigCPtr, this), true);
  }
  
}
