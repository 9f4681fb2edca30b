// Stand-in for the Bukkit server API's LivingEntity, for running the plug-in without a Minecraft server.
package org.bukkit.entity;

import java.util.UUID;
import org.bukkit.Location;
import org.bukkit.potion.PotionEffect;
import stubserver.StandInServer;

public class LivingEntity extends Entity {
    private Player killer;

    public LivingEntity(EntityType type, Location location) {
        this(type, UUID.randomUUID(), type.name(), location);
    }
    protected LivingEntity(EntityType type, UUID id, String name, Location location) { super(type, id, name, location); }

    public Player getKiller() { return killer; }
    public void setKiller(Player killer) { this.killer = killer; }

    public boolean addPotionEffect(PotionEffect effect) { return addPotionEffect(effect, false); }
    /**
     * This stub only prints the effect and returns true, so the entity keeps no effect, unlike on
     * a server.
     */
    public boolean addPotionEffect(PotionEffect effect, boolean force) {
        StandInServer.out("[" + getName() + "] effect " + effect.getType().getName() + " (duration " + effect.getDuration()
                + " ticks, amplifier " + effect.getAmplifier() + ")");
        return true;
    }
}
