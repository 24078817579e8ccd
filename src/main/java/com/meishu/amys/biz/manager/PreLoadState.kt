/*
 * Three preload outcomes: the default state, failure and success.
 */
package com.meishu.amys.biz.manager

enum class PreLoadState {
    DEFAULT,
    LOAD_FAIL,
    LOAD_SUCCESS,
    ;
}
