package cn.edu.elrovia.app.sdk;

import cn.edu.elrovia.app.twsecurity.TWSecurityKit;

public class PluginSDK {

    /**
     * 加密
     *
     * @param content 待加密内容
     * @return 加密后的内容
     */
    public static String strEncryption(String content) {
        return TWSecurityKit.encryption(content);
    }

    /**
     * 解密
     *
     * @param content 待解密内容
     * @return 解密后的内容
     */
    public static String strDecryption(String content) {
        return TWSecurityKit.decryption(content);
    }
}
