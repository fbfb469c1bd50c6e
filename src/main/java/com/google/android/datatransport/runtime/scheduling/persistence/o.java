/*
 * Holds three references and a mode so one instance can serve as a database step, a row mapper, a
 * task continuation or an Observable source. In apply(), mode 0 runs an update, reads rows with a
 * select, then deletes events with 16 or more attempts. Mode 1 turns each cursor row into an
 * event, taking payload bytes inline or from separate rows, and appends it to a shared list. Other
 * modes build a device-auth request and return its collected result. then() compares two
 * remote-config containers, and subscribe() emits one signed request carrying a JSON payload.
 */
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.android.datatransport.Encoding;
import com.google.android.datatransport.runtime.EncodedPayload;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.valsaro.commonssdk.models.GeneralRequest;
import com.valsaro.commonssdk.models.RunTimeVariables;
import com.valsaro.commonssdk.ntp.TimeInfo;
import com.valsaro.commonssdk.sessionaction.SessionAction;
import com.valsaro.commonssdk.utils.AppLocale;
import com.valsaro.datsdk.DatManager;
import com.valsaro.environmentsdk.EnvironmentSdkImpl;
import com.valsaro.exceptionhandlersdk.exception.ASDKException;
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode;
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandlerSdk;
import com.valsaro.exceptionhandlersdk.utils.AsdkLog;
import com.valsaro.popsigning.PopImpl;

import deviceauth.DeviceAttributes2;
import deviceauth.V2CallFunction;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.operators.observable.ObservableCreate;

import java.util.HashMap;
import java.util.List;
import java.util.Objects;

import kotlin.Pair;

