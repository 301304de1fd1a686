// Stand-in for Minecraft's Enchantment: a name, a max level, and the full name that tooltips show.
package net.minecraft.world.item.enchantment;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.network.chat.TextColor;
import net.minecraft.tags.EnchantmentTags;

public record Enchantment(String name, EnchantmentDefinition definition) {
    public record EnchantmentDefinition(int maxLevel) {}

    /**
     * The name, red for a curse and gray otherwise, with the level after it as a sibling.
     */
    public static Component getFullname(Holder<Enchantment> enchantment, int level) {
        int color = enchantment.is(EnchantmentTags.CURSE) ? 0xFF5555 : 0xAAAAAA;
        // The level is always shown as digits, unlike Minecraft's translated numeral.
        return Component.literal(enchantment.value().name()).withStyle(Style.EMPTY.withColor(TextColor.fromRgb(color)))
                .append(Component.literal(" " + level));
    }
}
