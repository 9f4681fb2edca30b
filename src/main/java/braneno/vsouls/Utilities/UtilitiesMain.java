/*
 * Levels up soul items held by a player and offers small config-backed helpers: a persistent
 * counter and lists of online player names and configured soul names. checker compares every slot
 * of the player's inventory against each soul under Config.Souls, matching the item's NBT Soul key
 * to that soul's code. For an Active match it converts stored Exp into levels, messages the player
 * and calls SoulUpgrader.upgrade after each level. counterMap is static, so every instance shares
 * it.
 */
package braneno.vsouls.Utilities;

import de.tr7zw.nbtapi.NBTItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.bukkit.Bukkit;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import braneno.vsouls.SoulUpgrader.SoulUpgrader;
import braneno.vsouls.vsouls;

public class UtilitiesMain {

    private final vsouls main;
    public UtilitiesMain(vsouls main){
        this.main = main;
    }

    NBTSoul NBTSoul = new NBTSoul();
    /**
     * Keeps one in-memory value per key, but every key is seeded from and written back to the same
     * config path.
     */
    private static final HashMap<String, Integer> counterMap = new HashMap<>();

    /**
     * A key's first call seeds it from Config.V-Soul.counter; each call then adds one, writes the
     * result to that path and saves the config. Example: config holds 5, so the first call with
     * "a" returns 6 and saves 6.
     */
    public int incrementCounter(String key) {
        FileConfiguration config = main.getConfigFile();

        if (!counterMap.containsKey(key)) {
            int counter = config.getInt("Config.V-Soul.counter");
            counterMap.put(key, counter);
        }

        int count = counterMap.get(key) + 1;
        counterMap.put(key, count);
        config.set("Config.V-Soul.counter", count);
        main.saveConfig();
        return counterMap.get(key);
    }

    public List<String> getPlayers(){
        List<String> players = new ArrayList<>();
        for ( Player player : Bukkit.getOnlinePlayers()){
            players.add(player.getName());
        }
        return players;
    }

    public List<String> getSouls(){
        FileConfiguration config = main.getConfigFile();
            // getKeys(false) returns only the direct child names of Config.Souls, not nested
            // paths.
            return new ArrayList<>(config.getConfigurationSection("Config.Souls").getKeys(false));
    }

    public void checker(FileConfiguration messages, Player player, double levelCost) {

        final FileConfiguration config = main.getConfig();
        SoulUpgrader soulUpgrader = new SoulUpgrader(main);
        Utilities utilities = new Utilities(main);
        ItemStack[] items = player.getInventory().getContents();
        // Souls form the outer loop, so each item is checked once per soul but only matches the
        // soul whose code equals its key.
        for (String soul : config.getConfigurationSection("Config.Souls").getKeys(false)) {
            for (int i = 0; i < items.length; i++) {
                ItemStack item = items[i];
                if (item != null) {

                    NBTItem nbt = new NBTItem(item);
                    String key = NBTSoul.getSoulKey(item,"Soul");
                    if ( key != null && (nbt.hasKey("Soul"))) {
                        String code = config.getString("Config.Souls." + soul + ".code");
                        if (key.equals(code)) {
                            String status = NBTSoul.getSoulStatus(item,"Status");
                            // Items whose Status is anything other than Active are left unchanged.
                            if ( status.equals("Active")) {
                                double obtainedExp = NBTSoul.getSoulExp(item, "Exp");
                                double obtainedCost = NBTSoul.getSoulCost(item, "Cost");
                                int obtainedLevel = NBTSoul.getSoulLevel(item, "Level");

                                // Level up as long as the stored exp exceeds the cost, up to level 100
                                while (obtainedExp > obtainedCost && obtainedLevel <= 99) {
                                    int newLevel = obtainedLevel + 1;
                                    // The cost for the next level scales with the level after it.
                                    // Example: at level 4 with levelCost 10, newLevel is 5 and
                                    // newCost is (5+1)*10 = 60.
                                    double newCost = (newLevel+1) * levelCost;
                                    // The surplus carries over. Example: Exp 75 against Cost 50
                                    // leaves 25.
                                    double newExp = NBTSoul.getSoulExp(item, "Exp") - obtainedCost;

                                    NBTSoul.setSoulLevel(item, "Level", newLevel);
                                    NBTSoul.setSoulCost(item, "Cost", newCost);
                                    NBTSoul.setSoulExp(item, "Exp", newExp);

                                    String levelup = messages.getString("Messages.soul-levelup");
                                    player.sendMessage(utilities.hex(levelup.replace("%soul%",key).replace("%level%",String.valueOf(newLevel))));
                                    soulUpgrader.upgrade(player);
                                    // These are re-read from the item after upgrade() rewrote
                                    // Cost, so the loop condition sees the stored values.
                                    obtainedExp = NBTSoul.getSoulExp(item, "Exp");
                                    obtainedCost = NBTSoul.getSoulCost(item, "Cost");
                                    obtainedLevel = NBTSoul.getSoulLevel(item, "Level");
                                }

                                // Once level 100 is reached, upgrade runs one extra time beyond
                                // the calls made inside the loop.
                                if ( obtainedLevel == 100) {
                                    soulUpgrader.upgrade(player);
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
