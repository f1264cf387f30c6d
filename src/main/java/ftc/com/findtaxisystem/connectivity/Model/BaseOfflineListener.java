/*
 * Single callback that only delivers a T result on success.
 */
package ftc.com.findtaxisystem.connectivity.Model;

public interface BaseOfflineListener<T> {

    void onSuccess(T object);


}
