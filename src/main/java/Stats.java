/**
 * Plain holder of five public int values with no behaviour of its own.
 */
public final class Stats {
	public int first;
	public int second;
	public int third;
	public int fourth;
	public int fifth;
}
