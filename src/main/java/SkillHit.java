/**
 * Public data holder pairing a frame number, an enemy and an effect animation with an applied
 * flag.
 */
public final class SkillHit {

	public int         frame;
	public Enemy       enemy;
	public EffectAnimation  effect;
	public boolean     applied;

}
