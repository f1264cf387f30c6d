package ftc.com.findtaxisystem.baseapp.model;

/**
 * Add, select and remove events, each with the item's position.
 */
public interface SelectItemListener<T> {

    void onAddItem(T item, int pos);

    void onSelectItem(T item, int pos);

    void onRemoveItem(T item, int pos);


}
