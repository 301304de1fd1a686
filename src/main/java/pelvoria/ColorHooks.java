/*
 * Colors and prefixes enchantment names by level tier, using a palette read once from the config
 * directory on first use. The nested holder loads the settings and builds one text color per tier
 * together, so the color array lines up with the tier list that tierIndex walks. apply recolors an
 * existing mutable name in place. decorate builds a new prefixed name for levels 21 to 127, and
 * returns the very same instance whenever it changes nothing, which callers compare by identity.
 */
package pelvoria;

import dev.shadowsoffire.placebo.color.GradientColor;

import java.nio.file.Path;
import java.util.List;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.enchantment.Enchantment;
import net.neoforged.fml.loading.FMLPaths;

import org.apache.logging.log4j.LogManager;

public final class ColorHooks {
    private ColorHooks() {}

    /**
     * The JVM initializes this holder on first access to either field, so the file is read lazily
     * and only once; COLORS is built after SETTINGS because of field order.
     */
    private static final class Loaded {
        static final ColorSettings SETTINGS = readSettings();
        static final TextColor[] COLORS = buildColors(SETTINGS);
    }

    private static ColorSettings readSettings() {
        Path path = FMLPaths.CONFIGDIR.get().resolve("apothic-colored-client.json");
        try {
            return ColorSettings.load(path);
        } catch (Exception error) {
            LogManager.getLogger("Apothic Colored").warn("Cannot read palette {}; using defaults without overwriting the file", path, error);
            try {
                // Parse only; an unreadable but recoverable user file must never be clobbered.
                return ColorSettings.parse(ColorSettings.defaultJson());
            } catch (Exception fallback) {
                // Thrown during class initialization, so the first caller gets an initialization
                // error and no palette is available.
                throw new IllegalStateException("Invalid bundled Apothic Colored palette", fallback);
            }
        }
    }

    private static TextColor[] buildColors(ColorSettings settings) {
        TextColor[] colors = new TextColor[settings.tiers().size()];
        for (int i = 0; i < colors.length; i++) {
            List<Integer> palette = settings.tiers().get(i).colors();
            // Only tiers with two or more colors animate; a single-color tier, or any tier when
            // animation is off, gets a fixed color from its first entry.
            colors[i] = settings.animateGradients() && palette.size() > 1
                    ? new GradientColor(ColorSettings.gradient(palette, settings.tiers().get(i).pulse()),
                            "apothic_colored_tier_" + i, settings.animationSpeed())
                    : TextColor.fromRgb(palette.getFirst());
        }
        return colors;
    }

    public static void apply(Holder<Enchantment> enchantment, int level, Component component) {
        // Non-mutable names are left as they are, since nothing is returned to replace them.
        if (!(component instanceof MutableComponent text)) return;
        ColorSettings settings = Loaded.SETTINGS;
        int maxLevel = enchantment.value().definition().maxLevel();
        if (!settings.shouldColor(level, maxLevel, enchantment.is(EnchantmentTags.CURSE))) return;

        // tierIndex maps levels past the last tier to the last tier, so this index stays within
        // the array.
        text.setStyle(text.getStyle().withColor(Loaded.COLORS[settings.tierIndex(level)]));
    }

    public static Component decorate(Holder<Enchantment> enchantment, int level, Component component) {
        // Outside 21 to 127 the original instance comes back untouched.
        if (level < 21 || level > 127) return component;
        ColorSettings settings = Loaded.SETTINGS;
        if (!settings.shouldColor(level, enchantment.value().definition().maxLevel(), enchantment.is(EnchantmentTags.CURSE))) return component;

        Component decorated = PrefixFormatter.decorate(component, settings.prefixForLevel(level));
        TextColor color = Loaded.COLORS[settings.tierIndex(level)];
        // The prefix and the copied name are separate nodes, so color goes on the new root and on
        // every mutable sibling.
        applyColorRecursive(decorated, color);
        return decorated;
    }

    private static void applyColorRecursive(Component component, TextColor color) {
        if (component instanceof MutableComponent mutable) {
            mutable.setStyle(mutable.getStyle().withColor(color));
        }
        // Siblings are still visited when the node itself is not mutable.
        for (Component sibling : component.getSiblings()) {
            applyColorRecursive(sibling, color);
        }
    }
}
