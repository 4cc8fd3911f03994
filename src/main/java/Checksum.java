import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

class Checksum {
    // Reads the first four bytes as a little-endian unsigned value.
    private static long bytesToLong(byte[] b) {
        long i, l;
        l = 0;
        for(i = 3; i >= 0; i--) {
            int j = b[(int)i];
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
        for(int i = tmp.length - 1; i > 0; i--)
            tmp[0] ^= tmp[i];
        return (byte)(tmp[0] ^ m);
    }

    public static byte[] MD5(byte[] b, byte[] k) throws NoSuchAlgorithmException {
        int i, m = 2;
        long n, o;
        byte[] p = new byte[b.length + m - 1];
        byte[] q = new byte[4 * m];
        n = 1654435761L;
        o = 0;
        byte[] r = new byte[1];
        int s = b.length;
        if(s > 4 * m)
            s = 4 * m;
        for(i = s - 1; i >= 0; i--)
            o = 256 * b[i];
        Random g = new Random(o);
        g.nextBytes(q);
        o = n;
        byte[] h;
        h = longToBytes(o);
        p[0] = digest(k, q[0], h);
        // Each output byte is chained from the previous one.
        for(i = 0; i < b.length; i++) {
            h = longToBytes(o * n);
            o = bytesToLong(h);
            r[0] = p[i];
            p[i + 1] = digest(r, b[i], h);
        }
        return p;
    }
    
    public static byte[] SHA(byte[] b, byte[] n) throws NoSuchAlgorithmException {
        int i;
        long h = 1654435761L, o, k;
        byte[] r = new byte[1];
        o = h;
        k = h;
        byte[] w;
        w = longToBytes(o);
        r[0] = digest(n, b[0], w);
        int s = b.length;
        byte[] q = new byte[s - 1];
        for(i = 1; i < s; i++) {
            r[0] = b[i - 1];
            w = longToBytes(o * k);
            o = bytesToLong(w);
            q[i - 1] = digest(r, b[i], w);
            r[0] = b[i];
        }
        return q;
    }
}
