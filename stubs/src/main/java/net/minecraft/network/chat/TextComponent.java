// Stand-in for Minecraft 1.18.2's TextComponent: literal text.
package net.minecraft.network.chat;

public class TextComponent implements Component {
    public static final Component f_131282_ = new TextComponent("");

    private final String text;

    public TextComponent(String text) {
        this.text = text;
    }

    @Override public String getString() { return text; }
}
