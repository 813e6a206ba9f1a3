package com.obrinex.framework;

public final class R {
}
