/*
 * Turns combat into soul triggers from four sides: a kill (COMBATING=KILLS), a player's own death
 * (COMBATING=DIE), a hit dealt (COMBATING=ATTACK) and a hit taken (COMBATING=ATTACKED). Each
 * handler first picks whose inventory to scan. For every configured soul it then finds Active
 * items whose stored key equals that soul's code, and calls Requirements with the event, that
 * player, the item's level and the other side. The two death handlers have no WGCheck gate; the
 * two damage handlers need it first. One kill or hit between two players can therefore run two
 * handlers, one for each side.
 */
package braneno.vsouls.Rewards;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.inventory.ItemStack;

import braneno.vsouls.Utilities.NBTSoul;
import braneno.vsouls.Utilities.WGCheck;
import braneno.vsouls.vsouls;

public class CombatingReward implements Listener {

    private final vsouls main;
    public CombatingReward(vsouls main) {
        this.main = main;
    }
    /**
     * Shared by all four handlers of this listener.
     */
    NBTSoul nbtSoul = new NBTSoul();

    @EventHandler
    public void killerReward(EntityDeathEvent event) {
        FileConfiguration config = main.getConfigFile();
        Requirements requirements = new Requirements(main);
        // getKiller gives the player who caused the death, or null for deaths by mobs or the
        // world.
        Player killer = event.getEntity().getKiller();
        LivingEntity dead = event.getEntity();

        // Deaths that no player caused are skipped here. The dead entity may be any LivingEntity,
        // a player included.
        if (killer != null) {
            for (String soul : config.getConfigurationSection("Config.Souls").getKeys(false)) {
                ItemStack[] items = killer.getInventory().getContents();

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
                                        // The killed entity is the target, so Requirements can
                                        // tell apart what was killed.
                                        requirements.requirements(event, killer, "COMBATING=KILLS", soul, level, dead);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void deadReward(EntityDeathEvent event) {
        FileConfiguration config = main.getConfigFile();
        Requirements requirements = new Requirements(main);
        // May be null (a mob, a fall and so on), and it is still passed on below as the target.
        Player killer = event.getEntity().getKiller();
        LivingEntity entity = event.getEntity();


        // Only a dead player has an inventory scanned here, so mob deaths give no DIE trigger.
        if (entity instanceof Player) {
            Player dead = (Player) entity;

            for (String soul : config.getConfigurationSection("Config.Souls").getKeys(false)) {

                ItemStack[] items = dead.getInventory().getContents();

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
                                        // The dead player is the subject and the killer is the
                                        // target, and the killer may be null.
                                        requirements.requirements(event, dead, "COMBATING=DIE", soul, level, killer);
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    @EventHandler
    public void attackReward(EntityDamageByEntityEvent event) {
        FileConfiguration config = main.getConfigFile();
        WGCheck worldGuard = new WGCheck(main);
        Requirements requirements = new Requirements(main);
        Entity attackerEntity = event.getDamager();
        Entity attackedEntity = event.getEntity();

        // Bukkit gives a projectile, not the one who shot it, as the damager, so shots fail this
        // check and only direct hits by a player count.
        if (attackerEntity instanceof Player && attackedEntity instanceof LivingEntity) {
            LivingEntity attacked = (LivingEntity) attackedEntity;
            Player attacker = (Player) attackerEntity;

            // The WorldGuard check for this attacker and victim runs once, before any soul is
            // scanned.
            if (worldGuard.isAttackAllow(attacker, attacked)) {
                for (String soul : config.getConfigurationSection("Config.Souls").getKeys(false)) {
                    ItemStack[] items = attacker.getInventory().getContents();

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
                                            requirements.requirements(event, attacker, "COMBATING=ATTACK", soul, level, attacked);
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

    @EventHandler
    public void attackedReward(EntityDamageByEntityEvent event) {
        FileConfiguration config = main.getConfigFile();
        WGCheck worldGuard = new WGCheck(main);
        Requirements requirements = new Requirements(main);
        Entity attackerEntity = event.getDamager();
        Entity attackedEntity = event.getEntity();

        // The damager may be any LivingEntity, mob or player, while a projectile again fails the
        // instanceof test.
        if (attackedEntity instanceof Player && attackerEntity instanceof LivingEntity) {
            LivingEntity attacker = (LivingEntity) attackerEntity;
            Player attacked = (Player) attackedEntity;

            if (worldGuard.isAttackedAllow(attacked, attacker)) {
                for (String soul : config.getConfigurationSection("Config.Souls").getKeys(false)) {
                    ItemStack[] items = attacked.getInventory().getContents();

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
                                            // The roles are the other way round from attackReward:
                                            // the hit player is the subject and the one who hit is
                                            // the target.
                                            requirements.requirements(event, attacked, "COMBATING=ATTACKED", soul, level, attacker);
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
}
