// Stand-in for Apothic Enchanting's TooltipUtil.
package dev.shadowsoffire.apothic_enchanting.util;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.network.chat.TextColor;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.enchantment.Enchantment;

public class TooltipUtil {
    /** Gives a name above its enchantment's max level a light blue colour, curses aside. */
    public static void applyOverMaxLevelColor(Holder<Enchantment> enchantment, int level, Component name) {
        if (!enchantment.is(EnchantmentTags.CURSE) && level > enchantment.value().definition().maxLevel()
                && name instanceof MutableComponent text) {
            text.setStyle(text.getStyle().withColor(TextColor.fromRgb(0x55FFFF)));
        }
    }
}
