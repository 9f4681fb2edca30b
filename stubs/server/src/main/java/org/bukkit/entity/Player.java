// Stand-in for the Bukkit server API's Player, for running the plug-in without a Minecraft server.
package org.bukkit.entity;

import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;
import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Sound;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import stubserver.StandInServer;

public class Player extends LivingEntity implements CommandSender {
    private final PlayerInventory inventory = new PlayerInventory();
    private final Set<String> permissions = new HashSet<>();
    private boolean op, flying, sneaking, sprinting;

    /** An offline-mode player: the UUID comes from the name, as on a server without authentication. */
    public Player(String name, Location location) {
        super(EntityType.PLAYER, UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8)), name, location);
    }

    public Player getPlayer() { return this; }
    public String getDisplayName() { return getName(); }
    public PlayerInventory getInventory() { return inventory; }
    @Deprecated public ItemStack getItemInHand() { return inventory.getItemInMainHand(); }

    @Override public boolean isOp() { return op; }
    public void setOp(boolean op) { this.op = op; }
    /**
     * Here op grants every permission, but on a server an op still lacks permissions whose default
     * is false.
     */
    @Override public boolean hasPermission(String name) { return op || permissions.contains(name.toLowerCase()); }
    /** Stand-in only: gives this player one permission. */
    public void addPermission(String name) { permissions.add(name.toLowerCase()); }

    public boolean isFlying() { return flying; }
    public void setFlying(boolean value) { flying = value; }
    public boolean isSneaking() { return sneaking; }
    public void setSneaking(boolean value) { sneaking = value; }
    public boolean isSprinting() { return sprinting; }
    public void setSprinting(boolean value) { sprinting = value; }

    @Override public void sendMessage(String message) { say(message); }
    @Deprecated public void sendTitle(String title, String subtitle) { say("title: " + title + " | subtitle: " + subtitle); }
    /**
     * The location is ignored, and the sound is only printed under the player's name.
     */
    public void playSound(Location location, Sound sound, float volume, float pitch) {
        say("sound " + sound + " (volume " + volume + ", pitch " + pitch + ")");
    }
    public boolean performCommand(String command) { return Bukkit.getServer().dispatchCommand(this, command); }

    private void say(String text) { StandInServer.out("[" + getName() + "] " + ChatColor.stripColor(text)); }
}
