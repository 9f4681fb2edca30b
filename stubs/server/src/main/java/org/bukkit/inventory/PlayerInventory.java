// Stand-in for the Bukkit server API's PlayerInventory (36 storage slots, 0-8 the hotbar), for running the plug-in without a Minecraft server.
package org.bukkit.inventory;

import java.util.HashMap;
import org.bukkit.Material;

public class PlayerInventory {
    private final ItemStack[] slots = new ItemStack[36];
    private int held;

    /** The stored items themselves (null for an empty slot), so changes made to them stay. */
    public ItemStack[] getContents() { return slots.clone(); }
    public ItemStack getItem(int index) { return slots[index]; }
    /** Stores a copy, as a server does; null or air empties the slot. */
    public void setItem(int index, ItemStack item) { slots[index] = item == null || item.getType() == Material.AIR ? null : item.clone(); }
    public int getSize() { return slots.length; }

    public int firstEmpty() {
        for (int i = 0; i < slots.length; i++) if (slots[i] == null) return i;
        return -1;
    }

    /** Adds copies, filling similar stacks first; returns what did not fit, by argument index. */
    public HashMap<Integer, ItemStack> addItem(ItemStack... items) {
        HashMap<Integer, ItemStack> left = new HashMap<>();
        for (int k = 0; k < items.length; k++) {
            ItemStack item = items[k];
            int rest = item.getAmount(), max = item.getMaxStackSize();
            for (int i = 0; i < slots.length && rest > 0; i++) {
                ItemStack s = slots[i];
                if (s != null && s.isSimilar(item) && s.getAmount() < max) {
                    int n = Math.min(rest, max - s.getAmount());
                    s.setAmount(s.getAmount() + n);
                    rest -= n;
                }
            }
            while (rest > 0) {
                int e = firstEmpty();
                ItemStack c = item.clone();
                if (e < 0) { c.setAmount(rest); left.put(k, c); break; }
                c.setAmount(Math.min(rest, max));
                rest -= c.getAmount();
                slots[e] = c;
            }
        }
        return left;
    }

    public int getHeldItemSlot() { return held; }
    public void setHeldItemSlot(int slot) {
        if (slot < 0 || slot > 8) throw new IllegalArgumentException("Slot is not between 0 and 8 inclusive");
        held = slot;
    }
    /** The held item itself, or a new air stack when the hand is empty. */
    public ItemStack getItemInMainHand() { return slots[held] == null ? new ItemStack(Material.AIR) : slots[held]; }
    @Deprecated public ItemStack getItemInHand() { return getItemInMainHand(); }
}
