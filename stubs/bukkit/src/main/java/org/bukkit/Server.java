// Stand-in for a Minecraft server hosting the plug-in: loads it, joins players, dispatches their
// commands and runs ticks. Its main is a console that plays the plug-in's jobs from standard input.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.enchantments.Enchantment;
import org.bukkit.entity.Player;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.PlayerInventory;
import org.bukkit.plugin.PluginDescriptionFile;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;

public class Server {
	private final PluginManager pluginManager = new PluginManager();
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final List<Player> players = new ArrayList<Player>();

	public Server() {
		Bukkit.server = this;
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	/**
	 * Returns the live, modifiable list, whereas Bukkit's is an unmodifiable view.
	 */
	public Collection<Player> getOnlinePlayers() {
		return players;
	}

	public void loadPlugin(File pluginsFolder) throws ReflectiveOperationException {
		PluginDescriptionFile description = new PluginDescriptionFile(getClass().getClassLoader().getResourceAsStream("plugin.yml"));
		JavaPlugin plugin = (JavaPlugin) Class.forName(description.getMain()).getDeclaredConstructor().newInstance();
		plugin.init(this, description, new File(pluginsFolder, description.getName()));
		for(String name : description.getCommands()) {
			commands.put(name, new PluginCommand(name));
		}
		plugin.onEnable();
	}

	public Player join(boolean op) {
		Player player = new Player(op);
		players.add(player);
		return player;
	}

	public void dispatchCommand(CommandSender sender, String commandLine) {
		String[] words = commandLine.trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if(command == null) {
			sender.sendMessage("Unknown command.");
		} else {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		}
	}

	public static void main(String[] args) throws Exception {
		PrintStream out = new PrintStream(System.out, true, "UTF-8");
		Server server = new Server();
		server.loadPlugin(new File("plugins"));
		Player player = server.join(true);
		PlayerInventory inventory = player.getInventory();
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
		for(String line; (line = in.readLine()) != null; ) {
			String[] words = line.trim().split(" +");
			try {
				if(words[0].equals("give") || words[0].equals("enchant")) {
					Map<Enchantment, Integer> enchantments = new LinkedHashMap<Enchantment, Integer>();
					for(int i = 2; i + 1 < words.length; i += 2) {
						enchantments.put(Enchantment.valueOf(words[i]), Integer.parseInt(words[i + 1]));
					}
					ItemStack item;
					if(words[0].equals("give")) {
						item = new ItemStack(Material.valueOf(words[1]));
						inventory.setItem(inventory.firstEmpty(), item);
					} else {
						// As an enchanting table: the event first, then the enchantments it leaves.
						EnchantItemEvent event = new EnchantItemEvent(inventory.getItem(Integer.parseInt(words[1])), enchantments);
						server.getPluginManager().callEvent(event);
						item = event.getItem();
						enchantments = event.getEnchantsToAdd();
					}
					for(Map.Entry<Enchantment, Integer> entry : enchantments.entrySet()) {
						item.addUnsafeEnchantment(entry.getKey(), entry.getValue());
					}
				} else if(words[0].equals("tick")) {
					for(int i = words.length > 1 ? Integer.parseInt(words[1]) : 1; i > 0; i--) {
						server.getScheduler().tick();
					}
				} else if(words[0].equals("inv")) {
					for(int slot = 0; slot < 36; slot++) {
						ItemStack item = inventory.getItem(slot);
						if(item != null) {
							out.println(slot + ": " + item.getType() + " " + item.getEnchantments() + " " + item.getItemMeta().getLore());
						}
					}
				} else if(!line.trim().isEmpty()) {
					server.dispatchCommand(player, line.trim().replaceFirst("^/", ""));
				}
			} catch(RuntimeException e) {
				out.println("Error: " + e);
			}
			for(String message : player.getMessages()) {
				out.println(message);
			}
			player.getMessages().clear();
		}
	}
}
