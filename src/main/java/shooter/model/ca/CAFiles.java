/*
 * Declares an empty public class in this package, with no fields, constructors or methods.
 */
package shooter.model.ca;

public class CAFiles {

}
