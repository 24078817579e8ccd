// Stand-in for Baidu Frontia sign-in: the platforms that sign-in names.
package com.baidu.frontia.api;

public class FrontiaAuthorization {
    public enum MediaType { BAIDU }
}
