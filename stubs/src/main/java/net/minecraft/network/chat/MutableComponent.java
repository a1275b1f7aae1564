// Stand-in for the game's MutableComponent: only the members this mod calls.
package net.minecraft.network.chat;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.JarURLConnection;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A literal text or a translation key with arguments, then its appended siblings. */
public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();
    private Style style = Style.EMPTY;

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent withStyle(Style style) {
        // The given style replaces the old one here, while the game merges it over the current
        // style, so fields the new style leaves unset keep their earlier values there.
        this.style = style;
        return this;
    }

    @Override
    public String getString() {
        // Keys always resolve to English here, whereas the game's client resolves them in the
        // player's chosen language.
        StringBuilder out = new StringBuilder(key == null ? text : format(Language.get(key)));
        for (Component sibling : siblings) {
            out.append(sibling.getString());
        }
        return out.toString();
    }

    private static final Pattern ARGUMENT = Pattern.compile("%(?:(\\d+)\\$)?([A-Za-z%])");

    /** Fills %s (next argument) and %1$s (argument 1); %% is a percent sign. A bad one leaves the text as it is. */
    private String format(String pattern) {
        StringBuilder out = new StringBuilder();
        Matcher matcher = ARGUMENT.matcher(pattern);
        int next = 0;
        int end = 0;
        while (matcher.find()) {
            out.append(pattern, end, matcher.start());
            end = matcher.end();
            String kind = matcher.group(2);
            if (kind.equals("%") && matcher.group(1) == null) {
                out.append('%');
                continue;
            }
            if (!kind.equals("s")) {
                return pattern;
            }
            int index = matcher.group(1) != null ? Integer.parseInt(matcher.group(1)) - 1 : next++;
            if (index < 0 || index >= args.length) {
                return pattern;
            }
            Object arg = args[index];
            out.append(arg instanceof Component component ? component.getString() : String.valueOf(arg));
        }
        out.append(pattern, end, pattern.length());
        return out.toString();
    }

    /** English texts from every assets/<namespace>/lang/en_us.json on the class path, read once. */
    private static final class Language {
        private static final Map<String, String> TEXTS = load();

        static String get(String key) {
            return TEXTS.getOrDefault(key, key);
        }

        private static Map<String, String> load() {
            ClassLoader loader = Thread.currentThread().getContextClassLoader();
            if (loader == null) {
                loader = MutableComponent.class.getClassLoader();
            }
            Map<String, String> texts = new HashMap<>();
            try {
                Set<String> namespaces = new TreeSet<>();
                for (URL root : Collections.list(loader.getResources("assets"))) {
                    namespaces.addAll(namespaces(root));
                }
                for (String namespace : namespaces) {
                    for (URL file : Collections.list(loader.getResources("assets/" + namespace + "/lang/en_us.json"))) {
                        read(file, texts);
                    }
                }
            } catch (IOException | URISyntaxException e) {
                throw new IllegalStateException("Could not read the lang files", e);
            }
            return texts;
        }

        /** The namespace folders under one "assets" folder, in a directory or a jar. */
        private static List<String> namespaces(URL assets) throws IOException, URISyntaxException {
            List<String> names = new ArrayList<>();
            if (assets.getProtocol().equals("file")) {
                File[] dirs = new File(assets.toURI()).listFiles(File::isDirectory);
                if (dirs != null) {
                    for (File dir : dirs) {
                        names.add(dir.getName());
                    }
                }
            } else if (assets.openConnection() instanceof JarURLConnection connection) {
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    for (JarEntry entry : Collections.list(jar.entries())) {
                        String[] parts = entry.getName().split("/");
                        if (parts.length == 4 && parts[0].equals("assets") && parts[2].equals("lang")
                                && parts[3].equals("en_us.json")) {
                            names.add(parts[1]);
                        }
                    }
                }
            }
            return names;
        }

        private static void read(URL url, Map<String, String> into) throws IOException {
            URLConnection connection = url.openConnection();
            connection.setUseCaches(false);
            try (Reader reader = new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8)) {
                JsonObject json = JsonParser.parseReader(reader).getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : json.entrySet()) {
                    into.put(entry.getKey(), entry.getValue().getAsString());
                }
            }
        }
    }
}
