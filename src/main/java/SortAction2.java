final class SortAction2 implements Task {
    SortAction2(StorageMenuAction menu) {
    }

    public final void run() {
        // Sorting is requested through GameService and needs no menu state.
        GameService.getInstance().sortItems();
        // the server sorts without a reply: the same pass here keeps the bag slots alike
        GameCharacter.getPlayer().sortBag();
    }
}
