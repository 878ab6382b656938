// Stand-in for Umeng's Huawei push channel (a service that is not rebuilt): registers nothing.
package org.android.agoo.huawei;

import android.app.Application;

public class HuaWeiRegister {
    /**
     * Empty, unlike Umeng's, which registers the Huawei push channel.
     */
    public static void register(Application application) {
    }
}
