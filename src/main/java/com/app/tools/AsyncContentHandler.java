/*
 * Runs ContentResolver operations on one background HandlerThread shared by every instance and
 * hands each result back through this handler. A start method packs the request into a WorkerArgs
 * and posts it to the worker handler, with the caller's token in what and the operation code in
 * arg1. The worker runs the operation, stores the result in that same WorkerArgs and posts it back
 * to args.replyHandler with both values in the same slots. handleMessage here then dispatches on
 * the operation code to the matching on...Complete method, which does nothing unless a subclass
 * overrides it.
 */
package com.app.tools;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

// Runs content resolver operations on a shared worker thread and delivers the results back to this handler.
public abstract class AsyncContentHandler extends Handler {
    /**
     * Held weakly so this handler does not keep the resolver reachable; once the reference is
     * cleared, the worker drops requests without replying.
     */
    private final WeakReference<ContentResolver> resolverRef;
    private Handler workerHandler;
    /**
     * Static, so all instances queue onto a single worker thread, which the first constructor
     * creates and nothing here stops.
     */
    private static Looper workerLooper;

    /**
     * The implicit super() binds this handler to the constructing thread's Looper, so callbacks
     * run on that thread, and that thread must have a Looper.
     */
    public AsyncContentHandler(ContentResolver cr) {
        resolverRef = new WeakReference<>(cr);

        // The class lock stops constructors racing on different threads from starting two workers;
        // getLooper blocks until the new thread has prepared its Looper.
        synchronized (AsyncContentHandler.class) {
            if (workerLooper == null) {
                HandlerThread thread = new HandlerThread("AsyncQueryWorker");
                thread.start();
                workerLooper = thread.getLooper();
            }
        }
        workerHandler = createWorkerHandler(workerLooper);
    }

    /**
     * Overridable hook called from the constructor before any subclass constructor body runs, so
     * an override must not rely on subclass fields.
     */
    protected Handler createWorkerHandler(Looper looper) {
        return new WorkerHandler(looper);
    }

    public final void startBulkInsert(int token, Object cookie, Uri uri, ContentValues[] initialValues) {
        Message msg = workerHandler.obtainMessage(token);
        // 5 is EVENT_ARG_BULK_INSERT; the worker switches on arg1, while what carries the caller's
        // token back unchanged.
        msg.arg1 = 5;

        WorkerArgs args = new WorkerArgs();
        args.replyHandler = this;
        args.uri = uri;
        args.cookie = cookie;
        args.values = initialValues;
        msg.obj = args;

        workerHandler.sendMessage(msg);
    }

    private static final int EVENT_ARG_QUERY = 1;
    private static final int EVENT_ARG_INSERT = 2;
    private static final int EVENT_ARG_UPDATE = 3;
    private static final int EVENT_ARG_DELETE = 4;
    private static final int EVENT_ARG_BULK_INSERT = 5;

    protected static final class WorkerArgs {
        public Handler replyHandler;
        public Uri uri;
        public String[] projection;
        public String selection;
        public String[] selectionArgs;
        public String orderBy;
        public Object result;
        public Object cookie;
        public ContentValues[] values;
    }

    protected class WorkerHandler extends Handler {
        public WorkerHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            ContentResolver resolver = resolverRef.get();
            if (resolver == null) return;

            // Here type receives the caller's token from what, and token receives the operation
            // code from arg1.
            WorkerArgs args = (WorkerArgs) msg.obj;
            int type = msg.what;
            int token = msg.arg1;

            switch (token) {
                case EVENT_ARG_QUERY:
                    Cursor cursor;
                    try {
                        cursor = resolver.query(args.uri, args.projection, args.selection, args.selectionArgs, args.orderBy);
                        if (cursor != null) {
                            // Counting makes the cursor load its results here on the worker
                            // thread; any exception from the query leaves a null cursor as the
                            // result.
                            cursor.getCount();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        cursor = null;
                    }
                    args.result = cursor;
                    break;
                case EVENT_ARG_INSERT:
                    // Insert and update use only the first element of values.
                    args.result = resolver.insert(args.uri, args.values[0]);
                    break;
                case EVENT_ARG_UPDATE:
                    args.result = resolver.update(args.uri, args.values[0], args.selection, args.selectionArgs);
                    break;
                case EVENT_ARG_DELETE:
                    args.result = resolver.delete(args.uri, args.selection, args.selectionArgs);
                    break;
                case EVENT_ARG_BULK_INSERT:
                    args.result = resolver.bulkInsert(args.uri, args.values);
                    break;
            }

            Message reply = args.replyHandler.obtainMessage(type);
            reply.obj = args;
            reply.arg1 = token;

            reply.sendToTarget();
        }
    }

    @Override
    public void handleMessage(Message msg) {
        WorkerArgs args = (WorkerArgs) msg.obj;
        int token = msg.what;
        int what = msg.arg1;

        // Results are cast per operation: a Cursor for query, a Uri for insert, and an Integer
        // unboxed to int for update, delete and bulk insert.
        switch (what) {
            case EVENT_ARG_QUERY:
                onQueryComplete(token, args.cookie, (Cursor) args.result);
                break;

            case EVENT_ARG_INSERT:
                onInsertComplete(token, args.cookie, (Uri) args.result);
                break;

            case EVENT_ARG_UPDATE:
                onUpdateComplete(token, args.cookie, (Integer) args.result);
                break;

            case EVENT_ARG_DELETE:
                onDeleteComplete(token, args.cookie, (Integer) args.result);
                break;

            case EVENT_ARG_BULK_INSERT:
                onBulkInsertComplete(token, args.cookie, (Integer) args.result);
                break;
        }
    }

    protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
    }

    protected void onInsertComplete(int token, Object cookie, Uri uri) {
    }

    protected void onUpdateComplete(int token, Object cookie, int result) {
    }

    protected void onDeleteComplete(int token, Object cookie, int result) {
    }

    protected void onBulkInsertComplete(int token, Object cookie, int result) {
    }
}
