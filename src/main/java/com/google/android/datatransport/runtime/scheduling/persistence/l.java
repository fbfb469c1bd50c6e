/*
 * Bundles three references and a mode so one object can act as several callbacks: a scheduling
 * callback that completes a task, and an RxJava apply() whose branch is picked by a_4. In mode 0,
 * apply() folds cursor rows of dropped-event counts into a per-source map, then adds a time window
 * read inside a transaction, the database size and a further value from the store, and builds the
 * metrics object. Any other mode handles an HTTP response paired with a string: it records a
 * session action, and on status 200 saves two keys and chains a token fetch, otherwise emits an
 * error.
 */
package com.google.android.datatransport.runtime.scheduling.persistence;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Pair;

import com.google.android.datatransport.TransportScheduleCallback;
import com.google.android.datatransport.runtime.firebase.transport.LogEventDropped;
import com.google.firebase.crashlytics.internal.common.j0;
import com.valsaro.commonssdk.sessionaction.SessionAction;
import com.valsaro.datsdk.DatManager;
import com.valsaro.exceptionhandlersdk.exception.ExceptionCode;
import com.valsaro.exceptionhandlersdk.sdk.ExceptionHandlerSdk;
import com.valsaro.remmodule.SessionActionUtils;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.Response;

import org.json.JSONObject;

