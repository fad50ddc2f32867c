/*
 * Adapts a DataSource2 to the support LoaderManager callbacks. onCreateLoader asks the source for
 * a presenter, ResultLoader returns that same instance as its load result, and onLoadFinished
 * posts the result back to the source through a Handler. The host, which holds only a weak
 * activity or fragment reference, gates delivery so results are dropped once the screen is no
 * longer active.
 */
package app.login;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.AsyncTaskLoader;
import android.support.v4.content.Loader;

public final class CallbackLoader<T extends BasePresenter> implements LoaderManager.LoaderCallbacks<T> {
    public final LoaderHost host;
    final DataSource2<T> task;

    public interface DataSource2<T> {
        void deliver(T result);

        T provide();
    }

    static final class ResultLoader<T extends BasePresenter> extends AsyncTaskLoader<T> {
        private T data;

        @Override
        protected final void onReset() {
            super.onReset();
            // When the LoaderManager resets this loader, the held presenter's onInit is called.
            this.data.onInit();
        }

        public ResultLoader(Context context, T data) {
            super(context);
            this.data = data;
            // The content is marked as changed at once, so the first onStartLoading forces a load.
            // Later starts find the flag already cleared by takeContentChanged and do not load
            // again.
            onContentChanged();
        }

        @Override
        protected final void onStartLoading() {
            super.onStartLoading();
            if (takeContentChanged()) {
                forceLoad();
            }
        }

        @Override
        public final T loadInBackground() {
            return this.data;
        }
    }

    @Override
    public final void onLoaderReset(Loader<T> loader) {
    }

    @Override
    public final Loader<T> onCreateLoader(int id, Bundle args) {
        // provide runs only when the LoaderManager has no loader for this id, so a presenter kept
        // by an existing loader is reused instead of rebuilt.
        return new ResultLoader<>(this.host.getContext(), this.task.provide());
    }

    public CallbackLoader(FragmentActivity fragmentActivity, DataSource2<T> dataSource2) {
        this.host = new ActivityLoaderHost(fragmentActivity);
        this.task = dataSource2;
    }

    public CallbackLoader(Fragment fragment, DataSource2<T> dataSource2) {
        this.host = new FragmentLoaderHost(fragment);
        this.task = dataSource2;
    }

    @Override
    public final void onLoadFinished(Loader<T> loader, final T result) {
        // The host is checked before posting and again when the runnable runs, because it may
        // finish or lose its view in between.
        if (this.host.isActive()) {
            new Handler().post(new Runnable() {
                @Override
                public final void run() {
                    if (CallbackLoader.this.host.isActive()) {
                        CallbackLoader.this.task.deliver(result);
                    }
                }
            });
        }
    }
}
