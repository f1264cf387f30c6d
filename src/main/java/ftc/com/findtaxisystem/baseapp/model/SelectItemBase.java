/*
 * Selection callback that receives the chosen item and its position.
 */
package ftc.com.findtaxisystem.baseapp.model;

public interface SelectItemBase<T> {

    void onSelect(T item, int pos);

}
