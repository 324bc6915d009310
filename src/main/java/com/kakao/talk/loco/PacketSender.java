/*
 * One background thread sends queued LOCO packets one at a time through a LocoClient2. A SendTask
 * may carry a Future: the thread first waits for it to yield a CountDownLatch and then for that
 * latch to open. Each wait is bounded by the LOCO I/O timeout, and the packet is sent whether or
 * not the waits succeed. A failed send is reported to the task's Handler as message 1 holding a
 * LocoException, and so is a task still queued at release.
 */
package com.kakao.talk.loco;

import android.os.Handler;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import com.kakao.talk.config.ServerConfig;
import com.kakao.talk.log.AppLogger;
import com.kakao.talk.util.Releasable;

public final class PacketSender implements Releasable, Runnable {
    /**
     * volatile so that release() on another thread stops the loop; it also tells an interrupt from
     * release apart from any other interrupt.
     */
    private volatile boolean running = true;
    private LocoClient2 callback;
    /**
     * Unbounded, so enqueue fails only once Integer.MAX_VALUE tasks are waiting.
     */
    private final BlockingQueue queue = new LinkedBlockingQueue();
    private Thread thread;

    public PacketSender(LocoClient2 callback) {
        this.callback = callback;
        // The thread starts in the constructor, so every PacketSender owns a running thread until
        // release is called.
        thread = new Thread(this);
        thread.start();
    }

    @Override
    public final void run() {
        while (running) {
            SendTask task = null;
            try {
                task = (SendTask)queue.take();
                final long startTime;
                try {
                    if (task.future != null) {
                        CountDownLatch latch;
                        startTime = System.currentTimeMillis();
                        latch = (CountDownLatch) task.future.get(ServerConfig.getLocoIOTimeout(), TimeUnit.MILLISECONDS);
                        // The future wait and the latch wait are separate, so one task can hold up
                        // the queue for up to twice the I/O timeout before its packet goes out.
                        if (!latch.await(ServerConfig.getLocoIOTimeout(), TimeUnit.MILLISECONDS)) {
                            AppLogger.debug("Loco", "Await is false, force countdown. wait time:%s", System.currentTimeMillis() - startTime);
                            // Counts the latch down once on the waiter's behalf, so whoever awaits
                            // it is released along with this send.
                            latch.countDown();
                        }
                    }
                } catch (TimeoutException e) {
                    // Only the future wait reports a timeout as an exception; the latch wait
                    // reports it by returning false.
                    task.future.cancel(true);
                    AppLogger.warn(e);
                } catch (Exception e) {
                    // Other errors are only logged; the packet below is still sent.
                    AppLogger.error(e);
                }
                RequestResult resultCode;
                final Handler handler = task.handler;
                if (task.useAltSend) {
                    resultCode = callback.sendAndWait(handler, task.packet, task.timeout);
                } else {
                    resultCode = callback.send(handler, task.packet, task.timeout);
                }

                // With a null handler a failed send produces no message.
                if ((resultCode != RequestResult.Success) && (handler != null)) {
                    handler.sendMessage(handler.obtainMessage(1, new LocoException("Not connected to LOCO")));
                }
            } catch (InterruptedException e) {
                if (running) {
                    // An interrupt while still running is unexpected and ends the thread with this
                    // exception; after release the interrupt is the normal way out.
                    throw new IllegalThreadStateException("Interrupt error.");
                } else {
                    AppLogger.info(e);
                    return;
                }
            }
        }
    }

    public final boolean enqueue(Handler handler, LocoPacket packet, long timeout, Future future) {
        return queue.offer(new SendTask(this, packet, handler, timeout, future));
    }

    public final void clearQueue() {
        for (;;) {
            // poll rather than take, so the loop stops as soon as the queue is empty instead of
            // blocking.
            final SendTask task = (SendTask) queue.poll();
            if (task == null) {
                break;
            }
            final Handler handler = task.handler;
            AppLogger.error("Loco", "clear queue:%s. LocoProtocol:%s", queue, task.packet);
            if (handler != null) {
                handler.sendMessage(handler.obtainMessage(1, new LocoException("Not connected to LOCO")));
            }
        }
    }

    @Override
    public final void release() {
        running = false;
        thread.interrupt();
        // Clearing after the interrupt fails every task the thread has not yet taken.
        clearQueue();
    }
}
