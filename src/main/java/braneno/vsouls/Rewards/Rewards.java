/*
 * Runs one named reward list for a soul: each config entry has a chance prefix and a set of
 * actions, and every entry is rolled on its own. When an entry passes, each action group picks one
 * of its alternatives at random. Random placeholders are then filled through Utilities, and the
 * player and opponent names and any PlaceholderAPI placeholders are substituted. Each action is
 * then dispatched by its type to console or player commands, chat, titles, sounds, tellraw JSON,
 * broadcasts or potion effects. An action can aim at the rewarded player, at the opponent, or at a
 * player whose name a placeholder expression resolves to.
 */
package braneno.vsouls.Rewards;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.clip.placeholderapi.PlaceholderAPI;

import org.bukkit.Bukkit;
import org.bukkit.Sound;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.LivingEntity;
import org.bukkit.entity.Player;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;

import braneno.vsouls.Utilities.Utilities;
import braneno.vsouls.vsouls;

public class Rewards {
    /**
     * Plugin instance that supplies the config file on each call, backs the Utilities helper and
     * gives access to the plugin manager for the PlaceholderAPI checks.
     */
    private final vsouls main;

    public Rewards(vsouls main) {
        this.main = main;
    }

    /**
     * The level multiplies per_level chances and is passed to the level and percentage random
     * placeholders. The opponent may be null; then %opponent% stays as literal text and every
     * targeted action falls back to the rewarded player.
     */
    public void rewards(Player player, String soul, int level, String rewardName, LivingEntity opponent){
        FileConfiguration config = main.getConfigFile();
        // A fresh helper is built on each call. It supplies the random placeholder values and the
        // hex text formatting used for messages, titles and JSON.
        Utilities utilities = new Utilities(main);

        // A missing or empty list does nothing. The list is read again for the loop, so the path
        // string must match in both places.
        if (!config.getStringList("Config.Souls." + soul + ".actions.rewards." + rewardName + ".list-rewards").isEmpty()) {
            for (String rewardsGet : config.getStringList("Config.Souls." + soul + ".actions.rewards." + rewardName + ".list-rewards")) {
                // Each entry must look like "[type:value] actions": it is split at the first space
                // only, so the action part keeps its own spaces. An entry with no space has no
                // second part to read.
                String[] rewardSeparate = rewardsGet.split(" ", 2);
                // Square brackets are stripped anywhere in the prefix. For example,
                // "[per_level:5]" becomes "per_level:5".
                String percentageReward = rewardSeparate[0].replace("[", "").replace("]", "");
                // Actions joined by "&&" all run when the entry passes. For example,
                // "message:Hi&&sound:..." gives two actions.
                String[] rewardActions = rewardSeparate[1].split("&&");

                // Split at the first colon into the chance type and its number. The number must
                // parse as a double for the two known types.
                String[] percentageSeparate = percentageReward.split(":", 2);
                String percentageType = percentageSeparate[0];
                double percentage = 0;
                // The type is matched ignoring case. An unknown type leaves percentage at 0, so the
                // reward never passes.
                if (percentageType.equalsIgnoreCase("all_level")) {
                    percentage = Double.parseDouble(percentageSeparate[1]);
                } else if (percentageType.equalsIgnoreCase("per_level")) {
                    // Scales with the soul level. For example, "per_level:5" at level 3 gives 15.
                    percentage = Double.parseDouble(percentageSeparate[1]) * level;
                }
                // Converts the percentage to hundredths of a percent, so 10000 stands for 100. A
                // percentage of 15 becomes 1500.
                double chanceFormat = percentage * 100;
                double lowest = 1;
                double highest = 10000;

                // Rolls a whole number from 1 to 10000. The reward passes when the roll is above
                // 10000 minus percentage*100. For "all_level:25" that is 2500, so the bar is 7500
                // and 2500 of the 10000 rolls pass. At percentage 0 the bar is 10000, so no roll
                // passes. Any value of 100 or more always passes.
                double random = (Math.floor(Math.random() * (highest - lowest + 1) + lowest));
                // With 1500 the bar is 8500, so rolls 8501 through 10000 pass, which is 1500 of
                // 10000, or 15 percent.
                double chance = highest - chanceFormat;

                // A failed roll skips only this entry; the next entry in the list is rolled
                // independently.
                if (random > chance) {
                    List<String> selectedRewards = new ArrayList<>();
                    for (String rewardOptions : rewardActions) {

                        // Alternatives inside one group are separated by "||". For example,
                        // "message:A||message:B" yields either action with equal odds.
                        String[] separatedRandomReward = rewardOptions.split("\\|\\|");
                        Random randomReward = new Random();
                        // nextInt over the number of alternatives gives a uniform pick. A group
                        // with no "||" has one alternative and always yields it.
                        int randomIndex = randomReward.nextInt(separatedRandomReward.length);
                        String reward = separatedRandomReward[randomIndex];
                        selectedRewards.add(reward);
                    }

                    List<String> getRewards = new ArrayList<>();
                    // Fills at most one random placeholder per action. The three kinds are checked
                    // in this order, and only the first occurrence of the matched kind is
                    // replaced.
                    for (String selectedReward : selectedRewards){
                        if (selectedReward.contains("%random_")){
                            Pattern pattern = Pattern.compile("%random_\\d+-\\d+%");
                            Matcher matcher = pattern.matcher(selectedReward);
                            // Utilities computes the number from the whole action string, and
                            // replaceFirst puts it in place of the first "%random_a-b%" token.
                            selectedReward = matcher.replaceFirst(String.valueOf(utilities.random(selectedReward)));
                        } else if(selectedReward.contains("%level:random_")){
                            Pattern pattern = Pattern.compile("%level:random_\\d+-\\d+%");
                            Matcher matcher = pattern.matcher(selectedReward);
                            // Same as above, but the level is also passed in for the
                            // "%level:random_a-b%" form.
                            selectedReward = matcher.replaceFirst(String.valueOf(utilities.randomLevel(selectedReward, level)));
                        } else if (selectedReward.contains("%percentage:random_")){
                            Pattern pattern = Pattern.compile("%percentage:random_\\d+-\\d+%");
                            Matcher matcher = pattern.matcher(selectedReward);
                            // The "%percentage:random_a-b%" form is likewise computed with the
                            // level.
                            selectedReward = matcher.replaceFirst(String.valueOf(utilities.percentageLevel(selectedReward, level)));
                        }
                        getRewards.add(selectedReward);
                    }

                    for (String getReward : getRewards) {
                        // Splits at the first colon into the type part and the payload, so the
                        // payload may itself contain colons. An action with no colon has no
                        // payload to read.
                        String[] typeReward = getReward.split(":", 2);

                        // The type part may name a target after "=". For example,
                        // "message=%opponent%:Hello" targets the opponent, and "message:Hello" has
                        // no target.
                        String[] typeSeparate = typeReward[0].split("=", 2);
                        // Spaces are removed from the type only, so " message" still matches; the
                        // target text after "=" is kept as written.
                        String type = typeSeparate[0].replace(" ", "");

                        String reward = null;
                        // The player and opponent names are substituted before PlaceholderAPI
                        // runs, and PlaceholderAPI always resolves against the rewarded player,
                        // not the opponent.
                        if (main.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                            if (opponent != null) {
                                reward = PlaceholderAPI.setPlaceholders(player, typeReward[1].replace("%opponent%", opponent.getName()).replace("%player%", player.getName()));
                            }else{
                                reward = PlaceholderAPI.setPlaceholders(player, typeReward[1].replace("%player%", player.getName()));
                            }
                        }else{
                            if (opponent != null) {
                                reward = typeReward[1].replace("%opponent%", opponent.getName()).replace("%player%", player.getName());
                            }else{
                                reward = typeReward[1].replace("%player%", player.getName());
                            }
                        }

                        // Types are matched ignoring case. An action whose type matches none of
                        // the branches below does nothing. This branch runs the filled payload as
                        // the server console whether or not there is an opponent.
                        if (type.equalsIgnoreCase("console_command")) {
                            ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                            String command = reward;
                            if (opponent != null) {
                                Bukkit.dispatchCommand(console, command);
                            } else {
                                Bukkit.dispatchCommand(console, command);
                            }

                        } else if (type.equalsIgnoreCase("player_command")) {
                            // Target rules used by most types below. With no opponent, every
                            // target goes to the rewarded player. With an opponent, %opponent% and
                            // %player% pick those players, and any other text is resolved by
                            // PlaceholderAPI to an exact online name, falling back to the rewarded
                            // player when PlaceholderAPI is not enabled.
                            if (typeSeparate.length == 2){
                                String toWhatPlayer = typeSeparate[1];
                                if (opponent != null) {
                                    if (toWhatPlayer.equalsIgnoreCase("%opponent%")) {
                                        // The %opponent% target needs the opponent to be an online
                                        // player, since getPlayer by UUID returns null for any
                                        // other entity, and then the action is skipped.
                                        Player playeropponent = Bukkit.getPlayer(opponent.getUniqueId());
                                        if (playeropponent != null) {
                                            // performCommand runs the payload as that player, so
                                            // it is limited to that player's own permissions.
                                            playeropponent.performCommand(reward);
                                        }
                                    } else if (toWhatPlayer.equalsIgnoreCase("%player%")) {
                                        player.performCommand(reward);
                                    } else {
                                        if (main.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                                            String papiTransform = PlaceholderAPI.setPlaceholders(player, toWhatPlayer);
                                            // The resolved text must be an online player's exact
                                            // name, or getPlayerExact returns null and the action
                                            // is skipped.
                                            Player papiPlayer = Bukkit.getPlayerExact(papiTransform);
                                            if (papiPlayer != null) {
                                                papiPlayer.performCommand(reward);
                                            }
                                        } else {
                                            player.performCommand(reward);
                                        }
                                    }
                                } else {
                                    player.performCommand(reward);
                                }
                            } else if (typeSeparate.length == 1){
                                if (opponent != null) {
                                    player.performCommand(reward);
                                } else {
                                    player.performCommand(reward);
                                }
                            }

                        } else if (type.equalsIgnoreCase("message")) {
                            // Follows the same target rules as player_command, sending the
                            // hex-formatted payload as a chat message.
                            if (typeSeparate.length == 2){
                                String toWhatPlayer = typeSeparate[1];
                                if (opponent != null) {
                                    if (toWhatPlayer.equalsIgnoreCase("%opponent%")) {
                                        Player playeropponent = Bukkit.getPlayer(opponent.getUniqueId());
                                        if (playeropponent != null) {
                                            playeropponent.sendMessage(utilities.hex(reward));
                                        }
                                    } else if (toWhatPlayer.equalsIgnoreCase("%player%")) {
                                        player.sendMessage(utilities.hex(reward));
                                    } else {
                                        if (main.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                                            String papiTransform = PlaceholderAPI.setPlaceholders(player, toWhatPlayer);
                                            Player papiPlayer = Bukkit.getPlayerExact(papiTransform);
                                            if (papiPlayer != null) {
                                                papiPlayer.sendMessage(utilities.hex(reward));
                                            }
                                        } else {
                                            player.sendMessage(utilities.hex(reward));
                                        }
                                    }
                                } else {
                                    player.sendMessage(utilities.hex(reward));
                                }
                            } else if (typeSeparate.length == 1) {
                                if (opponent != null) {
                                    player.sendMessage(utilities.hex(reward));
                                } else {
                                    player.sendMessage(utilities.hex(reward));
                                }
                            }

                        } else if (type.equalsIgnoreCase("title")) {
                            // The payload must be "title;;subtitle": without ";;" there is no
                            // second part for the subtitle. Both halves are formatted once, before
                            // the target is chosen.
                            String[] space = reward.split(";;");
                            String title = utilities.hex(space[0]);
                            String subtitle = utilities.hex(space[1]);
                            if (typeSeparate.length == 2){
                                String toWhatPlayer = typeSeparate[1];
                                if (opponent != null) {
                                    if (toWhatPlayer.equalsIgnoreCase("%opponent%")) {
                                        Player playeropponent = Bukkit.getPlayer(opponent.getUniqueId());
                                        if (playeropponent != null) {
                                            playeropponent.sendTitle(title, subtitle);
                                        }
                                    } else if (toWhatPlayer.equalsIgnoreCase("%player%")) {
                                        player.sendTitle(title, subtitle);
                                    } else {
                                        if (main.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                                            String papiTransform = PlaceholderAPI.setPlaceholders(player, toWhatPlayer);
                                            Player papiPlayer = Bukkit.getPlayerExact(papiTransform);
                                            if (papiPlayer != null) {
                                                papiPlayer.sendTitle(title, subtitle);
                                            }
                                        } else {
                                            player.sendTitle(title, subtitle);
                                        }
                                    }
                                } else {
                                    player.sendTitle(title, subtitle);
                                }
                            } else if (typeSeparate.length == 1) {
                                // With no target the title goes to the rewarded player.
                                player.sendTitle(title, subtitle);
                            }

                        } else if (type.equalsIgnoreCase("sound")) {
                            // The payload is "NAME;;volume;;pitch", split into at most three
                            // parts. For example, "ENTITY_PLAYER_LEVELUP;;1;;1.5" plays that sound
                            // at volume 1 and pitch 1.5.
                            String[] space = reward.split(";;", 3);
                            // The name is not trimmed and must equal a Sound constant exactly,
                            // since Sound.valueOf throws for any other name.
                            String sound = space[0];
                            float volume = Float.parseFloat(space[1]);
                            // Spaces are removed from the pitch text before it is parsed.
                            float pitch = Float.parseFloat(space[2].replace(" ", ""));
                            if (typeSeparate.length == 2){
                                String toWhatPlayer = typeSeparate[1];
                                if (opponent != null) {
                                    if (toWhatPlayer.equalsIgnoreCase("%opponent%")) {
                                        Player playeropponent = Bukkit.getPlayer(opponent.getUniqueId());
                                        if (playeropponent != null) {
                                            // Each sound plays at the listener's own location, so
                                            // the chosen player hears it where they stand. Targets
                                            // follow the player_command rules.
                                            playeropponent.playSound(playeropponent.getLocation(), Sound.valueOf(sound), volume, pitch);
                                        }
                                    } else if (toWhatPlayer.equalsIgnoreCase("%player%")) {
                                        player.playSound(player.getLocation(), Sound.valueOf(sound), volume, pitch);
                                    } else {
                                        if (main.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                                            String papiTransform = PlaceholderAPI.setPlaceholders(player, toWhatPlayer);
                                            Player papiPlayer = Bukkit.getPlayerExact(papiTransform);
                                            if (papiPlayer != null) {
                                                papiPlayer.playSound(papiPlayer.getLocation(), Sound.valueOf(sound), volume, pitch);
                                            }
                                        } else {
                                            player.playSound(player.getLocation(), Sound.valueOf(sound), volume, pitch);
                                        }
                                    }
                                } else {
                                    player.playSound(player.getLocation(), Sound.valueOf(sound), volume, pitch);
                                }
                            } else if (typeSeparate.length == 1) {
                                player.playSound(player.getLocation(), Sound.valueOf(sound), volume, pitch);
                            }

                        } else if (type.equalsIgnoreCase("broadcast_message")) {
                            // Sends one hex-formatted message to the whole server and ignores any
                            // "=" target.
                            if (opponent != null){
                                Bukkit.broadcastMessage(utilities.hex(reward));
                            } else {
                                Bukkit.broadcastMessage(utilities.hex(reward));
                            }

                        } else if (type.equalsIgnoreCase("broadcast_title")) {
                            // Sends the title to every online player. The ";;" payload is split
                            // again for each player, and with nobody online it is never parsed.
                            for(Player playerOnline : Bukkit.getOnlinePlayers()) {
                                String[] space = reward.split(";;");
                                String title = utilities.hex(space[0]);
                                String subtitle = utilities.hex(space[1]);
                                playerOnline.sendTitle(title, subtitle);
                            }

                        } else if (type.equalsIgnoreCase("json")) {
                            // Builds "tellraw <name> <payload>" and runs it as the console, so the
                            // payload must be valid tellraw JSON. hex is applied to the whole
                            // command, and targets follow the player_command rules.
                            ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                            String json = reward;
                            if (typeSeparate.length == 2){
                                String toWhatPlayer = typeSeparate[1];
                                if (opponent != null) {
                                    if (toWhatPlayer.equalsIgnoreCase("%opponent%")) {
                                        Player playeropponent = Bukkit.getPlayer(opponent.getUniqueId());
                                        if (playeropponent != null) {
                                            // Uses the resolved player's own name, so the command
                                            // names an online player.
                                            Bukkit.dispatchCommand(console, utilities.hex("tellraw " + playeropponent.getName() + " " + json));
                                        }
                                    } else if (toWhatPlayer.equalsIgnoreCase("%player%")) {
                                        Bukkit.dispatchCommand(console, utilities.hex("tellraw " + player.getName() + " " + json));
                                    } else {
                                        if (main.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                                            String papiTransform = PlaceholderAPI.setPlaceholders(player, toWhatPlayer);
                                            Player papiPlayer = Bukkit.getPlayerExact(papiTransform);
                                            if (papiPlayer != null) {
                                                Bukkit.dispatchCommand(console, utilities.hex("tellraw " + papiPlayer.getName() + " " + json));
                                            }
                                        } else {
                                            Bukkit.dispatchCommand(console, utilities.hex("tellraw " + player.getName() + " " + json));
                                        }
                                    }
                                } else {
                                    Bukkit.dispatchCommand(console, utilities.hex("tellraw " + player.getName() + " " + json));
                                }
                            } else if (typeSeparate.length == 1) {
                                if (opponent != null){
                                    // With no target the JSON goes to the rewarded player.
                                    Bukkit.dispatchCommand(console, utilities.hex("tellraw " + player.getName() + " " + json));
                                } else {
                                    Bukkit.dispatchCommand(console, utilities.hex("tellraw " + player.getName() + " " + json));
                                }
                            }

                        } else if (type.equalsIgnoreCase("json_broadcast")) {
                            // Runs one tellraw command per online player, each addressed by that
                            // player's name.
                            for(Player playerOnline : Bukkit.getOnlinePlayers()) {
                                ConsoleCommandSender console = Bukkit.getServer().getConsoleSender();
                                String json = reward;
                                if (opponent != null) {
                                    Bukkit.dispatchCommand(console, utilities.hex("tellraw " + playerOnline.getName() + " " + json));
                                } else {
                                    Bukkit.dispatchCommand(console, utilities.hex("tellraw " + playerOnline.getName() + " " + json));
                                }
                            }
                        } else if (type.equalsIgnoreCase("effect")) {
                            // The payload is "NAME;;seconds;;amplifier" with every space removed
                            // first. For example, "SPEED;;10;;1" gives Speed for 10 seconds at
                            // amplifier 1.
                            String[] effectSeparate = reward.replace(" ", "").split(";;");
                            String effect = effectSeparate[0];
                            // Converts seconds to server ticks at 20 per second, so 10 becomes
                            // 200.
                            int duration = Integer.parseInt(effectSeparate[1]) * 20;
                            int amplifier = Integer.parseInt(effectSeparate[2]);

                            // getByName returns null for an unknown effect name, and
                            // requireNonNull then throws before any target is chosen.
                            PotionEffect potionEffect = new PotionEffect(Objects.requireNonNull(PotionEffectType.getByName(effect)), duration, amplifier);
                            if (typeSeparate.length == 2){
                                String toWhatPlayer = typeSeparate[1];
                                if (opponent != null) {
                                    if (toWhatPlayer.equalsIgnoreCase("%opponent%")) {
                                        // Unlike the other types, %opponent% applies the effect to
                                        // the opponent entity directly, so it also reaches
                                        // opponents that are not players.
                                        opponent.addPotionEffect(potionEffect, true);
                                    } else if (toWhatPlayer.equalsIgnoreCase("%player%")) {
                                        player.addPotionEffect(potionEffect, true);
                                    } else {
                                        if (main.getServer().getPluginManager().isPluginEnabled("PlaceholderAPI")) {
                                            String papiTransform = PlaceholderAPI.setPlaceholders(player, toWhatPlayer);
                                            Player papiPlayer = Bukkit.getPlayerExact(papiTransform);
                                            // Only an online player whose exact name matches the
                                            // resolved text gets the effect; otherwise nothing is
                                            // applied.
                                            if (papiPlayer != null) {
                                                papiPlayer.addPotionEffect(potionEffect, true);
                                            }
                                        } else {
                                            player.addPotionEffect(potionEffect, true);
                                        }
                                    }
                                } else {
                                    player.addPotionEffect(potionEffect, true);
                                }
                            } else if (typeSeparate.length == 1) {
                                // With no target the effect goes to the rewarded player.
                                player.addPotionEffect(potionEffect, true);
                            }
                        }
                    }
                }
            }
        }
    }

}
