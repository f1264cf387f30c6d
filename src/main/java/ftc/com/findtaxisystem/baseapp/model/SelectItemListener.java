package ftc.com.findtaxisystem.baseapp.model;

/**
 * Add, select and remove events, each with the item's position. Each has an empty default body,
 * so a listener overrides only the events it handles.
 */
public interface SelectItemListener<T> {

    default void onAddItem(T item, int pos) {
    }

    default void onSelectItem(T item, int pos) {
    }

    default void onRemoveItem(T item, int pos) {
    }


}
