package com.calsatro.xgnyyqsb.user;

/**
 * The book_status reply: whether the user's book is activated.
 */
public class BookStatus {
    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
