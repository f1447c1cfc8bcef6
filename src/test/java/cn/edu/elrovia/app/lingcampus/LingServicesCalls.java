package cn.edu.elrovia.app.lingcampus;

import cn.edu.elrovia.app.common.configs.network.LingServicesFactory;

/** Calls the app's own API client, for a test's earlier steps. */
final class LingServicesCalls {
    static void sendCode(String mobile) {
        if (LingServicesFactory.securityLingServices.sendVerificationCode(mobile).blockingFirst().status != 1) {
            throw new AssertionError("no code sent");
        }
    }
}
