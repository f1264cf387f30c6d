/*
 * Single-method callback that hands an object of type T back to the caller.
 */
package ftc.com.findtaxisystem.baseapp.model;

public interface CallBackObject<T> {

    void getItem(T object);
}
