/*
 * Plug-in entry class. On enable it registers the command, writes the default config and messages
 * if they are missing, and builds the set of soul codes and the config cache. Then, only if the
 * NBTAPI plug-in is present, it runs upgradeOnline and registers every listener, plus the
 * PlaceholderAPI expansion when that plug-in is enabled. Listeners and commands read settings
 * through getConfigFile, getMessages and getSouls, and each of these loads its data lazily if it
 * has not been set up yet.
 */
package braneno.vsouls;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;
import org.bukkit.plugin.Plugin;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.java.JavaPlugin;

import braneno.vsouls.LevelingTypes.BreakingType;
import braneno.vsouls.LevelingTypes.BuildingType;
import braneno.vsouls.LevelingTypes.FishingType;
import braneno.vsouls.LevelingTypes.KillingType;
import braneno.vsouls.Rewards.BreakingReward;
import braneno.vsouls.Rewards.BuildingReward;
import braneno.vsouls.Rewards.CombatingReward;
import braneno.vsouls.Rewards.FishingReward;
import braneno.vsouls.Rewards.PlayerBedReward;
import braneno.vsouls.Rewards.PlayerChangeWorldReward;
import braneno.vsouls.Rewards.PlayerChatReward;
import braneno.vsouls.Rewards.PlayerInteractReward;
import braneno.vsouls.Rewards.PlayerItemReward;
import braneno.vsouls.Rewards.PlayerJoinLeaveReward;
import braneno.vsouls.Rewards.PlayerRespawnReward;
import braneno.vsouls.Rewards.PlayerToggleReward;
import braneno.vsouls.Soul.CommandsSoul;
import braneno.vsouls.Soul.SecuritySoul;
import braneno.vsouls.Soul.StatusSoul;
import braneno.vsouls.SoulUpgrader.SoulUpgrader;
import braneno.vsouls.Utilities.PAPISouls;
import braneno.vsouls.Utilities.SoulsTabCompleter;

public final class vsouls extends JavaPlugin {

    /**
     * Created while the plug-in object is constructed and used at enable time for upgradeOnline.
     */
    SoulUpgrader SoulUpgrader = new SoulUpgrader(this);
    PluginDescriptionFile pdffile = this.getDescription();
    /**
     * Read once and shown in the enable and disable console lines.
     */
    public String version = pdffile.getVersion();
    /**
     * Path of config.yml, set by registerConfig.
     */
    public String rutaConfig;

    /**
     * Stays null until getMessages or reloadMessages loads messages.yml.
     */
    private FileConfiguration messagesdata = null;
    private File messagesFile = null;

    /**
     * The only key ever used is "Config".
     */
    private Map<String,FileConfiguration> saveFile;

    /**
     * Each code is stored as both key and value, and only the key set is ever read.
     */
    private Map<String,String> soulsName;

