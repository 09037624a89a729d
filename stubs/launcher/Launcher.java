// Stand-in for the game's start: runs the stand-in server and client in one process, loads the mod as the loader
// does, loads the data packs of a folder, puts a player holding a gun in a level, then plays host actions read one a line.
package launcher;

import com.mojang.blaze3d.platform.Window;
import com.tacz.guns.GunMod;
import com.tacz.guns.api.entity.IGunOperator;
import com.tacz.guns.api.item.builder.GunItemBuilder;
import com.tacz.guns.api.TimelessAPI;
import com.tacz.guns.api.item.IAmmo;
import com.tacz.guns.api.item.IAttachment;
import com.tacz.guns.api.item.IGun;
import com.tacz.guns.init.ModDamageTypes;
import com.tacz.guns.resource.CommonAssetsManager;
import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.inventory.CreativeModeInventoryScreen;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.repository.FolderRepositorySource;
import net.minecraft.server.packs.repository.PackRepository;
import net.minecraft.server.packs.resources.ReloadableResourceManager;
import net.minecraft.tags.TagManager;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.CreativeModeTabs;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.GameType;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.AddPackFindersEvent;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModContainer;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.config.ConfigTracker;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.fml.event.config.ModConfigEvent;
import net.minecraftforge.fml.event.lifecycle.FMLCommonSetupEvent;
import net.minecraftforge.fml.loading.FMLPaths;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.registries.ForgeRegistries;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import thedarkcolour.kotlinforforge.KotlinModLoadingContext;

public final class Launcher {
    private static final IEventBus MOD_BUS = KotlinModLoadingContext.get().getKEventBus();
    private static Launcher current;

    public final MinecraftServer server;
    public final ServerLevel level;
    public final Minecraft minecraft;
    public final Map<EntityType<?>, EntityRendererProvider<?>> renderers = new HashMap<>();
    public ServerPlayer player;
    private PackRepository packs;
    private int mouseX, mouseY;

    public static Launcher start(Path packFolder) throws Exception { return start(packFolder, null); }

    // The first call builds the game and the mod, in the game folder given (its config files kept) or in a temporary one
    // removed at exit; a later one loads the new folder's packs and gives a fresh player
    public static Launcher start(Path packFolder, Path gameDir) throws Exception {
        if (current == null) current = new Launcher(packFolder, gameDir);
        else current.loadPacks(packFolder);
        current.spawnPlayer();
        return current;
    }

