import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Locale;
import java.util.TreeSet;

/**
 * Writes the word list asset in the form WordPops and WordBlocks read: a big-endian count, then
 * the String.hashCode() of each upper-case word, sorted ascending without repeats, for
 * CodeDictionary's binary search. Words are those of three or more letters a to z.
 *
 * Usage: java tools/MakeWords.java /usr/share/dict/words target/assets/words.dat
 */
public class MakeWords {

    public static void main(String[] args) throws IOException {
        TreeSet<Integer> codes = new TreeSet<Integer>();
        for (String word : Files.readAllLines(Paths.get(args[0]), StandardCharsets.ISO_8859_1)) {
            if (word.matches("[a-z]{3,}")) {
                codes.add(word.toUpperCase(Locale.ROOT).hashCode());
            }
        }
        DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(args[1])));
        out.writeInt(codes.size());
        for (int code : codes) {
            out.writeInt(code);
        }
        out.close();
    }
}
