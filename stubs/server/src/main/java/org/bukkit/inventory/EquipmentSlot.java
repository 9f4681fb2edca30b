// Stand-in for the Bukkit server API's EquipmentSlot, for running the plug-in without a Minecraft server.
package org.bukkit.inventory;

public enum EquipmentSlot { HAND, OFF_HAND, FEET, LEGS, CHEST, HEAD }
