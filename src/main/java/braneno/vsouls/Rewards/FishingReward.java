/*
 * Turns a fishing catch into soul triggers. Only the CAUGHT_FISH and CAUGHT_ENTITY states pass,
 * and the state name goes into the trigger, so CAUGHT_FISH gives FISHING=CAUGHT_FISH. The caught
 * thing is reduced to a single target object. Then each configured soul is matched against the
 * fisher's Active soul items, with one Requirements call per match. No WGCheck gate is used.
 */
package braneno.vsouls.Rewards;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Item;
import org.bukkit.entity.LivingEntity;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.inventory.ItemStack;

import braneno.vsouls.Utilities.NBTSoul;
import braneno.vsouls.vsouls;

public class FishingReward implements Listener {

    private final vsouls main;
    public FishingReward(vsouls main) {
        this.main = main;
    }
    NBTSoul nbtSoul = new NBTSoul();

    @EventHandler
    public void fishingReward(PlayerFishEvent event) {
        // All other states, such as casting, bites or failed tries, pass over the whole body and
        // do nothing.
        if (event.getState() == PlayerFishEvent.State.CAUGHT_FISH || event.getState() == PlayerFishEvent.State.CAUGHT_ENTITY) {
            FileConfiguration config = main.getConfigFile();
            Requirements requirements = new Requirements(main);
            Entity caught = event.getCaught();
            String action = event.getState().toString();
            // A caught dropped item is the target as an ItemStack; a hooked mob under
            // CAUGHT_ENTITY is the target itself.
            Object caughted = caught instanceof LivingEntity ? caught : null;

            // An Item is not a LivingEntity, so it was set to null above and is replaced here by
            // its stack. Any other caught entity stays null.
            if (caught instanceof Item) {
                caughted = ((Item) caught).getItemStack();
            }

            for (String soul : config.getConfigurationSection("Config.Souls").getKeys(false)) {
                ItemStack[] items = event.getPlayer().getInventory().getContents();

                for (int i = 0; i < items.length; i++) {
                    ItemStack item = items[i];
                    if (item != null) {
                        NBTItem nbt = new NBTItem(item);

                        String key = nbtSoul.getSoulKey(item, "Soul");
                        if (key != null) {
                            if (nbt.hasKey("Soul")) {
                                int level = nbtSoul.getSoulLevel(item, "Level");
                                String code = config.getString("Config.Souls." + soul + ".code");

                                if (key.equals(code)) {
                                    String status = nbtSoul.getSoulStatus(item, "Status");

                                    assert status != null;

                                    if (status.equals("Active")) {
                                        requirements.requirements(event, event.getPlayer(), "FISHING=" + action, soul, level, caughted);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
