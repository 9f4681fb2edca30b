package braneno.vsouls;

import de.tr7zw.nbtapi.NBTItem;

import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;

import braneno.vsouls.SoulUpgrader.SoulUpgrader;
import braneno.vsouls.Utilities.NBTSoul;

/**
 * Entry points for other plugins. Each method scans the player's inventory for items that carry a
 * "Soul" NBT key and have Status "Active"; items without that key are passed over.
 */
public class VSoulsAPI {

    private final vsouls main;

    public VSoulsAPI(vsouls main){
        this.main = main;
    }

    NBTSoul NBTSoul = new NBTSoul();

    /**
     * Add level to the soul reference to the player
     *
     * @param player Player which the soul level is added reference to
     * @param level The level is wanted to add
     */
    // +---------------------------------------------------------+
    // |                Level variation for one soul             |
    // +---------------------------------------------------------+
    public void addLevel(Player player, int level){
        SoulUpgrader Upgrader = new SoulUpgrader(this.main);
        final ItemStack[] items = player.getInventory().getContents();

        // Requests above 100 are ignored completely, since 100 is the level cap. Negative values
        // still pass this check.
        if (level <= 100){
            for (ItemStack item : items){
                if (item != null && item.getType() != Material.AIR){
                    NBTItem nbt = new NBTItem(item);
                    if (nbt.hasKey("Soul")){
                        String status = NBTSoul.getSoulStatus(item, "Status");
                        if (status.equals("Active")){
                            int soulLevel = NBTSoul.getSoulLevel(item, "Level");
                            // Only the first active soul below level 100 is considered, and the
                            // method returns after it. If the sum would pass 100, that soul stays
                            // unchanged and no later soul is tried. For example, 95 + 10 = 105
                            // changes nothing.
                            if (soulLevel < 100 ){
                                int newLevel = soulLevel + level;
                                if (newLevel <= 100){
                                    NBTSoul.setSoulLevel(item, "Level", newLevel);
                                    Upgrader.upgrade(player);
                                }
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Set level to the soul reference to the player
     *
     * @param player Player which the soul level is seted reference to
     * @param level The level to set
     */
    // +---------------------------------------------------------+
    // |                Level variation for one soul             |
    // +---------------------------------------------------------+
    public void setLevel(Player player, int level){
        SoulUpgrader Upgrader = new SoulUpgrader(this.main);
        final ItemStack[] items = player.getInventory().getContents();

        // Unlike addLevel, there is no early return, so every active soul in the inventory is set
        // to the same level. Maxed souls are included.
        if (level <= 100){
            for (ItemStack item : items){
                if (item != null && item.getType() != Material.AIR){
                    NBTItem nbt = new NBTItem(item);
                    if (nbt.hasKey("Soul")){
                        String status = NBTSoul.getSoulStatus(item, "Status");
                        if (status.equals("Active")){
                            NBTSoul.setSoulLevel(item, "Level", level);
                            Upgrader.upgrade(player);
                        }
                    }
                }
            }
        }
    }

    /**
     * Add experience to the soul reference to the player
     *
     * @param player Player which the soul level is added reference to
     * @param exp Experience is wanted to add
     */
    public void addExp(Player player, double exp){
        SoulUpgrader Upgrader = new SoulUpgrader(this.main);
        final ItemStack[] items = player.getInventory().getContents();

        // Exp is added only to the first active soul below level 100. The level itself is not
        // recalculated here; the exp is only stored before upgrade runs.
        for (ItemStack item : items){
            if (item != null && item.getType() != Material.AIR){
                NBTItem nbt = new NBTItem(item);
                if (nbt.hasKey("Soul")){
                    String status = NBTSoul.getSoulStatus(item, "Status");
                    if (status.equals("Active")){
                        int soulLevel = NBTSoul.getSoulLevel(item, "Level");
                        if (soulLevel < 100 ){
                            double soulExp = NBTSoul.getSoulExp(item, "Exp");
                            NBTSoul.setSoulExp(item, "Exp", (soulExp + exp));
                            Upgrader.upgrade(player);
                            return;
                        }
                    }
                }
            }
        }
    }

    private void setExp(Player player){

    }

    private String getCode(Player player){
        return null;
    }

    private int getLevel(Player player){
        return (0);
    }

    private double getExp(Player player){
        return (0);
    }

    /**
     * Get experience from one soul reference to the player
     *
     * @param player Player which the soul experience is getting reference to
     * @param code The experience and the level is getting the soul if has the same code
     * @return Returns the experience reference to the player on the soul
     */
    public double getExpSpecific(Player player, String code){
        // Codes are compared case-insensitively, and the first active match wins. An inactive
        // match does not stop the scan. If nothing matches, the result is 0, the same as a soul
        // with no exp.
        final ItemStack[] items = player.getInventory().getContents();

        for (ItemStack item : items){
            if (item != null && item.getType() != Material.AIR){
                NBTItem nbt = new NBTItem(item);
                if (nbt.hasKey("Soul")){
                    String itemCode = NBTSoul.getSoulKey(item, "Soul");
                    if (itemCode.equalsIgnoreCase(code)){
                        String status = NBTSoul.getSoulStatus(item, "Status");
                        if (status.equals("Active")){
                            return NBTSoul.getSoulExp(item, "Exp");
                        }
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Get level from one soul reference to the player
     *
     * @param player Player which the soul level is getting reference to
     * @param code The level is getting the soul if has same code
     * @return Returns the level reference to the player on the soul
     */
    public int getLevelSpecific(Player player, String code){
        // Same lookup rules as getExpSpecific. A result of 0 cannot tell a missing soul apart from
        // a stored level of 0.
        final ItemStack[] items = player.getInventory().getContents();

        for (ItemStack item : items){
            if (item != null && item.getType() != Material.AIR){
                NBTItem nbt = new NBTItem(item);
                if (nbt.hasKey("Soul")){
                    String itemCode = NBTSoul.getSoulKey(item, "Soul");
                    if (itemCode.equalsIgnoreCase(code)){
                        String status = NBTSoul.getSoulStatus(item, "Status");
                        if (status.equals("Active")){
                            return NBTSoul.getSoulLevel(item, "Level");
                        }
                    }
                }
            }
        }
        return 0;
    }
}
