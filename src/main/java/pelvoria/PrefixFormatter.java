/*
 * Puts a tier prefix and a space in front of a name, keeping the name's style, contents and
 * siblings.
 */
package pelvoria;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

public final class PrefixFormatter {
    private PrefixFormatter() {}

    public static Component decorate(Component name, String prefix) {
        if (prefix.isEmpty()) return name;
        MutableComponent out = Component.literal(prefix + " ").withStyle(name.getStyle());
        out.append(MutableComponent.create(name.getContents()).withStyle(name.getStyle()));
        // The original sibling objects are appended, not copies.
        name.getSiblings().forEach(out::append);
        return out;
    }
}
