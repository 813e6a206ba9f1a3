package com.obrinex.framework;

import com.obrinex.rxbase.Wrapper;

import java.util.Collections;
import java.util.Set;

/**
 * The framework's own modules. This lite build brings none; the app hands its modules in
 * through Framework.init(appJson, pluginClasses).
 */
public class Integration {
    /**
     * An immutable empty set, so adding to it throws UnsupportedOperationException.
     */
    public static final Set<Class<? extends Wrapper>> classList = Collections.emptySet();
}
