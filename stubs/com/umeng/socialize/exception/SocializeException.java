// Stand-in for Umeng social (old API): a sign-in failure.
package com.umeng.socialize.exception;

public class SocializeException extends RuntimeException {
}
