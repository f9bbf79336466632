/**
 * Plain data holder whose rows table stays null until assigned.
 */
public final class LevelInfo {
	public int level, cost;
	/** The type's index in the table, which the map and quest data use. */
	public int id;
	public int width, height;
	public String title;
	public String[][] rows;
	
	public LevelInfo() {
		
	}
}
