/*
 * Lists five ad formats: splash, banner, reward, screen and native.
 */
package com.meishu.amys.constant

enum class AmysAdType {
    AD_TYPE_SPLASH, AD_TYPE_BANNER, AD_TYPE_REWARD, AD_TYPE_SCREEN, AD_TYPE_NATIVE
}
