package ftc.com.findtaxisystem.util;

import app.helpers.ToastHelper;

/**
 * ToastHelper under the name the service screens use.
 */
public abstract class ToastUtil extends ToastHelper {
}
