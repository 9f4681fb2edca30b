// Stand-in for the Bukkit server API's SkullMeta (a player head's owner profile, with its skin), for running the plug-in without a Minecraft server.
package org.bukkit.inventory.meta;

import java.util.Objects;
import org.bukkit.profile.PlayerProfile;

public class SkullMeta extends ItemMeta {
    private PlayerProfile profile;

    public PlayerProfile getOwnerProfile() { return profile == null ? null : profile.clone(); }
    public void setOwnerProfile(PlayerProfile profile) { this.profile = profile == null ? null : profile.clone(); }

    @Override public SkullMeta clone() { return (SkullMeta) super.clone(); }
    @Override public boolean equals(Object o) { return super.equals(o) && Objects.equals(profile, ((SkullMeta) o).profile); }
    @Override public int hashCode() { return 31 * super.hashCode() + Objects.hashCode(profile); }
    @Override public String toString() { return super.toString() + (profile == null ? "" : "+" + profile); }
}
