/**
 * Calls takeFromBox with cursorPos as read at run time.
 */
final class TakeFromStorageAction implements Task {

	TakeFromStorageAction(StorageItemMenuAction action) {
	}

	public final void run() {
		GameService.getInstance().takeFromBox(GameMenuScreen.cursorPos);
	}
}
