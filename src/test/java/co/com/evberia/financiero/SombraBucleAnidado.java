/*
 * Host stand-in: on a device, an exception that a message throws inside a nested Looper.loop()
 * leaves that loop and reaches its caller (Global.getDialog waits for its answer that way).
 * Robolectric, the app's host here, treats it as a crash of the main looper and stops. These
 * shadows end the nested loop instead: the message queue answers "no more messages" once.
 */
package co.com.evberia.financiero;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedMessageQueue;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

public class SombraBucleAnidado {

    @Implements(Handler.class)
    public static class SombraHandler {
        @RealObject
        private Handler real;

        @Implementation
        protected void dispatchMessage(Message msg) {
            try {
                reflector(HandlerReflector.class, real).dispatchMessage(msg);
            } catch (RuntimeException e) {
                if (!enBucle()) throw e;
                ((SombraMessageQueue) Shadow.extract(Looper.myQueue())).salir = true;
            }
        }

        private static boolean enBucle() {
            for (StackTraceElement e : new Throwable().getStackTrace()) {
                if (e.getClassName().equals(Looper.class.getName()) && e.getMethodName().endsWith("$loop")) return true;
            }
            return false;
        }
    }

    @Implements(MessageQueue.class)
    public static class SombraMessageQueue extends ShadowPausedMessageQueue {
        @RealObject
        private MessageQueue real;
        private volatile boolean salir;

        @Implementation
        protected Message next() {
            if (salir) {
                salir = false;
                return null;
            }
            return reflector(MessageQueueReflector.class, real).next();
        }
    }

    @ForType(Handler.class)
    interface HandlerReflector {
        @Direct
        void dispatchMessage(Message msg);
    }

    @ForType(MessageQueue.class)
    interface MessageQueueReflector {
        @Direct
        Message next();
    }
}
