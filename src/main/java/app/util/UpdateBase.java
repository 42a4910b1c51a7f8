/*
 * Declares an empty abstract base type with no members.
 */
package app.util;

public abstract class UpdateBase {

}
