/*
 * Builds a new soul item for a Config.Souls entry, either from a plain material or from a player
 * head that carries a skin URL read out of the entry's info.item. Both paths end in createSoul,
 * which writes the level 1 name and lore into the given stack and then the Soul, Level, Exp, Cost,
 * Status and Counter tags. The item returned is the same stack object that was passed in, so the
 * tags land on the item that is given out.
 */
package braneno.vsouls.Soul;

import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.Bukkit;
import org.bukkit.Material;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.SkullMeta;
import org.bukkit.profile.PlayerProfile;
import org.bukkit.profile.PlayerTextures;

import braneno.vsouls.Utilities.NBTSoul;
import braneno.vsouls.Utilities.Utilities;
import braneno.vsouls.Utilities.UtilitiesMain;
import braneno.vsouls.vsouls;

/**
 * Creates new level 1 soul items from their Config.Souls entry.
 */
public class ItemSoul {

    private final vsouls main;

    public ItemSoul(vsouls main) {
        this.main = main;
    }

    NBTSoul NBTSoul = new NBTSoul();

    public ItemStack createItemSoul(String soul) {
        FileConfiguration config = main.getConfigFile();
        // The whole info.item text is taken as a material name here; the new stack holds a single
        // item.
        Material material = Material.matchMaterial(config.getString("Config.Souls." + soul + ".info.item"));
        return createSoul(soul, new ItemStack(material));
    }

    /**
     * info.item reads "basehead-" followed by the texture value: base64 of a JSON text that holds
     * the skin's URL.
     */
    public ItemStack createHeadSoul(String soul) {
        FileConfiguration config = main.getConfigFile();
        // Everything after the first basehead- is kept, and the limit of 2 leaves any later
        // occurrence inside the value; without the prefix the split has one part and index 1
        // throws.
        String texture = config.getString("Config.Souls." + soul + ".info.item").split("basehead-", 2)[1];
        ItemStack head = new ItemStack(Material.PLAYER_HEAD);
        SkullMeta meta = (SkullMeta) head.getItemMeta();
        // trim drops whitespace around the configured value before decoding; text that is not
        // valid base64 makes the decoder throw IllegalArgumentException.
        String json = new String(Base64.getDecoder().decode(texture.trim()), StandardCharsets.UTF_8);
        // Only the first "url" field in the decoded JSON is used, with any spaces allowed around
        // the colon.
        Matcher matcher = Pattern.compile("\"url\"\\s*:\\s*\"([^\"]+)\"").matcher(json);
        // With no url field the head keeps its default meta and gets no profile, but the soul is
        // still built on it.
        if (matcher.find()) {
            // A random UUID and a null name give a new profile whose only job is to carry the
            // skin.
            PlayerProfile profile = Bukkit.createPlayerProfile(UUID.randomUUID(), null);
            PlayerTextures textures = profile.getTextures();
            try {
                textures.setSkin(new URL(matcher.group(1)));
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
            profile.setTextures(textures);
            meta.setOwnerProfile(profile);
            // The changed meta has to be written back into the stack for the profile to show on
            // the item.
            head.setItemMeta(meta);
        }
        return createSoul(soul, head);
    }

    /**
     * Name, lore and tags for level 1, built as SoulUpgrader builds them.
     */
    private ItemStack createSoul(String soul, ItemStack item) {
        FileConfiguration config = main.getConfigFile();
        Utilities utilities = new Utilities(main);
        UtilitiesMain utilitiesMain = new UtilitiesMain(main);
        String code = config.getString("Config.Souls." + soul + ".code");
        double cost = config.getDouble("Config.Souls." + soul + ".upgrade.level-cost");
        List<String> progress = config.getStringList("Config.Souls." + soul + ".upgrade.progress");
        List<String> lore = new ArrayList<>();
        for (String line : config.getStringList("Config.Souls." + soul + ".info.lore")) {
            String loreWC = utilities.hex(line);
            // %level% is checked first, so a line holding both placeholders is added once, with
            // only the level filled in.
            if (line.contains("%level%")) {
                lore.add(loreWC.replace("%level%", "1"));
            } else if (line.contains("%progress%")) {
                for (String progressLine : progress) {
                    // A new soul starts at 0.0 exp against the full cost, so with a cost of 50 the
                    // line reads 0.0 and 50.0. %progress_bar% is replaced after %progress%, so one
                    // inside a progress line is filled too.
                    String progressCorrect = progressLine.replace("%exp%", String.valueOf(0.0)).replace("%cost%", String.valueOf(cost));
                    lore.add(loreWC.replace("%progress%", utilities.hex(progressCorrect)).replace("%progress_bar%", utilities.progressBar(0.0, cost)));
                }
            } else {
                lore.add(loreWC);
            }
        }
        ItemMeta meta = item.getItemMeta();
        meta.setDisplayName(utilities.hex(config.getString("Config.Souls." + soul + ".info.name").replace("%level%", "1")));
        meta.setLore(lore);
        meta.setUnbreakable(true);
        // The soul can't wear out, and the unbreakable line is hidden from the tooltip.
        meta.addItemFlags(ItemFlag.HIDE_UNBREAKABLE);
        item.setItemMeta(meta);

        // Tags are written last, onto the stack that already carries the name and lore.
        NBTSoul.setSoulKey(item, "Soul", code);
        NBTSoul.setSoulLevel(item, "Level", 1);
        NBTSoul.setSoulExp(item, "Exp", 0.0);
        NBTSoul.setSoulCost(item, "Cost", cost);
        // A new soul starts Inactive until a right click in StatusSoul switches it.
        NBTSoul.setSoulStatus(item, "Status", "Inactive");
        // The counter is whatever incrementCounter returns for this soul's code.
        NBTSoul.setSoulCounter(item, "Counter", utilitiesMain.incrementCounter(code));
        return item;
    }
}
