/*
 * Runs each use case on one shared background thread and wraps its callback so results arrive on
 * the main thread.
 */
package usecase;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** Runs use cases on a background thread and calls their callbacks back on the main thread. */
public class UseCaseHandler {
    private static UseCaseHandler instance;

    /**
     * A single daemon thread, so use cases run one at a time in the order they were passed in.
     */
    private final Executor executor = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "use-case");
        thread.setDaemon(true);
        return thread;
    });

    public static synchronized UseCaseHandler getInstance() {
        if (instance == null) instance = new UseCaseHandler();
        return instance;
    }

    public <T extends UseCase.RequestValues, R extends UseCase.ResponseValue> void execute(
            final UseCase<T, R> useCase, T values, final UseCase.UseCaseCallback<R> callback) {
        // Values and the wrapped callback are stored on the use case before queueing, and run
        // reads them on the worker thread.
        useCase.setRequestValues(values);
        useCase.setUseCaseCallback(new UseCase.UseCaseCallback<R>() {
            @Override
            public void onSuccess(final R response) {
                // Posts to the main looper, so callers may touch views in their callbacks.
                new Handler(Looper.getMainLooper()).post(() -> callback.onSuccess(response));
            }

            @Override
            public void onError() {
                new Handler(Looper.getMainLooper()).post(callback::onError);
            }
        });
        executor.execute(useCase::run);
    }
}
