import java.nio.charset.StandardCharsets;
import java.util.HexFormat;

// Encodes a text under a key with Checksum.MD5, prints it as hex, and decodes it back with Checksum.SHA.
class Example {
    public static void main(String[] args) throws Exception {
        // Expects the text as the first argument and the key as the second; fewer than two
        // arguments throws.
        byte[] key = args[1].getBytes(StandardCharsets.UTF_8);
        byte[] encoded = Checksum.MD5(args[0].getBytes(StandardCharsets.UTF_8), key);
        System.out.println(HexFormat.of().formatHex(encoded));
        System.out.println(new String(Checksum.SHA(encoded, key), StandardCharsets.UTF_8));
    }
}
