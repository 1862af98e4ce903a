package com.eltetra.gvcflacwrapper;

public final class R {
    private R() {}
}
