/**
 * Item record whose name and description are wrapped at width 155 in their fonts when it is built.
 * The extra lines and icon bytes are kept as given, and the byte level is stored as an int.
 */
public final class ItemRecord {
    public short code;
    public String[] nameLines;
    public String[] descLines;
    public String[] extraLines;
    public byte[] iconData;
    public byte flags;
    public int level;

    public ItemRecord(short code, byte level, String name, String desc, String[] extraLines, byte[] iconData, byte flags) {
        this.code = code;
        this.level = level;
        this.nameLines = Fonts.nameFont.splitLines(name, 155);
        this.descLines = Fonts.textFont.splitLines(desc, 155);
        this.extraLines = extraLines;
        this.iconData = iconData;
        this.flags = flags;
    }
}
