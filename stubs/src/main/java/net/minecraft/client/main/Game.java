/*
 * Stand-in for Minecraft 1.20.1's integrated game: one ServerLevel and one ClientLevel sharing
 * their blocks, at most one player, the mods loaded by the stand-in FML, and the console commands
 * of the operator and the player. One tick is a server tick followed by a client tick.
 */
package net.minecraft.client.main;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.resources.sounds.SoundInstance;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.projectile.Projectile;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.sound.PlaySoundEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.fml.loading.FMLLoader;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.simple.SimpleChannel;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.renderer.GeoEntityRenderer;

public class Game {
    public final ServerLevel server;
    public final ClientLevel client;
    public final Minecraft minecraft;
    private ServerPlayer player;

    private Game(ServerLevel server, ClientLevel client, Minecraft minecraft) {
        this.server = server;
        this.client = client;
        this.minecraft = minecraft;
    }

    /** Starts a game in gameDir: loads the mods and their configs, then registers the renderers. */
    public static Game start(Path gameDir) {
        NetworkRegistry.reset();
        Minecraft mc = Minecraft.reset();
        Map<BlockPos, BlockState> blocks = new HashMap<>();
        Game game = new Game(new ServerLevel(blocks), new ClientLevel(blocks), mc);
        mc.f_91073_ = game.client;
        FMLLoader.load(gameDir);
        Map<EntityType<?>, EntityRendererProvider<?>> providers = new HashMap<>();
        FMLLoader.postModBus(new EntityRenderersEvent.RegisterRenderers(providers));
        providers.forEach((type, provider) -> mc.renderers.put(type, provider.create(new EntityRendererProvider.Context())));
        return game;
    }

    public ServerPlayer player() {
        return player;
    }

    /** One server tick, then one client tick (copies placed, messages delivered, entities ticked and rendered). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void tick() {
        NetworkRegistry.deliver(false);
        server.tick();
        client.sync(server);
        minecraft.f_91074_ = player == null ? null : (LocalPlayer) client.m_6815_(player.m_19879_());
        NetworkRegistry.deliver(true);
        client.tickEntities();
        for (Entity e : client.getEntities()) {
            EntityRenderer renderer = minecraft.renderers.get(e.m_6095_());
            // Rendering runs once per game tick with a partial tick of 0, whereas Minecraft
            // renders every frame and passes the fraction of the tick that has passed.
            if (renderer != null) renderer.render(e, 0.0F);
        }
    }

    // ── Console ──────────────────────────────────────────────────

    /** Runs one console line and returns what it prints; a line it can't read gives one error line. */
    public List<String> execute(String line) {
        List<String> out = new ArrayList<>();
        String[] a = line.trim().split("\\s+");
        if (a[0].isEmpty()) return out;
        try {
            switch (a[0]) {
                case "fill" -> {
                    BlockState state = Blocks.byName(a[7]);
                    int n = 0;
                    for (int x = Math.min(i(a[1]), i(a[4])); x <= Math.max(i(a[1]), i(a[4])); x++)
                        for (int y = Math.min(i(a[2]), i(a[5])); y <= Math.max(i(a[2]), i(a[5])); y++)
                            for (int z = Math.min(i(a[3]), i(a[6])); z <= Math.max(i(a[3]), i(a[6])); z++, n++)
                                server.setBlock(new BlockPos(x, y, z), state);
                    out.add("filled " + n + " blocks with " + a[7]);
                }
                case "summon" -> {
                    Entity e = EntityType.byId(new ResourceLocation(a[1])).create(server);
                    e.setPos(d(a[2]), d(a[3]), d(a[4]));
                    // Three more numbers after the position set the motion, whereas vanilla summon
                    // takes no motion arguments and sets motion only through NBT.
                    if (a.length >= 8) e.m_20256_(new Vec3(d(a[5]), d(a[6]), d(a[7])));
                    server.addFreshEntity(e);
                    out.add("summoned #" + e.m_19879_() + " " + e.m_6095_().getId());
                }
                case "player" -> player(a, out);
                case "playsound" -> {
                    SoundEvent sound = SoundEvent.of(new ResourceLocation(a[1]));
                    if (a[2].startsWith("#")) {
                        server.playSound(entity(a[2]), sound, a.length > 3 ? (float) d(a[3]) : 1.0F);
                    } else {
                        // The position follows the sound id directly, followed by an optional
                        // volume, whereas vanilla playsound needs a sound source and targets
                        // before the position.
                        server.playSound(d(a[2]), d(a[3]), d(a[4]), sound, a.length > 5 ? (float) d(a[5]) : 1.0F);
                    }
                    out.add("played " + a[1]);
                }
                case "explode" -> {
                    server.explode(d(a[1]), d(a[2]), d(a[3]));
                    out.add("exploded at " + a[1] + " " + a[2] + " " + a[3]);
                }
                case "damage" -> {
                    Entity target = entity(a[1]);
                    Entity attacker = a.length > 3 ? entity(a[3]) : null;
                    boolean hurt = target.m_6469_(new DamageSource(attacker), (float) d(a[2]));
                    out.add(hurt ? "damaged #" + target.m_19879_() : "#" + target.m_19879_() + " was not hurt");
                }
                case "kill" -> {
                    Entity target = entity(a[1]);
                    target.kill();
                    out.add("killed #" + target.m_19879_());
                }
                // tick is not a 1.20.1 command; here it runs the given number of ticks, one by
                // default.
                case "tick" -> {
                    int n = a.length > 1 ? i(a[1]) : 1;
                    for (int k = 0; k < n; k++) tick();
                    out.add("ticked " + n);
                }
                case "list" -> {
                    // This lists every server entity, whereas vanilla list names the online
                    // players.
                    for (Entity e : server.getEntities()) out.add(describe(e));
                }
                default -> throw new IllegalArgumentException("unknown command " + a[0]);
            }
        } catch (RuntimeException e) {
            out.add("error: " + (e instanceof ArrayIndexOutOfBoundsException ? "missing arguments" : e.getMessage()) + " in '" + line.trim() + "'");
        }
        return out;
    }

