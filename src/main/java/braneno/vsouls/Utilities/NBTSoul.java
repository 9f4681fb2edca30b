package braneno.vsouls.Utilities;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.Material;
import org.bukkit.inventory.ItemStack;

/**
 * Reads and writes a soul's tags. Each method takes the item and the tag's name. The setters write
 * straight into the item they are given, so callers can keep using the live inventory item.
 */
public class NBTSoul {

    // An empty slot or an empty hand (AIR) has no tags.
    public String getSoulKey(ItemStack item, String key) {
        if (item == null || item.getType() == Material.AIR) return null;
        NBTItem nbt = new NBTItem(item);
        return nbt.hasKey(key) ? nbt.getString(key) : null;
    }

    public String getSoulStatus(ItemStack item, String key) {
        return new NBTItem(item).getString(key);
    }

    public int getSoulLevel(ItemStack item, String key) {
        return new NBTItem(item).getInteger(key);
    }

    public int getSoulCounter(ItemStack item, String key) {
        return new NBTItem(item).getInteger(key);
    }

    public double getSoulExp(ItemStack item, String key) {
        return new NBTItem(item).getDouble(key);
    }

    public double getSoulCost(ItemStack item, String key) {
        return new NBTItem(item).getDouble(key);
    }

    public void setSoulKey(ItemStack item, String key, String value) {
        new NBTItem(item, true).setString(key, value);
    }

    public void setSoulStatus(ItemStack item, String key, String value) {
        new NBTItem(item, true).setString(key, value);
    }

    public void setSoulLevel(ItemStack item, String key, int value) {
        new NBTItem(item, true).setInteger(key, value);
    }

    public void setSoulCounter(ItemStack item, String key, int value) {
        new NBTItem(item, true).setInteger(key, value);
    }

    public void setSoulExp(ItemStack item, String key, double value) {
        new NBTItem(item, true).setDouble(key, value);
    }

    public void setSoulCost(ItemStack item, String key, double value) {
        new NBTItem(item, true).setDouble(key, value);
    }
}
