/**
 * Holds the frames of one effect, shown one frame per paint.
 */
public final class EffectAnimation {
	public EffectFrame frames[];

	public EffectAnimation() {
	}
}
