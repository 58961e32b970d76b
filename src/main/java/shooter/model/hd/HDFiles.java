/*
 * Declares a public class whose only member is an empty public no-argument constructor.
 */
package shooter.model.hd;

public class HDFiles {

    public HDFiles() {
    }
}
