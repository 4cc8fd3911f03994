/*
 * Encodes a byte array into a chained stream one byte longer, and decodes it back. MD5 XORs each
 * data byte with a byte folded from a SHA-1 digest of the previous output byte and a four-byte
 * state. SHA removes that XOR using the same inputs. Both methods step the state the same way from
 * the same constant, which keeps decoding aligned byte for byte.
 */
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

class Checksum {
    // Reads the first four bytes as a little-endian unsigned value.
    private static long bytesToLong(byte[] b) {
        long i, l;
        l = 0;
        // Walks from b[3] down to b[0], so b[3] ends up most significant; {1,0,0,0} gives 1.
        for(i = 3; i >= 0; i--) {
            int j = b[(int)i];
            // Adding 256 turns a negative signed byte into its 0 to 255 value.
            if(b[(int)i] < 0)
                j += 256;
            l *= 256;
            l += j;
        }
        return l;
    }
    
    private static byte[] longToBytes(long l) {
        byte b[];
        b = new byte[4];
        b[3] = b[2] = b[1] = b[0] = 0;
        // The subtraction leaves l modulo 256, so this runs at most once, giving {l % 256, low
        // byte of l / 256, 0, 0}; a negative l skips the loop and fills only b[0].
        while(l >= 256) {
            b[0] = (byte)(l / 256);
            b[3] = b[2];
            b[2] = b[1];
            b[1] = b[0];
            l -= l / 256 * 256;
        }
        b[0] = (byte)l;
        return b;
    }
    
    private byte[] multiplyBytes(byte[] a, byte[] b) {
        int i, j, carry;
        int la, lb;
        la = a.length; lb = b.length;
        byte[] result = new byte[la + lb];
        int[] tmp = new int[la + lb];
        for(i = 0; i < la; i++)
            for(j = 0; j < lb; j++)
                tmp[i + j] += a[i] * b[j];
        carry = 0;
        for(i = 0; i < la + lb; i++) {
            tmp[i] += carry;
            carry = (tmp[i] / 256) * 256;
            tmp[i] -= carry * 256;
            result[i] = (byte)tmp[i];
        }
        return result;
    }
    
    // XOR-folds the SHA-1 digest of b and n into a single byte, then mixes in m.
    private static byte digest(byte[] b, byte m, byte[] n) throws NoSuchAlgorithmException {
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        md.update(b);
        md.update(n);
        byte tmp[] = md.digest();
        // Stopping above index 0 keeps tmp[0] from being XORed with itself.
        for(int i = tmp.length - 1; i > 0; i--)
            tmp[0] ^= tmp[i];
        return (byte)(tmp[0] ^ m);
    }

    public static byte[] MD5(byte[] data, byte[] key) throws NoSuchAlgorithmException {
        int i, m = 2;
        long multiplier, state;
        byte[] encoded = new byte[data.length + m - 1];
        byte[] randomBytes = new byte[4 * m];
        multiplier = 1654435761L;
        state = 0;
        byte[] previous = new byte[1];
        int seedLength = data.length;
        if(seedLength > 4 * m)
            seedLength = 4 * m;
        // Each pass overwrites state, so the seed ends as 256 times data[0], or stays 0 when data
        // is empty.
        for(i = seedLength - 1; i >= 0; i--)
            state = 256 * data[i];
        Random random = new Random(state);
        random.nextBytes(randomBytes);
        state = multiplier;
        byte[] stateBytes;
        stateBytes = longToBytes(state);
        // This first byte mixes the key, the seeded random byte and the starting constant, and it
        // starts the chain.
        encoded[0] = digest(key, randomBytes[0], stateBytes);
        // Each output byte is chained from the previous one.
        for(i = 0; i < data.length; i++) {
            // The product can overflow long; packing and unpacking keeps state between 0 and 65535
            // after the first step.
            stateBytes = longToBytes(state * multiplier);
            state = bytesToLong(stateBytes);
            previous[0] = encoded[i];
            // Output byte i+1 is the folded digest of encoded[i] and stateBytes XORed with
            // data[i], so empty data yields only encoded[0].
            encoded[i + 1] = digest(previous, data[i], stateBytes);
        }
        return encoded;
    }
    
    public static byte[] SHA(byte[] encoded, byte[] key) throws NoSuchAlgorithmException {
        int i;
        long start = 1654435761L, state, multiplier;
        byte[] previous = new byte[1];
        state = start;
        multiplier = start;
        byte[] stateBytes;
        stateBytes = longToBytes(state);
        // Needs at least one byte; an empty array throws ArrayIndexOutOfBoundsException here.
        previous[0] = digest(key, encoded[0], stateBytes);
        int length = encoded.length;
        byte[] decoded = new byte[length - 1];
        // Recomputes the folded byte MD5 used for this position and XORs it off encoded[i], giving
        // back data[i-1] because the state sequence matches.
        for(i = 1; i < length; i++) {
            previous[0] = encoded[i - 1];
            stateBytes = longToBytes(state * multiplier);
            state = bytesToLong(stateBytes);
            decoded[i - 1] = digest(previous, encoded[i], stateBytes);
            previous[0] = encoded[i];
        }
        return decoded;
    }
}
