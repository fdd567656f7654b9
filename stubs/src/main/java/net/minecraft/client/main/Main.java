// Stand-in for the Minecraft 1.18.2 client's entry point, with Forge's mod loader: loads the mod
// that META-INF/mods.toml names, starts the integrated server and the client in this process,
// then reads the player's actions from standard input, one a line. Arguments are data-pack
// folders (each holding data/<namespace>/recipes/*.json).
package net.minecraft.client.main;

import com.Beldato.TerraFirmaBarrels.common.network.ModMessages;
import com.Beldato.TerraFirmaBarrels.common.network.ToggleSealPacket;
import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.GenericDirtMessageScreen;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.network.chat.TranslatableComponent;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fluids.capability.CapabilityFluidHandler;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.event.lifecycle.ParallelDispatchEvent;
import net.minecraftforge.fml.javafmlmod.FMLJavaModLoadingContext;
import net.minecraftforge.items.SlotItemHandler;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegisterEvent;

public class Main {
    /** In the order the loader fires them. */
    public static final List<Registry<?>> REGISTRIES = List.of(ForgeRegistries.BLOCKS, ForgeRegistries.ITEMS, ForgeRegistries.BLOCK_ENTITIES,
            ForgeRegistries.CONTAINERS, ForgeRegistries.RECIPE_SERIALIZERS, Registry.f_122914_, ForgeRegistries.FLUIDS);

    private static String modId;

