// Stand-in for NeoForge's Dist: which side a subscriber loads on.
package net.neoforged.api.distmarker;

public enum Dist {
    CLIENT,
    DEDICATED_SERVER
}
