package app.cdkey.data.model;

/**
 * An item the game offers (redeem / reward item); handed around whole, no members are read.
 */
public class ItemInfo {
}
