// Stand-in for the game's ResourceLocation: only the members this mod calls.
package net.minecraft.resources;

import io.netty.buffer.ByteBuf;
import net.minecraft.network.codec.ByteBufCodecs;
import net.minecraft.network.codec.StreamCodec;

/** A namespaced id, "namespace:path"; namespace a-z0-9_.- and path a-z0-9/._- only. */
public final class ResourceLocation {
    public static final StreamCodec<ByteBuf, ResourceLocation> STREAM_CODEC =
            ByteBufCodecs.STRING_UTF8.map(ResourceLocation::parse, ResourceLocation::toString);

    private final String namespace;
    private final String path;

    private ResourceLocation(String namespace, String path) {
        this.namespace = namespace;
        this.path = path;
    }

    /** Throws IllegalArgumentException when either part holds a character the game does not allow. */
    public static ResourceLocation fromNamespaceAndPath(String namespace, String path) {
        if (!validNamespace(namespace)) {
            throw new IllegalArgumentException("Non [a-z0-9_.-] character in namespace of location: "
                    + namespace + ":" + path);
        }
        if (!validPath(path)) {
            throw new IllegalArgumentException("Non [a-z0-9/._-] character in path of location: "
                    + namespace + ":" + path);
        }
        return new ResourceLocation(namespace, path);
    }

    /** An id in the game's own namespace, "minecraft". */
    public static ResourceLocation withDefaultNamespace(String path) {
        return fromNamespaceAndPath("minecraft", path);
    }

    /** "namespace:path", or "path" in the minecraft namespace; throws on a malformed one. */
    public static ResourceLocation parse(String location) {
        int colon = location.indexOf(':');
        if (colon < 0) {
            return fromNamespaceAndPath("minecraft", location);
        }
        String namespace = colon == 0 ? "minecraft" : location.substring(0, colon);
        return fromNamespaceAndPath(namespace, location.substring(colon + 1));
    }

    /** As parse, but null for a malformed location. */
    public static ResourceLocation tryParse(String location) {
        try {
            return parse(location);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static boolean validNamespace(String namespace) {
        for (int i = 0; i < namespace.length(); i++) {
            char c = namespace.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-')) {
                return false;
            }
        }
        return true;
    }

    private static boolean validPath(String path) {
        for (int i = 0; i < path.length(); i++) {
            char c = path.charAt(i);
            if (!(c >= 'a' && c <= 'z' || c >= '0' && c <= '9' || c == '_' || c == '.' || c == '-' || c == '/')) {
                return false;
            }
        }
        return true;
    }

    public String getNamespace() {
        return namespace;
    }

    public String getPath() {
        return path;
    }

    /** prefix.namespace.path, with '/' in the path turned to '.'. */
    public String toLanguageKey(String prefix) {
        return prefix + "." + namespace + "." + path.replace('/', '.');
    }

    @Override
    public String toString() {
        return namespace + ":" + path;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ResourceLocation location
                && namespace.equals(location.namespace) && path.equals(location.path);
    }

    @Override
    public int hashCode() {
        return 31 * namespace.hashCode() + path.hashCode();
    }
}
