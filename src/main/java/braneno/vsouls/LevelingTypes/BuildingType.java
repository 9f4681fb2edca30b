package braneno.vsouls.LevelingTypes;

import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.scheduler.BukkitScheduler;

import braneno.vsouls.SoulUpgrader.SoulUpgrader;
import braneno.vsouls.Utilities.NBTSoul;
import braneno.vsouls.Utilities.WGCheck;
import braneno.vsouls.vsouls;

/**
 * Awards soul exp when a player places a block that matches a soul's BUILDING list. FishingType and
 * KillingType award their exp through award() too.
 */
public class BuildingType implements Listener {

    private final vsouls main;
    // Not registered as a listener: only its level check is used.
    private final BreakingType breakingType;

    public BuildingType(vsouls main) {
        this.main = main;
        this.breakingType = new BreakingType(main);
    }

    NBTSoul NBTSoul = new NBTSoul();
    private final BukkitScheduler scheduler = Bukkit.getScheduler();

    @EventHandler
    public void action(BlockPlaceEvent event) {
        WGCheck worldGuard = new WGCheck(this.main);
        if (worldGuard.isBlockPlaceAllow(event.getPlayer())) {
            award(event.getPlayer(), "building", "BUILDING", String.valueOf(event.getBlock().getType()), event.getBlock().getData());
        }
    }

    /**
     * Gives the player's active souls below level 100, whose actions.type contains actionType, the
     * exp of each entry of their actions.list-exp.<listName> that matches: "TYPE;exp",
     * "TYPE:data;exp" or "ALL;exp". The exp is added 3 seconds (60 ticks) later, on the server's
     * main thread, then the soul levels up as BreakingType's do.
     */
    public void award(Player player, String actionType, String listName, String getType, short getData) {
        FileConfiguration config = this.main.getConfigFile();
        FileConfiguration messages = this.main.getMessages();
        SoulUpgrader soulUpgrader = new SoulUpgrader(this.main);
        for (String soul : config.getConfigurationSection("Config.Souls").getKeys(false)) {
            String types = config.getString("Config.Souls." + soul + ".actions.type");
            if (types == null || !types.toLowerCase().contains(actionType)) continue;
            String code = config.getString("Config.Souls." + soul + ".code");
            double levelCost = config.getDouble("Config.Souls." + soul + ".upgrade.level-cost");
            List<String> entries = config.getStringList("Config.Souls." + soul + ".actions.list-exp." + listName);
            for (ItemStack item : player.getInventory().getContents()) {
                String key = NBTSoul.getSoulKey(item, "Soul");
                if (key == null || !key.equals(code) || !NBTSoul.getSoulStatus(item, "Status").equals("Active")
                        || NBTSoul.getSoulLevel(item, "Level") >= 100) continue;
                for (String entry : entries) {
                    String[] entrySeparate = entry.split(";", 2);
                    String[] pathSeparate = entrySeparate[0].split(":", 2);
                    // ALL ignores the type and the data value.
                    if (pathSeparate[0].equalsIgnoreCase("ALL") || (pathSeparate[0].equalsIgnoreCase(getType)
                            && (pathSeparate.length == 1 || Short.parseShort(pathSeparate[1]) == getData))) {
                        double getPathExp = Double.parseDouble(entrySeparate[1]);
                        this.scheduler.runTaskLater(this.main, () -> {
                            NBTSoul.setSoulExp(item, "Exp", NBTSoul.getSoulExp(item, "Exp") + getPathExp);
                            soulUpgrader.upgrade(player);
                            breakingType.checker(messages, player, item, levelCost, key);
                        }, 60L);
                    }
                }
            }
        }
    }
}
