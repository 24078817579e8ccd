package com.example.aplibrary;

public final class R {

    private R() {
    }
}
