/*
 * Stand-in for the cross-promo SDK, which would download and cache promos from crosspromo_url.
 * Nothing can be downloaded here, so nothing is cached: it offers and announces nothing.
 */
package com.ad.crosspromo;

import com.ad.wrapper.Wrapper;

public class CacheCrossPromo extends Wrapper {
}
