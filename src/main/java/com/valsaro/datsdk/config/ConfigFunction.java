/*
 * Adapts a function to an RxJava Function, with variant choosing which ConfigAgent mapper receives
 * it along with each item.
 */
package com.valsaro.datsdk.config;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.l;

public final class ConfigFunction implements Function {
    public final int variant;
    public final l function;

    public ConfigFunction(l function, int variant) {
        this.variant = variant;
        this.function = function;
    }

    @Override
    public final Object apply(Object p0) {
        switch (variant) {
            case 0:
                return ConfigAgent$getConfiguration$2$1.applyMapper(function, p0);
            // Any variant other than 0, negatives included, goes to mapConfiguration; for example
            // 1 and 5 both do.
            default:
                return ConfigAgent.mapConfiguration(function, p0);
        }
    }
}
