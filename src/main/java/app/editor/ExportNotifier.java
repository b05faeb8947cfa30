/*
 * Lazily created singleton that forwards editor events from any screen to whichever objects are
 * registered in callback and actionCallback. Each notify method checks that the relevant callback
 * is set, packs its arguments into a Message and posts it to a main-thread Handler. handleMessage
 * then matches message.what to a callback method and ignores callbacks of the wrong type.
 */
package app.editor;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.listener.ActionCallback;
import app.listener.EditorCallback;
import app.utils.NumberCodec;

public class ExportNotifier {
    /**
     * Filled on the first getInstance call and reused afterwards.
     */
    public static ExportNotifier INSTANCE;
    /**
     * Typed as Object; only an EditorCallback receives messages 1 to 10.
     */
    public Object callback;
    /**
     * Only an ActionCallback receives message 11, which notifyAction sends.
     */
    public Object actionCallback;
    // Delivers every notification to the registered callbacks on the main thread
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            Object editorCallback = ExportNotifier.this.callback;
            // Codes 1, 2, 7, 8 and 9 carry a ResultMessage and pass 3, 1, 4, 5 and 2 to onResult;
            // 3 and 10 call onValues, 4 calls onStatus, 5 onEvent, 6 onDetached and 11 onAction.
            switch (message.what) {
                case 1:
                    if (editorCallback instanceof EditorCallback) {
                        ResultMessage result = (ResultMessage) message.obj;
                        ((EditorCallback) editorCallback).onResult(result.context, 3, result.path);
                    }
                    break;
                case 2:
                    if (editorCallback instanceof EditorCallback) {
                        ResultMessage result = (ResultMessage) message.obj;
                        ((EditorCallback) editorCallback).onResult(result.context, 1, result.path);
                    }
                    break;
                // Case 3 passes arg1 and arg2 as they were sent, unlike case 10, which decodes
                // them.
                case 3:
                    if (editorCallback instanceof EditorCallback) {
                        ((EditorCallback) editorCallback).onValues((Context) message.obj, 4, message.arg1, message.arg2);
                    }
                    break;
                case 4:
                    if (editorCallback instanceof EditorCallback) {
                        ((EditorCallback) editorCallback).onStatus((Context) message.obj, message.arg1);
                    }
                    break;
                case 5:
                    if (editorCallback instanceof EditorCallback) {
                        ((EditorCallback) editorCallback).onEvent((Context) message.obj);
                    }
                    break;
                case 6:
                    if (editorCallback instanceof EditorCallback) {
                        ((EditorCallback) editorCallback).onDetached((Context) message.obj);
                    }
                    break;
                case 7:
                    if (editorCallback instanceof EditorCallback) {
                        ResultMessage result = (ResultMessage) message.obj;
                        ((EditorCallback) editorCallback).onResult(result.context, 4, result.path);
                    }
                    break;
                case 8:
                    if (editorCallback instanceof EditorCallback) {
                        ResultMessage result = (ResultMessage) message.obj;
                        ((EditorCallback) editorCallback).onResult(result.context, 5, result.path);
                    }
                    break;
                case 9:
                    if (editorCallback instanceof EditorCallback) {
                        ResultMessage result = (ResultMessage) message.obj;
                        ((EditorCallback) editorCallback).onResult(result.context, 2, result.path);
                    }
                    break;
                // The floats arrive as ints packed by NumberCodec.encode in notifyValues and are
                // unpacked here before reaching onValues.
                case 10:
                    if (editorCallback instanceof EditorCallback) {
                        ((EditorCallback) editorCallback).onValues((Context) message.obj, 5,
                                NumberCodec.decode(message.arg1), NumberCodec.decode(message.arg2));
                    }
                    break;
                case 11:
                    Object action = ExportNotifier.this.actionCallback;
                    if (action instanceof ActionCallback) {
                        ((ActionCallback) action).onAction((Context) message.obj);
                    }
                    break;
                default:
                    break;
            }
            // Drops the Message's reference to the Context or ResultMessage once it has been
            // delivered.
            message.obj = null;
        }
    };

    public static ExportNotifier getInstance() {
        if (null == INSTANCE) {
            INSTANCE = new ExportNotifier();
        }
        return INSTANCE;
    }

    /**
     * Sent as what 6 and handled by onDetached; it is skipped entirely when no callback is
     * registered, so events are not kept for one registered later.
     */
    public void notifyDetached(Context context) {
        if (this.callback != null) {
            Message message = handler.obtainMessage(6);
            message.obj = context;
            message.sendToTarget();
        }
    }

    /** Asks the callback (onStatus) to open the dialog status names, such as the trim mode's. */
    public void notifyStatus(Context context, int status) {
        // The status goes in arg1 as a plain int, under what 4.
        if (this.callback != null) {
            Message message = handler.obtainMessage(4);
            message.obj = context;
            message.arg1 = status;
            message.sendToTarget();
        }
    }

    /**
     * Floats do not fit Message's int arg fields directly, so each one is encoded into an int here
     * and decoded in case 10 of the handler.
     */
    public void notifyValues(Context context, float first, float second) {
        if (this.callback != null) {
            Message message = handler.obtainMessage(10);
            message.obj = context;
            message.arg1 = NumberCodec.encode(first);
            message.arg2 = NumberCodec.encode(second);
            message.sendToTarget();
        }
    }

    /**
     * Checks actionCallback rather than callback, since message 11 is the only one routed to it.
     */
    public void notifyAction(Context context) {
        if (this.actionCallback != null) {
            Message message = handler.obtainMessage(11);
            message.obj = context;
            message.sendToTarget();
        }
    }

    /** Tells the callback (onEvent) that a save finished without an export of its own. */
    public void notifyCompleted(Context context) {
        // Uses what 5 and passes only the context.
        if (this.callback != null) {
            Message message = handler.obtainMessage(5);
            message.obj = context;
            message.sendToTarget();
        }
    }

    /**
     * Wraps the context and path in a ResultMessage because a Message has one obj slot; case 1
     * hands the path to onResult with 3.
     */
    public void notifyLoaded(Context context, String outputPath) {
        if (this.callback != null) {
            Message message = handler.obtainMessage(1);
            message.obj = new ResultMessage(context, outputPath);
            message.sendToTarget();
        }
    }

    /**
     * Inner, non-static class, so each instance also holds a reference to its ExportNotifier.
     */
    public class ResultMessage {
        public Context context;
        public String path;

        public ResultMessage(Context context, String path) {
            this.context = context;
            this.path = path;
        }
    }
}
