/*
 * Callback reporting a tapped item together with its list position.
 */
package ftc.com.findtaxisystem.Adapter;

public interface SelectItemListener<T> {
    void onSelectItem(T model, int position);
}
