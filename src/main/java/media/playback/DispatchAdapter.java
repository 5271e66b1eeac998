/*
 * Routes many unrelated callback interfaces through one class that holds a target object and an
 * integer kind. Each interface method casts target to the type that method expects and, where
 * several behaviours share one method, switches on kind. Some methods never look at kind, so each
 * instance must be called only through the methods whose casts match its target, or a
 * ClassCastException follows. Each database case in execute ends its transaction in a finally
 * block, so a thrown exception rolls the work back.
 */
package media.playback;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import api.ApiChannelRef;

import com.google.gson.internal.ObjectConstructor;
import com.google.gson.internal.UnsafeAllocator;
import com.google.gson.internal.reflect.ReflectionHelper;

import app.channel.ResultCallback;

import common.ChunkConsumer;
import common.DataBuffer;
import common.ListenerEvent;
import common.MathUtil;

import consumers.EntryConsumer;

import error.ErrorInfo;

import errorcodes.ErrorCodes;

import eventstore.SqliteEventStore;

import extract.CaptionUtil;
import extract.SampleIndexer;
import extract.StreamInfo;

import feed.FeedItem;

import handler.PendingCall;

import image.ImageData;

import io.appmetrica.analytics.coreapi.internal.backport.FunctionWithThrowable;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import load.LoadEvent;

import location.LocationCallback;

import locator.SettingsChecker;

import methodcall.MethodResult;

import metrics.ClientMetrics;
import metrics.DropReason;

import player.Scheduler;

import plugin.ReplyCollector;
import plugin.ResultEntry;
import plugin.ResultRecord;

import queue.QueueEntry;
import queue.QueueOwner;
import queue.QueueProcessor;

import reflect.QueryMapper;

import result.Results;

import settings.SettingsResponse;
import settings.SettingsStates;

import shared.MessageChannel;

import source.CursorHandler;
import source.LoadInfo;

import sync.GuardedWork;

import tasks.CompletionListener;
import tasks.FailureListener;
import tasks.SuccessListener;
import tasks.TaskResult;

import text.CaptionReader;

import transport.EventContext;

import upload.Uploader;

// One adapter for several callbacks; kind selects the behaviour of each call.
public final class DispatchAdapter implements ListenerEvent, ObjectConstructor, SampleIndexer, CompletionListener, GuardedWork, EntryConsumer, ChunkConsumer, FailureListener, SuccessListener, FunctionWithThrowable {
    /**
     * Values handled here include 0, 2, 5 to 9, 12 and 20; every switch sends any other value to
     * its default branch.
     */
    public final int kind;
    /**
     * Its runtime type must match the cast in the method being called, for example StreamInfo for
     * getSampleIndex or SqliteEventStore for execute kinds 7 and 8.
     */
    public final Object target;

    /**
     * Fixes kind 16 and stores only channelRef; queueOwner is dropped. No switch has a case 16, so
     * every switch takes its default, and invoke then treats target as an ApiChannelRef.
     */
    public DispatchAdapter(ApiChannelRef channelRef, QueueOwner queueOwner) {
        this.kind = 16;
        this.target = channelRef;
    }

    @Override
    public long getSampleIndex(long timeUs) {
        StreamInfo info = (StreamInfo) this.target;
        // Multiplies before dividing so fractions of a second survive, then clamps to 0 through
        // totalSamples - 1. Example: 1,500,000 us at 44,100 Hz gives 66,150; with totalSamples
        // 50,000 the result is clamped to 49,999.
        return MathUtil.constrain(timeUs * info.sampleRate / 1000000L, 0L, info.totalSamples - 1L);
    }

    @Override
    public void accept(Object obj) {
        ((QueueProcessor) this.target).process((QueueEntry) obj);
    }

    @Override
    public Object apply(Object obj) {
        return io.appmetrica.analytics.location.impl.u_2.a((io.appmetrica.analytics.location.impl.u_2) this.target, (LocationManager) obj);
    }

    @Override
    public void dispatchChunk(long timeUs, DataBuffer buffer) {
        // Kind 12 uses CaptionUtil.consume and every other kind uses consumeCcData; both write to
        // the caption reader's outputs.
        switch (this.kind) {
            case 12:
                CaptionUtil.consume(timeUs, buffer, ((CaptionReader) this.target).outputs);
                return;
            default:
                CaptionUtil.consumeCcData(timeUs, buffer, ((CaptionReader) this.target).outputs);
                return;
        }
    }

