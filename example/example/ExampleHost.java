// The example start: does the host's part that Forge and a server's game loop would do, with the stand-ins in stubs/.
// A player mines stone with an Efficiency I pickaxe until Efficiency levels once.
package example;

import com.VelveTra.enchantment_progression.EnchProgressionMod;
import com.VelveTra.enchantment_progression.logic.ProgressionNbtHelper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.loading.FMLEnvironment;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Drives one run by hand from main: load, then reload, then a mining loop, a printed report and a
 * tooltip. load must come first, because reload reads the mod's file and collects the listeners
 * that constructing the mod registers.
 */
public class ExampleHost {
    /** Forge's launch: the game directory, the physical side, then the mod's construction. */
    public static void load(Path gameDir, Dist dist) {
        FMLPaths.loadAbsolutePaths(gameDir);
        // main passes Dist.CLIENT because on a dedicated server the tooltip event posted at the
        // end adds no lines, as ModStartTest shows.
        FMLEnvironment.dist = dist;
        new EnchProgressionMod();
    }

    /** A data reload over the mod's own resources and the packs in <game dir>/world/datapacks. */
    public static void reload(Path gameDir) throws IOException {
        // Posting the event first gathers the listeners the mod adds to it. Only after that is the
        // manager built and handed to each listener.
        AddReloadListenerEvent event = MinecraftForge.EVENT_BUS.post(new AddReloadListenerEvent());
        List<Path> packs = new ArrayList<>();
        // The mod's own resource root goes first, then each datapack folder in sorted name order,
        // so the pack list comes out the same on every run.
        packs.add(ModList.get().getModFileById(EnchProgressionMod.MOD_ID).getFile().findResource(""));
        Path datapacks = gameDir.resolve("world/datapacks");
        // A missing datapacks folder is not an error; the reload then sees only the mod's own
        // resources.
        if (Files.isDirectory(datapacks)) {
            // try-with-resources closes the directory stream that Files.list opens.
            try (Stream<Path> found = Files.list(datapacks)) {
                found.sorted().forEach(packs::add);
            }
        }
        ResourceManager manager = new ResourceManager(packs);
        event.getListeners().forEach(listener -> listener.reload(manager));
    }

    public static void main(String[] args) throws IOException {
        // The game directory is the first argument, or the relative path run when no argument is
        // given.
        Path gameDir = Path.of(args.length > 0 ? args[0] : "run");
        load(gameDir, Dist.CLIENT);
        reload(gameDir);

        ServerLevel level = new ServerLevel();
        ServerPlayer player = new ServerPlayer(level);
        Enchantment efficiency = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("efficiency"));
        Enchantment unbreaking = ForgeRegistries.ENCHANTMENTS.getValue(new ResourceLocation("unbreaking"));
        ItemStack pickaxe = new ItemStack(Items.DIAMOND_PICKAXE);
        EnchantmentHelper.m_44865_(Map.of(efficiency, 1, unbreaking, 3), pickaxe);
        player.setItemSlot(EquipmentSlot.MAINHAND, pickaxe);

        BlockPos pos = new BlockPos(0, 64, 1);
        int broken = 0;
        // The 10000 cap stops the loop if efficiency never levels, for instance when no loaded
        // trigger pays for stone. With the default rules a stone pays 1.5 toward a level-1
        // threshold of 250, so 167 breaks are needed, since 166 × 1.5 = 249.
        while (EnchantmentHelper.m_44843_(efficiency, pickaxe) < 2 && broken < 10000) {
            // Stone is placed before the break event and replaced by air after it. The event
            // therefore reads a stone state from the level, and every pass starts from the same
            // empty position.
            level.setBlock(pos, Blocks.STONE.defaultBlockState());
            MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(level, pos, level.m_8055_(pos), player));
            level.setBlock(pos, Blocks.AIR.defaultBlockState());
            broken++;
        }

        System.out.println("Stone broken: " + broken);
        // Shows the chat messages the player received, such as the level-up notice.
        System.out.println("Sent to the player: " + player.messages);
        // Prints each enchantment's stored XP toward its next level. After the level-up,
        // efficiency keeps only the overshoot, 167 × 1.5 − 250 = 0.5 under the default rules.
        EnchantmentHelper.m_44831_(pickaxe).forEach((enchantment, enchLevel) -> System.out.printf("Stored XP of %s %d: %.2f%n",
                ForgeRegistries.ENCHANTMENTS.getKey(enchantment), enchLevel, ProgressionNbtHelper.getEnchantmentXp(pickaxe, enchantment)));

        // The static shift flag makes the tooltip handler add the per-enchantment progress lines
        // instead of the single hint line.
        Screen.shiftDown = true;
        List<Component> tooltip = new ArrayList<>();
        MinecraftForge.EVENT_BUS.post(new ItemTooltipEvent(pickaxe, player, tooltip));
        System.out.println("Tooltip with shift held:");
        tooltip.forEach(line -> System.out.println("  " + line.getString()));
    }
}
