import java.io.*;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.*;
import java.util.stream.*;
import java.util.zip.*;
import javax.tools.*;

/**
 * Puts the Android libraries to work in a Maven build: unzips each AAR's classes onto the class path,
 * compiles the app's resources with theirs through Debian's aapt (v1) into target/resources.ap_, and
 * writes R for the app and for every library (each with all the fields of its R.txt).
 * Usage: java build/AarRes.java BASEDIR TARGET_DIR ANDROID_ALL_JAR
 */
public class AarRes {
    static final String FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk";
    static final Pattern VERSIONED = Pattern.compile(".*-v(\\d+)(-.*)?$");
    static Path target, work;
    static final Map<String, String> macros = new HashMap<>();

    public static void main(String[] args) throws Exception {
        Path base = Path.of(args[0]);
        target = Path.of(args[1]);
        work = target.resolve("aar-work");
        deleteTree(work);
        Files.createDirectories(work.resolve("gen"));
        Map<String, Path> resDirs = new LinkedHashMap<>();
        Map<String, String> libPackages = new TreeMap<>(); // R.txt path -> package
        for (String scope : List.of("main", "test")) {
            Path aars = target.resolve("aars").resolve(scope);
            if (!Files.isDirectory(aars)) continue;
            Path classes = target.resolve(scope.equals("main") ? "classes" : "test-classes");
            for (Path aar : sorted(aars)) {
                String name = aar.getFileName().toString().replaceAll("\\.aar$", "");
                try (ZipFile zip = new ZipFile(aar.toFile())) {
                    for (ZipEntry e : Collections.list(zip.entries())) {
                        String n = e.getName();
                        if (e.isDirectory()) continue;
                        if (n.equals("classes.jar") || (n.startsWith("libs/") && n.endsWith(".jar"))) {
                            unjar(zip.getInputStream(e), classes);
                        } else if (scope.equals("main") && n.startsWith("res/")) {
                            String folder = n.split("/")[1];
                            Matcher m = VERSIONED.matcher(folder);
                            if (m.matches() && Integer.parseInt(m.group(1)) > 29) continue;
                            Path out = work.resolve("res").resolve(name).resolve(n.substring(4));
                            Files.createDirectories(out.getParent());
                            try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out); }
                            resDirs.put(name, work.resolve("res").resolve(name));
                        } else if (scope.equals("main") && n.equals("R.txt") && e.getSize() != 0) {
                            Path out = work.resolve("rtxt").resolve(name + ".txt");
                            Files.createDirectories(out.getParent());
                            try (InputStream in = zip.getInputStream(e)) { Files.copy(in, out); }
                            String manifest = new String(zip.getInputStream(zip.getEntry("AndroidManifest.xml")).readAllBytes(), StandardCharsets.UTF_8);
                            Matcher pm = Pattern.compile("package=\"([^\"]+)\"").matcher(manifest);
                            if (pm.find()) libPackages.put(out.toString(), pm.group(1));
                        }
                    }
                }
            }
        }
        // The app's resources; aapt v1 has no navigation type, so graphs go in as xml and R.navigation aliases them.
        Path appRes = work.resolve("res").resolve("app");
        Set<String> navigations = new TreeSet<>();
        Path src = base.resolve("src/main/res");
        if (Files.isDirectory(src)) {
            try (Stream<Path> files = Files.walk(src)) {
                for (Path f : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    String rel = src.relativize(f).toString();
                    if (rel.startsWith("navigation")) {
                        navigations.add(f.getFileName().toString().replaceAll("\\.xml$", ""));
                        rel = "xml" + rel.substring("navigation".length());
                    }
                    Path out = appRes.resolve(rel);
                    Files.createDirectories(out.getParent());
                    Files.copy(f, out);
                }
            }
        }
        List<Path> all = new ArrayList<>();
        if (Files.isDirectory(appRes)) all.add(appRes);
        for (String first : List.of("material", "constraintlayout", "navigation", "appcompat", "fragment", "activity")) {
            for (Iterator<Map.Entry<String, Path>> it = resDirs.entrySet().iterator(); it.hasNext(); ) {
                Map.Entry<String, Path> e = it.next();
                if (e.getKey().startsWith(first + "-")) { all.add(e.getValue()); it.remove(); }
            }
        }
        all.addAll(resDirs.values());
        for (Path dir : all) collectMacros(dir);
        for (Path dir : all) fix(dir);

        List<String> cmd = new ArrayList<>(List.of("aapt", "package", "-f", "--auto-add-overlay", "--no-crunch",
                "-M", base.resolve("src/main/AndroidManifest.xml").toString(), "-I", FRAMEWORK));
        for (Path dir : all) { cmd.add("-S"); cmd.add(dir.toString()); }
        if (Files.isDirectory(base.resolve("src/main/assets"))) { cmd.add("-A"); cmd.add(base.resolve("src/main/assets").toString()); }
        cmd.addAll(List.of("-F", target.resolve("resources.ap_").toString(), "-J", work.resolve("gen").toString(),
                "--output-text-symbols", work.resolve("gen").toString()));
        Process p = new ProcessBuilder(cmd).inheritIO().start();
        if (p.waitFor() != 0) throw new IllegalStateException("aapt failed");

        // R of the app, with R.navigation for the graphs, and R of each library.
        Path gen = work.resolve("gen");
        Path appR;
        try (Stream<Path> s = Files.walk(gen)) { appR = s.filter(f -> f.getFileName().toString().equals("R.java")).findFirst().orElseThrow(); }
        Map<String, String> ids = new HashMap<>();
        for (String line : Files.readAllLines(gen.resolve("R.txt"))) {
            String[] t = line.split(" ", 4);
            if (t[0].equals("int")) ids.put(t[1] + " " + t[2], t[3]);
        }
        String r = Files.readString(appR);
        if (!navigations.isEmpty()) {
            StringBuilder nav = new StringBuilder("    public static final class navigation {\n");
            for (String n : navigations) nav.append("        public static final int ").append(n).append(" = ").append(ids.get("xml " + n)).append(";\n");
            r = r.substring(0, r.lastIndexOf('}')) + nav + "    }\n}\n";
        }
        Path rSources = work.resolve("rsrc");
        Files.createDirectories(rSources);
        List<Path> rFiles = new ArrayList<>();
        Path appOut = rSources.resolve("app/R.java");
        Files.createDirectories(appOut.getParent());
        Files.writeString(appOut, r);
        rFiles.add(appOut);
        ClassLoader android = new URLClassLoader(new URL[]{Path.of(args[2]).toUri().toURL()}, null);
        Class<?> androidAttr = android.loadClass("android.R$attr");
        Set<String> packagesDone = new HashSet<>();
        packagesDone.add(r.replaceAll("(?s).*?package ([\\w.]+);.*", "$1"));
        for (Map.Entry<String, String> e : libPackages.entrySet()) {
            if (!packagesDone.add(e.getValue())) continue;
            Path out = rSources.resolve(e.getValue()).resolve("R.java");
            Files.createDirectories(out.getParent());
            Files.writeString(out, libraryR(e.getValue(), Files.readAllLines(Path.of(e.getKey())), ids, androidAttr));
            rFiles.add(out);
        }
        JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
        Files.createDirectories(target.resolve("classes"));
        int rc = javac.run(null, null, null, Stream.concat(Stream.of("-nowarn", "-d", target.resolve("classes").toString()),
                rFiles.stream().map(Path::toString)).toArray(String[]::new));
        if (rc != 0) throw new IllegalStateException("javac of R failed");
        System.out.println("AarRes: " + all.size() + " resource folders, " + rFiles.size() + " R classes");
    }

    /** A library's R: every field of its R.txt, with the id aapt gave it; styleables rebuilt in id order. */
    static String libraryR(String pkg, List<String> lines, Map<String, String> ids, Class<?> androidAttr) {
        Map<String, StringBuilder> types = new TreeMap<>();
        Map<String, List<String>> styleables = new LinkedHashMap<>();
        for (String line : lines) {
            String[] t = line.split(" ", 4);
            if (t.length < 3) continue;
            if (t[0].equals("int[]")) styleables.put(t[2], new ArrayList<>());
            else if (t[1].equals("styleable")) {
                String owner = null;
                for (String s : styleables.keySet()) if (t[2].startsWith(s + "_") && (owner == null || s.length() > owner.length())) owner = s;
                if (owner != null) styleables.get(owner).add(t[2].substring(owner.length() + 1));
            } else {
                String v = ids.getOrDefault(t[1] + " " + t[2], "0");
                types.computeIfAbsent(t[1], k -> new StringBuilder())
                        .append("        public static final int ").append(t[2]).append(" = ").append(v).append(";\n");
            }
        }
        StringBuilder st = new StringBuilder();
        for (Map.Entry<String, List<String>> s : styleables.entrySet()) {
            List<long[]> attrs = new ArrayList<>(); // id, original position
            List<String> names = s.getValue();
            for (int i = 0; i < names.size(); i++) attrs.add(new long[]{attrId(names.get(i), ids, androidAttr), i});
            attrs.sort(Comparator.comparingLong(a -> a[0]));
            st.append("        public static final int[] ").append(s.getKey()).append(" = {")
                    .append(attrs.stream().map(a -> "0x" + Long.toHexString(a[0])).collect(Collectors.joining(", "))).append("};\n");
            for (int i = 0; i < attrs.size(); i++)
                st.append("        public static final int ").append(s.getKey()).append('_').append(names.get((int) attrs.get(i)[1])).append(" = ").append(i).append(";\n");
        }
        if (st.length() > 0) types.put("styleable", st);
        StringBuilder out = new StringBuilder("package " + pkg + ";\n\npublic final class R {\n");
        for (Map.Entry<String, StringBuilder> t : types.entrySet())
            out.append("    public static final class ").append(t.getKey()).append(" {\n").append(t.getValue()).append("    }\n");
        return out.append("}\n").toString();
    }

    static long attrId(String name, Map<String, String> ids, Class<?> androidAttr) {
        try {
            if (name.startsWith("android_")) return androidAttr.getField(name.substring(8)).getInt(null) & 0xffffffffL;
        } catch (ReflectiveOperationException e) {
            return 0;
        }
        String v = ids.get("attr " + name);
        return v == null ? 0 : Long.decode(v);
    }

    static void collectMacros(Path dir) throws IOException {
        Pattern macro = Pattern.compile("<macro name=\"([^\"]+)\">([^<]*)</macro>");
        for (Path f : xmlFiles(dir)) {
            Matcher m = macro.matcher(Files.readString(f));
            while (m.find()) macros.put(m.group(1), m.group(2));
        }
    }

    /** Rewrites the newer resource forms that aapt v1 can't read. */
    static void fix(Path dir) throws IOException {
        for (Path f : xmlFiles(dir)) {
            String s = Files.readString(f), o = s;
            boolean values = f.getParent().getFileName().toString().startsWith("values");
            s = s.replaceAll("\\s*<macro name=\"[^\"]+\">[^<]*</macro>", "");
            if (s.contains("@macro/")) {
                Matcher m = Pattern.compile("@macro/([\\w.]+)").matcher(s);
                StringBuilder b = new StringBuilder();
                while (m.find()) m.appendReplacement(b, Matcher.quoteReplacement(macros.getOrDefault(m.group(1), m.group())));
                m.appendTail(b);
                s = b.toString();
            }
            s = s.replaceAll("<id name=\"([^\"]+)\"\\s*/>", "<item type=\"id\" name=\"$1\"/>");
            s = s.replaceAll("\\s*android:lStar=\"[^\"]*\"", "");
            s = s.replaceAll("\\s*<attr name=\"android:lStar\"\\s*/>", "");
            s = s.replaceAll("(<attr [^>]*name=\"android:[^\"]+\"[^>]*?)\\s+format=\"[^\"]*\"", "$1");
            s = s.replaceAll("(<attr )format=\"[^\"]*\"\\s+(name=\"android:[^\"]+\")", "$1$2");
            s = s.replaceAll("<dimen name=\"([^\"]+)\">([^<]*%)</dimen>", "<item name=\"$1\" type=\"dimen\">$2</item>");
            if (!values) s = s.replace("\"@id/", "\"@+id/");
            if (!s.equals(o)) Files.writeString(f, s);
        }
    }

    static List<Path> xmlFiles(Path dir) throws IOException {
        try (Stream<Path> s = Files.walk(dir)) { return s.filter(f -> f.toString().endsWith(".xml")).collect(Collectors.toList()); }
    }

    static List<Path> sorted(Path dir) throws IOException {
        try (Stream<Path> s = Files.list(dir)) { return s.sorted().collect(Collectors.toList()); }
    }

    static void unjar(InputStream in, Path classes) throws IOException {
        ZipInputStream jar = new ZipInputStream(in);
        for (ZipEntry e; (e = jar.getNextEntry()) != null; ) {
            String n = e.getName();
            if (e.isDirectory() || n.equals("META-INF/MANIFEST.MF") || n.endsWith("module-info.class")) continue;
            Path out = classes.resolve(n);
            Files.createDirectories(out.getParent());
            Files.copy(jar, out, StandardCopyOption.REPLACE_EXISTING);
        }
    }

    static void deleteTree(Path dir) throws IOException {
        if (!Files.exists(dir)) return;
        try (Stream<Path> s = Files.walk(dir)) {
            for (Path p : (Iterable<Path>) s.sorted(Comparator.reverseOrder())::iterator) Files.delete(p);
        }
    }
}
