package com.obrinex.framework;

import com.obrinex.rxbase.Wrapper;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Wraps all the apis
 *
 */
public class Framework extends Wrapper{

    /**
     * Main function
     *
     * @param appJson JSON string containing the keys
     */
    public static void init(String appJson) {
        Wrapper.init(appJson, Integration.classList);
    }

    /**
     * Function to initialize the framework with custom modules
     *
     * @param appJson JSON string containing the keys
     * @param pluginClasses additional plugin classes
     */
    public static void init(String appJson, Class<? extends Wrapper>[] pluginClasses) {

        Set<Class<? extends Wrapper>> wrapperClasses = new HashSet<>();
        wrapperClasses.addAll(Integration.classList);
        wrapperClasses.addAll(Arrays.asList(pluginClasses));
        Wrapper.init(appJson, wrapperClasses);
    }
}
