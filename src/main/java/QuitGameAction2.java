/**
 * Task that ends the application by calling notifyDestroyed on the MIDlet instance; its
 * constructor argument is ignored.
 */
final class QuitGameAction2 implements Task{
	QuitGameAction2(ConfirmQuitAction  g){
	
	}
	public void run() {
		GameMidlet.instance.notifyDestroyed();
	}
}
