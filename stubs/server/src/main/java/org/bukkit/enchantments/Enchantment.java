// Stand-in for the Bukkit server API's Enchantment (getByName takes today's and the legacy names), for running the plug-in without a Minecraft server.
package org.bukkit.enchantments;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike Bukkit's Enchantment, this stub has no constants such as Enchantment.SHARPNESS and no key
 * or level methods, so instances come only from getByName.
 */
public final class Enchantment {
    private static final Map<String, Enchantment> BY_NAME = new HashMap<>();
    static {
        String table = "PROTECTION=PROTECTION_ENVIRONMENTAL FIRE_PROTECTION=PROTECTION_FIRE FEATHER_FALLING=PROTECTION_FALL "
                + "BLAST_PROTECTION=PROTECTION_EXPLOSIONS PROJECTILE_PROTECTION=PROTECTION_PROJECTILE RESPIRATION=OXYGEN "
                + "AQUA_AFFINITY=WATER_WORKER THORNS DEPTH_STRIDER FROST_WALKER BINDING_CURSE SHARPNESS=DAMAGE_ALL SMITE=DAMAGE_UNDEAD "
                + "BANE_OF_ARTHROPODS=DAMAGE_ARTHROPODS KNOCKBACK FIRE_ASPECT LOOTING=LOOT_BONUS_MOBS SWEEPING_EDGE=SWEEPING "
                + "EFFICIENCY=DIG_SPEED SILK_TOUCH UNBREAKING=DURABILITY FORTUNE=LOOT_BONUS_BLOCKS POWER=ARROW_DAMAGE "
                + "PUNCH=ARROW_KNOCKBACK FLAME=ARROW_FIRE INFINITY=ARROW_INFINITE LUCK_OF_THE_SEA=LUCK LURE LOYALTY IMPALING RIPTIDE "
                + "CHANNELING MULTISHOT QUICK_CHARGE PIERCING MENDING VANISHING_CURSE SOUL_SPEED SWIFT_SNEAK";
        for (String entry : table.split(" ")) {
            String[] names = entry.split("=");
            Enchantment e = new Enchantment(names[0]);
            for (String n : names) BY_NAME.put(n, e);
        }
    }

    private final String name;
    private Enchantment(String name) { this.name = name; }
    public String getName() { return name; }
    @Override public String toString() { return name; }

    public static Enchantment getByName(String name) { return name == null ? null : BY_NAME.get(name.toUpperCase()); }
}
