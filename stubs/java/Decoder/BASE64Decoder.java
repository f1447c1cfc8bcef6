package Decoder;

import java.io.IOException;
import java.util.Base64;

/**
 * Stand-in for the old Decoder.BASE64Decoder: hands on to java.util.Base64 (line breaks allowed).
 */
public class BASE64Decoder {
    public byte[] decodeBuffer(String data) throws IOException {
        try {
            return Base64.getMimeDecoder().decode(data);
        } catch (IllegalArgumentException e) {
            throw new IOException(e);
        }
    }
}
