package com.garlelio.sdk.util;

/**
 * A {@link Runnable} that clears the exit flag of an {@link Exit}.
 */
final class ExitRunnable implements Runnable {
    private final Exit exit;

    /**
     * Creates a new runnable with the given args.
     */
    ExitRunnable(Exit exit) {
        this.exit = exit;
    }

    @Override
    public final void run() {
        // Ends the double-press window, so the next press starts a new one.
        this.exit.setExit(false);
    }
}
