// Stand-in for the game client: shows enchantment names as a tooltip would, at a few client ticks.
package net.minecraft.client.main;

import dev.shadowsoffire.apothic_enchanting.util.TooltipUtil;
import dev.shadowsoffire.placebo.color.GradientColor;

import java.util.Set;

import net.minecraft.core.Holder;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.TextColor;
import net.minecraft.tags.EnchantmentTags;
import net.minecraft.world.item.enchantment.Enchantment;

public class Main {
    /** Takes name:maxLevel:level, with :curse after a curse; prints each text part with its colour. */
    public static void main(String[] args) {
        // Unlike Minecraft's client entry point, which launches the game, this reads each argument
        // as an enchantment and prints one line.
        for (String arg : args) {
            String[] parts = arg.split(":");
            Holder<Enchantment> enchantment = new Holder.Direct<>(new Enchantment(parts[0],
                    new Enchantment.EnchantmentDefinition(Integer.parseInt(parts[1]))),
                    parts.length > 3 && parts[3].equals("curse") ? Set.of(EnchantmentTags.CURSE) : Set.of());
            int level = Integer.parseInt(parts[2]);
            Component name = Enchantment.getFullname(enchantment, level);
            TooltipUtil.applyOverMaxLevelColor(enchantment, level, name);
            StringBuilder line = new StringBuilder(arg);
            for (int tick : new int[] { 0, 30, 60 }) {
                GradientColor.ticks = tick;
                line.append(" | tick ").append(tick).append(':');
                print(name, null, line);
            }
            System.out.println(line);
        }
    }

    private static void print(Component part, TextColor parentColor, StringBuilder line) {
        TextColor color = part.getStyle().getColor() != null ? part.getStyle().getColor() : parentColor;
        line.append(String.format(" [%s]#%06X", part.getContents().text(), color.getValue()));
        for (Component sibling : part.getSiblings()) print(sibling, color, line);
    }
}
