/**
 * NetworkManager's name for ItemInfo2 (an item option name of the item table).
 */
final class ItemCategory extends ItemInfo2 {
}
