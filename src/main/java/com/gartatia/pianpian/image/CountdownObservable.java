/*
 * Builds a countdown that is delivered on the Android main thread and emits the number of seconds
 * left, once per second.
 */
package com.gartatia.pianpian.image;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class CountdownObservable {
    public static Observable<Integer> createCountdown(int seconds) {
        seconds = seconds < 0 ? 0 : seconds;
        final int total = seconds;
        // interval fires at once and then every second. map turns tick n into total minus n, and
        // take stops after seconds+1 values. So 3 gives 3, 2, 1, 0, and a negative input, clamped
        // to 0, gives a single 0.
        return Observable.interval(0L, 1L, TimeUnit.SECONDS).subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread()).map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long aLong) {
                        return total - aLong.intValue();
                    }
                }).take(seconds+1);
    }
}
