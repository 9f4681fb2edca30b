// Stand-in for the Bukkit server API's PlayerTextures, for running the plug-in without a Minecraft server.
package org.bukkit.profile;

import java.net.URL;
import java.util.Objects;

public class PlayerTextures implements Cloneable {
    private URL skin;

    public URL getSkin() { return skin; }
    public void setSkin(URL skin) { this.skin = skin; }

    @Override public PlayerTextures clone() {
        try { return (PlayerTextures) super.clone(); } catch (CloneNotSupportedException e) { throw new AssertionError(e); }
    }
    @Override public boolean equals(Object o) { return o instanceof PlayerTextures t && Objects.equals(String.valueOf(skin), String.valueOf(t.skin)); }
    @Override public int hashCode() { return String.valueOf(skin).hashCode(); }
}
