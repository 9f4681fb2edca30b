// Stand-in for the Bukkit server API's PotionEffectType (getByName takes today's and the legacy names), for running the plug-in without a Minecraft server.
package org.bukkit.potion;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Bukkit's PotionEffectType, this stub has no constants such as PotionEffectType.SPEED and
 * no createEffect, so instances come only from getByName.
 */
public final class PotionEffectType {
    private static final Map<String, PotionEffectType> BY_NAME = new HashMap<>();
    static {
        String table = "SPEED SLOWNESS=SLOW HASTE=FAST_DIGGING MINING_FATIGUE=SLOW_DIGGING STRENGTH=INCREASE_DAMAGE INSTANT_HEALTH=HEAL "
                + "INSTANT_DAMAGE=HARM JUMP_BOOST=JUMP NAUSEA=CONFUSION REGENERATION RESISTANCE=DAMAGE_RESISTANCE FIRE_RESISTANCE "
                + "WATER_BREATHING INVISIBILITY BLINDNESS NIGHT_VISION HUNGER WEAKNESS POISON WITHER HEALTH_BOOST ABSORPTION SATURATION "
                + "GLOWING LEVITATION LUCK UNLUCK SLOW_FALLING CONDUIT_POWER DOLPHINS_GRACE BAD_OMEN HERO_OF_THE_VILLAGE DARKNESS";
        for (String entry : table.split(" ")) {
            String[] names = entry.split("=");
            PotionEffectType t = new PotionEffectType(names[0]);
            for (String n : names) BY_NAME.put(n, t);
        }
    }

    private final String name;
    private PotionEffectType(String name) { this.name = name; }
    public String getName() { return name; }
    @Override public String toString() { return name; }

    public static PotionEffectType getByName(String name) { return name == null ? null : BY_NAME.get(name.toUpperCase()); }
}