    private Launcher(Path packFolder, Path gameDir) throws Exception {
        if (gameDir == null) {
            Path temp = gameDir = Files.createTempDirectory("game");
            Runtime.getRuntime().addShutdownHook(new Thread(() -> {
                try (Stream<Path> files = Files.walk(temp)) {
                    files.sorted(java.util.Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
                } catch (java.io.IOException ignored) { }
            }));
        }
        FMLPaths.loadAbsolutePaths(gameDir);
        Blocks.f_50016_.defaultBlockState();
        Items.AIR.toString();
        EntityType.f_20501_.m_20680_();
        MobEffects.f_19596_.toString();
        CreativeModeTabs.m_257543_();
        GunMod.init();
        server = new MinecraftServer();
        level = new ServerLevel(server, ResourceKey.m_135785_(ResourceKey.<Level>createRegistryKey(new ResourceLocation("dimension")), new ResourceLocation("overworld")));
        server.addLevel(level);
        ModDamageTypes.bullet(level);
        minecraft = new Minecraft(new Window(854, 480, 2), new ReloadableResourceManager(PackType.CLIENT_RESOURCES));
        constructMod();
        MOD_BUS.post(new FMLCommonSetupEvent());
        loadConfigs(gameDir.resolve("config"));
        MOD_BUS.post(new RegisterGuiOverlaysEvent(minecraft.gui.overlays));
        MOD_BUS.post(new EntityRenderersEvent.RegisterRenderers(renderers));
        renderers.forEach((type, provider) -> minecraft.entityRenderers.put(type, provider.create(new EntityRendererProvider.Context())));
        MOD_BUS.post(new RegisterKeyMappingsEvent(new ArrayList<>()));
        loadPacks(packFolder);
    }

    // As the loader does: the mod id from the mod metadata, the class annotated @Mod with that id, built once
    private static void constructMod() throws Exception {
        URL toml = Launcher.class.getClassLoader().getResource("META-INF/mods.toml");
        if (toml == null) throw new IllegalStateException("no META-INF/mods.toml on the class path");
        String text;
        try (InputStream in = toml.openStream()) { text = new String(in.readAllBytes(), StandardCharsets.UTF_8); }
        // Only the first modId in mods.toml is read and only that one @Mod class is built, unlike
        // Forge's loader, which constructs every mod the file lists, each with its own container.
        Matcher m = Pattern.compile("modId\\s*=\\s*\"([^\"]+)\"").matcher(text);
        if (!m.find()) throw new IllegalStateException("no modId in mods.toml");
        String modId = m.group(1);
        ModLoadingContext.get().setActiveContainer(new ModContainer(modId));
        String rootUrl = toml.toString().substring(0, toml.toString().length() - "META-INF/mods.toml".length());
        FileSystem zip = null;
        Path root;
        if (rootUrl.startsWith("jar:")) {
            zip = FileSystems.newFileSystem(Path.of(new URL(rootUrl.substring(4, rootUrl.length() - 2)).toURI()));
            root = zip.getPath("/");
        } else root = Path.of(new URL(rootUrl).toURI());
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : (Iterable<Path>) files.filter(p -> p.toString().endsWith(".class"))::iterator) {
                ClassNode node = new ClassNode();
                new ClassReader(Files.readAllBytes(file)).accept(node, ClassReader.SKIP_CODE);
                if (node.visibleAnnotations == null) continue;
                for (AnnotationNode a : node.visibleAnnotations)
                    if (a.desc.equals("L" + Mod.class.getName().replace('.', '/') + ";") && modId.equals(a.values.get(1))) {
                        Class.forName(node.name.replace('/', '.')).getDeclaredConstructor().newInstance();
                        return;
                    }
            }
        } finally {
            if (zip != null) zip.close();
        }
        throw new IllegalStateException("no class annotated @Mod(\"" + modId + "\")");
    }

    private static void loadConfigs(Path configDir) throws Exception {
        Files.createDirectories(configDir);
        for (ModConfig config : ConfigTracker.INSTANCE.fileMap().values()) {
            config.setConfigData(config.getHandler().reader(configDir).apply(config));
            config.fireEvent(new ModConfigEvent.Loading(config));
            config.save();
        }
    }

    // The folder's packs (each with a pack.mcmeta) and the mods' pack sources, then the reload listeners; gun packs
    // (*.gunpack.json) go to the gun mod's index
    public void loadPacks(Path folder) throws Exception {
        CommonAssetsManager.clear();
        CommonAssetsManager.loadFolder(folder);
        packs = new PackRepository(new FolderRepositorySource(folder.toFile(), PackType.SERVER_DATA));
        MOD_BUS.post(new AddPackFindersEvent(PackType.SERVER_DATA, packs::addPackFinder));
        packs.reload();
        AddReloadListenerEvent listeners = new AddReloadListenerEvent();
        MinecraftForge.EVENT_BUS.post(listeners);
        ReloadableResourceManager resources = new ReloadableResourceManager(PackType.SERVER_DATA);
        resources.m_7217_(new TagManager());
        listeners.getListeners().forEach(resources::m_7217_);
        resources.reload(packs.openAllSelected());
        tick(1);
    }

    // A player in survival on a stone floor at the origin, holding the first gun of the index, with its ammo in the
    // inventory
    private void spawnPlayer() {
        for (Entity e : List.copyOf(level.getAllEntities())) e.m_146870_();
        player = new ServerPlayer(server, level, "Player");
        server.m_6846_().m_11261_(new Connection(), player);
        player.m_143403_(GameType.SURVIVAL);
        for (int x = -16; x <= 16; x++)
            for (int z = -16; z <= 16; z++) level.setBlock(new BlockPos(x, 0, z), Blocks.STONE.defaultBlockState());
        player.m_6034_(0.5, 1, 0.5);
        TimelessAPI.getAllCommonGunIndex().stream().findFirst().ifPresent(gun -> {
            player.m_8061_(EquipmentSlot.MAINHAND, GunItemBuilder.create().setId(gun.getKey()).build());
            ResourceLocation ammo = gun.getValue().getGunData().getAmmoId();
            TimelessAPI.getCommonAmmoIndex(ammo).ifPresent(a -> player.m_150109_().m_36054_(
                    com.tacz.guns.api.item.builder.AmmoItemBuilder.create().setId(ammo).setCount(64).build()));
        });
        NetworkRegistry.bindClient(player);
        minecraft.setPlayer(player);
    }

    public void tick(int ticks) {
        for (int i = 0; i < ticks; i++) {
            server.m_5705_(() -> true);
            minecraft.tick();
        }
        // One frame is drawn after all the ticks, unlike the game, which draws frames
        // continuously, so screens, overlays and drawn items read afterwards show only the state
        // after the last tick.
        minecraft.render(0, mouseX, mouseY);
    }

    // One host action; returns what it changed in the player, its gun and the level's entities
    public String run(String line) throws Exception {
        Map<String, String> before = state();
        String[] a = line.trim().split("\\s+");
        IGunOperator gun = IGunOperator.fromLivingEntity(player);
        switch (a[0]) {
            case "tick" -> tick(a.length > 1 ? Integer.parseInt(a[1]) : 1);
            case "shoot" -> com.tacz.guns.api.client.gameplay.IClientPlayerGunOperator.fromLocalPlayer(minecraft.f_91074_).shoot();
            case "reload" -> gun.reload();
            case "aim" -> gun.aim(a.length < 2 || a[1].equals("on"));
            case "melee" -> gun.melee();
            case "select" -> player.m_150109_().selected = Integer.parseInt(a[1]);
            case "refit" -> { // the player has the attachment, and the refit screen installs it into the held gun
                ItemStack attachment = com.tacz.guns.api.item.builder.AttachmentItemBuilder.create().setId(new ResourceLocation(a[1])).build();
                int slot = 0;
                while (!player.m_150109_().m_8020_(slot).m_41619_()) slot++;
                player.m_150109_().m_6836_(slot, attachment);
                com.tacz.guns.network.NetworkHandler.CHANNEL.sendToServer(new com.tacz.guns.network.message.ClientMessageRefitGun(slot,
                        player.m_150109_().selected, com.tacz.guns.api.item.IAttachment.getIAttachmentOrNull(attachment).getType(attachment)));
            }
            case "unload" -> com.tacz.guns.network.NetworkHandler.CHANNEL.sendToServer(new com.tacz.guns.network.message.ClientMessageUnloadAttachment(
                    player.m_150109_().selected, com.tacz.guns.api.item.attachment.AttachmentType.valueOf(a[1].toUpperCase())));
            case "swap" -> { ItemStack off = player.m_21206_(); player.m_8061_(EquipmentSlot.OFFHAND, player.m_21205_()); player.m_8061_(EquipmentSlot.MAINHAND, off); }
            case "look" -> { player.m_146922_(Float.parseFloat(a[1])); player.m_5616_(Float.parseFloat(a[1])); player.m_146926_(Float.parseFloat(a[2])); }
            case "tp" -> player.m_6034_(Double.parseDouble(a[1]), Double.parseDouble(a[2]), Double.parseDouble(a[3]));
            case "sneak" -> player.m_20260_(a.length < 2 || a[1].equals("on"));
            case "mode" -> player.m_143403_(GameType.valueOf(a[1].toUpperCase()));
            case "block" -> level.setBlock(new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3])),
                    net.minecraftforge.registries.ForgeRegistries.BLOCKS.getValue(new ResourceLocation(a[4])).defaultBlockState());
            case "spawn" -> {
                Entity e = net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getValue(new ResourceLocation(a[1])).m_20615_(level);
                e.m_6034_(Double.parseDouble(a[2]), Double.parseDouble(a[3]), Double.parseDouble(a[4]));
                level.m_7967_(e);
            }
            case "key" -> {
                net.minecraft.client.KeyMapping.ALL.get(a[1]).click();
                tick(1);
            }
            case "click" -> {
                int x = mouseX = Integer.parseInt(a[1]), y = mouseY = Integer.parseInt(a[2]);
                minecraft.render(0, x, y);
                net.minecraft.client.gui.screens.Screen screen = minecraft.f_91080_;
                if (screen != null) {
                    screen.mouseClicked(x, y, 0);
                    if (minecraft.f_91080_ == screen) screen.m_6348_(x, y, 0);
                }
                tick(1);
            }
            case "use" -> {
                BlockPos pos = new BlockPos(Integer.parseInt(a[1]), Integer.parseInt(a[2]), Integer.parseInt(a[3]));
                level.m_8055_(pos).m_60734_().use(level, pos, player);
                tick(1);
            }
            case "command" -> {
                String command = line.trim().substring(8).trim();
                server.m_129892_().m_242674_(server.m_129892_().m_82094_().parse(command, server.m_129893_()), command);
            }
            case "packs" -> loadPacks(Path.of(a[1]));
            case "save" -> { level.m_8895_().save(); level.m_8895_().reload(); }
            default -> { return "unknown action: " + a[0]; }
        }
        Map<String, String> after = state();
        List<String> changes = new ArrayList<>();
        java.util.Set<String> keys = new java.util.TreeSet<>(before.keySet());
        keys.addAll(after.keySet());
        for (String key : keys) {
            String was = before.get(key), now = after.get(key);
            if (was == null ? now != null : !was.equals(now)) changes.add(key + ": " + was + " -> " + now);
        }
        return changes.isEmpty() ? "no change" : String.join("\n", changes);
    }

    private Map<String, String> state() {
        Map<String, String> s = new TreeMap<>();
        s.put("player.position", String.format("%.2f %.2f %.2f", player.m_20185_(), player.m_20186_(), player.m_20189_()));
        s.put("player.motion", String.format("%.2f %.2f %.2f", player.m_20184_().f_82479_, player.m_20184_().f_82480_, player.m_20184_().f_82481_));
        s.put("player.health", String.valueOf(player.m_21223_()));
        ItemStack held = player.m_21205_();
        s.put("player.held", held + (held.m_41782_() ? " " + held.m_41783_() : ""));
        for (int i = 0; i < player.m_150109_().m_6643_(); i++)
            if (!player.m_150109_().m_8020_(i).m_41619_()) s.put("player.slot" + i, player.m_150109_().m_8020_(i).toString());
        for (Entity e : level.getAllEntities()) {
            if (e == player) continue;
            String key = "entity." + e.m_19879_() + " " + net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(e.m_6095_());
            s.put(key, e.m_6084_() ? String.format("%.1f %.1f %.1f", e.m_20185_(), e.m_20186_(), e.m_20189_())
                    + (e instanceof LivingEntity l ? " health " + l.m_21223_() : "") + (e.m_6060_() ? " burning" : "") : "removed");
        }
        if (minecraft.f_91080_ != null) s.put("client.screen", minecraft.f_91080_.getClass().getSimpleName());
        for (ServerLevel.SentParticles p : level.sentParticles) s.merge("level.particles " + p.type().writeToString(), String.valueOf(Math.max(1, p.count())), (a, b) -> String.valueOf(Integer.parseInt(a) + Integer.parseInt(b)));
        // The creative screen's tab and the items it shows; what the last frame drew (items, models by texture)
        if (minecraft.f_91080_ instanceof CreativeModeInventoryScreen creative) {
            s.put("client.creative.tab", String.valueOf(ForgeRegistries.CREATIVE_MODE_TABS.getKey(CreativeModeInventoryScreen.selectedTab)));
            s.put("client.creative.items", creative.m_6262_().f_98639_.stream().map(Launcher::name).toList().toString());
        }
        List<String> drawn = minecraft.drawn.stream().map(d -> d instanceof ItemStack stack ? "item " + name(stack)
                : d instanceof RenderType type ? "model " + type.getTexture() : String.valueOf(d)).toList();
        if (!drawn.isEmpty()) s.put("client.drawn", String.join(", ", drawn));
        clientState(s);
        return s;
    }

    // An item by its gun, ammo or attachment id, else by the stack
    private static String name(ItemStack stack) {
        IGun gun = IGun.getIGunOrNull(stack);
        IAmmo ammo = IAmmo.getIAmmoOrNull(stack);
        IAttachment attachment = IAttachment.getIAttachmentOrNull(stack);
        return gun != null ? gun.getGunId(stack).toString() : ammo != null ? ammo.getAmmoId(stack).toString()
                : attachment != null ? attachment.getAttachmentId(stack).toString() : stack.toString();
    }


    // The client: the camera (its entity, position and angles as last drawn), the sounds playing (id and volume), what
    // each overlay drew in the last frame, the missile lock shown (target id, lock time so far and needed)
    private void clientState(Map<String, String> s) {
        net.minecraft.client.Camera camera = minecraft.f_91063_.getMainCamera();
        Entity viewer = minecraft.f_91075_;
        if (viewer != null) s.put("client.camera", viewer.m_19879_() + " " + net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(viewer.m_6095_())
                + String.format(" at %.2f %.2f %.2f angles %.1f %.1f %.1f", camera.m_90583_().f_82479_, camera.m_90583_().f_82480_,
                camera.m_90583_().f_82481_, camera.m_90590_(), camera.m_90589_(), minecraft.cameraRoll));
        List<net.minecraft.client.resources.sounds.SoundInstance> sounds = minecraft.m_91106_().getPlaying();
        for (int i = 0; i < sounds.size(); i++)
            if (sounds.get(i) instanceof group.taczexpands.dist.GunSoundInstance sound)
                s.put("client.sound." + i, sound.getSoundName() + String.format(" volume %.3f", sound.getVolume()));
        minecraft.gui.drawn.forEach((overlay, drawn) -> s.put("client.overlay." + overlay, drawn));
        group.taczexpands.dist.ShootStateController lock = group.taczexpands.dist.ShootStateController.INSTANCE;
        if (lock.getStage() != 0) s.put("client.lock", "target " + lock.getStage() + " time " + lock.getTime() + "/" + lock.getState());
    }

    // java launcher.Launcher <pack folder> [game folder]: actions on standard input, one a line; each prints what it
    // changed. As the mod launcher does, the game runs in a class loader that applies the coremod's transformers.
    public static void main(String[] args) throws Exception {
        if (args.length != 1 && args.length != 2) {
            System.err.println("usage: Launcher <data pack folder> [game folder]");
            System.exit(2);
        }
        TransformingClassLoader loader = new TransformingClassLoader(Launcher.class.getClassLoader());
        loader.transformers.forEach(t -> System.out.println("transformer " + t.getClass().getName() + " targets " + t.targets().stream().map(x -> '"' + x.getClassName() + '"').toList()));
        Thread.currentThread().setContextClassLoader(loader);
        loader.loadClass(Launcher.class.getName()).getMethod("play", String[].class).invoke(null, (Object) args);
    }

    public static void play(String[] args) throws Exception {
        Launcher game = start(Path.of(args[0]), args.length > 1 ? Path.of(args[1]) : null);
        System.out.println("started; holding " + game.player.m_21205_());
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        for (String line; (line = in.readLine()) != null; ) {
            if (line.isBlank() || line.startsWith("#")) continue;
            System.out.println("> " + line);
            try {
                System.out.println(game.run(line));
            } catch (Exception e) {
                System.out.println("failed: " + e);
            }
        }
    }
}
