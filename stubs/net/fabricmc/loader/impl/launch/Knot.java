package net.fabricmc.loader.impl.launch;

import com.llamalad7.mixinextras.MixinExtrasBootstrap;
import net.fabricmc.loader.impl.FabricLoaderImpl;

import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.security.ProtectionDomain;
import java.util.Map;
import java.util.Set;

import org.objectweb.asm.ClassReader;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;

/**
 * Stand-in for Fabric Loader's launcher: a Java agent that boots Mixin and MixinExtras, adds the
 * mod's mixin configs and passes every Minecraft class through Mixin's transformer as it loads.
 * The classes Mixin makes from a mixin's inner classes are defined next to the class they serve.
 */
public final class Knot {
	private Knot() {
	}

	public static void premain(String args, Instrumentation instrumentation) throws ReflectiveOperationException {
		MixinBootstrap.init();
		MixinExtrasBootstrap.init();
		FabricLoaderImpl.INSTANCE.getMixinConfigs().forEach(Mixins::addConfiguration);
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		instrumentation.redefineModule(ClassLoader.class.getModule(), Set.of(), Map.of(), Map.of("java.lang", Set.of(Knot.class.getModule())), Set.of(), Map.of());
		Method defineClass = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
		defineClass.setAccessible(true);
		instrumentation.addTransformer(new ClassFileTransformer() {
			@Override
			public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
				// Only classes under net/minecraft/ go to Mixin, and classes being redefined are
				// skipped; Fabric Loader's Knot passes mod and library classes through Mixin as
				// well, from its own class loader.
				if (name == null || redefined != null || !name.startsWith("net/minecraft/")) return null;
				try {
					String className = name.replace('/', '.');
					byte[] transformed = MixinServiceKnot.transformer.transformClassBytes(className, className, bytes);
					// Fabric Loader's Knot makes these classes when its loader is first asked for
					// them; here each one is defined up front, right after the class that refers
					// to it.
					defineSynthetic(loader, defineClass, transformed == null ? bytes : transformed);
					return transformed;
				} catch (Throwable throwable) {
					// The JVM drops a transformer's exception silently, so a mixin that fails is fatal here.
					throwable.printStackTrace();
					Runtime.getRuntime().halt(1);
					return null;
				}
			}
		});
	}

	/**
	 * Defines the synthetic classes a transformed class refers to that are not defined yet.
	 */
	private static void defineSynthetic(ClassLoader loader, Method defineClass, byte[] bytes) throws ReflectiveOperationException {
		ClassReader reader = new ClassReader(bytes);
		char[] buffer = new char[reader.getMaxStringLength()];
		for (int i = 1; i < reader.getItemCount(); i++) {
			int offset = reader.getItem(i);
			if (offset == 0 || bytes[offset - 1] != 7) continue;
			String name = reader.readUTF8(offset, buffer).replace('/', '.');
			if (MixinServiceKnot.transformer.getExtensions().getSyntheticClassRegistry().findSyntheticClass(name) == null || DEFINED.containsKey(name)) continue;
			byte[] synthetic = MixinServiceKnot.transformer.generateClass(MixinEnvironment.getCurrentEnvironment(), name);
			DEFINED.put(name, Boolean.TRUE);
			defineClass.invoke(loader, name, synthetic, 0, synthetic.length);
		}
	}

	private static final Map<String, Boolean> DEFINED = new java.util.concurrent.ConcurrentHashMap<>();
}
