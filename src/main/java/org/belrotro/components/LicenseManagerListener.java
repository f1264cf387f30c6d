package org.belrotro.components;

import org.belrotro.utils.Log;

/**
 * Class related to \link LicenseManager
 *
 */
public class LicenseManagerListener {
  /**
   * Address of the native object; 0 means there is none or it was already deleted.
   */
  private transient long swigCPtr;
  /**
   * True while this proxy must free the native object.
   */
  protected transient boolean swigCMemOwn;
  
  public LicenseManagerListener(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }
  
  /**
   * A null listener maps to address 0.
   */
  public static long getCPtr(LicenseManagerListener obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }
  
  /**
   * An object already bound to the native one is returned as is, so a Java subclass keeps its
   * identity. Otherwise a proxy of the class named by native code is built.
   */
  public static LicenseManagerListener newInstanceWithPolymorphic(long cPtr, boolean cMemoryOwn) {
    if (cPtr == 0) {
      return null;
    }
  
    Object obj = LicenseManagerListenerModuleJNI.LicenseManagerListener_getManagerObject(cPtr, null);
    if (obj != null) {
      return (LicenseManagerListener) obj;
    }
  
    String className = LicenseManagerListenerModuleJNI.LicenseManagerListener_getClassName(cPtr, null);
  
    try {
      // The name must match a class in this package with a (long, boolean) constructor; any
      // failure is logged and gives null.
      Class<?> objClazz = Class.forName("org.belrotro.components."+className);
  
      Class<?>[] PARAMS_TYPE = new Class<?>[] { long.class, boolean.class };
      Object[] PARAM = new Object[] { new Long(cPtr), new Boolean(cMemoryOwn) };
      
      LicenseManagerListener proxyObj = (LicenseManagerListener) objClazz.getDeclaredConstructor(PARAMS_TYPE).newInstance(PARAM);
      return proxyObj;

    } catch (Exception e) {
      Log.error("belrotro Mobile SDK: Could not instantiate class: " + className + " error: " + e.getMessage());
    }

    return null;
  }
  
  /**
   * Fallback on garbage collection; delete does nothing on a second call, so an earlier explicit
   * delete is harmless.
   */
  protected void finalize() {
    delete();
  }
  
  /**
   * Deletes the object, should never be called explicitly, except in some exceptional cases.
   */
  public synchronized void delete() {
    // Native memory is freed only when owned. The pointer is cleared either way, so later calls do
    // nothing.
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // Ownership is cleared before the native delete, so no later call can delete again.
        swigCMemOwn = false;
        LicenseManagerListenerModuleJNI.delete_LicenseManagerListener(swigCPtr);
      }
      swigCPtr = 0;
    }
  }
  
  /**
   * Gets the name of the class of the instance on which it is called.
   * @return The class name.
   */
  public String getClassName() {
    return LicenseManagerListenerModuleJNI.LicenseManagerListener_getClassName(swigCPtr, this);
  }
  
 /**
   * Gets the instance on which it is called.
   * @return The object.
   */
  public Object getManagerObject() {
    return LicenseManagerListenerModuleJNI.LicenseManagerListener_getManagerObject(swigCPtr, this);
  }
  
  /**
   * Drops ownership of the native object and deletes this proxy.
   */
  protected void swigDirectorDisconnect() {
    swigCMemOwn = false;
    delete();
  }
  
  /**
   * Hands ownership of the native object over to the native side.
   */
  public void swigReleaseOwnership() {
    swigCMemOwn = false;
    LicenseManagerListenerModuleJNI.LicenseManagerListener_change_ownership(this, swigCPtr, false);
  }
  
  /**
   * Takes ownership of the native object on the Java side.
   */
  public void swigTakeOwnership() {
    swigCMemOwn = true;
    LicenseManagerListenerModuleJNI.LicenseManagerListener_change_ownership(this, swigCPtr, true);
  }
  
  /**
   * Constructor
   */
  public LicenseManagerListener() {
    this(LicenseManagerListenerModuleJNI.new_LicenseManagerListener(), true);
    // Links the native object to this instance so native calls reach Java overrides of
    // onLicenseUpdated.
    LicenseManagerListenerModuleJNI.LicenseManagerListener_director_connect(this, swigCPtr, swigCMemOwn, true);
  }
  
  /**
   * Gets the raw pointer of the native object.
   */
  public long swigGetRawPtr() {
    return LicenseManagerListenerModuleJNI.LicenseManagerListener_swigGetRawPtr(swigCPtr, this);
  }
  
  /**
   * Called with the updated license data.
   */
  public void onLicenseUpdated(String data) {
    LicenseManagerListenerModuleJNI.LicenseManagerListener_onLicenseUpdated(swigCPtr, this, data);
  }
  
}
