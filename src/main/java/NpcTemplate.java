/**
 * Plain data holder for an id, three part numbers, a title and a two-level table of string rows.
 */
public final class NpcTemplate {
	public int id, headPart;
	public int bodyPart, legPart;
	public String title;
	public String[][] rows;
	
	public NpcTemplate() {
		
	}
}
