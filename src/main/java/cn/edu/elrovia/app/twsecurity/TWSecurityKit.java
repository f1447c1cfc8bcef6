/*
 * Encrypts strings in two layers. encryption first AES-CBC-encrypts the content under a fresh
 * random 16-character key and IV, and packs the key, the IV and the Base64 ciphertext into a JSON
 * object. It then RSA-encrypts that JSON with the embedded public key and returns it as an
 * uppercase hex string. decryption runs the steps backwards: hex back to bytes, block-by-block RSA
 * decryption with the embedded private key, JSON parsed into EncryptedEntity, then AES decryption
 * of the payload. Each cipher step catches its own exceptions, prints the stack trace and returns
 * null.
 */
package cn.edu.elrovia.app.twsecurity;

import Decoder.BASE64Decoder;
import Decoder.BASE64Encoder;

import com.alibaba.fastjson.JSON;

import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.SecureRandom;
import java.security.interfaces.RSAPrivateKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.RSAPrivateKeySpec;
import java.security.spec.RSAPublicKeySpec;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class TWSecurityKit {

    /**
     * 加密
     *
     * @param content 待加密内容
     * @return 加密后的内容
     */
    public static String encryption(String content) {
        // AES runs first, so the RSA layer carries the JSON holding the key, IV and ciphertext. A
        // null AES result makes splitString throw inside RSAUtil.encrypt's try block, so the
        // method then returns null.
        return RSAUtil.encrypt(AESUtil.encrypt(content));
    }

    /**
     * 解密
     *
     * @param content 待解密内容
     * @return 解密后的内容
     */
    public static String decryption(String content) {
        String rsaData = RSAUtil.decrypt(content);
        // A null or empty RSA result means the hex could not be decrypted, and null is returned
        // before any JSON parsing.
        if (rsaData != null && !rsaData.isEmpty()) {
            // The JSON has the secretKey, iv and encryptedData properties that AESUtil.encrypt
            // wrote from EncryptedEntity.
            AESUtil.EncryptedEntity encryptedEntity = JSON.parseObject(rsaData, AESUtil.EncryptedEntity.class);
            return AESUtil.decrypt(encryptedEntity.getSecretKey(), encryptedEntity.getIv(), encryptedEntity.getEncryptedData());
        }
        return null;
    }

    /**
     * RSA工具
     */
    private static class RSAUtil {
        /**
         * 公钥
         */
        private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQDLTq2MbNftohmat7uum0nqkZp5uQIiRErmf9OEFENyL5v9lNhGJIQo1KUhbC5cJwHHroqh/lDVDUAJk+zYWJ7IFAaSMOiIoBF6PO7x0qml5XLm/6mDuRjLdmF2JKoh0l1TJ3IO5SldVnJgL0k/OExJ/e6FXnRiDr1Vcp0/jW13AQIDAQAB";

        /**
         * 私钥
         */
        private static final String PRIVATE_KEY = "MIICdgIBADANBgkqhkiG9w0BAQEFAASCAmAwggJcAgVGUiIYVPhKlUpu2+0fVEs9w98sGqeDmhm5KmCFSpV/04OGF3Niq/0V7SHhgEiExODfAhozFsdiesG+GVSYZImH1AzCplrGFbBq9SbiVCh42yKKmuUpufg/pKU5DNk1PRQhppJOMDGrem1vFB3NlrSaQQ77DPv71fThsQFYxPQvkT+RjJoDOnPQAFXAtLUjmG3X6lePoknx02NUvqRBZgPH0yX4qEUVuK6yLzB3RKhWjAAgpAD+yqD8jmuLek3atAkwwu268hdBKXkKtG8s/CIfg9eznbueryvZ7pfL24EQs4BisNGUtpYLcqN0oZKl9r43GZtYzawIccnk1xE21SWEHAd8byMW1dr40ppnOGVVNOF+zMoFpqMD2b8oILZ+zH2gGljrVmgAb7lw6TkpiVspudeoLi6JPkDhn3o7i7fzJPg+vu9Knlud7LIQNp3Q035JYVETG4x2tEiWAiUj+K3FF0ys0kDLAq7BKW5zMo2f9XYJvdu/mNsSSL/WHaMDn+9pIJS8Vr1DrUfJ5Mw5lEV4oMTqSwLgoywjQV9ojveNw6FjerO6+wEI6jXMIIDpebPo8XooxUGOyodAyRIqGUIkl5bxXEZwIOTzn8fIuE5bFUkTuvDwQqJDzB94EZ8xZMiUSKlbtr17j9dbbB9K4cg0C+XCyChzqtKqKEcV1Nm191yV2gPjC6SinCXIkwl3gDW92Y61mEgYcKTPFAQe5DgtwQZ6yZjCkyrJaMfS0rJiXCVtAuL2r2f2bfcaFAfWHaMX9tzCVFo31V49+9QhlfLDVA438pT43oORBW==";

        /**
         * 算法名称
         */
        private static final String DEFAULT_CIPHER_ALGORITHM = "RSA/ECB/PKCS1Padding";

        /**
         * 转公钥对象
         *
         * @return 公钥对象
         * @throws Exception Exception
         */
        private static final RSAPublicKey getRSAPublicKey() throws Exception {
            // Rebuilds an equivalent key object from the parsed key's modulus and public exponent
            // through an RSAPublicKeySpec.
            RSAPublicKey publicKey = getPublicKey();
            BigInteger bigIntegerModulus = new BigInteger(publicKey.getModulus().toString());
            BigInteger bigIntegerPublicExponent = new BigInteger(publicKey.getPublicExponent().toString());
            RSAPublicKeySpec publicKeySpec = new RSAPublicKeySpec(bigIntegerModulus, bigIntegerPublicExponent);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPublicKey) keyFactory.generatePublic(publicKeySpec);
        }

        /**
         * 从Base64编码的字符串解析公钥
         *
         * @return 公钥
         * @throws Exception Exception
         */
        private static RSAPublicKey getPublicKey() throws Exception {
            // PUBLIC_KEY is Base64 of an X.509 SubjectPublicKeyInfo structure, the format
            // X509EncodedKeySpec parses.
            BASE64Decoder base64Decoder = new BASE64Decoder();
            byte[] buffer = base64Decoder.decodeBuffer(PUBLIC_KEY);
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPublicKey) keyFactory.generatePublic(keySpec);
        }

        /**
         * 转私钥对象
         *
         * @return 私钥对象
         * @throws Exception Exception
         */
        private static RSAPrivateKey getRSAPrivateKey() throws Exception {
            // Only the modulus and private exponent are copied, so the rebuilt key carries no CRT
            // parameters and the cipher works from those two numbers alone.
            RSAPrivateKey privateKey = getPrivateKey();
            BigInteger bigIntegerModulus = new BigInteger(privateKey.getModulus().toString());
            BigInteger bigIntegerPrivateExponent = new BigInteger(privateKey.getPrivateExponent().toString());
            RSAPrivateKeySpec privateKeySpec = new RSAPrivateKeySpec(bigIntegerModulus, bigIntegerPrivateExponent);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPrivateKey) keyFactory.generatePrivate(privateKeySpec);
        }

        /**
         * 从Base64编码的字符串解析私钥
         *
         * @return 私钥
         * @throws Exception Exception
         */
        private static RSAPrivateKey getPrivateKey() throws Exception {
            BASE64Decoder base64Decoder = new BASE64Decoder();
            // PRIVATE_KEY is Base64 of a PKCS#8 structure, the format PKCS8EncodedKeySpec parses.
            byte[] buffer = base64Decoder.decodeBuffer(PRIVATE_KEY);
            PKCS8EncodedKeySpec keySpec = new PKCS8EncodedKeySpec(buffer);
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            return (RSAPrivateKey) keyFactory.generatePrivate(keySpec);
        }

        /**
         * 加密
         *
         * @param content 待加密内容
         * @return 加密后的内容
         */
        private static String encrypt(String content) {
            try {
                RSAPublicKey publicKey = getRSAPublicKey();
                Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
                cipher.init(Cipher.ENCRYPT_MODE, publicKey);
                // PKCS#1 v1.5 padding takes 11 bytes of every block, so each piece may hold at
                // most the modulus length minus 11. A 2048-bit modulus, say, gives 256 - 11 = 245.
                int blockSize = publicKey.getModulus().bitLength() / 8 - 11;
                String[] arrayStr = splitString(content, blockSize);
                byte[] bcdData;
                String encryptedData = "";
                for (String s : arrayStr) {
                    // Each piece is encrypted on its own. Its ciphertext is always exactly one
                    // modulus length and is appended as two hex digits per byte, which lets
                    // decrypt cut the hex back into equal blocks.
                    bcdData = cipher.doFinal(s.getBytes());
                    encryptedData += bcd2Str(bcdData);
                }
                return encryptedData;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 解密
         *
         * @param content 待解密内容
         * @return 解密后的内容
         */
        private static String decrypt(String content) {
            try {
                RSAPrivateKey privateKey = getRSAPrivateKey();
                Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
                cipher.init(Cipher.DECRYPT_MODE, privateKey);
                // There is no padding allowance on this side, because every ciphertext block is
                // exactly the modulus length in bytes.
                int blockSize = privateKey.getModulus().bitLength() / 8;
                byte[] contentData = content.getBytes();
                // Packs the hex text back into bytes, two characters per byte. For example, 512
                // hex characters become 256 bytes, which is one block for a 2048-bit modulus.
                byte[] byteData = ASCII2BCD(contentData, contentData.length);
                byte[][] arrayBytes = splitArray(byteData, blockSize);
                String decryptedData = "";
                byte[] decryptedBytes;
                for (byte[] arrayByte : arrayBytes) {
                    decryptedBytes = cipher.doFinal(arrayByte);
                    // new String uses the platform default charset, the same one s.getBytes() used
                    // when the pieces were encrypted.
                    decryptedData += new String(decryptedBytes);
                }
                return decryptedData;
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 将ASCALL数据转成BCD编码方式数据
         * ASCII ==> BCD 将ASCII数据转成BCD数据
         *
         * @param asc   ASCALL数据
         * @param asclen ASCALL数据长度
         * @return 返回BCD编码方式数据
         */
        private static byte[] ASCII2BCD(byte[] asc, int asclen) {
            // The first character of each pair becomes the high nibble and the second the low
            // nibble. For example, "3A" gives (3 << 4) + 10 = 0x3A.
            byte[] bcd = new byte[asclen / 2];
            int j = 0;
            for (int i = 0; i < (asclen + 1) / 2; i++) {
                bcd[i] = ASC2BCD(asc[j++]);
                bcd[i] = (byte) (((j >= asclen) ? 0x00 : ASC2BCD(asc[j++])) + (bcd[i] << 4));
            }
            return bcd;
        }

        /**
         * ASC2BCD()如果输入的ASCALL字符不在
         * [0 ... 9]=30,[a ... f]=61,[A ....F]=41范围，
         * 则按数字字符处理（减去0x30）
         *
         * @param b ASCALL数据
         * @return BCD编码方式数据
         */
        private static byte ASC2BCD(byte b) {
            // Maps one hex digit to its value. '7' (0x37) minus 0x30 gives 7, 'C' (0x43) minus
            // 0x37 gives 12, and 'c' (0x63) minus 0x57 gives 12.
            if (b >= '0' && b <= '9') {
                b -= 0x30;
            } else {
                if (b >= 'A' && b <= 'F') {
                    b -= (0x41 - 10);
                } else if (b >= 'a' && b <= 'f') {
                    b -= (0x61 - 10);
                } else {
                    // Any other character is shifted like a digit and gives a value outside 0..15
                    // without an error; 'G' (0x47), for instance, gives 23.
                    b -= 0x30;
                }
            }
            return b;
        }

        /**
         * byte[] 按指定长度分割为 byte[][]
         * RSA每次能处理的字节数由密钥长度决定，
         * 所以需要分割后再多次调用处理RSA解密，不足长度的最后一段以0补齐
         *
         * @param srcArr        需要分割的数据
         * @param splitLen 每段的字节长度
         * @return byte[][]二维数组
         */
        private static byte[][] splitArray(byte[] srcArr, int splitLen) {
            // Every block is splitLen bytes long. When the length is not a multiple of splitLen,
            // the last block copies only the remainder and keeps zero bytes after it. For example,
            // 300 bytes with splitLen 128 give blocks of 128, 128, and 44 data bytes plus 84
            // zeros.
            int times = srcArr.length / splitLen;
            int remainder = srcArr.length % splitLen;
            byte[][] arrayBytes = new byte[times + (remainder != 0 ? 1 : 0)][];
            for (int i = 0; i < arrayBytes.length; i++) {
                byte[] currentBuild = new byte[splitLen];
                if (i == arrayBytes.length - 1) {
                    if (remainder != 0) {
                        System.arraycopy(srcArr, i * splitLen, currentBuild, 0, remainder);
                        arrayBytes[i] = currentBuild;
                    } else {
                        System.arraycopy(srcArr, i * splitLen, currentBuild, 0, splitLen);
                        arrayBytes[i] = currentBuild;
                    }
                } else {
                    System.arraycopy(srcArr, i * splitLen, currentBuild, 0, splitLen);
                    arrayBytes[i] = currentBuild;
                }
            }
            return arrayBytes;
        }

        /**
         * 字符串按指定长度分割存入数组
         *
         * @param str      原始字符串
         * @param splitLen 分割长度
         * @return 新的数组
         */
        private static String[] splitString(String str, int splitLen) {
            // Cuts by character count, not by bytes. Length 250 with splitLen 117 gives pieces of
            // 117, 117 and 16 characters. An empty string gives an empty array, so encrypt then
            // returns an empty string.
            int times = str.length() / splitLen;
            int remainder = str.length() % splitLen;
            String[] arrStr = new String[times + (remainder != 0 ? 1 : 0)];
            for (int i = 0; i < arrStr.length; i++) {
                String subStr;
                if (i == arrStr.length - 1) {
                    if (remainder != 0) {
                        subStr = str.substring(i * splitLen, i * splitLen + remainder);
                        arrStr[i] = subStr;
                    } else {
                        subStr = str.substring(i * splitLen, i * splitLen + splitLen);
                        arrStr[i] = subStr;
                    }
                } else {
                    subStr = str.substring(i * splitLen, i * splitLen + splitLen);
                    arrStr[i] = subStr;
                }
            }
            return arrStr;
        }

        /**
         * BCD编码方式数据转成字符串
         *
         * @param bytes BCD编码方式数组
         * @return BCD数组转成字符串
         */
        private static String bcd2Str(byte[] bytes) {
            // Writes each byte as two uppercase hex digits, high nibble first: 0x3A gives "3A" and
            // 0xF0 gives "F0". The masks drop the sign extension of negative bytes.
            char[] chars = new char[bytes.length * 2];
            for (int i = 0; i < bytes.length; i++) {
                char c = (char) (((bytes[i] & 0xF0) >> 4) & 0x0F);
                chars[i * 2] = (char) (c > 9 ? (c + 0x41 - 10) : (c + 0x30));
                c = (char) (bytes[i] & 0x0F);
                chars[i * 2 + 1] = (char) (c > 9 ? (c + 0x41 - 10) : (c + 0x30));
            }
            return new String(chars);
        }
    }

    /**
     * AES in CBC mode with PKCS5 padding. Every encrypt call uses a new random key and IV and
     * returns them together with the ciphertext.
     */
    private static class AESUtil {
        private static final String KEY_ALGORITHM = "AES";
        private static final String DEFAULT_CIPHER_ALGORITHM = "AES/CBC/PKCS5Padding";

        /**
         * One shared generator supplies the characters of both the key and the IV.
         */
        private static final SecureRandom SECURE_RANDOM = new SecureRandom();

        /**
         * 密钥的字符：字母和数字
         */
        private static final String KEY_CHARACTERS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

        /**
         * 生成密钥（16位字母或数字）
         *
         * @return 密钥
         */
        private static String getSecretKey() {
            // Draws 16 characters uniformly from the 62-character alphabet. Being ASCII, they give
            // the 16 bytes that AES-128 and the CBC IV need.
            StringBuilder builder = new StringBuilder(16);
            for (int i = 0; i < 16; i++) {
                builder.append(KEY_CHARACTERS.charAt(SECURE_RANDOM.nextInt(KEY_CHARACTERS.length())));
            }
            return builder.toString();
        }

        /**
         * 加密
         *
         * @param content 待加密内容
         * @return 加密后的内容
         */
        private static String encrypt(String content) {
            String secretKey = getSecretKey();
            // The IV is generated the same way as the key, so it is also 16 alphanumeric
            // characters.
            String iv = getSecretKey();
            try {
                // Content is encoded as UTF-8 here and decoded as UTF-8 in decrypt, so text
                // round-trips through both charsets consistently.
                byte[] byteContent = content.getBytes("UTF-8");

                // 密钥
                byte[] skey = secretKey.getBytes();

                // 用密钥创建AES密钥(规范)
                SecretKeySpec skeySpec = new SecretKeySpec(skey, KEY_ALGORITHM);

                // 初向量IV（长度必须为16）
                byte[] ivBytes = iv.getBytes();
                IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

                // AES加密
                Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
                cipher.init(Cipher.ENCRYPT_MODE, skeySpec, ivSpec);
                // PKCS5 padding always adds 1 to 16 bytes. For example, 20 bytes of content
                // encrypt to 32 bytes, and 16 bytes also encrypt to 32.
                byte[] encryptedData = cipher.doFinal(byteContent);

                // Key, IV and Base64 ciphertext are returned together as JSON, so decryption can
                // recover all three once the RSA layer is removed.
                return JSON.toJSONString(EncryptedEntity.builder().
                        secretKey(secretKey).
                        iv(iv).
                        encryptedData(new BASE64Encoder().encode(encryptedData)).build());
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * 解密
         *
         * @param secretKey     密钥
         * @param iv            偏移量
         * @param encryptedData 待解密内容
         * @return 解密后的内容
         */
        private static String decrypt(String secretKey, String iv, String encryptedData) {
            // Reverses encrypt, so the key and IV must be the 16-character strings it produced. A
            // key or IV of the wrong length makes init throw, and any exception here is caught and
            // returns null.
            try {

                // 先用base64解码
                byte[] bytesData = new BASE64Decoder().decodeBuffer(encryptedData);

                // 密钥
                byte[] skey = secretKey.getBytes();

                // 用密钥创建AES密钥（规范）
                SecretKeySpec skeySpec = new SecretKeySpec(skey, KEY_ALGORITHM);

                // 初向量IV（长度必须为16）
                byte[] ivBytes = iv.getBytes();
                IvParameterSpec ivSpec = new IvParameterSpec(ivBytes);

                // AES解密
                Cipher cipher = Cipher.getInstance(DEFAULT_CIPHER_ALGORITHM);
                cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivSpec);
                byte[] decryptedData = cipher.doFinal(bytesData);

                return new String(decryptedData, "UTF-8");
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Holds the three values of one AES encryption. Its getters supply the JSON properties,
         * and the no-argument constructor with the setters lets JSON.parseObject rebuild it.
         */
        static class EncryptedEntity {

            public void setEncryptedData(String encryptedData) {
                this.encryptedData = encryptedData;
            }

            public void setIv(String iv) {
                this.iv = iv;
            }

            public void setSecretKey(String secretKey) {
                this.secretKey = secretKey;
            }

            /**
             * Builder used by AESUtil.encrypt; any field left unset stays null in the built
             * entity.
             */
            public static EncryptedEntityBuilder builder() {
                return new EncryptedEntityBuilder();
            }

            public static class EncryptedEntityBuilder {
                private String secretKey;
                private String iv;
                private String encryptedData;

                EncryptedEntityBuilder() {
                }

                public EncryptedEntity build() {
                    return new EncryptedEntity(this.secretKey, this.iv, this.encryptedData);
                }

                public EncryptedEntityBuilder encryptedData(String encryptedData) {
                    this.encryptedData = encryptedData;
                    return this;
                }

                public EncryptedEntityBuilder iv(String iv) {
                    this.iv = iv;
                    return this;
                }

                public EncryptedEntityBuilder secretKey(String secretKey) {
                    this.secretKey = secretKey;
                    return this;
                }

                @Override
                public String toString() {
                    return "TWSecurityKit.AESUtil.EncryptedEntity.EncryptedEntityBuilder(secretKey=" + this.secretKey + ", iv=" + this.iv + ", encryptedData=" + this.encryptedData + ")";
                }
            }

            private String secretKey;
            private String iv;
            private String encryptedData;

            public EncryptedEntity() {
            }

            public EncryptedEntity(String secretKey, String iv, String encryptedData) {
                this.secretKey = secretKey;
                this.iv = iv;
                this.encryptedData = encryptedData;
            }

            public String getSecretKey() {
                return this.secretKey;
            }

            public String getIv() {
                return this.iv;
            }

            public String getEncryptedData() {
                return this.encryptedData;
            }
        }
    }
}
