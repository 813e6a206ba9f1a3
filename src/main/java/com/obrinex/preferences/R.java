package com.obrinex.preferences;

public final class R {
}
