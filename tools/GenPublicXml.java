/*
 * Reads R.java into a map from resource type to field name and numeric id, then walks the res
 * tree, copying each file and collecting the resource names it defines per type. Every id from
 * R.java is then added to the defined set, and the output lists each R.id as an item declaration
 * followed by a public entry for each defined name. A defined name with no matching R.java field
 * stops the run before public.xml is written, though copied files remain.
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;

/**
 * Build step: copies res/ to a merged folder and writes values/public.xml there, pinning every
 * resource that res/ defines to its id in R.java, so that aapt's ids equal the code's.
 * Every R.id is declared, since layouts and code name them.
 * Usage: java tools/GenPublicXml.java R.java resDir outDir
 */
public class GenPublicXml {
    public static void main(String[] a) throws IOException {
        Map<String, Map<String, String>> r = new LinkedHashMap<>();
        String type = null;
        // Each field is filed under the most recent nested class name; styleable is skipped
        // because its ints are attribute indices rather than resource ids, and only decimal values
        // match the pattern.
        for (String l : Files.readAllLines(Paths.get(a[0]), StandardCharsets.UTF_8)) {
            Matcher m = Pattern.compile("static final class (\\w+)").matcher(l);
            if (m.find()) { type = m.group(1); continue; }
            m = Pattern.compile("static final int (\\w+) = (\\d+);").matcher(l);
            if (m.find() && !"styleable".equals(type))
                r.computeIfAbsent(type, k -> new TreeMap<>()).put(m.group(1), m.group(2));
        }
        Path res = Paths.get(a[1]), out = Paths.get(a[2]);
        Map<String, Set<String>> defined = new TreeMap<>();
        List<Path> files;
        try (Stream<Path> s = Files.walk(res)) { files = s.filter(Files::isRegularFile).collect(Collectors.toList()); }
        Pattern valueDef = Pattern.compile("<(string-array|integer-array|string|color|dimen|style|array|attr|bool|integer|drawable|item)\\b([^>]*)>");
        for (Path f : files) {
            // Mirrors the file's relative path under out, so res/layout/main.xml lands at
            // out/layout/main.xml.
            Path target = out.resolve(res.relativize(f).toString());
            Files.createDirectories(target.getParent());
            Files.copy(f, target, StandardCopyOption.REPLACE_EXISTING);
            // Strips qualifiers from the folder name, so drawable-hdpi and values-zh become
            // drawable and values.
            String dir = f.getParent().getFileName().toString().split("-")[0];
            String name = f.getFileName().toString();
            if (dir.equals("values")) {
                Matcher m = valueDef.matcher(new String(Files.readAllBytes(f), StandardCharsets.UTF_8));
                while (m.find()) {
                    Matcher n = Pattern.compile("name=\"([^\"]+)\"").matcher(m.group(2));
                    // Skips tags without a name and framework references such as an item named
                    // android:windowBackground inside a style.
                    if (!n.find() || n.group(1).contains(":")) continue;
                    String t = m.group(1);
                    if (t.equals("item")) {
                        Matcher ty = Pattern.compile("type=\"(\\w+)\"").matcher(m.group(2));
                        // Items without a type attribute, such as style or array entries, are not
                        // resources of their own.
                        if (!ty.find()) continue;
                        t = ty.group(1);
                    }
                    // string-array and integer-array share the array type.
                    if (t.endsWith("array")) t = "array";
                    defined.computeIfAbsent(t, k -> new TreeSet<>()).add(n.group(1));
                }
            } else {
                // The name is the file name up to its first dot, so ic_launcher.9.png gives
                // ic_launcher under drawable.
                defined.computeIfAbsent(dir, k -> new TreeSet<>())
                        .add(name.substring(0, name.indexOf('.')));
            }
        }
        defined.computeIfAbsent("id", k -> new TreeSet<>()).addAll(r.getOrDefault("id", Collections.emptyMap()).keySet());
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        for (String id : r.getOrDefault("id", Collections.emptyMap()).keySet())
            sb.append("    <item type=\"id\" name=\"").append(id).append("\"/>\n");
        for (Map.Entry<String, Set<String>> e : defined.entrySet()) {
            for (String n : e.getValue()) {
                // R.java fields replace dots with underscores, so a style named Theme.App is
                // looked up as Theme_App.
                String id = r.getOrDefault(e.getKey(), Collections.emptyMap()).get(n.replace('.', '_'));
                if (id == null) {
                    System.err.println("not in R.java: " + e.getKey() + "/" + n);
                    System.exit(1);
                }
                // The decimal id from R.java is printed as eight hex digits, for example
                // 2131034112 becomes 0x7f050000.
                sb.append(String.format("    <public type=\"%s\" name=\"%s\" id=\"0x%08x\"/>%n", e.getKey(), n, Long.parseLong(id)));
            }
        }
        // Written after the copy loop, so it replaces any public.xml that res/values already held.
        Path pub = out.resolve("values/public.xml");
        Files.createDirectories(pub.getParent());
        Files.write(pub, sb.append("</resources>\n").toString().getBytes(StandardCharsets.UTF_8));
    }
}
