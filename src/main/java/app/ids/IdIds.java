/*
 * Names two ids, 2131296270 and 2131296258, as non-final static ints.
 */
package app.ids;

public abstract class IdIds
{
    public static int idSlot01 = 2131296270;
    public static int idSlot02 = 2131296258;
}
