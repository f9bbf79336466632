/**
 * Class with no state; both constructors ignore their arguments and do nothing.
 */
public final class EmptyHolder {

    public EmptyHolder() {
    }

    public EmptyHolder(int first, int second) {
    }
}
