/**
 * Plain data holder whose rows table stays null until assigned.
 */
public final class LevelInfo {
	public int level, cost;
	public int width, height;
	public String title;
	public String[][] rows;
	
	public LevelInfo() {
		
	}
}
