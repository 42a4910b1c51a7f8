/*
 * Gate that blocks callers of await while closed; open releases them, and close makes later await
 * calls block again.
 */
package app.gif.render;

public class OpenGate {
    public volatile boolean isOpen;

    public synchronized void close() {
        this.isOpen = false;
    }

    public synchronized void await() throws InterruptedException {
        while (!this.isOpen) {
            wait();
        }
    }

    public synchronized void open() {
        boolean canAwake = !this.isOpen;
        this.isOpen = true;
        if (canAwake) {
            // notify wakes a single waiter, and only when the gate changes from closed to open.
            notify();
        }
    }

    public synchronized void setOpen(boolean isOpen) {
        if (isOpen) {
            open();
        } else {
            close();
        }
    }
}
