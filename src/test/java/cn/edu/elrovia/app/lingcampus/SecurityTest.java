/*
 * Checks the encryption the API client depends on. PluginSDK round-trips text, the session key
 * inside its output is alphanumeric, and a real client call is decoded.
 */
package cn.edu.elrovia.app.lingcampus;

import cn.edu.elrovia.app.common.configs.network.LingServerRespone;
import cn.edu.elrovia.app.common.configs.network.LingServicesFactory;
import cn.edu.elrovia.app.common.configs.network.datas.InstitutionListData;
import cn.edu.elrovia.app.sdk.PluginSDK;
import cn.edu.elrovia.app.twsecurity.TWSecurityKit;

import com.alibaba.fastjson.JSON;

import org.junit.Test;

import java.lang.reflect.Method;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

/** PluginSDK and the request encryption the API calls rest on. */
public class SecurityTest extends AppTestBase {

    @Test
    public void pluginSdkRoundTrip() {
        // 200 copies of 课 take 600 bytes in UTF-8, so a long multi-byte text is round-tripped.
        String text = "{\"account\":\"2020001\",\"note\":\"" + new String(new char[200]).replace('\0', '课') + "\"}";
        String encrypted = PluginSDK.strEncryption(text);
        assertNotEquals(text, encrypted);
        assertEquals(text, PluginSDK.strDecryption(encrypted));
    }

    @Test
    public void theSessionKeyTakesLettersAndDigits() throws Exception {
        // RSAUtil is a private nested class, so its decrypt is reached by reflection. Decrypting
        // PluginSDK's output gives JSON holding the secretKey.
        Method rsaDecrypt = Class.forName(TWSecurityKit.class.getName() + "$RSAUtil").getDeclaredMethod("decrypt", String.class);
        rsaDecrypt.setAccessible(true);
        String envelope = (String) rsaDecrypt.invoke(null, PluginSDK.strEncryption("课表"));
        String key = JSON.parseObject(envelope).getString("secretKey");
        // The key must be 16 letters or digits, and not all digits.
        assertTrue(key.matches("[0-9A-Za-z]{16}"));
        assertFalse(key.matches("[0-9]+"));
    }

    @Test
    public void anEncryptedCallGoesThroughTheInterceptorAndTheStubBothWays() {
        LingServerRespone<List<InstitutionListData>> response =
                LingServicesFactory.securityLingServices.loadInstitutionList().blockingFirst();
        // Status 1 and seven schools come back, with 安澜大学 first.
        assertEquals(1, response.status);
        assertEquals(7, response.data.size());
        assertEquals("安澜大学", response.data.get(0).institution);
    }
}
