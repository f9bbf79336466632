/**
 * Plain data holder pairing an integer kind and a label with an array of skill templates.
 */
public final class CharClass {
   public int kind;
   public String label;
   public SkillTemplate[] entries;
}
