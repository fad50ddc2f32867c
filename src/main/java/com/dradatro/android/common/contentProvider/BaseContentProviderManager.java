/*
 * Serialises content resolver work: execute() is synchronized on the manager, so operations passed
 * to one manager run one after another on the calling thread.
 */
package com.dradatro.android.common.contentProvider;

/**
 * Base for the classes that read and write provider data; operations run one at a time per
 * manager.
 */
public abstract class BaseContentProviderManager
{
    /**
     * One unit of content resolver work; execute() may hand back a value through setResult.
     */
    public abstract static class ContentProviderManagerOperation<T>
    {
        private T result;

        public abstract void execute();

        protected void setResult(final T result)
        {
            this.result = result;
        }

        public T getResult()
        {
            // Null until execute() calls setResult; read it only after the manager's execute has
            // returned.
            return result;
        }
    }

    protected final synchronized <T> void execute(final ContentProviderManagerOperation<T> operation)
    {
        operation.execute();
    }
}
