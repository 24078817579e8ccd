// Stand-in for the GDT (Tencent) ad SDK: extra values sent with an ad request.
package com.qq.e.comm.constants;

import java.util.Map;

public class LoadAdParams {
    public void setDevExtra(Map<String, String> devExtra) {
    }
}
