// Replacement for PictureSelector's RxBus thread modes (com.luck.picture.lib.rxbus2).
package com.luck.picture.lib.rxbus2;

public enum ThreadMode {
    MAIN
}
