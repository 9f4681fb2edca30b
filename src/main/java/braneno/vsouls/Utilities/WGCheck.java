package braneno.vsouls.Utilities;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;

import braneno.vsouls.vsouls;

/**
 * Asks WorldGuard, through PlaceholderAPI's worldguard placeholders, whether the region the player
 * stands in denies an action. Without both plug-ins everything is allowed.
 */
public class WGCheck {

    private final vsouls main;

    public WGCheck(vsouls main) {
        this.main = main;
    }

    public boolean isBlockBreakAllow(Player player) {
        return !denies(player, "block-break");
    }

    public boolean isBlockPlaceAllow(Player player) {
        return !denies(player, "block-place");
    }

    // pvp only applies when both sides are players.
    public boolean isAttackAllow(Player attacker, LivingEntity attacked) {
        return !(attacked instanceof Player) || !denies(attacker, "pvp");
    }

    public boolean isAttackedAllow(Player attacked, LivingEntity attacker) {
        return !(attacker instanceof Player) || !denies(attacked, "pvp");
    }

    /**
     * The flags read as "[block-break=DENY, pvp=ALLOW]", and as an empty text outside any region.
     */
    private boolean denies(Player player, String flag) {
        if (!main.getServer().getPluginManager().isPluginEnabled("WorldGuard") || !main.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
            return false;
        }
        String flags = PlaceholderAPI.setPlaceholders(player, "%worldguard_region_flags%");
        for (String entry : flags.replace("[", "").replace("]", "").split(",")) {
            if (entry.trim().equalsIgnoreCase(flag + "=DENY")) {
                return true;
            }
        }
        return false;
    }
}
