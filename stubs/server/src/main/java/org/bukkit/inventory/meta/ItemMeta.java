// Stand-in for the Bukkit server API's ItemMeta, for running the plug-in without a Minecraft server.
package org.bukkit.inventory.meta;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.inventory.ItemFlag;

public class ItemMeta implements Cloneable {
    private String displayName;
    private List<String> lore;
    private Map<Enchantment, Integer> enchants = new LinkedHashMap<>();
    private EnumSet<ItemFlag> flags = EnumSet.noneOf(ItemFlag.class);
    private boolean unbreakable;
    private Map<String, Object> tags = new LinkedHashMap<>();

    public boolean hasDisplayName() { return displayName != null; }
    public String getDisplayName() { return displayName == null ? "" : displayName; }
    public void setDisplayName(String name) { displayName = name; }
    /**
     * Any list that is set counts as lore here, even an empty one, whereas CraftBukkit's hasLore
     * is false for an empty list.
     */
    public boolean hasLore() { return lore != null; }
    public List<String> getLore() { return lore == null ? null : new ArrayList<>(lore); }
    public void setLore(List<String> lore) { this.lore = lore == null ? null : new ArrayList<>(lore); }
    public boolean hasEnchants() { return !enchants.isEmpty(); }
    public Map<Enchantment, Integer> getEnchants() { return new LinkedHashMap<>(enchants); }
    /**
     * The ignoreLevelRestriction argument is ignored and any level is stored. Bukkit's own item
     * meta, when that argument is false, refuses a level below 1 or above the enchantment's
     * maximum and returns false without storing it.
     */
    public boolean addEnchant(Enchantment ench, int level, boolean ignoreLevelRestriction) {
        return !Objects.equals(enchants.put(ench, level), level);
    }
    public void addItemFlags(ItemFlag... itemFlags) { flags.addAll(List.of(itemFlags)); }
    public Set<ItemFlag> getItemFlags() { return flags.clone(); }
    public boolean hasItemFlag(ItemFlag flag) { return flags.contains(flag); }
    public boolean isUnbreakable() { return unbreakable; }
    public void setUnbreakable(boolean unbreakable) { this.unbreakable = unbreakable; }

    /** Stand-in only: the custom NBT tags, live. */
    public Map<String, Object> nbtTags() { return tags; }

    @Override public ItemMeta clone() {
        try {
            ItemMeta c = (ItemMeta) super.clone();
            c.lore = lore == null ? null : new ArrayList<>(lore);
            c.enchants = new LinkedHashMap<>(enchants);
            c.flags = flags.clone();
            c.tags = new LinkedHashMap<>(tags);
            return c;
        } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }
    @Override public boolean equals(Object o) {
        return o instanceof ItemMeta m && o.getClass() == getClass() && Objects.equals(displayName, m.displayName) && Objects.equals(lore, m.lore)
                && enchants.equals(m.enchants) && flags.equals(m.flags) && unbreakable == m.unbreakable && tags.equals(m.tags);
    }
    @Override public int hashCode() { return Objects.hash(displayName, lore, enchants, flags, unbreakable, tags); }
    @Override public String toString() {
        return "meta{name=" + displayName + ", lore=" + lore + ", enchants=" + enchants + ", flags=" + flags
                + (unbreakable ? ", unbreakable" : "") + ", tags=" + tags + "}";
    }
}
