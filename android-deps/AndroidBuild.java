/*
 * Runs one of two Android build steps, picked by the first argument. The merge step unpacks every
 * AAR's jars into the class directories and copies its resources aside, then writes aar/list.txt
 * with the main AAR names in sorted order. The aapt step reads that list, so merge must run first.
 * It then gathers resource directories in a fixed order, runs aapt once, and parses the R.txt that
 * aapt writes into a symbol map. writeR turns that map into one R.java per package. The step ends
 * with the Robolectric test config.
 */
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * The Android steps of the Maven build, run as a single-file Java program by exec-maven-plugin.
 *
 * merge TARGET: each AAR copied under TARGET/aar-files/{main,test} gives its classes.jar and libs/*.jar
 * to TARGET/classes (test ones to TARGET/test-classes), and its res/, manifest and R.txt to TARGET/aar/NAME,
 * with the few rewrites Debian's aapt (v1) needs.
 *
 * aapt MODULE PACKAGE AARDIR [LOWER_MODULE...]: links MODULE's resources with those of the modules it
 * depends on and of every AAR into MODULE/target/android/resources.ap_, writes the R classes (the module's
 * and each lower module's hold every symbol, as with non-transitive R off; each AAR's package holds its own
 * symbols with the merged ids) and the Robolectric test config. MODULE/src/test/res, where present, is linked
 * too, so that the classes and the tests' resource APK share one set of ids.
 */
public class AndroidBuild {

    public static void main(String[] args) throws Exception {
        // With no arguments, args[0] throws ArrayIndexOutOfBoundsException before any step runs.
        if (args[0].equals("merge")) {
            Path target = Path.of(args[1]);
            List<String> names = new ArrayList<>();
            // Only main AARs get a resource directory and a list entry; the test AARs below pass
            // null for both, so they only contribute classes.
            merge(target.resolve("aar-files/main"), target.resolve("classes"), target.resolve("aar"), names);
            merge(target.resolve("aar-files/test"), target.resolve("test-classes"), null, null);
            // The list is written even when it is empty, and the aapt step reads it
            // unconditionally.
            Files.write(target.resolve("aar/list.txt"), names);
        } else if (args[0].equals("aapt")) {
            // The lower-module list is empty with exactly four arguments; with fewer than four,
            // subList throws.
            aapt(Path.of(args[1]), args[2], Path.of(args[3]), Arrays.asList(args).subList(4, args.length));
        } else {
            throw new IllegalArgumentException(args[0]);
        }
    }

    // ---------------------------------------------------------------------------------------- merge

    private static void merge(Path aarFiles, Path classes, Path resOut, List<String> names) throws IOException {
        // The classes directory is created even when no AAR directory exists, so later steps
        // always find it.
        Files.createDirectories(classes);
        if (!Files.isDirectory(aarFiles)) return;
        // listFiles gives no defined order; the sort by path fixes it, and that fixes the -S order
        // aapt later sees.
        File[] aars = aarFiles.toFile().listFiles((d, n) -> n.endsWith(".aar"));
        Arrays.sort(aars);
        for (File aar : aars) {
            // Strips the ".aar" suffix, e.g. "foo.aar" becomes "foo", which names both the
            // resource directory and the list entry.
            String name = aar.getName().substring(0, aar.getName().length() - 4);
            try (ZipFile zip = new ZipFile(aar)) {
                Enumeration<? extends ZipEntry> entries = zip.entries();
                while (entries.hasMoreElements()) {
                    ZipEntry entry = entries.nextElement();
                    String path = entry.getName();
                    if (entry.isDirectory()) continue;
                    if (path.equals("classes.jar") || (path.startsWith("libs/") && path.endsWith(".jar"))) {
                        unjar(zip.getInputStream(entry), classes, name);
                    } else if (resOut != null && (path.startsWith("res/") || path.equals("AndroidManifest.xml")
                            || path.equals("R.txt"))) {
                        Path out = resOut.resolve(name).resolve(path);
                        Files.createDirectories(out.getParent());
                        // The whole entry is read into memory because XML may be rewritten before
                        // it is written out.
                        byte[] bytes = zip.getInputStream(entry).readAllBytes();
                        // Only XML under res/ is rewritten; images, the manifest and R.txt are
                        // copied byte for byte.
                        if (path.startsWith("res/") && path.endsWith(".xml")) {
                            bytes = rewriteForAapt(path, new String(bytes, StandardCharsets.UTF_8))
                                    .getBytes(StandardCharsets.UTF_8);
                        }
                        Files.write(out, bytes);
                    }
                }
            }
            // The name is added only after the whole AAR has been processed, so a failing AAR
            // stops the run before it is listed.
            if (names != null) names.add(name);
        }
    }

