// Stand-in for Minecraft's EnchantmentTags.
package net.minecraft.tags;

import net.minecraft.world.item.enchantment.Enchantment;

public interface EnchantmentTags {
    /**
     * A bare string key; Minecraft ties it to the enchantment registry.
     */
    TagKey<Enchantment> CURSE = new TagKey<>("minecraft:curse");
}
