// Stand-in for the Bukkit server API's PlayerProfile, for running the plug-in without a Minecraft server.
package org.bukkit.profile;

import java.util.Objects;
import java.util.UUID;

public class PlayerProfile implements Cloneable {
    private final UUID id;
    private final String name;
    private PlayerTextures textures = new PlayerTextures();

    public PlayerProfile(UUID id, String name) {
        // This is the only check. CraftBukkit's profile also rejects a name longer than 16
        // characters.
        if (id == null && (name == null || name.isBlank())) throw new IllegalArgumentException("Either the UUID or the name must be set");
        this.id = id; this.name = name;
    }
    public UUID getUniqueId() { return id; }
    public String getName() { return name; }
    public PlayerTextures getTextures() { return textures; }
    public void setTextures(PlayerTextures textures) { this.textures = textures == null ? new PlayerTextures() : textures.clone(); }

    @Override public PlayerProfile clone() {
        try {
            PlayerProfile c = (PlayerProfile) super.clone();
            c.textures = textures.clone();
            return c;
        } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }
    @Override public boolean equals(Object o) {
        return o instanceof PlayerProfile p && Objects.equals(id, p.id) && Objects.equals(name, p.name) && textures.equals(p.textures);
    }
    @Override public int hashCode() { return Objects.hash(id, name, textures); }
    @Override public String toString() { return "PlayerProfile{id=" + id + ", name=" + name + ", skin=" + textures.getSkin() + "}"; }
}
