// Stand-in for the Bukkit server API's Item (a dropped item entity), for running the plug-in without a Minecraft server.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.inventory.ItemStack;

public class Item extends Entity {
    private ItemStack stack;
    public Item(ItemStack stack, Location location) { super(EntityType.ITEM, UUID.randomUUID(), "Item", location); this.stack = stack; }
    public ItemStack getItemStack() { return stack; }
    public void setItemStack(ItemStack stack) { this.stack = stack; }
}
