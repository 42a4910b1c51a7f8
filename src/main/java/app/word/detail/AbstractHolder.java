/*
 * Declares an empty abstract class with no fields or methods.
 */
package app.word.detail;

public abstract class AbstractHolder {
}