public final class l
  implements t.a, TransportScheduleCallback, Function
{
  // selects which of the bundled callbacks apply() runs
  public final int a_4;
  /**
   * Holds the sender in onSchedule, the store in mode 0, and the DatManager in the default branch.
   */
  public final Object b_3;
  /**
   * Holds the completion source in onSchedule, the map being filled in mode 0, and the session
   * action builder otherwise.
   */
  public final Object c_3;
  /**
   * Holds the report in onSchedule, the metrics builder in mode 0, and the public key string
   * otherwise.
   */
  public final Object d;
  
  /**
   * Arguments land in b_3, c_3 and d in that order; they must have the types the chosen branch
   * casts to, or a ClassCastException is thrown when the callback runs.
   */
  public l(Object first, Object second, Object third, int mode)
  {
    a_4 = mode;
    b_3 = first;
    c_3 = second;
    d = third;
  }
  
  // Completes the task right away on error; otherwise waits up to two seconds for the
  // background thread before completing it with the report.
  @Override
  public final void onSchedule(Exception exception)
  {
    com.google.firebase.crashlytics.internal.send.b sender = (com.google.firebase.crashlytics.internal.send.b)b_3;
    com.google.android.gms.tasks.i completionSource = (com.google.android.gms.tasks.i)c_3;
    com.google.firebase.crashlytics.internal.common.y report = (com.google.firebase.crashlytics.internal.common.y)d;
    // A null sender fails here with NullPointerException before any work.
    Objects.requireNonNull(sender);
    if (exception != null)
    {
      // The failure path fails the task with the scheduling exception and starts no thread.
      completionSource.c(exception);
      return;
    }
    CountDownLatch latch = new CountDownLatch(1);
    // The started thread gets the latch; the wait below ends early only if the latch is counted
    // down.
    new Thread(new androidx.lifecycle.h(sender, latch, 4)).start();
    TimeUnit unit = TimeUnit.SECONDS;
    ExecutorService executor = j0.a;
    boolean interrupted = false;
    try
    {
      // The budget is 2,000,000,000 ns, and the deadline is fixed once, so repeated interrupts
      // shorten the wait rather than restart it.
      long remainingNanos = unit.toNanos(2L);
      long deadline = System.nanoTime() + remainingNanos;
      while (true)
      {
        try
        {
          latch.await(remainingNanos, TimeUnit.NANOSECONDS);
          break;
        }
        catch (InterruptedException ignored)
        {
          // The interrupt is remembered and the wait resumes with what is left; for example, an
          // interrupt after 0.5 s leaves about 1.5e9 ns, and a negative remainder makes await
          // return at once.
          interrupted = true;
          remainingNanos = deadline - System.nanoTime();
        }
      }
    }
    finally
    {
      if (interrupted) {
        // Restores the interrupt flag so code higher up still sees it.
        Thread.currentThread().interrupt();
      }
    }
    // Reached whether or not the latch opened in time, so the report is delivered even after the
    // two-second timeout.
    completionSource.d(report);
  }
  
  @Override
  public final Object apply(Object input)
  {
    try
    {
      // Only 0 is matched; any other mode falls through to the response handler.
      switch (a_4)
      {
      case 0: 
      {
        t store = (t)b_3;
        Map droppedBySource = (Map)c_3;
        com.google.android.datatransport.runtime.firebase.transport.a.a_2 metricsBuilder = (com.google.android.datatransport.runtime.firebase.transport.a.a_2)d;
        Cursor cursor = (Cursor)input;
        Objects.requireNonNull(store);
        // Columns are read as 0 log source, 1 reason number, and 2 dropped count.
        while (cursor.moveToNext())
        {
          String logSource = cursor.getString(0);
          int reasonNumber = cursor.getInt(1);
          LogEventDropped.Reason reason;
          // Numbers are matched to Reason constants one by one; an unmatched number such as 99 is
          // logged and counted as REASON_UNKNOWN rather than failing.
          if (reasonNumber == LogEventDropped.Reason.REASON_UNKNOWN.getNumber()) {
            reason = LogEventDropped.Reason.REASON_UNKNOWN;
          } else if (reasonNumber == LogEventDropped.Reason.MESSAGE_TOO_OLD.getNumber()) {
            reason = LogEventDropped.Reason.MESSAGE_TOO_OLD;
          } else if (reasonNumber == LogEventDropped.Reason.CACHE_FULL.getNumber()) {
            reason = LogEventDropped.Reason.CACHE_FULL;
          } else if (reasonNumber == LogEventDropped.Reason.PAYLOAD_TOO_BIG.getNumber()) {
            reason = LogEventDropped.Reason.PAYLOAD_TOO_BIG;
          } else if (reasonNumber == LogEventDropped.Reason.MAX_RETRIES_REACHED.getNumber()) {
            reason = LogEventDropped.Reason.MAX_RETRIES_REACHED;
          } else if (reasonNumber == LogEventDropped.Reason.INVALID_PAYLOD.getNumber()) {
            reason = LogEventDropped.Reason.INVALID_PAYLOD;
          } else if (reasonNumber == LogEventDropped.Reason.SERVER_ERROR.getNumber()) {
            reason = LogEventDropped.Reason.SERVER_ERROR;
          } else {
            com.google.android.datatransport.runtime.logging.a.a("SQLiteEventStore", "%d is not valid. No matched LogEventDropped-Reason found. Treated it as REASON_UNKNOWN", reasonNumber);
            reason = LogEventDropped.Reason.REASON_UNKNOWN;
          }
          long droppedCount = cursor.getLong(2);
          // The first row for a source creates its list, so a source seen in three rows ends with
          // three entries.
          if (!droppedBySource.containsKey(logSource)) {
            droppedBySource.put(logSource, new ArrayList<>());
          }
          List events = (List)droppedBySource.get(logSource);
          int ignored = LogEventDropped.c;
          events.add(new LogEventDropped(droppedCount, reason));
        }
        // Each source becomes one entry in the builder's list, with its events wrapped read-only.
        for (Map.Entry entry : (Set<Map.Entry>)droppedBySource.entrySet())
        {
          int ignored = com.google.android.datatransport.runtime.firebase.transport.c.c;
          new ArrayList<>();
          String key = (String)entry.getKey();
          List value = (List)entry.getValue();
          com.google.android.datatransport.runtime.firebase.transport.c sourceMetrics = new com.google.android.datatransport.runtime.firebase.transport.c(key, Collections.unmodifiableList(value));
          metricsBuilder.b.add(sourceMetrics);
        }
        long now = store.b_3.a();
        SQLiteDatabase database = store.e();
        // If the read throws, setTransactionSuccessful is skipped and the endTransaction in
        // finally rolls the transaction back.
        database.beginTransaction();
        com.google.android.datatransport.runtime.firebase.transport.e timeWindow;
        try
        {
          timeWindow = (com.google.android.datatransport.runtime.firebase.transport.e)t.l(database.rawQuery("SELECT last_metrics_upload_ms FROM global_log_event_state LIMIT 1", new String[0]), new j(now));
          database.setTransactionSuccessful();
        }
        finally
        {
          database.endTransaction();
        }
        metricsBuilder.a = timeWindow;
        long pageCount = store.e().compileStatement("PRAGMA page_count").simpleQueryForLong();
        // The size is page size times page count; for example, 4096 bytes × 250 pages gives
        // 1,024,000 bytes.
        long usedBytes = store.e().compileStatement("PRAGMA page_size").simpleQueryForLong() * pageCount;
        long maxBytes = e.a.b_3;
        com.google.android.datatransport.runtime.firebase.transport.d storageMetrics = new com.google.android.datatransport.runtime.firebase.transport.d(usedBytes, maxBytes);
        metricsBuilder.c = new com.google.android.datatransport.runtime.firebase.transport.b(storageMetrics);
        metricsBuilder.d = store.f.get();
        return new com.google.android.datatransport.runtime.firebase.transport.a(metricsBuilder.a, Collections.unmodifiableList(metricsBuilder.b), metricsBuilder.c, metricsBuilder.d);
      }
      default: 
      {
        DatManager datManager = (DatManager)b_3;
        SessionAction.Builder actionBuilder = (SessionAction.Builder)c_3;
        String dhPublicKey = (String)d;
        Pair pair = (Pair)input;
        Objects.requireNonNull(datManager);
        // The second element of the pair is the HTTP response, and the first is a string handed to
        // the action builder.
        Response response = (Response)pair.second;
        int statusCode = response.d;
        String body = response.p.d();
        // The end time and status are recorded before the status check, so failed calls are logged
        // too.
        actionBuilder.addTimestamp("apiEndTime", datManager.networkTime.getSystemOrCachedTime()).addExtraAction(new kotlin.Pair<>("apiHttpStatus", String.valueOf(statusCode)));
        SessionAction action = SessionActionUtils.buildApiResponseAction(actionBuilder, body, (String)pair.first, datManager.networkTime.getSystemOrCachedTime(), "dat/v2/initRegistration");
        datManager.sessions.add(action);
        SessionActionUtils.addSessionAction(datManager.context, action, "dat_token");
        Observable<String> result;
        // Only 200 counts as success; 201 or 204 take the error path.
        if (statusCode == 200)
        {
          // A body without DAT_PK makes getString throw JSONException, which rethrow$ lets escape
          // unchanged.
          JSONObject json = new JSONObject(body);
          datManager.prefs.writeString("com.valsaro.datsdk_server_pub_key", json.getString("DAT_PK"));
          datManager.prefs.writeString("com.valsaro.datsdk_device_pub_key_dh", dhPublicKey);
          // Both keys are written before the token fetch is chained.
          result = datManager.fetchNewToken().o(datManager.executorScheduler);
        }
        else
        {
          // The status code, as text, selects the ExceptionCode, and the error is emitted through
          // the Observable instead of being thrown.
          result = Observable.error(ExceptionHandlerSdk.getInstance().createException(ExceptionCode.get(String.valueOf(statusCode)), response.c_3));
        }
        return result;
      }
      }
    }
    catch (Throwable thrown)
    {
      throw rethrow$(thrown);
    }
  }
  
  // Lets checked exceptions pass through apply() unwrapped.
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T
  {
    // The unchecked cast erases to Throwable, so the original exception is thrown as is and the
    // declared return is never reached.
    throw (T)thrown;
  }
}
