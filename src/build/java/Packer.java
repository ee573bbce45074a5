import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Writes the raw resource files: usage {@code java Packer.java <packs dir> <raw output dir>}.
 *
 * <p>The raw names are those of R.raw in ../java/com/brivelin/ashes/R.java (next to the packs
 * folder): {@code rpN} is a plain pack, {@code rpNpart0..K} a chunked one. Pack N is made from
 * the files of folder N: the name up to the first dot is the item number, and files of one item
 * are joined in name order (e.g. the frames of an image: 0.0.png, 0.1.png). A pack without a
 * folder is written as empty files.
 *
 * <p>Item table: a char item count n, then n + 1 ints, each item's offset and the total size. A
 * plain pack is the item table followed by the data. Part 0 of a chunked pack holds the int
 * marker "RPAK", char version 4, a char chunk count and the chunks (int id, int length, data):
 * "HEAD" with the item table and "SIZE" with int total, int K and the K part sizes; parts 1..K
 * hold the data split into K pieces. A four-character id has its first character in the least
 * significant byte.
 */
public class Packer {
    public static void main(String[] args) throws IOException {
        File packs = new File(args[0]);
        File out = new File(args[1]);
        out.mkdirs();
        File rJava = new File(packs, "../java/com/brivelin/ashes/R.java");
        // Each match is one R.raw entry: "int rp7=" is a plain pack, and "int rp7part2=" is one
        // part of a chunked pack (group 2 is then non-null).
        Matcher m = Pattern.compile("int rp(\\d+)(part(\\d+))?=").matcher(new String(Files.readAllBytes(rJava.toPath()), "UTF-8"));
        // pack -> number of files (1 for a plain pack)
        Map<Integer, Integer> files = new TreeMap<Integer, Integer>();
        Map<Integer, Boolean> chunked = new TreeMap<Integer, Boolean>();
        while (m.find()) {
            int pack = Integer.parseInt(m.group(1));
            // A chunked pack with parts 0..K gets K + 1 entries here, which is what the part count
            // below relies on.
            files.put(pack, files.containsKey(pack) ? files.get(pack) + 1 : 1);
            // Set again on every match, so the last entry found for a pack decides whether it is
            // chunked.
            chunked.put(pack, m.group(2) != null);
        }
        for (int pack : files.keySet()) {
            File folder = new File(packs, String.valueOf(pack));
            byte[] table = new byte[0];
            byte[] data = new byte[0];
            if (folder.isDirectory()) {
                List<byte[]> items = readItems(folder);
                ByteArrayOutputStream tableBytes = new ByteArrayOutputStream();
                ByteArrayOutputStream dataBytes = new ByteArrayOutputStream();
                DataOutputStream t = new DataOutputStream(tableBytes);
                // writeChar keeps only the low 16 bits, so the item count must stay at or below
                // 65535 to read back as written.
                t.writeChar(items.size());
                for (byte[] item : items) {
                    // Each offset is the data size before the item: items of 3 and 5 bytes give
                    // offsets 0, 3 and total 8.
                    t.writeInt(dataBytes.size());
                    dataBytes.write(item);
                }
                t.writeInt(dataBytes.size());
                table = tableBytes.toByteArray();
                data = dataBytes.toByteArray();
            }
            if (!chunked.get(pack)) {
                write(new File(out, "rp" + pack), table, data);
                continue;
            }
            // Part 0 holds the header, so K data parts are one fewer than the entries; with no
            // data parts both loops below run zero times.
            int parts = files.get(pack) - 1;
            byte[] header = new byte[0];
            if (folder.isDirectory()) {
                ByteArrayOutputStream sizeBytes = new ByteArrayOutputStream();
                DataOutputStream s = new DataOutputStream(sizeBytes);
                s.writeInt(data.length);
                s.writeInt(parts);
                for (int i = 0; i < parts; ++i) {
                    // Piece boundaries are data.length * i / parts, so the sizes add up to the
                    // total exactly: 10 bytes in 3 parts give 3, 3, 4.
                    s.writeInt(data.length * (i + 1) / parts - data.length * i / parts);
                }
                ByteArrayOutputStream headerBytes = new ByteArrayOutputStream();
                DataOutputStream h = new DataOutputStream(headerBytes);
                h.writeInt(fourCc("RPAK"));
                h.writeChar(4);
                // The chunk count must match the writeChunk calls that follow.
                h.writeChar(2);
                writeChunk(h, "HEAD", table);
                writeChunk(h, "SIZE", sizeBytes.toByteArray());
                header = headerBytes.toByteArray();
            }
            // With no folder, part 0 and every data part are written as empty files.
            write(new File(out, "rp" + pack + "part0"), header);
            for (int i = 0; i < parts; ++i) {
                // Same boundaries as the SIZE sizes, so the pieces join back into data.
                write(new File(out, "rp" + pack + "part" + (i + 1)),
                        Arrays.copyOfRange(data, data.length * i / parts, data.length * (i + 1) / parts));
            }
        }
    }

    /** The items of a pack folder, by item number; a missing number is an empty item. */
    private static List<byte[]> readItems(File folder) throws IOException {
        File[] sources = folder.listFiles();
        // Files compare as path strings, so "0.10.png" comes before "0.2.png"; frames past 9 need
        // names that sort in order.
        Arrays.sort(sources);
        TreeMap<Integer, ByteArrayOutputStream> items = new TreeMap<Integer, ByteArrayOutputStream>();
        for (File source : sources) {
            String name = source.getName();
            // Every file name needs a number before its first dot; otherwise substring or parseInt
            // throws and the build stops.
            int item = Integer.parseInt(name.substring(0, name.indexOf('.')));
            if (!items.containsKey(item)) {
                items.put(item, new ByteArrayOutputStream());
            }
            items.get(item).write(Files.readAllBytes(source.toPath()));
        }
        List<byte[]> list = new ArrayList<byte[]>();
        // The folder must hold at least one file, since lastKey throws on an empty map; a gap
        // (files 0 and 2) gives an empty item 1.
        for (int i = 0; i <= items.lastKey(); ++i) {
            list.add(items.containsKey(i) ? items.get(i).toByteArray() : new byte[0]);
        }
        return list;
    }

    private static int fourCc(String name) {
        // The first character goes in the low byte, so writeInt (big-endian) puts it last in the
        // file: "HEAD" is written as D, A, E, H.
        return name.charAt(0) | name.charAt(1) << 8 | name.charAt(2) << 16 | name.charAt(3) << 24;
    }

    private static void writeChunk(DataOutputStream out, String id, byte[] data) throws IOException {
        out.writeInt(fourCc(id));
        out.writeInt(data.length);
        out.write(data);
    }

    /**
     * The file is overwritten, and it is closed even when a write throws.
     */
    private static void write(File file, byte[]... pieces) throws IOException {
        FileOutputStream out = new FileOutputStream(file);
        try {
            for (byte[] piece : pieces) {
                out.write(piece);
            }
        } finally {
            out.close();
        }
    }
}
