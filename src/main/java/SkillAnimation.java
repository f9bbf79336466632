/**
 * A skill animation: frames played on the ground and in the air, and the effect (1-based index
 * into GameMenuScreen.effectTable) shown on each monster hit.
 */
public final class SkillAnimation {
	public AttackFrame[] groundFrames;
	public AttackFrame[] airFrames;
	public int effectId;
}
