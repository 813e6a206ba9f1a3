package com.obrinex.analytics;

public final class R {
}
