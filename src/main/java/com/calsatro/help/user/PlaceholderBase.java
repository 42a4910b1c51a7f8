/*
 * Declares an empty abstract base type with no members or behaviour.
 */
package com.calsatro.help.user;

public abstract class PlaceholderBase {
}
