/*
 * Static add, select and remove helpers taking a SelectItemListener; each body is empty, so none
 * of them calls the listener.
 */
package ftc.com.findtaxisystem.baseapp.model;

public abstract class SelectItemHelper {

    public static void addItem(SelectItemListener selectItemListener, Object o, int position){


    }

    public static void selectItem(SelectItemListener selectItemListener, Object o, int position){


    }

    public static void removeItem(SelectItemListener selectItemListener, Object o, int position){


    }
}
