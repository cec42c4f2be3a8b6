/*
 * Stand-in for ModLauncher/Forge's Mixin bootstrap: a Java agent that boots the real Mixin 0.8.5
 * with MixinService, adds the mixin configs named in its argument (as a Forge dev run passes
 * --mixin.config) and hands the bytes of each net/minecraft/ class to Mixin's transformer.
 */
package net.minecraftforge.fml.loading;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.security.ProtectionDomain;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

public final class MixinAgent {

    private MixinAgent() {
    }

    /**
     * @param agentArgs comma-separated mixin config names, e.g. {@code ixroria.mixins.json}
     */
    public static void premain(String agentArgs, Instrumentation inst) {
        MixinBootstrap.init();
        if (agentArgs != null) {
            for (String config : agentArgs.split(",")) {
                if (!config.isBlank()) Mixins.addConfiguration(config.trim());
            }
        }

        MixinService service = (MixinService) org.spongepowered.asm.service.MixinService.getService();
        // Without DEFAULT the configs are never selected and the mixins silently do not apply.
        service.gotoDefaultPhase();
        // An integrated game: server and client in one process.
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);

        IMixinTransformer transformer = service.createTransformer();
        inst.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader loader, String className, Class<?> redefined,
                    ProtectionDomain domain, byte[] bytes) {
                if (className == null || !className.startsWith("net/minecraft/")) return null;
                String name = className.replace('/', '.');
                try {
                    return transformer.transformClassBytes(name, name, bytes);
                } catch (Throwable t) {
                    // The JVM swallows what a transformer throws, so print it.
                    System.err.println("[MixinAgent] failed to transform " + name);
                    t.printStackTrace();
                    return null;
                }
            }
        });
    }
}
