/**
 * NetworkManager's name for ItemInfo: the items it creates for the bag, box, shops and trade.
 */
final class Item extends ItemInfo {
}
