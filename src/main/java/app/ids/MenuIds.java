/*
 * Names a single menu id, 2131558400, as a non-final static int.
 */
package app.ids;

public abstract class MenuIds
{
    public static int menuSlot01 = 2131558400;
}
