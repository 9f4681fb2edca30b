/*
 * Decides which of a soul's configured rewards a player earns for one action, and may cancel the
 * event that triggered it. The single method reads the soul's rewards section from the plugin's
 * configuration file. It narrows the passed event to the concrete Bukkit event class it was, and
 * pulls a block type and data, an entity type, an item or a command string out of the acted-on
 * object. Each reward's requirement strings are tested against the soul level, PlaceholderAPI text
 * and the action's kind and target, with the target matching done by the Utilities and
 * ItemComprobate helpers. A reward whose tests all pass, or that has no requirements at all, goes
 * to Rewards.rewards together with the living entity involved, if any. A matched alternative that
 * asks for cancelling cancels the event at once, even when a later requirement of the same reward
 * then fails.
 */
package braneno.vsouls.Rewards;

import java.util.ArrayList;
import java.util.List;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.block.Block;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Entity;
import org.bukkit.entity.EntityType;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.Event;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockBreakEvent;
import org.bukkit.event.block.BlockPlaceEvent;
import org.bukkit.event.entity.EntityDamageByEntityEvent;
import org.bukkit.event.entity.EntityDeathEvent;
import org.bukkit.event.player.PlayerBedEnterEvent;
import org.bukkit.event.player.PlayerBedLeaveEvent;
import org.bukkit.event.player.PlayerChangedWorldEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.player.PlayerDropItemEvent;
import org.bukkit.event.player.PlayerFishEvent;
import org.bukkit.event.player.PlayerInteractEntityEvent;
import org.bukkit.event.player.PlayerInteractEvent;
import org.bukkit.event.player.PlayerItemBreakEvent;
import org.bukkit.event.player.PlayerItemConsumeEvent;
import org.bukkit.event.player.PlayerItemHeldEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerPickupItemEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;
import org.bukkit.event.player.PlayerToggleFlightEvent;
import org.bukkit.event.player.PlayerToggleSneakEvent;
import org.bukkit.event.player.PlayerToggleSprintEvent;
import org.bukkit.inventory.ItemStack;

import braneno.vsouls.Utilities.EvalLevels;
import braneno.vsouls.Utilities.ItemComprobate;
import braneno.vsouls.Utilities.Utilities;
import braneno.vsouls.vsouls;

/**
 * All of its work is done through the public requirements method, which receives the already fired
 * event as a parameter; no event handler method is declared in this class.
 */
public class Requirements implements Listener {

    /**
     * Plugin instance: the source of the configuration file, and handed to every helper that
     * requirements builds.
     */
    private final vsouls main;
    public Requirements(vsouls main) {
        this.main = main;
    }

    /**
     * One evaluator shared by every call on this object; only the [level] and [papi] tests use it.
     */
    EvalLevels Eval = new EvalLevels();