    private void player(String[] a, List<String> out) {
        if (a[1].equals("join")) {
            if (player != null) throw new IllegalStateException("a player is already in the game");
            ServerPlayer joining = new ServerPlayer(server);
            SimpleChannel refused = NetworkRegistry.connect(joining);
            if (refused != null) throw new IllegalStateException("channel " + refused.getName() + " refused the connection");
            joining.setPos(d(a[2]), d(a[3]), d(a[4]));
            server.addFreshEntity(joining);
            player = joining;
            out.add("player joined as #" + joining.m_19879_());
            return;
        }
        if (player == null) throw new IllegalStateException("no player has joined");
        switch (a[1]) {
            case "walk", "sprint", "sneak" -> player.setIntent(a[1], d(a[2]), d(a[3]));
            case "stop" -> player.setIntent("stop", 0, 0);
            case "tp" -> player.setPos(d(a[2]), d(a[3]), d(a[4]));
            case "mode" -> player.setGameMode(Player.GameMode.valueOf(a[2].toUpperCase(Locale.ROOT)));
            case "break" -> {
                BlockPos pos = new BlockPos(i(a[2]), i(a[3]), i(a[4]));
                // Whether a handler cancels the event is not checked, so the block is always
                // broken, unlike Forge, which keeps a block whose break event is cancelled.
                MinecraftForge.EVENT_BUS.post(new BlockEvent.BreakEvent(server, pos));
                server.setBlock(pos, Blocks.AIR);
            }
            case "place" -> {
                BlockPos pos = new BlockPos(i(a[2]), i(a[3]), i(a[4]));
                // The placed block is always stone, whatever the player holds, and a cancelled
                // place event is not undone as Forge would undo it.
                server.setBlock(pos, Blocks.STONE);
                MinecraftForge.EVENT_BUS.post(new BlockEvent.EntityPlaceEvent(server, pos, player));
            }
            case "throw" -> {
                Entity e = EntityType.byId(new ResourceLocation(a[2])).create(server);
                if (e instanceof Projectile p) p.setOwner(player);
                e.setPos(player.m_20185_(), player.m_20188_() - 0.1, player.m_20189_());
                e.m_20256_(new Vec3(d(a[3]), d(a[4]), d(a[5])));
                server.addFreshEntity(e);
                out.add("summoned #" + e.m_19879_() + " " + e.m_6095_().getId());
                return;
            }
            case "drop" -> {
                Entity item = EntityType.ITEM.create(server);
                Vec3 look = Vec3.m_82498_(0, player.getYRot());
                item.setPos(player.m_20185_(), player.m_20188_() - 0.3, player.m_20189_());
                item.m_20256_(new Vec3(look.f_82479_ * 0.3, 0.1, look.f_82481_ * 0.3));
                server.addFreshEntity(item);
                out.add("summoned #" + item.m_19879_() + " " + item.m_6095_().getId());
                return;
            }
            case "hear" -> {
                LocalPlayer local = minecraft.f_91074_;
                if (local == null) throw new IllegalStateException("the client has no player yet: tick first");
                MinecraftForge.EVENT_BUS.post(new PlaySoundEvent(SoundInstance.at(new ResourceLocation(a[2]), local.m_20185_(), local.m_20186_(), local.m_20189_())));
            }
            default -> throw new IllegalArgumentException("unknown player command " + a[1]);
        }
        out.add("player " + a[1]);
    }

    /** One `list` line: id, type, position, health, target and the clips of its GeckoLib controllers. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public String describe(Entity e) {
        StringBuilder sb = new StringBuilder(String.format(Locale.ROOT, "#%d %s %.2f %.2f %.2f", e.m_19879_(), e.m_6095_().getId(), e.m_20185_(), e.m_20186_(), e.m_20189_()));
        sb.append(e instanceof LivingEntity living ? String.format(Locale.ROOT, " health=%.1f", living.getHealth()) : " health=-");
        if (e instanceof Mob mob && mob.m_5448_() != null) sb.append(" target=#").append(mob.m_5448_().m_19879_());
        Entity copy = client.m_6815_(e.m_19879_());
        if (copy instanceof GeoAnimatable geo && minecraft.renderers.get(copy.m_6095_()) instanceof GeoEntityRenderer) {
            for (AnimationController<?> c : geo.getAnimatableInstanceCache().getManagerForId(copy.m_19879_()).getAnimationControllers()) {
                sb.append(' ').append(c.getName().replace("_controller", "")).append('=').append(clip(c.getCurrentRawAnimation()));
            }
        }
        return sb.toString();
    }

    /** A clip's stages by their last name part, joined by '>', or '-' when stopped. */
    public static String clip(RawAnimation animation) {
        if (animation == null) return "-";
        List<String> names = new ArrayList<>();
        for (RawAnimation.Stage stage : animation.getAnimationStages()) {
            String n = stage.animationName();
            names.add(n.substring(n.lastIndexOf('.') + 1));
        }
        return String.join(">", names);
    }

    private Entity entity(String ref) {
        Entity e = server.m_6815_(Integer.parseInt(ref.replace("#", "")));
        if (e == null) throw new IllegalArgumentException("no entity " + ref);
        return e;
    }

    private static int i(String s) {
        return (int) Math.floor(Double.parseDouble(s));
    }

    private static double d(String s) {
        return Double.parseDouble(s);
    }
}
