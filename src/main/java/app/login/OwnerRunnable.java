/*
 * Runnable that forwards run to the given TaskHost's runTask method.
 */
package app.login;

final class OwnerRunnable implements Runnable {
    @Override
    public final void run() {
        owner.runTask();
    }

    final TaskHost owner;

    OwnerRunnable(TaskHost owner) {
        this.owner = owner;
    }
}
