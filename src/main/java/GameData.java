/**
 * Plain holder; short and byte limit score to ±32767 and level, stage to ±127.
 */
public final class GameData {
    public short score;
    public byte level;
    public byte stage;
}
