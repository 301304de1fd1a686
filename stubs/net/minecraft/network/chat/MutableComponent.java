// Stand-in for Minecraft's MutableComponent.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.List;

public class MutableComponent implements Component {
    private final ComponentContents contents;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    private MutableComponent(ComponentContents contents) {
        this.contents = contents;
    }

    public static MutableComponent create(ComponentContents contents) {
        return new MutableComponent(contents);
    }

    public MutableComponent setStyle(Style style) {
        this.style = style;
        return this;
    }

    /**
     * Replaces the whole style, unlike Minecraft, which merges the given style over the current
     * one.
     */
    public MutableComponent withStyle(Style style) {
        return setStyle(style);
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    @Override
    public Style getStyle() {
        return style;
    }

    @Override
    public ComponentContents getContents() {
        return contents;
    }

    @Override
    public List<Component> getSiblings() {
        return siblings;
    }
}