public final class o
  implements t.a, Continuation, Function, ObservableOnSubscribe
{
  // selects which of the bundled callbacks apply() runs
  public final int a_4;
  /**
   * Holds the store in modes 0 and 1, the DatManager in the default branch, the remote config in
   * then(), and the Context in subscribe().
   */
  public final Object b_3;
  public final Object d;
  public final Object c;
  
  /**
   * The second argument goes to c and the third to d, the reverse of the order in which the fields
   * are declared.
   */
  public o(Object first, Object second, Object third, int mode)
  {
    a_4 = mode;
    b_3 = first;
    c = second;
    d = third;
  }
  
  @Override
  public final Object apply(Object input)
  {
    try
    {
      // Only 0 and 1 are matched; mode 3 from the DatManager constructor, and any other value,
      // reaches default.
      switch (a_4)
      {
      case 0: 
      {
        t store = (t)b_3;
        String updateSql = (String)c;
        String selectSql = (String)d;
        SQLiteDatabase database = (SQLiteDatabase)input;
        Objects.requireNonNull(store);
        // The update runs before the select, and the purge of rows with num_attempts of 16 or more
        // runs last, after the select has read them.
        database.compileStatement(updateSql).execute();
        t.l(database.rawQuery(selectSql, null), new s(store, 1));
        database.compileStatement("DELETE FROM events WHERE num_attempts >= 16").execute();
        return null;
      }
      case 1: 
      {
        t store = (t)b_3;
        List events = (List)c;
        com.google.android.datatransport.runtime.q transportContext = (com.google.android.datatransport.runtime.q)d;
        Cursor cursor = (Cursor)input;
        Objects.requireNonNull(store);
        while (cursor.moveToNext())
        {
          long eventId = cursor.getLong(0);
          // A nonzero column 7 means the payload is in column 5; zero means it is spread over
          // event_payloads rows.
          boolean inlinePayload = cursor.getInt(7) != 0;
          com.google.android.datatransport.runtime.m.a eventBuilder = com.google.android.datatransport.runtime.m.a();
          eventBuilder.f(cursor.getString(1));
          eventBuilder.e(cursor.getLong(2));
          eventBuilder.g(cursor.getLong(3));
          if (inlinePayload)
          {
            String encodingName = cursor.getString(4);
            // A null encoding column falls back to t.g.
            EncodedPayload payload = new EncodedPayload(encodingName == null ? t.g : new Encoding(encodingName), cursor.getBlob(5));
            ((com.google.android.datatransport.runtime.h.b)eventBuilder).c_3 = payload;
          }
          else
          {
            // payload bytes are stored in separate rows
            String encodingName = cursor.getString(4);
            // Payload rows for this event id are queried in sequence_num order.
            EncodedPayload payload = new EncodedPayload(encodingName == null ? t.g : new Encoding(encodingName), (byte[])t.l(store.e().query("event_payloads", new String[] { "bytes" }, "event_id = ?", new String[] { String.valueOf(eventId) }, null, null, "sequence_num"), com.google.android.datatransport.cct.b.d));
            ((com.google.android.datatransport.runtime.h.b)eventBuilder).c_3 = payload;
          }
          // Column 6 is optional; a NULL leaves the code unset rather than setting it to 0.
          if (!cursor.isNull(6))
          {
            Integer code = cursor.getInt(6);
            ((com.google.android.datatransport.runtime.h.b)eventBuilder).b = code;
          }
          com.google.android.datatransport.runtime.m event = eventBuilder.c();
          // Each row adds one entry that carries its id and the shared transport context.
          events.add(new b(eventId, transportContext, event));
        }
        return null;
      }
      default: 
      {
        DatManager datManager = (DatManager)b_3;
        SessionAction.Builder actionBuilder = (SessionAction.Builder)d;
        String requestData = (String)c;
        TimeInfo timeInfo = (TimeInfo)input;
        // The route is read from the environment config under API_DAT_TOKEN and logged with the
        // provider dat.
        String apiRoute = datManager.datEnvironmentSdk.getEnvironmentConfig(RunTimeVariables.getInstance().getEnvironment(), "API_DAT_TOKEN");
        actionBuilder.addExtraAction(new Pair<>("apiRoute", apiRoute), new Pair<>("apiProvider", "dat")).addTimestamp("apiStartTime", timeInfo.getTimeFromLastNTPCall());
        DeviceAttributes2 deviceAttributes;
        // Creation is locked on the class, so concurrent callers share one instance.
        synchronized (DeviceAttributes2.class)
        {
          if (DeviceAttributes2.instance == null) {
            DeviceAttributes2.instance = new DeviceAttributes2();
          }
          deviceAttributes = DeviceAttributes2.instance;
        }
        Context context = datManager.context;
        int tokenType = datManager.getTokenType();
        Objects.requireNonNull(deviceAttributes);
        com.google.android.datatransport.runtime.scheduling.a source = new com.google.android.datatransport.runtime.scheduling.a(deviceAttributes, context, requestData);
        ObservableCreate create = new ObservableCreate<>(source);
        androidx.room.e handler = androidx.room.e.u;
        Functions.c action = Functions.c;
        // The chain is collected with b() and cast to Pair, and that value is returned to apply's
        // caller.
        return (android.util.Pair)new io.reactivex.internal.operators.observable.d<>(create, handler, action).g(new V2CallFunction(tokenType)).b();
      }
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow$(thrown);
    }
  }
  
  @Override
  public final Object then(Task task)
  {
    com.google.firebase.remoteconfig.a remoteConfig = (com.google.firebase.remoteconfig.a)b_3;
    Task firstTask = (Task)c;
    Task secondTask = (Task)d;
    Objects.requireNonNull(remoteConfig);
    Task result;
    // Continues only if the first task succeeded with a container; otherwise the result is false.
    if (firstTask.n() && firstTask.j() != null)
    {
      com.google.firebase.remoteconfig.internal.e firstContainer = (com.google.firebase.remoteconfig.internal.e)firstTask.j();
      if (secondTask.n())
      {
        com.google.firebase.remoteconfig.internal.e secondContainer = (com.google.firebase.remoteconfig.internal.e)secondTask.j();
        // When both containers have equal c values, false is returned and the call below is
        // skipped.
        if (secondContainer != null && firstContainer.c.equals(secondContainer.c)) {
          return Tasks.forResult(Boolean.FALSE);
        }
      }
      result = remoteConfig.d.c(firstContainer).g(remoteConfig.b, new androidx.core.view.inputmethod.b(remoteConfig, 6));
    }
    else
    {
      result = Tasks.forResult(Boolean.FALSE);
    }
    return result;
  }
  
  @Override
  public final void subscribe(ObservableEmitter emitter)
    throws ASDKException
  {
    String remJsonString = (String)c;
    Context context = (Context)b_3;
    String authorization = (String)d;
    // A null or empty payload, or a null context, is rejected before any header is built.
    if (remJsonString == null || remJsonString.isEmpty()) {
      throw ExceptionHandlerSdk.getInstance().createAsdkException(ExceptionCode.MISSING_INPUT, "remJSONString is null");
    }
    if (context == null) {
      throw ExceptionHandlerSdk.getInstance().createAsdkException(ExceptionCode.MISSING_INPUT, "context is null");
    }
    HashMap<String, String> headers = new HashMap<>();
    headers.put("content-type", "application/json; charset=utf-8");
    headers.put("accept-language", AppLocale.getValue(RunTimeVariables.getInstance().getLanguage()));
    headers.put("x-device-id", "dXJuOmdzbWE6aW1laTo2MTUwMDEyODRmMDJkOWJh");
    headers.put("authorization", authorization);
    String popToken = null;
    try
    {
      // A signing failure is logged and swallowed, leaving popToken null when it is put into the
      // header map.
      popToken = new PopImpl(RunTimeVariables.getInstance().getPopTokenTTL()).signPostBodyWithPop(headers, remJsonString);
    }
    catch (Exception exception)
    {
      AsdkLog.e(exception);
    }
    headers.put("x-authorization", popToken);
    // Exactly one request is emitted, followed by completion; the route comes from
    // API_REM_PAYLOAD.
    emitter.onNext(new GeneralRequest(EnvironmentSdkImpl.INSTANCE.getEnvironmentConfig(RunTimeVariables.getInstance().getEnvironment(), "API_REM_PAYLOAD"), headers, remJsonString));
    emitter.onComplete();
  }
  
  /**
   * Sets mode 3, which apply() sends to its default branch; requestData goes to c and the builder
   * to d.
   */
  public o(DatManager datManager, SessionAction.Builder actionBuilder, String requestData)
  {
    a_4 = 3;
    b_3 = datManager;
    d = actionBuilder;
    c = requestData;
  }
  
  /**
   * Sets mode 4; subscribe() does not read the mode.
   */
  public o(String remJsonString, Context context, String authorization)
  {
    a_4 = 4;
    c = remJsonString;
    b_3 = context;
    d = authorization;
  }
  
  // Lets checked exceptions pass through apply() unwrapped.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    // The unchecked cast erases to Throwable, so the caught exception is rethrown unchanged.
    throw (T)thrown;
  }
}
