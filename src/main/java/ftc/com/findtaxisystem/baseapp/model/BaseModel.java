/*
 * Empty abstract base type with no fields or methods to inherit.
 */
package ftc.com.findtaxisystem.baseapp.model;

public abstract class BaseModel {

}
