/*
 * Wraps one stored object and hands it to a ConfigAgent helper: accept treats it as an l and
 * passes each item on, while g treats it as a String.
 */
package com.valsaro.datsdk.config;

import io.reactivex.functions.Consumer;
import io.reactivex.m;
import io.reactivex.n;

import kotlin.jvm.functions.l;

public final class ConfigCallback implements Consumer, n {
    /**
     * Each method casts this to a different type, so it must hold whatever the entry point in use
     * expects, or a ClassCastException follows.
     */
    public final Object function;

    public ConfigCallback(Object obj) {
        this.function = obj;
    }

    @Override
    public final void accept(Object p0) {
        ConfigAgent$getConfiguration$2$1$1.invokeAction((l) this.function, p0);
    }

    @Override
    public final void g(m p0) {
        ConfigAgent.emitVerificationKey((String) this.function, p0);
    }
}
