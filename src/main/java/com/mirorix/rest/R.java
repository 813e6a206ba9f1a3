package com.mirorix.rest;

public final class R {
}
