// Stand-in for the ad SDK's statistics log (not rebuilt): one logged method call.
package com.meishu.amys.dclog

class MethodEvent(val hardwareCode: String?) {
    var fileName: String? = null
    var className: String? = null
    var funcName: String? = null
    var lineNum: Int = 0
}
