/*
 * Adds tier prefixes and colors to full enchantment names by checking the vanilla name builder's
 * result after it returns.
 */
package pelvoria.mixin;

import pelvoria.ColorHooks;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.enchantment.Enchantment;

import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

@Mixin(value = Enchantment.class, priority = 900, remap = false)
public abstract class EnchantmentNameMixin {
    /**
     * require = 1 makes Mixin fail at load if this injection finds no target.
     */
    @Inject(method = "getFullname(Lnet/minecraft/core/Holder;I)Lnet/minecraft/network/chat/Component;",
            at = @At("RETURN"), cancellable = true, remap = false, require = 1)
    private static void pelvoria$prefix(Holder<Enchantment> enchantment, int level, CallbackInfoReturnable<Component> callback) {
        Component original = callback.getReturnValue();
        Component prefixed = ColorHooks.decorate(enchantment, level, original);
        // decorate hands back the same object when it leaves the name alone, so the return value
        // is replaced only when a prefixed copy was made.
        if (prefixed != original) callback.setReturnValue(prefixed);
    }
}
