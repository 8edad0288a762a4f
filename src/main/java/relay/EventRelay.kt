package relay

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.subjects.BehaviorSubject

/**
 * An Observable of events that never completes or fails; a new subscriber first gets the latest
 * event, so a view attached later still shows the current value.
 */
class EventRelay<T : Any> : Observable<T>() {
    private val subject = BehaviorSubject.create<T>().toSerialized()

    fun emit(value: T) {
        subject.onNext(value)
    }

    override fun subscribeActual(observer: Observer<in T>) {
        subject.subscribe(observer)
    }
}
