/*
 * Holds two integer resource identifiers in a public static array.
 */
package app.resources;

/**
 * Resource IDs.
 */
public final class ResourceIds {
    public static final int[] ids =
    {
        0x7f030081,
        0x7f030082
    };
}
