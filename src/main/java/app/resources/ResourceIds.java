package app.resources;

/**
 * Resource IDs.
 */
public final class ResourceIds {
    /**
     * Raw resource IDs in a fixed order; reordering changes what each index refers to.
     */
    public static final int[] ids =
    {
        (int) 0x7f030081,
        (int) 0x7f030082
    };
}