    private static void unjar(InputStream in, Path classes, String name) throws IOException {
        try (ZipInputStream jar = new ZipInputStream(in)) {
            ZipEntry entry;
            while ((entry = jar.getNextEntry()) != null) {
                String path = entry.getName();
                // Directories are skipped because createDirectories below builds parents as
                // needed; every jar's manifest is dropped.
                if (entry.isDirectory() || path.equals("META-INF/MANIFEST.MF")) continue;
                // Same-named Kotlin module files would overwrite each other.
                if (path.startsWith("META-INF/") && path.endsWith(".kotlin_module")) {
                    // For example, "META-INF/core.kotlin_module" in AAR "foo" becomes
                    // "META-INF/foo-core.kotlin_module"; the prefix comes from the AAR, so two
                    // jars inside one AAR still share it.
                    path = "META-INF/" + name + "-" + path.substring("META-INF/".length());
                }
                Path out = classes.resolve(path);
                Files.createDirectories(out.getParent());
                // Files.copy reads the ZipInputStream only up to the end of the current entry.
                Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    /**
     * Turns a self-closing tag such as <id name="x"/> into <item type="id" name="x"/>.
     */
    private static final Pattern ID_TAG = Pattern.compile("<id\\s+name=");
    /**
     * The reluctant match with DOTALL takes each block separately, even when it spans several
     * lines.
     */
    private static final Pattern STYLEABLE = Pattern.compile("<declare-styleable.*?</declare-styleable>", Pattern.DOTALL);
    /**
     * Matches one opening attr tag up to its first '>', self-closing or not.
     */
    private static final Pattern ATTR_TAG = Pattern.compile("<attr\\b[^>]*>");
    /**
     * Group 1 is the opening tag, group 2 the text and group 3 the closing tag, so only the text
     * changes.
     */
    private static final Pattern STRING = Pattern.compile("(<string\\b[^>]*>)(.*?)(</string>)", Pattern.DOTALL);

    /** aapt v1 rejects some aapt2-era XML: rewrite it to what v1 reads. */
    static String rewriteForAapt(String path, String xml) {
        // This covers every values directory, such as values, values-es or values-v21.
        if (path.startsWith("res/values")) {
            xml = ID_TAG.matcher(xml).replaceAll("<item type=\"id\" name=");
            Matcher styleables = STYLEABLE.matcher(xml);
            StringBuilder sb = new StringBuilder();
            while (styleables.find()) {
                Matcher attrs = ATTR_TAG.matcher(styleables.group());
                StringBuilder block = new StringBuilder();
                while (attrs.find()) {
                    String tag = attrs.group();
                    // For example, <attr name="android:textColor" format="color"/> becomes <attr
                    // name="android:textColor"/>; attrs declared without the android: prefix keep
                    // their format.
                    if (tag.contains("name=\"android:")) tag = tag.replaceAll("\\s+format=\"[^\"]*\"", "");
                    // quoteReplacement stops '$' or '\' in the tag from being read as group
                    // references.
                    attrs.appendReplacement(block, Matcher.quoteReplacement(tag));
                }
                attrs.appendTail(block);
                styleables.appendReplacement(sb, Matcher.quoteReplacement(block.toString()));
            }
            styleables.appendTail(sb);
            xml = sb.toString();
            Matcher strings = STRING.matcher(xml);
            sb = new StringBuilder();
            while (strings.find()) {
                String text = strings.group(2);
                // Text in double quotes is left alone; otherwise each apostrophe not already after
                // a backslash gets one, e.g. Don't becomes Don\'t while Don\'t stays as it is.
                if (!text.startsWith("\"")) text = text.replaceAll("(?<!\\\\)'", "\\\\'");
                strings.appendReplacement(sb, Matcher.quoteReplacement(strings.group(1) + text + strings.group(3)));
            }
            strings.appendTail(sb);
            return sb.toString();
        }
        // Forward references to ids declared later in the same layout.
        return xml.replace("\"@id/", "\"@+id/");
    }

    // ----------------------------------------------------------------------------------------- aapt

    private static void aapt(Path module, String pkg, Path aarDir, List<String> lowerModules) throws Exception {
        Path out = module.resolve("target/android");
        Files.createDirectories(out);
        List<Path> resDirs = new ArrayList<>();
        // The list order (module, lower modules, AARs, then test resources) becomes the order of
        // the -S options given to aapt.
        resDirs.add(module.resolve("src/main/res"));
        for (String lower : lowerModules) resDirs.add(Path.of(lower).resolve("src/main/res"));
        // This is the file written by the merge step; if it is missing, readAllLines throws
        // NoSuchFileException.
        List<String> aars = Files.readAllLines(aarDir.resolve("list.txt"));
        for (String aar : aars) resDirs.add(aarDir.resolve(aar).resolve("res"));

        // Resources only the tests use (a theme, an app's layouts) are linked in too: aapt v1 numbers
        // resources in the order it meets them, so one link gives the ids both the classes and the tests use.
        Path testRes = module.resolve("src/test/res");
        if (Files.isDirectory(testRes)) resDirs.add(testRes);
        // A test manifest replaces the main one, both for linking and in the test config written
        // below.
        Path manifest = module.resolve("src/main/AndroidManifest.xml");
        if (Files.exists(module.resolve("src/test/AndroidManifest.xml"))) {
            manifest = module.resolve("src/test/AndroidManifest.xml");
        }
        // The map is sorted by "type name", so the generated fields come out in a stable order.
        Map<String, String> symbols = link(manifest, resDirs, out);
        Path apk = out.resolve("resources.ap_");

        Path gen = module.resolve("target/generated-sources/r");
        Set<String> allPackages = new LinkedHashSet<>();
        allPackages.add(pkg);
        // The set drops a lower module whose package repeats one already listed, so each R.java is
        // written once.
        for (String lower : lowerModules) allPackages.add(packageOf(Path.of(lower).resolve("src/main/AndroidManifest.xml")));
        // Every module package gets the full symbol table, with the ids from this single link.
        for (String p : allPackages) writeR(gen, p, symbols, symbols.keySet());
        Map<String, Set<String>> aarPackages = new LinkedHashMap<>();
        for (String aar : aars) {
            Path rTxt = aarDir.resolve(aar).resolve("R.txt");
            // An AAR without R.txt gets no R class.
            if (!Files.exists(rTxt)) continue;
            String p = packageOf(aarDir.resolve(aar).resolve("AndroidManifest.xml"));
            // This keeps an AAR from writing a partial R.java over a module's full one in the same
            // package.
            if (allPackages.contains(p)) continue;
            // AARs that share a package merge their symbol names into one R class.
            Set<String> keys = aarPackages.computeIfAbsent(p, k -> new LinkedHashSet<>());
            // Only the names come from the AAR's R.txt; writeR takes their values from the merged
            // link.
            keys.addAll(parse(rTxt).keySet());
        }
        for (Map.Entry<String, Set<String>> p : aarPackages.entrySet()) writeR(gen, p.getKey(), symbols, p.getValue());

        // Written under test-classes so that the file is on the test classpath.
        Path config = module.resolve("target/test-classes/com/android/tools/test_config.properties");
        Files.createDirectories(config.getParent());
        // Absolute paths keep the config valid whatever the tests' working directory is.
        Files.write(config, Arrays.asList(
                "android_merged_manifest=" + manifest.toAbsolutePath(),
                "android_resource_apk=" + apk.toAbsolutePath(),
                "android_custom_package=" + pkg));
    }

    /** Runs aapt and returns its symbol table, keyed by "type name" with the R.txt line's rest as value. */
    private static Map<String, String> link(Path manifest, List<Path> resDirs, Path out) throws Exception {
        // aapt's -J output needs this directory to exist.
        Files.createDirectories(out.resolve("gen"));
        List<String> cmd = new ArrayList<>(Arrays.asList("aapt", "package", "-f", "-m", "--auto-add-overlay",
                "--no-version-vectors", "-M", manifest.toString(),
                "-I", "/usr/share/android-framework-res/framework-res.apk",
                "-J", out.resolve("gen").toString(), "-F", out.resolve("resources.ap_").toString(),
                "--output-text-symbols", out.toString()));
        // Missing directories are skipped, so a module or AAR without resources is simply not
        // passed.
        for (Path res : resDirs) {
            if (Files.isDirectory(res)) {
                cmd.add("-S");
                cmd.add(res.toString());
            }
        }
        // inheritIO sends aapt's output to the build log; any nonzero exit fails the step.
        Process process = new ProcessBuilder(cmd).inheritIO().start();
        if (process.waitFor() != 0) throw new IllegalStateException("aapt failed");
        // --output-text-symbols makes aapt write R.txt into out, which is read back here.
        return parse(out.resolve("R.txt"));
    }

    private static Map<String, String> parse(Path rTxt) throws IOException {
        Map<String, String> symbols = new TreeMap<>();
        for (String line : Files.readAllLines(rTxt)) {
            // The limit of 4 keeps a styleable array's braces in one part, e.g. "int string
            // app_name 0x7f0a0001" gives key "string app_name" and value "int 0x7f0a0001".
            String[] parts = line.split(" ", 4);
            // Blank or short lines are skipped; with duplicate keys, the later line wins.
            if (parts.length < 4) continue;
            symbols.put(parts[1] + " " + parts[2], parts[0] + " " + parts[3]);
        }
        return symbols;
    }

    private static final Pattern PACKAGE = Pattern.compile("package=\"([^\"]+)\"");

    private static String packageOf(Path manifest) throws IOException {
        Matcher m = PACKAGE.matcher(Files.readString(manifest));
        // The first package="..." in the text is used; a manifest without one stops the build.
        if (!m.find()) throw new IllegalStateException("no package in " + manifest);
        return m.group(1);
    }

    private static void writeR(Path gen, String pkg, Map<String, String> symbols, Set<String> keys) throws IOException {
        Map<String, StringBuilder> types = new TreeMap<>();
        for (String key : keys) {
            String value = symbols.get(key);
            // Names the link did not produce are skipped rather than written without a value.
            if (value == null) continue;
            String[] typeName = key.split(" ");
            // The limit of 2 keeps an array value whole, e.g. "int[] { 0x1, 0x2 }" gives type
            // "int[]" and initializer "{ 0x1, 0x2 }".
            String[] javaTypeValue = value.split(" ", 2);
            // Nested classes are sorted by type name; fields follow the order of the given keys.
            types.computeIfAbsent(typeName[0], t -> new StringBuilder())
                    .append("    public static ").append(javaTypeValue[0]).append(' ').append(typeName[1])
                    .append(" = ").append(javaTypeValue[1]).append(";\n");
        }
        StringBuilder java = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> type : types.entrySet()) {
            java.append("  public static final class ").append(type.getKey()).append(" {\n")
                    .append(type.getValue()).append("  }\n");
        }
        java.append("}\n");
        // For example, package "a.b" gives gen/a/b/R.java, which is replaced on every run.
        Path file = gen.resolve(pkg.replace('.', '/')).resolve("R.java");
        Files.createDirectories(file.getParent());
        Files.writeString(file, java);
    }
}
