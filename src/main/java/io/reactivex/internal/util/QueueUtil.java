/*
 * Picks a single-producer single-consumer queue from a signed capacity, and turns a signed count
 * into a Reactive Streams request.
 */
package io.reactivex.internal.util;

import io.reactivex.internal.queue.SpscArrayQueue;
import io.reactivex.internal.fuseable.SimpleQueue;
import io.reactivex.internal.queue.SpscLinkedArrayQueue;

/**
 * 队列工具类
 */

public final class QueueUtil {

    /**
     * 创建一个队列  如果capacity小于0  就创建容量为-capacity的另一种队列  否则就是大小为capacity的队列
     */
    public static  <T> SimpleQueue<T> createQueue(int capacity){
        if (capacity<0){
            return new SpscLinkedArrayQueue<T>(-capacity);
        }
        return new SpscArrayQueue<T>(capacity);
    }


    /**
     * 请求n个数据，n小于0时请求Long.MAX_VALUE个
     */
    public static void requestN(org.reactivestreams.Subscription subscription,int n){
        // Any negative n becomes Long.MAX_VALUE, which Reactive Streams treats as unbounded
        // demand. So -1 requests everything, while 5 requests 5.
        subscription.request(n<0?Long.MAX_VALUE:n);
    }

}
