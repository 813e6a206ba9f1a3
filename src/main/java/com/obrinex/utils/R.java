package com.obrinex.utils;

public final class R {
}