    /**
     * Evaluates every reward of the given soul for one action. Here type is the action key
     * compared with the alternative headers, for example "BREAKING" or "combating=kills". The
     * level value replaces %level% in the tests, and toWhatAction is the target of the action: a
     * Block, Entity, ItemStack or command String. When event is null, the tests still run and
     * rewards are still given, but nothing can be cancelled. Returns nothing; its effects are the
     * rewards handed out and the events cancelled.
     */
    public void requirements(Event event, Player player, String type, String soul, int level, Object toWhatAction) {
        // Every lookup below sits under the path "Config.Souls.<soul>.actions.rewards".
        FileConfiguration config = main.getConfigFile();
        // These helpers are built anew on each call, each one holding the plugin instance.
        Rewards rewards = new Rewards(main);
        Utilities utilities = new Utilities(main);
        ItemComprobate itemComprobate = new ItemComprobate(main);

        // When the soul has no rewards section the method does nothing at all, not even cancel.
        // This check also keeps the getConfigurationSection call below from running on a path that
        // does not exist, where Bukkit would return null.
        if(config.contains("Config.Souls." + soul + ".actions.rewards")){

            // At most one of these is set, to the same object as event, by the instanceof chain
            // below. All of them stay null when event is null or of a class not listed. Each
            // cancel branch tests only the variable that fits its action, so a matched alternative
            // cancels only when the fired event is of that class.
            BlockBreakEvent blockBreakEvent = null;
            BlockPlaceEvent blockPlaceEvent = null;
            EntityDeathEvent entityDeathEvent = null;
            EntityDamageByEntityEvent entityDamageByEntityEvent = null;
            PlayerFishEvent playerFishEvent = null;
            PlayerBedEnterEvent playerBedEnterEvent = null;
            PlayerBedLeaveEvent playerBedLeaveEvent = null;
            PlayerChangedWorldEvent playerChangeWorldEvent = null;
            PlayerInteractEvent playerInteractEvent = null;
            PlayerInteractEntityEvent playerInteractEntityEvent = null;
            PlayerItemConsumeEvent playerItemConsumeEvent = null;
            PlayerItemBreakEvent playerItemBreakEvent = null;
            PlayerPickupItemEvent playerPickupItemEvent = null;
            PlayerDropItemEvent playerDropItemEvent = null;
            PlayerJoinEvent playerJoinEvent = null;
            PlayerQuitEvent playerQuitEvent = null;
            PlayerRespawnEvent playerRespawnEvent = null;
            PlayerToggleFlightEvent playerToggleFlightEvent = null;
            PlayerToggleSneakEvent playerToggleSneakEvent = null;
            PlayerToggleSprintEvent playerToggleSprintEvent = null;
            PlayerItemHeldEvent playerItemHeldEvent = null;
            PlayerCommandPreprocessEvent playerCommandPreprocessEvent = null;

            if(event != null){
                // The else-if chain stops at the first class that matches, so the event is stored
                // under one variable only.
                if(event instanceof BlockBreakEvent) {
                    blockBreakEvent = (BlockBreakEvent)event;
                }
                else if(event instanceof BlockPlaceEvent) {
                    blockPlaceEvent = (BlockPlaceEvent)event;
                }
                else if(event instanceof EntityDeathEvent) {
                    entityDeathEvent = (EntityDeathEvent)event;
                }
                else if(event instanceof EntityDamageByEntityEvent) {
                    entityDamageByEntityEvent = (EntityDamageByEntityEvent)event;
                }
                else if(event instanceof PlayerFishEvent){
                    playerFishEvent = (PlayerFishEvent) event;
                }
                else if(event instanceof PlayerBedEnterEvent) {
                    playerBedEnterEvent = (PlayerBedEnterEvent) event;
                }
                else if(event instanceof PlayerBedLeaveEvent){
                    playerBedLeaveEvent = (PlayerBedLeaveEvent) event;
                }
                else if(event instanceof PlayerChangedWorldEvent) {
                    playerChangeWorldEvent = (PlayerChangedWorldEvent) event;
                }
                else if(event instanceof PlayerInteractEvent) {
                    playerInteractEvent = (PlayerInteractEvent) event;
                }
                else if(event instanceof PlayerInteractEntityEvent) {
                    playerInteractEntityEvent = (PlayerInteractEntityEvent) event;
                }
                else if(event instanceof PlayerItemConsumeEvent) {
                    playerItemConsumeEvent = (PlayerItemConsumeEvent) event;
                }
                else if(event instanceof PlayerItemBreakEvent) {
                    playerItemBreakEvent = (PlayerItemBreakEvent) event;
                }
                else if(event instanceof PlayerPickupItemEvent){
                    playerPickupItemEvent = (PlayerPickupItemEvent) event;
                }
                else if(event instanceof PlayerDropItemEvent){
                    playerDropItemEvent = (PlayerDropItemEvent) event;
                }
                else if(event instanceof PlayerJoinEvent) {
                    playerJoinEvent = (PlayerJoinEvent) event;
                }
                else if(event instanceof PlayerQuitEvent) {
                    playerQuitEvent = (PlayerQuitEvent) event;
                }
                else if(event instanceof PlayerRespawnEvent) {
                    playerRespawnEvent = (PlayerRespawnEvent) event;
                }
                else if(event instanceof PlayerToggleFlightEvent) {
                    playerToggleFlightEvent = (PlayerToggleFlightEvent) event;
                }
                else if(event instanceof PlayerToggleSneakEvent) {
                    playerToggleSneakEvent = (PlayerToggleSneakEvent) event;
                }
                else if(event instanceof PlayerToggleSprintEvent) {
                    playerToggleSprintEvent = (PlayerToggleSprintEvent) event;
                }
                else if(event instanceof PlayerItemHeldEvent) {
                    playerItemHeldEvent = (PlayerItemHeldEvent) event;
                }
                else if(event instanceof PlayerCommandPreprocessEvent) {
                    playerCommandPreprocessEvent = (PlayerCommandPreprocessEvent) event;
                }
            }

            // Target details taken from toWhatAction. Any detail that is not set stays null, and
            // becomes the text "null" when String.valueOf passes it to the verification helpers.
            String command = null;
            Object getData = null;
            Object getType = null;
            ItemStack getItem = null;
            EntityType getopponent = null;
            LivingEntity getopponentEntity = null;


            // A block fills the type and data pair. For example, a block of type STONE with data 1
            // is later checked as the text pair "STONE" and "1".
            if(toWhatAction instanceof Block){
                getType = ((Block)toWhatAction).getType();
                getData = ((Block)toWhatAction).getData();
            }
            else if(toWhatAction instanceof Entity){
                // The entity type is kept for every Entity, living or not; the entity checks
                // compare this type as text.
                getopponent = ((Entity)toWhatAction).getType();
                // This is the only place the opponent entity is set, and only for a LivingEntity.
                // Rewards receive null for every other kind of target, an item frame among them.
                if (toWhatAction instanceof LivingEntity) {
                    getopponentEntity = (LivingEntity) toWhatAction;
                }
            }
            else if(toWhatAction instanceof ItemStack) {
                // The item is kept whole for ItemComprobate. Its material and durability also fill
                // the same type and data slots a block would, so a block check on an item target
                // compares the item's material and durability.
                getItem = (ItemStack) toWhatAction;
                getType = ((ItemStack) toWhatAction).getType();
                getData = ((ItemStack) toWhatAction).getDurability();
            }
            else if(toWhatAction instanceof String){
                // A String target is taken as the command text, and only PLAYER_COMMAND compares
                // it.
                command = (String) toWhatAction;
            }

                // getKeys(false) yields only the direct children, and each child is one reward
                // name. Each reward is tested on its own with a fresh conditions list, so one
                // reward's result never depends on another's. A matched cancelling alternative can
                // therefore cancel the same event once for each reward that checks it.
                for(String rewardNames : config.getConfigurationSection("Config.Souls." + soul + ".actions.rewards").getKeys(false)){


                    // one entry per fulfilled requirement; the reward is given only if all are fulfilled
                    List<String> conditions = new ArrayList<>();

                    // An absent or empty requirements list skips all tests and goes to the else
                    // branch below. A reward whose list holds only [level] or [papi] lines has no
                    // action test, so it can be given for any action type this method receives.
                    if(!config.getStringList("Config.Souls." + soul + ".actions.rewards." + rewardNames + ".requirements").isEmpty()) {

                        List<String> requirements = config.getStringList("Config.Souls." + soul + ".actions.rewards." + rewardNames + ".requirements");

                        for(String requirement : requirements){

                            // Each requirement is a tag, one space, then a body. Splitting with
                            // limit 2 keeps any further spaces inside the body, and the line must
                            // contain at least one space for the body to exist. For example,
                            // "[level] %level% >= 5" gives the tag "[level]" and the body "%level%
                            // >= 5".
                            String[] requirementSeparate = requirement.split(" ", 2);
                            String requirementType = requirementSeparate[0];
                            String requirementAction = requirementSeparate[1];

                            // Tags are matched ignoring case. At level 7 the body "%level% >= 5"
                            // is handed to Eval.eval as "7 >= 5"; only a true result adds an
                            // entry.
                            if(requirementType.equalsIgnoreCase("[level]")) {
                                String eval = requirementAction.replace("%level%", String.valueOf(level));
                                if (Eval.eval(eval)) {
                                    conditions.add("true");
                                }
                            }

                            else if(requirementType.equalsIgnoreCase("[papi]")) {
                                // Colour codes are stripped and %level% is filled first, then
                                // PlaceholderAPI fills the player's placeholders. The finished
                                // text is judged by evaluateString, not by eval as in [level].
                                String evals = PlaceholderAPI.setPlaceholders(player, ChatColor.stripColor(requirementAction.replace("%level%", String.valueOf(level))));
                                if (Eval.evaluateString(evals)) {
                                    conditions.add("true");
                                }
                            }

                            else if(requirementType.equalsIgnoreCase("[type]")){

                                // Alternatives are separated by "||" and tried in order. For
                                // example, the body "BREAKING;STONE || BUILDING;DIRT" yields
                                // "BREAKING;STONE " and " BUILDING;DIRT"; the stray spaces are
                                // removed by the parsing below.
                                String[] types = requirementAction.split("\\|\\|");

                                for(String alternative : types) {

                                    boolean breakFor = false;
                                    // The list size before this alternative. After all branches
                                    // run, it is compared with the new size to tell whether this
                                    // alternative matched.
                                    int conditionsBefore = conditions.size();

                                    // Splits at the first ";" into a header and the info: a block,
                                    // entity or item list, a command, or a world name. Branches
                                    // that read pathTypeSplit[1] need the ";" to be present. The
                                    // PLAYER_JOIN-style branches read no info, and
                                    // PLAYER_CHANGE_WORLD checks the length first.
                                    String[] pathTypeSplit = alternative.split(";", 2);
                                    // Example: the alternative "COMBATING=ATTACK(true);ZOMBIE,
                                    // SKELETON" has the header "COMBATING=ATTACK(true)".
                                    // Lowercasing gives "combating=attack(true)", removing the
                                    // marker and spaces gives "combating=attack", and the split
                                    // gives the kind "combating" and the sub-type "attack".
                                    // Lowercasing comes first, so "(TRUE)" is removed too.
                                    String[] pathTypeSeparate = pathTypeSplit[0].toLowerCase().replace("(true)", "").replace("(false)", "").replace(" ", "").split("=", 2);
                                    String pathType = pathTypeSeparate[0];
                                    // The action key gets the same lowercasing and marker removal,
                                    // but keeps its spaces. Only branches that split the key on
                                    // "=" use this form; the others compare the raw type.
                                    String typeEvent = type.toLowerCase().replace("(true)", "").replace("(false)", "");


                                    // Every branch checks the alternative's kind, then whether the
                                    // fired action has that kind, then its target. Here the kind
                                    // must equal type itself, ignoring case, and any sub-type in
                                    // the header is not read.
                                    if(pathType.equalsIgnoreCase("BREAKING")){
                                        if(pathType.equalsIgnoreCase(type)) {
                                            // Info such as "STONE, DIRT" becomes the entries
                                            // "STONE" and "DIRT".
                                            String[] blocksSeparate = pathTypeSplit[1].replace(" ", "").split(",");
                                            // The target's material and data are compared as text;
                                            // with no block or item target, both are "null".
                                            if(utilities.blockVerification(String.valueOf(getType), String.valueOf(getData), blocksSeparate)){
                                                conditions.add("true");
                                                // eventCancel receives the raw header, which still
                                                // holds any (true) or (false) marker that was
                                                // removed from pathType. The cancel reaches a
                                                // BlockBreakEvent only, and happens as soon as this
                                                // alternative matches.
                                                if(utilities.eventCancel(pathTypeSplit[0])){
                                                    if(blockBreakEvent != null) {
                                                        blockBreakEvent.setCancelled(true);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("BUILDING")){
                                        // Works the same as BREAKING, but the cancel reaches a
                                        // BlockPlaceEvent.
                                        if(pathType.equalsIgnoreCase(type)) {
                                            String[] blocksSeparate = pathTypeSplit[1].replace(" ", "").split(",");
                                            if(utilities.blockVerification(String.valueOf(getType), String.valueOf(getData), blocksSeparate)) {
                                                conditions.add("true");
                                                if(utilities.eventCancel(pathTypeSplit[0])){
                                                    if(blockPlaceEvent != null) {
                                                        blockPlaceEvent.setCancelled(true);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("FISHING")){
                                        // The raw info is used for the item checks.
                                        // entitiesSeparate below holds the same text without
                                        // spaces, split on commas, for the entity check.
                                        String info = pathTypeSplit[1];
                                        // A fishing key carries its state after "=". For example,
                                        // "fishing=caught_fish" splits into "fishing" and
                                        // "caught_fish", and only the part before "=" must match
                                        // the kind.
                                        String[] eventSeparate = typeEvent.split("=", 2);
                                        String typeAction = eventSeparate[0];

                                        if(pathType.equalsIgnoreCase(typeAction)) {
                                            String[] entitiesSeparate = pathTypeSplit[1].replace(" ", "").split(",");

                                            // With a sub-type in the header, it must name the same
                                            // state as the fired action. With no sub-type, the
                                            // item check further below runs whatever the state is.
                                            if (pathTypeSeparate.length == 2) {
                                                String toWhatType = pathTypeSeparate[1];

                                                if (toWhatType != null && eventSeparate.length == 2) {
                                                    String typeInteract = eventSeparate[1];

                                                    // For a caught entity, the target's entity type must
                                                    // be in the info list.
                                                    if (typeInteract.equalsIgnoreCase("CAUGHT_ENTITY")) {
                                                        if (toWhatType.equalsIgnoreCase(typeInteract) && utilities.entityVerification(entitiesSeparate, String.valueOf(getopponent))) {
                                                            conditions.add("true");
                                                            if(utilities.eventCancel(pathTypeSplit[0])){
                                                                if(playerFishEvent != null) {
                                                                    playerFishEvent.setCancelled(true);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    else if (typeInteract.equalsIgnoreCase("CAUGHT_FISH")) {
                                                        // A caught fish needs an item target that is not
                                                        // air, and ItemComprobate must accept it against the
                                                        // raw info.
                                                        if (toWhatType.equalsIgnoreCase(typeInteract) && getItem != null && getItem.getType() != Material.AIR) {
                                                            if (itemComprobate.check(getItem, info)) {
                                                                conditions.add("true");
                                                                if(utilities.eventCancel(pathTypeSplit[0])){
                                                                    if(playerFishEvent != null) {
                                                                        playerFishEvent.setCancelled(true);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                    else if (typeInteract.equalsIgnoreCase("FISHING")) {
                                                        // This state, and BITE, FAILED_ATTEMPT, IN_GROUND
                                                        // and REEL_IN after it, match on the state name
                                                        // alone. The info is split for entitiesSeparate but
                                                        // never tested in these cases.
                                                        if (toWhatType.equalsIgnoreCase(typeInteract)) {
                                                            conditions.add("true");
                                                            if(utilities.eventCancel(pathTypeSplit[0])){
                                                                if(playerFishEvent != null) {
                                                                    playerFishEvent.setCancelled(true);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    else if (typeInteract.equalsIgnoreCase("BITE")) {
                                                        // Matching here needs only that the header's state
                                                        // and the fired state are the same name, ignoring
                                                        // case.
                                                        if (toWhatType.equalsIgnoreCase(typeInteract)) {
                                                            conditions.add("true");
                                                            if(utilities.eventCancel(pathTypeSplit[0])){
                                                                if(playerFishEvent != null) {
                                                                    playerFishEvent.setCancelled(true);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    else if (typeInteract.equalsIgnoreCase("FAILED_ATTEMPT")) {
                                                        if (toWhatType.equalsIgnoreCase(typeInteract)) {
                                                            conditions.add("true");
                                                            if(utilities.eventCancel(pathTypeSplit[0])){
                                                                if(playerFishEvent != null) {
                                                                    playerFishEvent.setCancelled(true);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    else if (typeInteract.equalsIgnoreCase("IN_GROUND")) {
                                                        if (toWhatType.equalsIgnoreCase(typeInteract)) {
                                                            conditions.add("true");
                                                            if(utilities.eventCancel(pathTypeSplit[0])){
                                                                if(playerFishEvent != null) {
                                                                    playerFishEvent.setCancelled(true);
                                                                }
                                                            }
                                                        }
                                                    }
                                                    else if (typeInteract.equalsIgnoreCase("REEL_IN")) {
                                                        if (toWhatType.equalsIgnoreCase(typeInteract)) {
                                                            conditions.add("true");
                                                            if(utilities.eventCancel(pathTypeSplit[0])){
                                                                if(playerFishEvent != null) {
                                                                    playerFishEvent.setCancelled(true);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            else if (pathTypeSeparate.length == 1) {
                                                // A header without "=" passes for any fishing state
                                                // when ItemComprobate accepts the item target
                                                // against the info.
                                                if(itemComprobate.check(getItem, info)) {
                                                    conditions.add("true");
                                                    if(utilities.eventCancel(pathTypeSplit[0])){
                                                        if(playerFishEvent != null) {
                                                            playerFishEvent.setCancelled(true);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("COMBATING")){
                                        // A combat key has the form "combating=<state>", for
                                        // example "combating=kills". Only the part before "=" must
                                        // match the kind.
                                        String[] eventSeparate = typeEvent.split("=", 2);
                                        String typeAction = eventSeparate[0];

                                        if(pathType.equalsIgnoreCase(typeAction)) {
                                            String[] entitiesSeparate = pathTypeSplit[1].replace(" ", "").split(",");

                                            // With a sub-type, the header's state and the fired
                                            // state must be equal, ignoring case, before the
                                            // entity list is consulted.
                                            if (pathTypeSeparate.length == 2) {
                                                String toWhatType = pathTypeSeparate[1];

                                                if (toWhatType != null && eventSeparate.length == 2) {
                                                    String typeCombat = eventSeparate[1];

                                                    if (toWhatType.equalsIgnoreCase(typeCombat)) {
                                                        // KILLS and DIE only add the entry and never cancel,
                                                        // so a cancel marker on them has no effect.
                                                        if (toWhatType.equalsIgnoreCase("KILLS")) {
                                                            if (utilities.entityVerification(entitiesSeparate, String.valueOf(getopponent))) {
                                                                conditions.add("true");
                                                            }
                                                        }
                                                        else if (toWhatType.equalsIgnoreCase("DIE")) {
                                                            if (utilities.entityVerification(entitiesSeparate, String.valueOf(getopponent))) {
                                                                conditions.add("true");
                                                            }
                                                        }
                                                        else if (toWhatType.equalsIgnoreCase("ATTACK")) {
                                                            // ATTACK and ATTACKED also cancel, but only when the
                                                            // fired event is an EntityDamageByEntityEvent.
                                                            if (utilities.entityVerification(entitiesSeparate, String.valueOf(getopponent))) {
                                                                conditions.add("true");
                                                                if(utilities.eventCancel(pathTypeSplit[0])){
                                                                    if(entityDamageByEntityEvent != null) {
                                                                        entityDamageByEntityEvent.setCancelled(true);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                        else if (toWhatType.equalsIgnoreCase("ATTACKED")) {
                                                            if (utilities.entityVerification(entitiesSeparate, String.valueOf(getopponent))) {
                                                                conditions.add("true");
                                                                if(utilities.eventCancel(pathTypeSplit[0])){
                                                                    if(entityDamageByEntityEvent != null) {
                                                                        entityDamageByEntityEvent.setCancelled(true);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            else if (pathTypeSeparate.length == 1) {
                                                // With no sub-type, any combat state matches on the
                                                // entity type alone. When the fired event is any
                                                // other class, such as an EntityDeathEvent, nothing
                                                // is cancelled.
                                                if(utilities.entityVerification(entitiesSeparate, String.valueOf(getopponent))) {
                                                    conditions.add("true");
                                                    if(utilities.eventCancel(pathTypeSplit[0])){
                                                        if(entityDamageByEntityEvent != null) {
                                                            entityDamageByEntityEvent.setCancelled(true);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("PLAYER_COMMAND")) {
                                        // The kind must equal type itself. The info keeps its
                                        // spaces and is compared to the whole command ignoring
                                        // case, so "PLAYER_COMMAND;/Spawn" matches "/spawn" but
                                        // not "/spawn now".
                                        if (pathType.equalsIgnoreCase(type)) {
                                            String info = pathTypeSplit[1];
                                            // When the target was not a String, command is null
                                            // and equalsIgnoreCase returns false, so nothing
                                            // matches.
                                            if (info.equalsIgnoreCase(command)) {
                                                conditions.add("true");
                                                if(utilities.eventCancel(pathTypeSplit[0])){
                                                    if(playerCommandPreprocessEvent != null) {
                                                        playerCommandPreprocessEvent.setCancelled(true);
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("ITEM_CONSUME")) {
                                        // Consuming needs an item target that is not air, and
                                        // ItemComprobate must accept it for the info.
                                        if (pathType.equalsIgnoreCase(type)) {
                                            String info = pathTypeSplit[1];
                                            if (getItem != null && getItem.getType() != Material.AIR) {
                                                if (itemComprobate.check(getItem, info)) {
                                                    conditions.add("true");
                                                    if(utilities.eventCancel(pathTypeSplit[0])){
                                                        if(playerItemConsumeEvent != null) {
                                                            playerItemConsumeEvent.setCancelled(true);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("ITEM_BREAK")) {
                                        // Matches the same way as ITEM_CONSUME but never cancels
                                        // anything.
                                        if (pathType.equalsIgnoreCase(type)) {
                                            String info = pathTypeSplit[1];
                                            if (getItem != null && getItem.getType() != Material.AIR) {
                                                if (itemComprobate.check(getItem, info)) {
                                                    conditions.add("true");
                                                }
                                            }
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("ITEM_HAND")) {
                                        // Ignores the action's target and tests whatever item the
                                        // player holds at the moment of evaluation; it never
                                        // cancels.
                                        if (pathType.equalsIgnoreCase(type)) {
                                            String info = pathTypeSplit[1];

                                            // getItemInHand reads the single-hand slot of the
                                            // player's inventory.
                                            ItemStack itemHand = player.getInventory().getItemInHand();

                                            if (itemHand != null && itemHand.getType() != Material.AIR) {
                                                if (itemComprobate.check(itemHand, info)) {
                                                    conditions.add("true");
                                                }
                                            }

                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("ITEM_PICKUP")) {
                                        // A pickup match may cancel only a PlayerPickupItemEvent.
                                        if (pathType.equalsIgnoreCase(type)) {
                                            String info = pathTypeSplit[1];
                                            if (getItem != null && getItem.getType() != Material.AIR) {
                                                if (itemComprobate.check(getItem, info)) {
                                                    conditions.add("true");
                                                    if(utilities.eventCancel(pathTypeSplit[0])){
                                                        if(playerPickupItemEvent != null){
                                                            playerPickupItemEvent.setCancelled(true);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("ITEM_HELD")) {
                                        // Changing the held item may cancel only a
                                        // PlayerItemHeldEvent; the target tested is the item
                                        // passed in as the target.
                                        if (pathType.equalsIgnoreCase(type)) {
                                            String info = pathTypeSplit[1];
                                            if (getItem != null && getItem.getType() != Material.AIR) {
                                                if (itemComprobate.check(getItem, info)) {
                                                    conditions.add("true");
                                                    if(utilities.eventCancel(pathTypeSplit[0])){
                                                        if(playerItemHeldEvent != null){
                                                            playerItemHeldEvent.setCancelled(true);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("ITEM_DROP")) {
                                        // A drop match may cancel only a PlayerDropItemEvent.
                                        if (pathType.equalsIgnoreCase(type)) {
                                            String info = pathTypeSplit[1];
                                            if (getItem != null && getItem.getType() != Material.AIR) {
                                                if (itemComprobate.check(getItem, info)) {
                                                    conditions.add("true");
                                                    if(utilities.eventCancel(pathTypeSplit[0])){
                                                        if(playerDropItemEvent != null){
                                                            playerDropItemEvent.setCancelled(true);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("ITEM_INTERACT")){
                                        // The key has the form "item_interact=<sub-type>", and
                                        // only the part before "=" must match the kind.
                                        String[] eventSeparate = typeEvent.split("=", 2);
                                        String typeAction = eventSeparate[0];

                                        if(pathType.equalsIgnoreCase(typeAction)) {
                                            // A non-air item target is needed for both header
                                            // forms, before the sub-type is looked at.
                                            if (getItem != null && getItem.getType() != Material.AIR) {
                                                String info = pathTypeSplit[1];

                                                // With a sub-type, both the sub-type and the item
                                                // must match; with none, the item alone decides.
                                                if (pathTypeSeparate.length == 2) {
                                                    String toWhatType = pathTypeSeparate[1];

                                                    if (toWhatType != null && eventSeparate.length == 2) {
                                                        String typeInteract = eventSeparate[1];

                                                        if (toWhatType.equalsIgnoreCase(typeInteract) && itemComprobate.check(getItem, info)) {
                                                            conditions.add("true");
                                                            if(utilities.eventCancel(pathTypeSplit[0])){
                                                                if(playerInteractEvent != null){
                                                                    playerInteractEvent.setCancelled(true);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                                else if (pathTypeSeparate.length == 1) {
                                                    if(itemComprobate.check(getItem, info)) {
                                                        conditions.add("true");
                                                        if(utilities.eventCancel(pathTypeSplit[0])){
                                                            if(playerInteractEvent != null){
                                                                playerInteractEvent.setCancelled(true);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("PLAYER_JOIN")) {
                                        // PLAYER_JOIN, PLAYER_LEAVE and PLAYER_RESPAWN match on
                                        // the kind alone. They read no info and never cancel, so a
                                        // header with no ";" works for them.
                                        if (pathType.equalsIgnoreCase(type)) {
                                            conditions.add("true");
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("PLAYER_LEAVE")) {
                                        if (pathType.equalsIgnoreCase(type)) {
                                            conditions.add("true");
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("PLAYER_RESPAWN")) {
                                        if (pathType.equalsIgnoreCase(type)) {
                                            conditions.add("true");
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("PLAYER_FLY")) {
                                        // PLAYER_FLY, PLAYER_SNEAK and PLAYER_SPRINT match on the
                                        // kind alone. Each may cancel its own toggle event.
                                        if (pathType.equalsIgnoreCase(type)) {
                                            conditions.add("true");
                                            if(utilities.eventCancel(pathTypeSplit[0])){
                                                if(playerToggleFlightEvent != null){
                                                    playerToggleFlightEvent.setCancelled(true);
                                                }
                                            }
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("PLAYER_SNEAK")) {
                                        if (pathType.equalsIgnoreCase(type)) {
                                            conditions.add("true");
                                            if(utilities.eventCancel(pathTypeSplit[0])){
                                                if(playerToggleSneakEvent != null){
                                                    playerToggleSneakEvent.setCancelled(true);
                                                }
                                            }
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("PLAYER_SPRINT")) {
                                        if (pathType.equalsIgnoreCase(type)) {
                                            conditions.add("true");
                                            if(utilities.eventCancel(pathTypeSplit[0])){
                                                if(playerToggleSprintEvent != null){
                                                    playerToggleSprintEvent.setCancelled(true);
                                                }
                                            }
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("PLAYER_BED_ENTER")) {
                                        // Entering a bed matches on the kind alone and may cancel
                                        // a PlayerBedEnterEvent.
                                        if (pathType.equalsIgnoreCase(type)) {
                                            conditions.add("true");
                                            if(utilities.eventCancel(pathTypeSplit[0])){
                                                if(playerBedEnterEvent != null){
                                                    playerBedEnterEvent.setCancelled(true);
                                                }
                                            }
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("PLAYER_BED_LEAVE")) {
                                        // Leaving a bed matches on the kind alone and never
                                        // cancels.
                                        if (pathType.equalsIgnoreCase(type)) {
                                            conditions.add("true");
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("PLAYER_CHANGE_WORLD")) {
                                        // The world the player is in at evaluation time is
                                        // compared with the info.
                                        if (pathType.equalsIgnoreCase(type)) {
                                            // Without a ";" there is no world name, so this
                                            // alternative cannot match.
                                            if(pathTypeSplit.length == 2) {
                                                // The comparison is exact and case-sensitive, and
                                                // the info keeps its spaces, so
                                                // "PLAYER_CHANGE_WORLD; world" would compare against
                                                // " world".
                                                if(player.getWorld().getName().equals(pathTypeSplit[1])){
                                                    conditions.add("true");
                                                }
                                            }
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("PLAYER_INTERACT_BLOCK")) {
                                        // The key has the form "player_interact_block=<sub-type>".
                                        // The target is checked with the same block material and
                                        // data test that BREAKING uses.
                                        String[] eventSeparate = typeEvent.split("=", 2);
                                        String typeAction = eventSeparate[0];

                                        if(pathType.equalsIgnoreCase(typeAction)) {
                                            // The block list is split from the info with its
                                            // spaces removed.
                                            String[] blocksSeparate = pathTypeSplit[1].replace(" ", "").split(",");

                                            if (pathTypeSeparate.length == 2) {
                                                String toWhatType = pathTypeSeparate[1];

                                                if (toWhatType != null && eventSeparate.length == 2) {
                                                    String typeInteract = eventSeparate[1];

                                                    // The sub-type and the block must both match, and
                                                    // the cancel reaches only a PlayerInteractEvent.
                                                    if (toWhatType.equalsIgnoreCase(typeInteract) && utilities.blockVerification(String.valueOf(getType), String.valueOf(getData), blocksSeparate)) {
                                                        conditions.add("true");
                                                        if(utilities.eventCancel(pathTypeSplit[0])){
                                                            if(playerInteractEvent != null){
                                                                playerInteractEvent.setCancelled(true);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            else if (pathTypeSeparate.length == 1) {
                                                // With no sub-type, any interaction on a listed
                                                // block matches.
                                                if(utilities.blockVerification(String.valueOf(getType), String.valueOf(getData), blocksSeparate)){
                                                    conditions.add("true");
                                                    if(utilities.eventCancel(pathTypeSplit[0])){
                                                        if(playerInteractEvent != null){
                                                            playerInteractEvent.setCancelled(true);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    else if(pathType.equalsIgnoreCase("PLAYER_INTERACT_ENTITY")) {
                                        // The key has the form
                                        // "player_interact_entity=<sub-type>". The target's entity
                                        // type is checked against the info list.
                                        String[] eventSeparate = typeEvent.split("=", 2);
                                        String typeAction = eventSeparate[0];

                                        if(pathType.equalsIgnoreCase(typeAction)) {
                                            // The entity list is split from the info with its
                                            // spaces removed.
                                            String[] entitiesSeparate = pathTypeSplit[1].replace(" ", "").split(",");

                                            if (pathTypeSeparate.length == 2) {
                                                String toWhatType = pathTypeSeparate[1];

                                                if (toWhatType != null && eventSeparate.length == 2) {
                                                    String typeInteract = eventSeparate[1];

                                                    // With a sub-type, it must equal the fired sub-type,
                                                    // ignoring case, before the entity type is checked.
                                                    if (toWhatType.equalsIgnoreCase(typeInteract)) {
                                                        if(utilities.entityVerification(entitiesSeparate, String.valueOf(getopponent))){
                                                            conditions.add("true");
                                                            if(utilities.eventCancel(pathTypeSplit[0])){
                                                                if(playerInteractEntityEvent != null){
                                                                    playerInteractEntityEvent.setCancelled(true);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                            else if (pathTypeSeparate.length == 1) {
                                                // With no sub-type, any interaction with a listed
                                                // entity type matches.
                                                if(utilities.entityVerification(entitiesSeparate, String.valueOf(getopponent))){
                                                    conditions.add("true");
                                                    if(utilities.eventCancel(pathTypeSplit[0])){
                                                        if(playerInteractEntityEvent != null){
                                                            playerInteractEntityEvent.setCancelled(true);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // The first alternative that matches ends the line, so it counts once.
                                    breakFor = conditions.size() > conditionsBefore;
                                    if(breakFor){
                                        break;
                                    }
                                }
                            }
                        }

                        // A reward is given only when the count of "true" entries equals the
                        // number of requirement lines. A line with an unknown tag, or one that
                        // fails, adds nothing, so that reward is skipped. A "[type]" line adds
                        // one entry at most, for its first alternative that matches.
                        if (conditions.size() == requirements.size()) {
                            // The opponent passed is null unless the action's target was a
                            // LivingEntity.
                            rewards.rewards(player, soul, level, rewardNames, getopponentEntity);
                        }
                    }
                    else {
                        // A reward with no requirements is given each time this method runs for
                        // the soul, whatever the action type, level or target.
                        rewards.rewards(player, soul, level, rewardNames, getopponentEntity);
                    }
                }

        }


    }
}
