/*
 * Stand-in for GeckoLib 4: renders a GeckoLib entity. It loads the model's geometry and animation
 * files from assets/<namespace>/<path> on the class path (failing loudly when one is absent or
 * malformed), runs each controller's predicate and reports a clip name missing from the animation
 * file. Nothing is drawn.
 */
package software.bernie.geckolib.renderer;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.Entity;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimatableManager;
import software.bernie.geckolib.core.animation.AnimationController;
import software.bernie.geckolib.core.animation.AnimationState;
import software.bernie.geckolib.core.animation.RawAnimation;
import software.bernie.geckolib.model.GeoModel;

public class GeoEntityRenderer<T extends Entity & GeoAnimatable> extends EntityRenderer<T> {
    private static final Map<ResourceLocation, JsonObject> FILES = new HashMap<>();

    private final GeoModel<T> model;
    private final Set<String> reported = new HashSet<>();

    public GeoEntityRenderer(EntityRendererProvider.Context ctx, GeoModel<T> model) {
        super(ctx);
        this.model = model;
    }

    protected float getDeathMaxRotation(T animatable) {
        return 90.0F;
    }

    /**
     * GeckoLib's render also takes yaw, pose stack, buffer source and packed light, but this stub
     * takes only the entity and partial tick, and it ignores partial tick.
     */
    @Override
    public void render(T entity, float partialTick) {
        JsonArray geometry = load(model.getModelResource(entity)).getAsJsonArray("minecraft:geometry");
        if (geometry == null || geometry.isEmpty() || !geometry.get(0).getAsJsonObject().has("bones")
                || geometry.get(0).getAsJsonObject().getAsJsonArray("bones").isEmpty()) {
            throw new IllegalStateException("Invalid geo file " + model.getModelResource(entity) + ": no geometry with bones");
        }
        JsonObject animations = load(model.getAnimationResource(entity)).getAsJsonObject("animations");
        AnimatableManager<T> manager = entity.getAnimatableInstanceCache().getManagerForId(entity.m_19879_());
        for (AnimationController<T> controller : manager.getAnimationControllers()) {
            // GeckoLib counts an entity as moving when its limb swing amount lies outside ±0.15,
            // but this stub instead checks whether the entity moved more than 1.0E-4 this tick.
            controller.process(new AnimationState<>(entity, entity.movedThisTick() > 1.0E-4));
            RawAnimation clip = controller.getCurrentRawAnimation();
            if (clip == null) continue;
            for (RawAnimation.Stage stage : clip.getAnimationStages()) {
                String name = stage.animationName();
                if ((animations == null || !animations.has(name)) && reported.add(name)) {
                    System.err.println("[GeckoLib] Could not load animation: " + name + ". Is it missing?");
                }
            }
        }
    }

    private static synchronized JsonObject load(ResourceLocation id) {
        return FILES.computeIfAbsent(id, key -> {
            String path = "assets/" + key.m_135827_() + "/" + key.m_135815_();
            InputStream in = GeoEntityRenderer.class.getClassLoader().getResourceAsStream(path);
            if (in == null) throw new IllegalStateException("Missing GeckoLib resource " + key + " (" + path + ")");
            try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
                return JsonParser.parseReader(reader).getAsJsonObject();
            } catch (Exception e) {
                throw new IllegalStateException("Unreadable GeckoLib resource " + key + ": " + e.getMessage(), e);
            }
        });
    }
}
