/*
 * Callback reporting an item, its list position and a checked state.
 */
package ftc.com.findtaxisystem.Adapter;

public interface SelectCheckItemListener<T> {

    void onCheck(T model,int pos, Boolean check);
}
