package com.ad.bemetricadapter;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
}
