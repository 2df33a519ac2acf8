/*
 * End-to-end tests that enable the plug-in on the stub Server inside a JUnit temporary folder,
 * drive it with commands and scheduler ticks, and check the replies and item lore it produces. The
 * helpers share the server and op fields, so start has to run before run, give or tick. Each start
 * also replaces the static server that Bukkit hands out. writeConfig edits a copy of the default
 * config.yml, and tests call it either before start or before a reload command.
 */
package me.solrador.betterenchantments;

import static java.nio.charset.StandardCharsets.UTF_8;
import static java.util.Arrays.asList;
import static org.bukkit.ChatColor.*;
import static org.bukkit.Material.*;
import static org.bukkit.enchantments.Enchantment.*;
import static org.junit.Assert.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.List;

import me.solrador.betterenchantments.utils.RomanNumeral;

import org.bukkit.Material;
import org.bukkit.Server;
import org.bukkit.entity.Player;
import org.bukkit.event.enchantment.EnchantItemEvent;
import org.bukkit.inventory.ItemFlag;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class BetterEnchantmentsTest {
	/**
	 * Gives each test an empty root, used as the plugins folder, and deletes it afterwards.
	 */
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Server server;
	/**
	 * Operator, so hasPermission is true for it; tests that need a non-operator join one inline.
	 */
	private Player op;

	/** Writes the default config.yml, with each pair's first text replaced by its second, into the data folder. */
	private void writeConfig(String... pairs) throws Exception {
		// The path is relative to the working directory, so the tests must run from the project
		// root.
		String config = new String(Files.readAllBytes(Paths.get("src/main/resources/config.yml")), UTF_8);
		// Pairs are applied in order with plain String.replace, so every occurrence changes. An
		// odd count throws ArrayIndexOutOfBoundsException on the missing replacement.
		for(int i = 0; i < pairs.length; i += 2) {
			config = config.replace(pairs[i], pairs[i + 1]);
		}
		// Must match the data folder that loadPlugin derives from the plug-in's name, or the
		// plug-in would not see this file.
		File data = new File(folder.getRoot(), "BetterEnchantments");
		data.mkdirs();
		Files.write(new File(data, "config.yml").toPath(), config.getBytes(UTF_8));
	}

	private void start() throws Exception {
		// A new Server brings a fresh scheduler and listener list, so nothing carries over from an
		// earlier test.
		server = new Server();
		server.loadPlugin(folder.getRoot());
		op = server.join(true);
	}

	private List<String> run(Player player, String commandLine) {
		// Cleared first so the result holds only this command's replies. The list is the player's
		// live one, so the next run on the same player empties a list returned earlier.
		player.getMessages().clear();
		server.dispatchCommand(player, commandLine);
		return player.getMessages();
	}

	private ItemStack give(Material type, int sharpness, String... lore) {
		ItemStack item = new ItemStack(type);
		// A level of 0 leaves the item unenchanted.
		if(sharpness > 0) {
			item.addUnsafeEnchantment(DAMAGE_ALL, sharpness);
		}
		ItemMeta meta = item.getItemMeta();
		// Lore is always set, so giving no lore stores an empty list rather than none.
		meta.setLore(asList(lore));
		item.setItemMeta(meta);
		// firstEmpty gives -1 once all 36 slots are full, and setItem then throws.
		op.getInventory().setItem(op.getInventory().firstEmpty(), item);
		// The stored instance is returned, so later meta changes made through the inventory show
		// through it.
		return item;
	}

	private List<String> lore(ItemStack item) {
		// Null when no lore was ever set, because the stub then returns a fresh meta.
		return item.getItemMeta().getLore();
	}

	private void tick(int ticks) {
		for(int i = 0; i < ticks; i++) {
			server.getScheduler().tick();
		}
	}

	@Test
	public void enableWritesDefaultConfigAndMatvalListsIt() throws Exception {
		start();
		assertTrue(new File(folder.getRoot(), "BetterEnchantments/config.yml").isFile());
		List<String> lines = run(op, "betterenchantments matval");
		// The count ties this test to the contents of the default config.
		assertEquals(11, lines.size());
		assertTrue(lines.contains(GREEN + "DIAMOND_SWORD: " + DARK_GREEN + 20));
	}

	@Test
	public void romanNumeralsUseSubtractiveForms() {
		String numerals = "";
		for(int number : new int[] {1, 3, 4, 9, 14, 40, 90, 400, 1994}) {
			numerals += RomanNumeral.toRoman(number) + " ";
		}
		assertEquals("I III IV IX XIV XL XC CD MCMXCIV ", numerals);
	}

	@Test
	public void itemEnchantedAtTableGetsLoreOneTickLater() throws Exception {
		start();
		ItemStack bow = new ItemStack(BOW);
		// The event is fired before the enchantment is added, as a table does. Only the listener's
		// one-tick delay lets it see Power V.
		server.getPluginManager().callEvent(new EnchantItemEvent(bow, Collections.singletonMap(ARROW_DAMAGE, 5)));
		bow.addUnsafeEnchantment(ARROW_DAMAGE, 5);
		// Nothing has run yet, so the bow still has no meta.
		assertFalse(bow.hasItemMeta());
		tick(1);
		assertEquals(asList(GRAY + "Rarity: §aUncommon", GRAY + "Power V", " "), lore(bow));
		assertTrue(bow.getItemMeta().hasItemFlag(ItemFlag.HIDE_ENCHANTS));
	}

	@Test
	public void reloadRefillsTheValues() throws Exception {
		start();
		// The file is edited after enabling, so 99 can only arrive through the reload command.
		writeConfig("DIAMOND_SWORD: 20", "DIAMOND_SWORD: 99");
		assertEquals(asList(GREEN + "Reloaded configuration."), run(op, "betterenchantments reload"));
		assertTrue(run(op, "betterenchantments matval").contains(GREEN + "DIAMOND_SWORD: " + DARK_GREEN + 99));
	}

	@Test
	public void bannerShowsVersionAndHelpOnlyWithPermission() throws Exception {
		start();
		String banner = GREEN.toString() + BOLD + "BetterEnchantments v1.0. Made by plugindev.";
		List<String> lines = run(op, "betterenchantments");
		assertEquals(9, lines.size());
		assertEquals(banner, lines.get(0));
		assertEquals(GREEN + "| Roman Enchantments: " + DARK_GREEN + true, lines.get(3));
		// A non-operator gets only the banner line.
		assertEquals(asList(banner), run(server.join(false), "betterenchantments"));
	}

	@Test
	public void subcommandsListValuesNamesAndStatesForAdminsOnly() throws Exception {
		// Each pattern ends with a newline, so the whole LURE line goes from both the values and
		// the names. LURE must then show as undefined in each listing.
		writeConfig("    LURE: 3\n", "", "    LURE: Lure\n", "");
		start();
		List<String> values = run(op, "betterenchantments enchval");
		assertEquals(GREEN + "DAMAGE_ALL: " + DARK_GREEN + 5, values.get(9));
		assertEquals(GREEN + "LURE: " + RED + "undefined!", values.get(24));
		List<String> names = run(op, "betterenchantments enchnames");
		assertEquals(GREEN + "DAMAGE_ALL: " + DARK_GREEN + "Sharpness", names.get(9));
		assertEquals(GREEN + "LURE: " + RED + "undefined!", names.get(24));
		assertEquals(asList(GREEN + "[3] ID: " + DARK_GREEN + "rare", GREEN + "[3] Display name: " + DARK_GREEN + "§9Rare",
				GREEN + "[3] Minimum value: " + DARK_GREEN + 40), run(op, "betterenchantments rarity").subList(6, 9));
		// An unknown subcommand, and any subcommand from a non-operator, get no reply at all.
		assertTrue(run(op, "betterenchantments unknown").isEmpty());
		assertTrue(run(server.join(false), "betterenchantments enchval").isEmpty());
	}

	@Test
	public void timerWritesRarityAndEnchantmentsAboveTheLoreOnce() throws Exception {
		// Without a name for LURE, the expected lore has no LURE line.
		writeConfig("    LURE: Lure\n", "");
		start();
		ItemStack sword = give(DIAMOND_SWORD, 4, "Forged by Ann");
		sword.addUnsafeEnchantment(DURABILITY, 3);
		sword.addUnsafeEnchantment(LURE, 1);
		tick(1);
		List<String> expected = asList(GRAY + "Rarity: §9Rare", GRAY + "Sharpness IV", GRAY + "Unbreaking III", " ", "Forged by Ann");
		assertEquals(expected, lore(sword));
		assertTrue(sword.getItemMeta().hasItemFlag(ItemFlag.HIDE_ENCHANTS));
		// Twenty more ticks must leave the lore exactly as it was, so repeated passes may not add
		// lines twice.
		tick(20);
		assertEquals(expected, lore(sword));
	}

	@Test
	public void rarityIsTheLastStateReachedAndNeedsAValuedMaterial() throws Exception {
		start();
		// With the defaults checked elsewhere in this class (DIAMOND_SWORD 20, DAMAGE_ALL 5, Rare
		// from 40), 20 + 4 × 5 = 40 makes the Sharpness IV sword Rare, while the bare one stays
		// Uncommon.
		ItemStack common = give(WOOD_SWORD, 0);
		ItemStack uncommon = give(DIAMOND_SWORD, 0);
		ItemStack rare = give(DIAMOND_SWORD, 4);
		// A stick is expected to get no rarity line, yet it still gets its enchantment line and
		// the blank separator.
		ItemStack stick = give(STICK, 1);
		tick(1);
		assertEquals(asList(GRAY + "Rarity: §fCommon"), lore(common));
		assertEquals(asList(GRAY + "Rarity: §aUncommon"), lore(uncommon));
		assertEquals(GRAY + "Rarity: §9Rare", lore(rare).get(0));
		assertEquals(asList(GRAY + "Sharpness I", " "), lore(stick));
	}

	@Test
	public void staleOrRemovedEnchantmentLinesAreRebuiltAndRarityReplacedInPlace() throws Exception {
		start();
		ItemStack sword = give(DIAMOND_SWORD, 1, "Kept");
		sword.addUnsafeEnchantment(DURABILITY, 1);
		// An existing Rarity line, even a colored one, is expected to be replaced in place rather
		// than duplicated.
		ItemStack plain = give(IRON_SWORD, 0, "§cRarity: Old", "Kept");
		tick(1);
		// Raised after the first pass has written Sharpness I, so the next pass must rewrite a
		// line that has gone stale.
		sword.addUnsafeEnchantment(DAMAGE_ALL, 5);
		ItemStack lostUnbreaking = give(DIAMOND_SWORD, 1);
		// Copies the sword's lore, including the Unbreaking line, onto an item with only Sharpness
		// I, so that line must disappear.
		lostUnbreaking.setItemMeta(sword.getItemMeta());
		tick(20);
		assertEquals(asList(GRAY + "Rarity: §9Rare", GRAY + "Sharpness V", GRAY + "Unbreaking I", " ", "Kept"), lore(sword));
		assertEquals(asList(GRAY + "Rarity: §aUncommon", GRAY + "Sharpness I", " ", "Kept"), lore(lostUnbreaking));
		assertEquals(asList(GRAY + "Rarity: §fCommon", "Kept"), lore(plain));
	}

	@Test
	public void optionsTurnOffRomanNumeralsSeparatorAndRarity() throws Exception {
		// Every ': true' in the config becomes ': false', which turns off all boolean options at
		// once. The expected lore then shows an Arabic level with no separator and no rarity.
		writeConfig(": true", ": false");
		start();
		ItemStack sword = give(DIAMOND_SWORD, 4);
		tick(1);
		assertEquals(asList(GRAY + "Sharpness 4"), lore(sword));
	}
}
