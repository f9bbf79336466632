/**
 * Simple POJO to hold three integer values.
 */
public final class IntTriple {

    /**
     * Public and mutable; all three start at 0.
     */
    public int first;

    public int second;

    public int third;
}