    @Override
    public void onEnable() {
        // Startup Events
        registerCommands();
        // Must run before registerSouls, which reads Config.Souls from the config that this call
        // writes out when it is missing.
        registerConfig();
        registerMessages();
        registerSouls();
        loadFile();
        // Without NBTAPI, no listeners or placeholders are registered and only the command works.
        Plugin nbtapi = getServer().getPluginManager().getPlugin("NBTAPI");
        if (nbtapi != null) {
            // Runs before the listeners are registered.
            SoulUpgrader.upgradeOnline();
            getServer().getPluginManager().registerEvents(new StatusSoul(this), this);
            getServer().getPluginManager().registerEvents(new SecuritySoul(this), this);
            getServer().getPluginManager().registerEvents(new BreakingType(this), this);
            getServer().getPluginManager().registerEvents(new KillingType(this), this);
            getServer().getPluginManager().registerEvents(new BuildingType(this), this);
            getServer().getPluginManager().registerEvents(new FishingType(this), this);
            getServer().getPluginManager().registerEvents(new BreakingReward(this), this);
            getServer().getPluginManager().registerEvents(new BuildingReward(this), this);
            getServer().getPluginManager().registerEvents(new FishingReward(this), this);
            getServer().getPluginManager().registerEvents(new CombatingReward(this), this);
            getServer().getPluginManager().registerEvents(new PlayerItemReward(this), this);
            getServer().getPluginManager().registerEvents(new PlayerBedReward(this), this);
            getServer().getPluginManager().registerEvents(new PlayerChangeWorldReward(this), this);
            getServer().getPluginManager().registerEvents(new PlayerChatReward(this), this);
            getServer().getPluginManager().registerEvents(new PlayerInteractReward(this), this);
            getServer().getPluginManager().registerEvents(new PlayerJoinLeaveReward(this), this);
            getServer().getPluginManager().registerEvents(new PlayerRespawnReward(this), this);
            getServer().getPluginManager().registerEvents(new PlayerToggleReward(this), this);
            if (Bukkit.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                new PAPISouls(this).register();
            }
        }
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&fV-Souls&8] &fHas been enabled. Version: &7" + version));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&fV-Souls&8] &fCreated by ExampleAuthor"));
    }

    @Override
    public void onDisable() {
        // Shutdown Events
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&fV-Souls&8] &fHas been disabled. Version: &7" + version));
        Bukkit.getConsoleSender().sendMessage(ChatColor.translateAlternateColorCodes('&', "&8[&fV-Souls&8] &fCreated by ExampleAuthor"));
    }

    public void registerCommands(){
        // getCommand returns null when plugin.yml does not declare the command, and requireNonNull
        // then makes enabling fail.
        Objects.requireNonNull(this.getCommand("vsouls")).setExecutor(new CommandsSoul(this));
        Objects.requireNonNull(this.getCommand("vsouls")).setTabCompleter(new SoulsTabCompleter(this));
    }

    public void registerConfig(){
        File config = new File(getDataFolder(), "config.yml");
        rutaConfig = config.getPath();
        // The bundled defaults are written only when no config.yml exists, so an existing file is
        // never overwritten.
        if(!config.exists())
        {
            getConfig().options().copyDefaults(true);
            saveConfig();
        }
    }

    public FileConfiguration getMessages() {
        if (this.messagesdata == null) {
            reloadMessages();
        }
        return this.messagesdata;
    }

    /**
     * The file is assigned only on the first load, and later reloads reuse it. The bundled
     * messages.yml acts as the defaults, so keys missing from the file still resolve.
     */
    public void reloadMessages() {
        if (this.messagesdata == null) {
            this.messagesFile = new File(getDataFolder(), "messages.yml");
        }
        this.messagesdata = YamlConfiguration.loadConfiguration(this.messagesFile);

        // requireNonNull throws if the jar holds no messages.yml resource.
        Reader defConfigStream = new InputStreamReader(Objects.requireNonNull(getResource("messages.yml")), StandardCharsets.UTF_8);
        if (defConfigStream != null) {
            YamlConfiguration defConfig = YamlConfiguration.loadConfiguration(defConfigStream);
            this.messagesdata.setDefaults(defConfig);
        }
    }

    public void saveMessages() {
        try {
            this.messagesdata.save(this.messagesFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void registerMessages(){
        this.messagesFile = new File(getDataFolder(), "messages.yml");
        // When the file is missing, getMessages loads an empty configuration backed by the bundled
        // defaults, and copyDefaults makes saveMessages write those defaults to disk.
        if (!this.messagesFile.exists()) {
            this.getMessages().options().copyDefaults(true);
            saveMessages();
        }
    }

    /**
     * Caches the object getConfig currently returns, so changes on disk show up only after the
     * config has been reloaded through JavaPlugin.
     */
    public void loadFile(){
        saveFile = new HashMap<>();
            FileConfiguration config = getConfig();
        saveFile.put("Config",config);
    }

    public FileConfiguration getConfigFile(){
        if (saveFile == null){
            loadFile();
        }
        return   saveFile.get("Config");
    }

    /**
     * Clearing first leaves only the newly loaded entry in the map.
     */
    public void reloadConfigFile(){
        if(saveFile !=null ){
            saveFile.clear();
        }
            loadFile();
    }

    /**
     * Duplicate codes collapse into one entry, and a soul without a code adds a null key.
     */
    public void registerSouls(){
        this.soulsName = new HashMap<>();
        // This list is used only to test for emptiness.
        List<String> configSoulsName = new ArrayList<>(getConfig().getConfigurationSection("Config.Souls").getKeys(false));
        if (!configSoulsName.isEmpty()){
            for (String configSoul: getConfig().getConfigurationSection("Config.Souls").getKeys(false)){
                String code = getConfig().getString("Config.Souls." + configSoul + ".code");
                soulsName.put(code,code);
            }
        }
    }

    /**
     * Returns the key view of the current map, and a later registerSouls replaces the map without
     * updating views already handed out.
     */
    public Set<String> getSouls(){
        if (soulsName == null){
            registerSouls();
        }
        return soulsName.keySet();
    }
}
