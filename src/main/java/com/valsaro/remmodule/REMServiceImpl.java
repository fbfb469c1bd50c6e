package com.valsaro.remmodule;

import android.content.Context;

import androidx.annotation.Keep;
import androidx.core.view.inputmethod.b;

import com.google.android.datatransport.runtime.scheduling.persistence.o;

import io.reactivex.l;

import rem.RemReportMapper;

public class REMServiceImpl {

    @Keep
    public l<RemReportMapper> sendREMReport(String repotJsonString, Context context, String tokenType) {
        // Both stages receive the report JSON; the first also gets the context and token type.
        return l.e(new o(repotJsonString, context, tokenType))
                .g(new b(repotJsonString, 11));
    }

}
