/*
 * Adapts a function to an RxJava Function for the verification call, with variant choosing which
 * ConfigAgent mapper receives the function and each item.
 */
package com.valsaro.datsdk.config;

import io.reactivex.functions.Function;

import kotlin.jvm.functions.l;

public final class VerificationFunction implements Function {
    public final int variant;
    public final l function;

    public VerificationFunction(l function, int variant) {
        this.variant = variant;
        this.function = function;
    }

    @Override
    public final Object apply(Object p0) {
        switch (variant) {
            case 0:
                return ConfigAgent$makeVerificationCall$2$1.applyMapper(function, p0);
            // Every variant but 0, negatives included, reaches mapVerificationResult; for example
            // 2 does.
            default:
                return ConfigAgent.mapVerificationResult(function, p0);
        }
    }
}
