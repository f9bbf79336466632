/*
 * Item templates kept in one static table keyed by id, shared by all callers.
 */
import java.util.Hashtable;

public final class ItemTemplates {

    private static Hashtable registry = new Hashtable();

    /**
     * Registering an id again replaces the earlier template.
     */
    public static void register(ItemTemplate template) {
        registry.put(new Short(template.id), template);
    }

    /**
     * An id never registered gives null.
     */
    public static ItemTemplate get(short id) {
        return (ItemTemplate) registry.get(new Short(id));
    }

}
