import java.util.Hashtable;

/**
 * Maps slot id to slot. Registering an existing id replaces the earlier slot.
 */
public final class Skills {

    private static Hashtable registry = new Hashtable();

    public static void register(AnimatedSlot skill) {
        registry.put(new Short(skill.id), skill);
    }

    public static AnimatedSlot get(short id) {
        return (AnimatedSlot) registry.get(new Short(id));
    }
}
