// Stand-in for the NBT-API library's NBTItem: custom NBT tags of an item, kept on the stand-in ItemStack.
package de.tr7zw.nbtapi;

import java.util.Map;
import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

public class NBTItem {
    private final ItemStack item;

    /** Works on a copy of the item; changes reach an item through applyNBT(item) or getItem(). */
    public NBTItem(ItemStack item) { this(item, false); }

    /** With directApply, changes are written straight into the given item. */
    public NBTItem(ItemStack item, boolean directApply) {
        if (item == null || item.getType() == Material.AIR || item.getAmount() <= 0)
            throw new NullPointerException("ItemStack can't be null/air/amount of 0! This is not a NBTAPI bug!");
        this.item = directApply ? item : item.clone();
    }

    private Map<String, Object> tags() { return item.nbtTags(); }

    public boolean hasKey(String key) { return tags().containsKey(key); }
    /** The string stored under the key; "" when there is none. */
    public String getString(String key) { return tags().get(key) instanceof String s ? s : ""; }
    /** The number stored under the key as an int; 0 when there is none. */
    public Integer getInteger(String key) { return tags().get(key) instanceof Number n ? n.intValue() : 0; }
    /** The number stored under the key as a double; 0 when there is none. */
    public Double getDouble(String key) { return tags().get(key) instanceof Number n ? n.doubleValue() : 0.0; }
    public void setString(String key, String value) { put(key, value); }
    public void setInteger(String key, Integer value) { put(key, value); }
    public void setDouble(String key, Double value) { put(key, value); }

    private void put(String key, Object value) {
        if (value == null) tags().remove(key); else tags().put(key, value);
    }

    /** A copy of the item with the tags. */
    public ItemStack getItem() { return item.clone(); }

    /** Gives the item this item's meta, tags included (its own meta is replaced). */
    public void applyNBT(ItemStack target) { target.setItemMeta(item.getItemMeta()); }

    @Override public String toString() { return tags().toString(); }
}
