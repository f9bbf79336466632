/**
 * Plain data holder whose rows table stays null until assigned.
 */
public final class LevelInfo {
	public int id, cost;
	public int width, height;
	public String title;
	public String[][] rows;
	
	public LevelInfo() {
		
	}
}
