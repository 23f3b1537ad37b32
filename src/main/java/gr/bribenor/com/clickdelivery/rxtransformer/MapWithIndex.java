/*
 * A Transformer that maps each item to an Indexed pair. The counter is created inside defer, so
 * each subscriber gets its own.
 */
package gr.bribenor.com.clickdelivery.rxtransformer;

import rx.Observable;

/**
 * Pairs each item with its position in the stream, counting from 0 for every subscription:
 * Observable.from(list).compose(MapWithIndex.instance()).
 */
public final class MapWithIndex<T> implements Observable.Transformer<T, MapWithIndex.Indexed<T>> {

    /**
     * Private, so instances come only from instance(), which builds a new one on each call.
     */
    private MapWithIndex() {
    }

    public static <T> MapWithIndex<T> instance() {
        return new MapWithIndex<>();
    }

    @Override
    public Observable<Indexed<T>> call(Observable<T> source) {
        return Observable.defer(() -> {
            // A one-element array, because the lambda may only capture effectively final locals.
            // It is created inside defer, so two subscriptions count separately; for three items,
            // each sees indices 0, 1 and 2.
            final int[] next = {0};
            // The increment is not synchronized and relies on the Observable contract that calls
            // for one subscription arrive one at a time.
            return source.map(value -> new Indexed<>(value, next[0]++));
        });
    }

    public static final class Indexed<T> {

        private final T mValue;
        private final int mIndex;

        public Indexed(T value, int index) {
            mValue = value;
            mIndex = index;
        }

        public T value() {
            return mValue;
        }

        public int index() {
            return mIndex;
        }
    }
}
