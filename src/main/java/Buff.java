/**
 * NetworkManager's name for SpawnPoint (a buff on a character).
 */
final class Buff extends SpawnPoint {

	Buff(byte template, int startTime, int duration, short rate) {
		super(template, startTime, duration, rate);
	}
}
