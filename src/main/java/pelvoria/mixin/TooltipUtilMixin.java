/*
 * Hooks the end of applyOverMaxLevelColor and recolors the name that method received, in place, by
 * its tier.
 */
package pelvoria.mixin;

import pelvoria.ColorHooks;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfo;

/**
 * The target is named by string, so this compiles without that class on the classpath.
 */
@Mixin(targets = "dev.shadowsoffire.apothic_enchanting.util.TooltipUtil", remap = false)
public abstract class TooltipUtilMixin {
    @Inject(method = "applyOverMaxLevelColor(Lnet/minecraft/core/Holder;ILnet/minecraft/network/chat/Component;)V",
            at = @At("RETURN"), remap = false, require = 1)
    private static void pelvoria$applyTier(Holder<Enchantment> enchantment, int level, Component name, CallbackInfo callback) {
        // Because this runs as the target returns, apply's withColor starts from whatever style
        // the target left on the name; the target returns nothing, so the change has to be made in
        // place.
        ColorHooks.apply(enchantment, level, name);
    }
}
