package cn.edu.elrovia.app.lingcampus;

import cn.edu.elrovia.app.common.configs.network.LingServerRespone;
import cn.edu.elrovia.app.common.configs.network.LingServicesFactory;
import cn.edu.elrovia.app.common.configs.network.datas.InstitutionListData;
import cn.edu.elrovia.app.sdk.PluginSDK;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

/** Job 13 and the protocol the jobs rest on. */
public class SecurityTest extends AppTestBase {

    @Test
    public void pluginSdkRoundTrip() {
        String text = "{\"account\":\"2020001\",\"note\":\"" + new String(new char[200]).replace('\0', '课') + "\"}";
        String encrypted = PluginSDK.strEncryption(text);
        assertNotEquals(text, encrypted);
        assertEquals(text, PluginSDK.strDecryption(encrypted));
    }

    @Test
    public void anEncryptedCallGoesThroughTheInterceptorAndTheStubBothWays() {
        LingServerRespone<List<InstitutionListData>> response =
                LingServicesFactory.securityLingServices.loadInstitutionList().blockingFirst();
        assertEquals(1, response.status);
        assertEquals(7, response.data.size());
        assertEquals("安澜大学", response.data.get(0).institution);
    }
}
