/*
 * Exposes its content as an RxJava FlowableSingle through asSingle.
 */
package app.queue;

import io.reactivex.internal.operators.flowable.FlowableSingle;

public interface SingleSource<T> {
    FlowableSingle asSingle();
}
