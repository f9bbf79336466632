/*
 * Keeps skills by id so they can be looked up after registration.
 */
import java.util.Hashtable;

public final class Skills {

    private static Hashtable registry = new Hashtable();

    public static void register(Skill skill) {
        // A later skill with the same id replaces the earlier one.
        registry.put(new Short(skill.id), skill);
    }

    public static Skill get(short id) {
        return (Skill) registry.get(new Short(id));
    }
}
