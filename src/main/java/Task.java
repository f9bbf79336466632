/**
 * A single action with no arguments and no result; each menu entry here carries one to run.
 */
public interface Task {
	void run();
}
