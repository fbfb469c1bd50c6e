package com.valsaro.visualvoicemail.data.daos;

import com.valsaro.visualvoicemail.data.model.Message;
import com.valsaro.visualvoicemail.kafka.dao.KafkaDAO_Impl;
import com.valsaro.visualvoicemail.kafka.model.KafkaDbModel;

import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

// Forwards a continuation to a DAO helper chosen by kind: 0 for MessageDao_Impl, anything else for KafkaDAO_Impl.
public final class DaoCallDispatcher implements Function1 {
    public final int kind;
    public final Object owner;
    public final Object payload;

    public DaoCallDispatcher(Object owner, Object payload, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.payload = payload;
    }

    /**
     * owner and payload are cast to the types that kind selects; a mismatch throws
     * ClassCastException here when invoked, not at construction.
     */
    @Override
    public final Object invoke(Object continuation) {
        switch(this.kind) {
            case 0: return MessageDao_Impl.invokeInsertMessageWithoutDuplicate((MessageDao_Impl)this.owner, (Message)this.payload, (Continuation)continuation);
            // Any kind other than 0, negatives included, goes to KafkaDAO_Impl.runSaveLog.
            default: return KafkaDAO_Impl.runSaveLog((KafkaDAO_Impl)this.owner, (KafkaDbModel)this.payload, (Continuation)continuation);
        }
    }
}
