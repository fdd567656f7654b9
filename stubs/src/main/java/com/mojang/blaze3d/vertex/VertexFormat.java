// Stand-in for Mojang's VertexFormat: how vertices are laid out and grouped.
package com.mojang.blaze3d.vertex;

public class VertexFormat {
    public enum Mode {
        /**
         * Only QUADS here; the game's Mode also has line and triangle modes.
         */
        QUADS
    }
}
