// Stand-in for the game's VertexFormat: only the members this mod calls.
package com.mojang.blaze3d.vertex;

public class VertexFormat {

    public enum Mode {
        LINES
    }

    private final String name;

    VertexFormat(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }
}
