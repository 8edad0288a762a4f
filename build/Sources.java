import java.io.IOException;
import java.nio.file.*;
import java.util.*;
import java.util.stream.Stream;

/**
 * Copies the sources that the build compiles: every file under the source folder but those that the
 * list leaves out. The list has one entry a line, "path: reason", the path relative to the source
 * folder; a path that ends in "/" leaves out a whole folder. Blank lines and lines starting with "#"
 * are skipped. Usage: java build/Sources.java LIST SOURCE_DIR OUT_DIR
 */
public class Sources {
    public static void main(String[] args) throws IOException {
        List<String> excluded = new ArrayList<>();
        for (String line : Files.readAllLines(Path.of(args[0]))) {
            line = line.strip();
            if (line.isEmpty() || line.startsWith("#")) continue;
            int colon = line.indexOf(':');
            excluded.add((colon < 0 ? line : line.substring(0, colon)).strip());
        }
        Path src = Path.of(args[1]), out = Path.of(args[2]);
        Set<Path> wanted = new HashSet<>();
        try (Stream<Path> files = Files.walk(src)) {
            for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                String rel = src.relativize(file).toString().replace('\\', '/');
                if (excluded.stream().anyMatch(e -> e.endsWith("/") ? rel.startsWith(e) : rel.equals(e))) continue;
                Path target = out.resolve(rel);
                wanted.add(target);
                if (Files.exists(target) && Files.mismatch(file, target) == -1) continue;
                Files.createDirectories(target.getParent());
                Files.copy(file, target, StandardCopyOption.REPLACE_EXISTING);
            }
        }
        if (Files.exists(out)) {
            try (Stream<Path> files = Files.walk(out)) {
                for (Path file : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                    if (!wanted.contains(file)) Files.delete(file);
                }
            }
        }
        System.out.println("Sources: " + wanted.size() + " files, " + excluded.size() + " entries left out");
    }
}
