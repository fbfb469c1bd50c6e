/*
 * Wraps an AtomicReference value, a ttl of 3 and a CountDownLatch, and its constructor launches
 * SemiPersistentAtomicValue$start$1 with this object through kotlinx.coroutines.f.h.
 */
package com.valsaro.commonssdk.utils;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicReference;

import kotlinx.coroutines.m0;

public final class SemiPersistentAtomicValue
{
    public final long ttl;
    public final AtomicReference<Object> value;
    public CountDownLatch latch;

    public SemiPersistentAtomicValue()
    {
        this.ttl = 3L;
        this.value = new AtomicReference<>();
        this.latch = new CountDownLatch(1);
        this.latch.countDown();
        // From here on the field holds a fresh latch with count 1, and the first latch, already at
        // zero, is dropped.
        this.latch = new CountDownLatch(1);
        // Launch the start coroutine in a new scope
        kotlinx.coroutines.f.h(kotlinx.coroutines.f.a(m0.c), null, null,
                new SemiPersistentAtomicValue$start$1(this, null), 3);
    }
}