    /**
     * Unlike this, the game's entry point parses named launch options such as the username and
     * game folder, and opens a window.
     */
    public static void main(String[] args) throws Exception {
        start(args);
        System.out.print(report());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (!line.isBlank()) System.out.println("> " + line.trim() + "\n" + act(line));
        }
    }

    /** Loads the mod (once a process), then a new world with the recipes of the classpath and the data packs; the player joins. */
    public static synchronized void start(String... dataPacks) throws Exception {
        if (modId == null) loadMod();
        List<Path> roots = new ArrayList<>();
        for (URL url : Collections.list(Main.class.getClassLoader().getResources("data"))) roots.add(rootOf(url, "data"));
        for (String pack : dataPacks) roots.add(Path.of(pack));
        RecipeManager recipes = new RecipeManager();
        recipes.load(roots);
        Minecraft client = Minecraft.m_91087_();
        // The game starts the integrated server only when a world is opened, and the client
        // connects to it over a local channel; here the server is made at start and the client
        // copies its level straight from it.
        client.server = new MinecraftServer(recipes);
        client.m_91320_(null);
        client.join();
    }

    private static Path rootOf(URL resource, String name) throws URISyntaxException {
        Path path = Path.of(resource.toURI());
        for (int i = 0; i < Path.of(name).getNameCount(); i++) path = path.getParent();
        return path;
    }

    private static void loadMod() throws Exception {
        Objects.requireNonNull(Items.AIR); // the game's own items and fluids register first
        URL toml = Objects.requireNonNull(Main.class.getResource("/META-INF/mods.toml"), "no META-INF/mods.toml");
        Matcher declared = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(Files.readString(Path.of(toml.toURI())));
        if (!declared.find()) throw new IllegalStateException("mods.toml names no modId");
        modId = declared.group(1);
        Class<?> modClass = null;
        Path root = rootOf(toml, "META-INF/mods.toml");
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(f -> f.toString().endsWith(".class")).toList()) {
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                Mod mod = Class.forName(name, false, Main.class.getClassLoader()).getAnnotation(Mod.class);
                if (mod != null && mod.value().equals(modId)) modClass = Class.forName(name);
            }
        }
        if (modClass == null) throw new IllegalStateException("no @Mod(\"" + modId + "\") class beside mods.toml");
        IEventBus bus = new EventBus();
        FMLJavaModLoadingContext.begin(bus);
        modClass.getConstructor().newInstance();
        for (Registry<?> registry : REGISTRIES) bus.post(new RegisterEvent(registry));
        // Forge sends each setup event to the mods in parallel and runs their queued work on the
        // main thread afterwards; here each event is posted on this thread and its queued work
        // runs straight after.
        for (ParallelDispatchEvent setup : List.of(new FMLCommonSetupEvent(), new FMLClientSetupEvent())) {
            bus.post(setup);
            setup.runWork();
        }
        TranslatableComponent.loadLanguage(modId);
    }

    /** What each registry holds under the mod's namespace, the creative tabs, the channels and the recipes of server and client. */
    public static String report() throws ReflectiveOperationException {
        StringBuilder out = new StringBuilder();
        for (Registry<?> registry : REGISTRIES) {
            for (var entry : registry.entries().entrySet()) {
                if (entry.getKey().getNamespace().equals(modId)) out.append(registry.name).append(' ').append(entry.getKey()).append(describe(entry.getValue())).append('\n');
            }
        }
        for (CreativeModeTab tab : CreativeModeTab.TABS) {
            List<ResourceLocation> items = ForgeRegistries.ITEMS.entries().entrySet().stream().filter(e -> e.getValue().tab == tab).map(e -> e.getKey()).toList();
            out.append("creative tab ").append(tab.label).append(" \"").append(new TranslatableComponent("itemGroup." + tab.label).getString()).append("\" icon ").append(tab.m_6976_()).append(", items ").append(items).append('\n');
        }
        NetworkRegistry.CHANNELS.forEach((name, channel) -> out.append("channel ").append(name).append(" messages ").append(channel.messages.stream().map(m -> m.type.getSimpleName()).toList()).append('\n'));
        for (Recipe<?> recipe : Minecraft.m_91087_().server.level.m_7465_().recipes()) out.append("recipe ").append(fields(recipe)).append('\n');
        for (Recipe<?> recipe : Minecraft.m_91087_().join().m_7465_().recipes()) out.append("client recipe ").append(fields(recipe)).append('\n');
        return out.toString();
    }

    private static String describe(Object entry) {
        if (entry instanceof Block block) {
            return " \"" + new TranslatableComponent("block." + ForgeRegistries.BLOCKS.getKey(block).toString().replace(':', '.')).getString() + "\" strength " + block.strength + ", material " + block.material.name
                    + (block instanceof BaseEntityBlock entityBlock ? ", render " + entityBlock.m_7514_(block.m_49966_()) : "") + ", default " + block.m_49966_();
        }
        if (entry instanceof BlockItem item) return " places " + item.block + (item.tab == null ? "" : ", tab " + item.tab.label);
        if (entry instanceof BlockEntityType<?> type) {
            Block block = type.validBlocks.iterator().next();
            StringBuilder out = new StringBuilder(" for " + type.validBlocks);
            if (type.m_155264_(new BlockPos(0, 0, 0), block.m_49966_()) instanceof MenuProvider provider) {
                Player player = Minecraft.m_91087_().player;
                AbstractContainerMenu menu = provider.m_7208_(0, player.getInventory(), player);
                out.append(", menu ").append(ForgeRegistries.CONTAINERS.getKey(menu.getType())).append(" with ").append(menu.f_38839_.size()).append(" slots, screen ")
                        .append(MenuScreens.create(menu.getType(), menu, player.getInventory(), provider.m_5446_()).getClass().getSimpleName()).append(" \"").append(provider.m_5446_().getString()).append('"');
            }
            return out.toString();
        }
        return " (" + (entry.getClass().isAnonymousClass() ? entry : entry.getClass().getSimpleName()) + ")";
    }

    private static String fields(Object recipe) throws IllegalAccessException {
        StringBuilder out = new StringBuilder(((Recipe<?>) recipe).m_6423_() + " type " + ((Recipe<?>) recipe).m_6671_());
        for (Field field : recipe.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.getName().equals("id")) continue;
            field.setAccessible(true);
            out.append(", ").append(field.getName()).append(' ').append(field.get(recipe));
        }
        return out.toString();
    }

    /** Carries out one player action and answers what came of it. */
    public static String act(String line) {
        String[] args = line.trim().split("\\s+");
        Minecraft client = Minecraft.m_91087_();
        MinecraftServer server = client.server;
        ServerPlayer player = server.player;
        try {
            String answer = switch (args[0]) {
                case "give" -> {
                    Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(arg(args, 1)));
                    if (item == null) throw new BadArgument("no item " + args[1]);
                    player.setItemInHand(InteractionHand.MAIN_HAND, new ItemStack(item, args.length > 2 ? number(args[2]) : 1));
                    yield hand(player);
                }
                case "place" -> {
                    BlockPos pos = pos(args);
                    Direction facing = horizontal(arg(args, 4));
                    if (!(player.getItemInHand(InteractionHand.MAIN_HAND).m_41720_() instanceof BlockItem item)) yield "the hand holds no block";
                    // An empty position reads as null in this level, where the game gives the air
                    // block's state and never null.
                    if (server.level.getBlockState(pos) != null) yield "a block is already there";
                    player.facing = facing;
                    item.place(server.level, player, pos);
                    yield show(pos) + "\n" + hand(player);
                }
                case "use" -> {
                    BlockPos pos = pos(args);
                    BlockState state = server.level.getBlockState(pos);
                    if (state == null) yield "no block at " + pos;
                    Level clientLevel = client.join();
                    BlockState clientState = clientLevel.getBlockState(pos);
                    String onClient = clientState.getBlock().m_6227_(clientState, clientLevel, pos, client.player, InteractionHand.MAIN_HAND, new BlockHitResult(Direction.UP)).toString();
                    String onServer = state.getBlock().m_6227_(state, server.level, pos, player, InteractionHand.MAIN_HAND, new BlockHitResult(Direction.UP)).toString();
                    yield "client " + onClient + ", server " + onServer + "\n" + menus() + "\n" + show(pos) + "\n" + hand(player);
                }
                case "shift" -> {
                    AbstractContainerMenu menu = player.containerMenu;
                    int index = number(arg(args, 1));
                    if (menu == null) yield "no menu open";
                    if (index < 0 || index >= menu.f_38839_.size()) throw new BadArgument("no slot " + index);
                    ItemStack moved;
                    do moved = menu.m_7648_(player, index);
                    while (!moved.m_41619_() && menu.m_38853_(index).m_7993_().m_41720_() == moved.m_41720_());
                    yield menuSlots(menu) + "\n" + inventory(player);
                }
                case "seal" -> {
                    BlockPos pos = pos(args);
                    client.join();
                    ModMessages.sendToServer(new ToggleSealPacket(pos));
                    // In the game the packet crosses the connection and its work waits for the
                    // server thread; running the tasks here carries it out before the answer is
                    // built.
                    server.runTasks();
                    yield show(pos);
                }
                case "tick" -> {
                    int ticks = args.length > 1 ? number(args[1]) : 1;
                    // The game's server ticks twenty times a second by itself; here time moves
                    // only by this action.
                    for (int i = 0; i < ticks; i++) server.tick();
                    yield "ticked " + ticks + "\n" + menus();
                }
                case "break" -> {
                    BlockPos pos = pos(args);
                    BlockState state = server.level.getBlockState(pos);
                    if (state == null) yield "no block at " + pos;
                    state.getBlock().m_5707_(server.level, pos, state, player);
                    server.level.m_7731_(pos, null, 3);
                    yield show(pos) + "\ndropped " + server.level.entities.stream().map(e -> ((ItemEntity) e).stack.toString()).toList();
                }
                case "pickup" -> {
                    // The game picks up an item entity when the player walks into it; here pickup
                    // happens only on this action, whatever the distance.
                    List<Entity> taken = server.level.entities.stream().filter(e -> player.getInventory().add(((ItemEntity) e).stack)).toList();
                    server.level.entities.removeAll(taken);
                    yield "picked up " + taken.size() + "\n" + inventory(player);
                }
                case "mode" -> {
                    String mode = arg(args, 1);
                    if (!mode.equals("creative") && !mode.equals("survival")) throw new BadArgument("no mode " + mode);
                    player.creative = mode.equals("creative");
                    yield "mode " + mode;
                }
                case "move" -> {
                    player.x = decimal(arg(args, 1));
                    player.y = decimal(arg(args, 2));
                    player.z = decimal(arg(args, 3));
                    yield "the player stands at " + player.x + " " + player.y + " " + player.z;
                }
                case "show" -> {
                    if (args.length == 1) yield inventory(player);
                    client.join();
                    yield show(pos(args));
                }
                case "screen" -> {
                    if (client.screen == null) yield "no screen";
                    if (client.screen instanceof GenericDirtMessageScreen message) yield "message screen: " + message.getTitle().getString();
                    RenderSystem.RECORD.clear();
                    // Instead of drawing, RenderSystem here keeps the frame as text lines;
                    // clearing first leaves only this frame's lines.
                    client.screen.m_6305_(new PoseStack(), 0, 0, 0);
                    yield String.join("\n", RenderSystem.RECORD);
                }
                case "reload" -> {
                    server.reload();
                    yield "the world was saved and loaded";
                }
                default -> "unknown action: " + args[0];
            };
            server.runTasks();
            return answer;
        } catch (BadArgument e) {
            return "bad argument: " + e.getMessage();
        }
    }

    private static class BadArgument extends RuntimeException {
        BadArgument(String message) {
            super(message);
        }
    }

    private static String arg(String[] args, int index) {
        if (index >= args.length) throw new BadArgument("missing argument " + index + " of " + args[0]);
        return args[index];
    }

    private static int number(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new BadArgument("not a whole number: " + text);
        }
    }

    private static double decimal(String text) {
        try {
            return Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new BadArgument("not a number: " + text);
        }
    }

    private static BlockPos pos(String[] args) { return new BlockPos(number(arg(args, 1)), number(arg(args, 2)), number(arg(args, 3))); }

    private static Direction horizontal(String name) {
        return switch (name) {
            case "north", "south", "east", "west" -> Direction.valueOf(name.toUpperCase(Locale.ROOT));
            default -> throw new BadArgument("not north, south, east or west: " + name);
        };
    }

    /** The block, its tank and its saved data, on the server and on the client. */
    private static String show(BlockPos pos) {
        Level client = Minecraft.m_91087_().f_91073_;
        return "server: " + block(Minecraft.m_91087_().server.level, pos) + "\nclient: " + (client == null ? "not in the world" : block(client, pos));
    }

    private static String block(Level level, BlockPos pos) {
        BlockState state = level.getBlockState(pos);
        BlockEntity blockEntity = level.m_7702_(pos);
        if (state == null) return "nothing at " + pos;
        if (blockEntity == null) return state.toString();
        return state + ", tank " + blockEntity.getCapability(CapabilityFluidHandler.FLUID_HANDLER_CAPABILITY).map(tank -> tank.getFluidInTank(0) + " of " + tank.getTankCapacity(0)).orElse("none")
                + ", saved " + blockEntity.m_187482_();
    }

    private static String hand(Player player) { return "hand: " + player.getItemInHand(InteractionHand.MAIN_HAND); }

    private static String inventory(Player player) {
        StringBuilder out = new StringBuilder(hand(player) + "\ninventory:");
        for (int i = 0; i < 36; i++) {
            if (!player.getInventory().getItem(i).m_41619_()) out.append(' ').append(i).append('=').append(player.getInventory().getItem(i));
        }
        return out.toString();
    }

    private static String menus() {
        AbstractContainerMenu server = Minecraft.m_91087_().server.player.containerMenu;
        Player clientPlayer = Minecraft.m_91087_().player;
        AbstractContainerMenu client = clientPlayer == null ? null : clientPlayer.containerMenu;
        return "menu: server " + menu(server) + ", client " + menu(client);
    }

    private static String menu(AbstractContainerMenu menu) {
        if (menu == null) return "none";
        long onBlock = menu.f_38839_.stream().filter(slot -> slot instanceof SlotItemHandler).count();
        return ForgeRegistries.CONTAINERS.getKey(menu.getType()) + " with " + menu.f_38839_.size() + " slots, " + onBlock + " on the block";
    }

    private static String menuSlots(AbstractContainerMenu menu) {
        return "menu slots:" + IntStream.range(0, menu.f_38839_.size()).filter(i -> menu.m_38853_(i).m_6657_())
                .mapToObj(i -> " " + i + "=" + menu.m_38853_(i).m_7993_()).collect(Collectors.joining());
    }
}
