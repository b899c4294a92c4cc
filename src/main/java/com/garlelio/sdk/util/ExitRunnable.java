package com.garlelio.sdk.util;

/**
 * A {@link Runnable} that wraps the call to Exit.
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
        // Defers the exit call to whichever thread runs this runnable.
        this.exit.setExit(false);
    }
}
