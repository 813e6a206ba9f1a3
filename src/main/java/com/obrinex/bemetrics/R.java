package com.obrinex.bemetrics;

public final class R {}