    @Override
    public Object execute() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 7:
                // Kind 7 reads every row of the dropped-event table in one transaction. The
                // CursorHandler receives the store, an empty map and a channel whose target list
                // starts empty, and it produces the ClientMetrics that is returned.
                SqliteEventStore metricsStore = (SqliteEventStore) obj;
                SQLiteDatabase db = metricsStore.getDatabase();
                MessageChannel builder = new MessageChannel(17, false);
                builder.source = null;
                builder.target = new ArrayList();
                builder.extra = null;
                builder.label = "";
                HashMap hashMap = new HashMap();
                db.beginTransaction();
                try {
                    ClientMetrics metrics = (ClientMetrics) SqliteEventStore.tryWithCursor(db.rawQuery("SELECT log_source, reason, events_dropped_count FROM log_event_dropped", new String[0]), new CursorHandler(metricsStore, hashMap, builder, 7));
                    // Marked successful only after the handler finishes, so an exception from it
                    // leaves the transaction to be rolled back by endTransaction.
                    db.setTransactionSuccessful();
                    return metrics;
                } finally {
                    db.endTransaction();
                }
            case 8:
                SqliteEventStore eventStore = (SqliteEventStore) obj;
                // Rows older than now minus the retention window expire. Example: a clock time of
                // 1,000,000 ms with retentionMs 600,000 gives a cutoff of 400,000.
                long cutoff = eventStore.clock.getTime() - eventStore.config.retentionMs;
                SQLiteDatabase db2 = eventStore.getDatabase();
                db2.beginTransaction();
                try {
                    String[] args = {String.valueOf(cutoff)};
                    // Counts the expired rows per transport before deleting them, so that each
                    // transport's loss is recorded as MESSAGE_TOO_OLD. The count and the delete
                    // share args and one transaction, so they cover the same rows.
                    Cursor cursor = db2.rawQuery("SELECT COUNT(*), transport_name FROM events WHERE timestamp_ms < ? GROUP BY transport_name", args);
                    try {
                        while (cursor.moveToNext()) {
                            int count = cursor.getInt(0);
                            String transportName = cursor.getString(1);
                            eventStore.recordDropped(count, DropReason.MESSAGE_TOO_OLD, transportName);
                        }
                    } finally {
                        // Closed in its own finally so the cursor is released even if
                        // recordDropped throws.
                        cursor.close();
                    }
                    int delete = db2.delete("events", "timestamp_ms < ?", args);
                    db2.setTransactionSuccessful();
                    // The number of deleted rows becomes the result of execute.
                    return delete;
                } finally {
                    db2.endTransaction();
                }
            case 9:
                // Kind 9 clears every dropped-event count and stores the current clock time as the
                // last metrics upload, in one transaction so that both changes apply or neither
                // does.
                SqliteEventStore uploadStore = (SqliteEventStore) ((Uploader) obj).metricsStore;
                SQLiteDatabase db3 = uploadStore.getDatabase();
                db3.beginTransaction();
                try {
                    db3.compileStatement("DELETE FROM log_event_dropped").execute();
                    db3.compileStatement("UPDATE global_log_event_state SET last_metrics_upload_ms=" + uploadStore.clock.getTime()).execute();
                    db3.setTransactionSuccessful();
                    return null;
                } finally {
                    db3.endTransaction();
                }
            default:
                // Any other kind reads target as a channel whose source is the event store and
                // whose target is the scheduler, and it schedules each loaded EventContext with
                // the arguments 1 and false.
                MessageChannel channel = (MessageChannel) obj;
                Iterator<EventContext> it = ((Iterable<EventContext>) ((SqliteEventStore) channel.source).loadContexts(new QueryMapper(19))).iterator();
                while (it.hasNext()) {
                    ((Scheduler) channel.target).schedule(it.next(), 1, false);
                }
                return null;
        }
    }

    @Override
    public Object construct() {
        int i = this.kind;
        Object obj = this.target;
        switch (i) {
            case 2:
                // Kind 2 calls a no-argument constructor. InvocationTargetException is unwrapped
                // so that the constructor's own exception becomes the cause of the
                // RuntimeException.
                Constructor constructor = (Constructor) obj;
                try {
                    return constructor.newInstance(null);
                } catch (InstantiationException e) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e);
                } catch (InvocationTargetException e2) {
                    throw new RuntimeException("Failed to invoke constructor '" + ReflectionHelper.constructorToString(constructor) + "' with no args", e2.getCause());
                } catch (IllegalAccessException e3) {
                    throw new RuntimeException("Unexpected IllegalAccessException occurred (Gson 2.12.0). Certain ReflectionAccessFilter features require Java >= 9 to work correctly. If you are not using ReflectionAccessFilter, report this to the Gson maintainers.", e3);
                }
            default:
                // Any other kind allocates through UnsafeAllocator. Every failure is rethrown as
                // a RuntimeException that names the class.
                Class cls = (Class) obj;
                try {
                    return UnsafeAllocator.INSTANCE.newInstance(cls);
                } catch (Exception e4) {
                    throw new RuntimeException("Unable to create instance of " + cls + ". Registering an InstanceCreator or a TypeAdapter for this type, or adding a no-args constructor may fix this problem.", e4);
                }
        }
    }

    /**
     * A null bitmap reports a failure. Any other bitmap is encoded as PNG, which ignores the
     * quality argument of 100, and the bytes are sent as ImageData.
     */
    public void onSnapshot(Bitmap bitmap) {
        ResultCallback callback = (ResultCallback) this.target;
        if (bitmap == null) {
            Results.fail(callback, new ErrorInfo("Snapshot failure", "Unable to take snapshot", null));
            return;
        }
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // Recycled only after its bytes have been copied out; the bitmap must not be drawn after
        // this.
        bitmap.recycle();
        Results.success(callback, new ImageData(byteArray));
    }

    /**
     * General constructor: the caller chooses kind and must pass a target whose type matches it.
     */
    public DispatchAdapter(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public void invoke(Object obj) {
        // Kind 0 copies the load event's data into the StatsListener's lastLoadData. Every other
        // kind only casts target and argument and calls getClass on each, which throws on a null
        // or mistyped object.
        switch (this.kind) {
            case 0:
                LoadEvent loadEvent = (LoadEvent) this.target;
                StatsListener statsListener = (StatsListener) obj;
                statsListener.lastLoadData = loadEvent.data;
                return;
            default:
                ApiChannelRef channelRef = (ApiChannelRef) this.target;
                FeedItem feedItem = (FeedItem) obj;
                channelRef.getClass();
                feedItem.getClass();
                return;
        }
    }

    @Override
    public void onComplete(TaskResult jobResult) {
        boolean gpsUsable;
        Object usable;
        int i = this.kind;
        Object obj2 = this.target;
        switch (i) {
            case 5:
                // Kind 5 ignores the task's value: on success it inserts null at index 0 of the
                // collector's values and sends the list, whatever the collector's kind, and on
                // failure it passes the error on.
                ReplyCollector collector = (ReplyCollector) obj2;
                if (jobResult.isSuccessful()) {
                    switch (collector.kind) {
                        case 0:
                            collector.values.add(0, null);
                            collector.reply.send(collector.values);
                            break;
                        case 1:
                            collector.values.add(0, null);
                            collector.reply.send(collector.values);
                            break;
                        default:
                            collector.values.add(0, null);
                            collector.reply.send(collector.values);
                            break;
                    }
                } else {
                    collector.fail(jobResult.getError());
                }
                return;
            case 6:
                // Kind 6 inserts the task's result at index 0 before sending. The collector's kind
                // only chooses the cast (3 is ResultEntry, 4 is List, anything else is
                // ResultRecord), so a result of another type throws.
                ReplyCollector collector2 = (ReplyCollector) obj2;
                if (jobResult.isSuccessful()) {
                    Object value = jobResult.getResult();
                    switch (collector2.kind) {
                        case 3:
                            ResultEntry entry = (ResultEntry) value;
                            collector2.values.add(0, entry);
                            collector2.reply.send(collector2.values);
                            break;
                        case 4:
                            List list = (List) value;
                            collector2.values.add(0, list);
                            collector2.reply.send(collector2.values);
                            break;
                        default:
                            ResultRecord record = (ResultRecord) value;
                            collector2.values.add(0, record);
                            collector2.reply.send(collector2.values);
                            break;
                    }
                } else {
                    collector2.fail(jobResult.getError());
                }
                return;
            default:
                // Other kinds answer a pending method call from a settings check; a failed task
                // and a null response both report error code 3.
                MethodResult methodResult = (MethodResult) ((PendingCall) obj2).result;
                if (!jobResult.isSuccessful()) {
                    methodResult.error(ErrorCodes.code(3), ErrorCodes.message(3), null);
                    return;
                }
                SettingsResponse response = (SettingsResponse) jobResult.getResult();
                if (response != null) {
                    SettingsStates states = response.result.states;
                    if (states == null || !states.gpsUsable) {
                        gpsUsable = false;
                    } else {
                        gpsUsable = true;
                    }
                    if (states == null || !states.networkUsable) {
                        usable = null;
                    } else {
                        usable = Boolean.TRUE;
                    }
                    // The answer is TRUE if GPS or network is usable, and FALSE only when neither
                    // is; null states counts as neither. Example: GPS false with network true
                    // gives TRUE.
                    if (!gpsUsable && usable == null) {
                        usable = Boolean.FALSE;
                    } else {
                        usable = Boolean.TRUE;
                    }
                    methodResult.success(usable);
                    return;
                }
                methodResult.error(ErrorCodes.code(3), ErrorCodes.message(3), null);
                return;
        }
    }

    @Override
    public void onFailure(Exception exc) {
        // Ignores both the exception and kind; it logs and reports error code 2 to the location
        // callback.
        LocationCallback callback = (LocationCallback) this.target;
        Log.e("Geolocator", "Error trying to get last the last known GPS location");
        callback.onError(2);
    }

    @Override
    public void onSuccess(Object obj) {
        // Kind 20 re-sends the checker's pending request; any other kind passes the value to the
        // callback as a Location.
        switch (this.kind) {
            case 20:
                SettingsChecker checker = (SettingsChecker) this.target;
                checker.request(checker.pendingRequest);
                return;
            default:
                ((LocationCallback) this.target).onLocationResult((Location) obj);
                return;
        }
    }

    /**
     * Sets kind 0 and stores only loadEvent, so invoke copies its data into a StatsListener; the
     * other arguments are dropped.
     */
    public DispatchAdapter(PlaybackState playbackState, LoadInfo loadInfo, LoadEvent loadEvent, IOException error, boolean canceled) {
        this.kind = 0;
        this.target = loadEvent;
    }
}
