// Stand-in for Umeng social (old API): the kind of service asked for.
package com.umeng.socialize.bean;

public enum RequestType { SOCIAL }
