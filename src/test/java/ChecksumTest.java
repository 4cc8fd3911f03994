import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HexFormat;
import org.junit.jupiter.api.Test;

class ChecksumTest {
    private static byte[] utf8(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    @Test
    void encodesUnderKey() throws Exception {
        byte[] p = Checksum.MD5(utf8("Hello, world"), utf8("secret"));
        // Twelve input bytes encode to 13 bytes, shown as 26 hex digits; another key must give
        // different bytes.
        assertEquals("3c67eaf1e29848d4076d6579d2", HexFormat.of().formatHex(p));
        assertFalse(Arrays.equals(p, Checksum.MD5(utf8("Hello, world"), utf8("other"))));
    }

    @Test
    void decodesBackToData() throws Exception {
        // Non-ASCII text checks that multi-byte UTF-8 sequences survive the round trip.
        byte[] data = utf8("Grüße");
        assertArrayEquals(data, Checksum.SHA(Checksum.MD5(data, utf8("secret")), utf8("secret")));
    }

    @Test
    void emptyDataIsOneByte() throws Exception {
        // Empty data still encodes to one byte, the same one-byte growth as above.
        byte[] p = Checksum.MD5(new byte[0], utf8("secret"));
        assertEquals(1, p.length);
        assertEquals(0, Checksum.SHA(p, utf8("secret")).length);
    }
}
