/*
 * Sets up a game for tests. The constructor swaps in a new Forge event bus before ExampleHost
 * loads the mod into the given game directory, and start then reloads the data on the
 * dedicated-server side. One level and one player in it are shared by every helper that equips
 * items. The other helpers write datapack and config files under the game directory, post events
 * on the current bus, and build enchanted stacks or read their levels and progression xp.
 */
package com.VelveTra.enchantment_progression;

import com.VelveTra.enchantment_progression.logic.ProgressionNbtHelper;

import example.ExampleHost;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * The host's part for the tests: the mod loaded on a fresh bus into a temp game dir, its data reloaded, and a server
 * player in a level.
 */
public class TestHost {
    public final Path gameDir;
    public final ServerLevel level = new ServerLevel();
    public final ServerPlayer player = new ServerPlayer(level);

    public TestHost(Path gameDir, Dist dist) {
        this.gameDir = gameDir;
        // Replaced before loading so each host starts from an empty bus; post reads this static
        // field, so events go to the newest host's bus only.
        MinecraftForge.EVENT_BUS = new EventBus();
        ExampleHost.load(gameDir, dist);
    }

    /** Loaded on the server side, with the data reloaded. */
    public static TestHost start(Path gameDir) throws IOException {
        TestHost host = new TestHost(gameDir, Dist.DEDICATED_SERVER);
        host.reload();
        return host;
    }

    public void reload() throws IOException {
        ExampleHost.reload(gameDir);
    }

    /** Writes data/minecraft/enchantment_progression/<name>.json in the world's datapack "test". */
    public void datapack(String name, String json) throws IOException {
        // For example, datapack("fire", json) writes
        // gameDir/world/datapacks/test/data/minecraft/enchantment_progression/fire.json, creating
        // the folders as needed.
        write(gameDir.resolve("world/datapacks/test/data/minecraft/enchantment_progression/" + name + ".json"), json);
    }

    public Path config(String fileName) {
        return gameDir.resolve("config/enchantment_progression/" + fileName);
    }

    public static void write(Path file, String json) throws IOException {
        Files.createDirectories(file.getParent());
        // Every single quote becomes a double quote, so tests can write JSON inside Java strings
        // without escapes; a literal single quote can therefore never reach the file.
        Files.writeString(file, json.replace('\'', '"'));
    }

    public ItemStack hold(EquipmentSlot slot, ItemStack stack) {
        player.setItemSlot(slot, stack);
        return stack;
    }

    public static <T extends Event> T post(T event) {
        return MinecraftForge.EVENT_BUS.post(event);
    }

    public static Enchantment ench(String id) {
        return ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation(id));
    }

    /** An item stack with enchantments given as id, level pairs. */
    public static ItemStack stack(Item item, Object... enchantments) {
        ItemStack stack = new ItemStack(item);
        Map<Enchantment, Integer> levels = new LinkedHashMap<>();
        // Arguments are read in pairs: stack(item, "sharpness", 2, "unbreaking", 1) gives two
        // entries in that order. An odd count throws ArrayIndexOutOfBoundsException, a non-String
        // id or non-Integer level throws ClassCastException, and a repeated id keeps its last
        // level.
        for (int i = 0; i < enchantments.length; i += 2) levels.put(ench((String) enchantments[i]), (Integer) enchantments[i + 1]);
        // The whole map is applied to the fresh stack in one call, after the loop has built it.
        EnchantmentHelper.m_44865_(levels, stack);
        return stack;
    }

    public static double xp(ItemStack stack, String id) {
        return ProgressionNbtHelper.getEnchantmentXp(stack, new ResourceLocation(id));
    }

    public static int level(ItemStack stack, String id) {
        return EnchantmentHelper.m_44843_(ench(id), stack);
    }
}
