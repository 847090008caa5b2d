/*
 * Drops the bytes before the first ZIP local file header signature, then returns the signature and
 * everything after it unchanged. The single-byte read scans for and replays the signature; the
 * bulk read uses it until the replay ends.
 */
package org.apache.cordova;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

// Skips any bytes that precede the first ZIP local file header signature.
public class WinZipInputStream extends FilterInputStream {
    
    public static final byte[] ZIP_LOCAL = new byte[] {0x50, 0x4b, 0x03, 0x04};

    /**
     * Signature bytes matched so far in the input; scanning stops once it reaches four.
     */
    protected int ip;
    /**
     * Signature bytes already handed to the caller.
     */
    protected int op;

    public WinZipInputStream(InputStream in) {
        super(in);
    }

    @Override
    public int read() throws IOException {
        
        while(ip< ZIP_LOCAL.length){
            int n = super.read();
            if(n==-1){
                return -1;
            }
            if(n==ZIP_LOCAL[ip]){
                ip++;
            }
            else {
                // The mismatched byte may itself start the signature.
                ip = n==ZIP_LOCAL[0] ? 1 : 0;
            }
        }

        return op<ZIP_LOCAL.length ? ZIP_LOCAL[op++] : super.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        
        int n;
        if (op==ZIP_LOCAL.length) {
            n = super.read(b, off, len);
        } else {
            // Returns at most four bytes per call through read(), e.g. len 2 first yields 0x50,
            // 0x4b and the next call the other two.
            for(n = 0; n<Math.min(len, ZIP_LOCAL.length); n++) {
                int c = read();
                if (c == -1) {
                    return n == 0 ? -1 : n;
                }
                b[off + n] = (byte)c;
            }
        }
        
        return n;
    }

}
