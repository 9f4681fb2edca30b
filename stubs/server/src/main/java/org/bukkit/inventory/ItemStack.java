// Stand-in for the Bukkit server API's ItemStack, for running the plug-in without a Minecraft server.
package org.bukkit.inventory;

import java.util.Map;
import java.util.Objects;
import org.bukkit.Material;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;

public class ItemStack implements Cloneable {
    private Material type;
    private int amount;
    private short durability;
    private ItemMeta meta;

    public ItemStack(Material type) { this(type, 1); }
    public ItemStack(Material type, int amount) { this.type = type; this.amount = amount; }

    public Material getType() { return type; }
    public void setType(Material type) { this.type = type; }
    public int getAmount() { return amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public int getMaxStackSize() { return type.getMaxStackSize(); }
    @Deprecated public short getDurability() { return durability; }
    @Deprecated public void setDurability(short durability) { this.durability = durability; }

    /** A copy of the item's meta (a SkullMeta for a player head); null for air. */
    public ItemMeta getItemMeta() { return type == Material.AIR ? null : meta().clone(); }
    public boolean hasItemMeta() { return meta != null && !meta.equals(newMeta()); }
    /** Applies a copy of the given meta; null clears it. */
    public boolean setItemMeta(ItemMeta itemMeta) { meta = itemMeta == null ? null : itemMeta.clone(); return true; }

    /** Stand-in only: the item's custom NBT tags (kept in its meta, as on a server), live. */
    public Map<String, Object> nbtTags() { return meta().nbtTags(); }

    private ItemMeta meta() { if (meta == null) meta = newMeta(); return meta; }
    private ItemMeta newMeta() { return type == Material.PLAYER_HEAD ? new SkullMeta() : new ItemMeta(); }

    public boolean isSimilar(ItemStack o) {
        return o != null && o.type == type && o.durability == durability && Objects.equals(o.meta(), meta());
    }
    @Override public boolean equals(Object o) { return o instanceof ItemStack i && i.amount == amount && isSimilar(i); }
    @Override public int hashCode() { return Objects.hash(type, amount, durability, meta()); }

    @Override public ItemStack clone() {
        try {
            ItemStack c = (ItemStack) super.clone();
            c.meta = meta == null ? null : meta.clone();
            return c;
        } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }
    @Override public String toString() { return "ItemStack{" + type + " x " + amount + (hasItemMeta() ? ", " + meta : "") + "}"; }
}
