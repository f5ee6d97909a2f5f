/*
 * Blocks the calling thread until the file or directory at the input path sees its first
 * FileObserver event, then returns the absolute path of the file concerned. The observer completes
 * a CompletableFuture from its own thread. doIt waits on that future and stops watching however
 * the wait ends.
 */
package com.fenvolia.taskerm.function;

import android.content.Context;
import android.os.FileObserver;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;

import net.ixletro.android.taskerm.R;

public final class WaitForFileEvent extends FunctionBase<InputWaitForFileEvent, OutputWaitForFileEvent> {

    @Override
    protected Class<InputWaitForFileEvent> getInputClass() {
        return InputWaitForFileEvent.class;
    }

    @Override
    public Class<OutputWaitForFileEvent> getOutputClass() {
        return OutputWaitForFileEvent.class;
    }

    @Override
    public OutputWaitForFileEvent doIt(Context context, InputWaitForFileEvent input) {
        // Blocks until the first event on the watched file, or in the watched directory; the
        // output is the path of the file the event is about.
        File watched = new File(input.getPath());
        // A missing path fails at once instead of starting a wait.
        if (!watched.exists())
            throw new RuntimeException("No file at " + input.getPath());
        CompletableFuture<String> eventPath = new CompletableFuture<>();
        FileObserver observer = new FileObserver(watched.getAbsolutePath()) {
            @Override
            public void onEvent(int event, String path) {
                // Only the first completion counts, and later events are ignored by complete. The
                // event path is relative to the watched directory: for watched /sdcard/Download
                // and event path a.txt the result is /sdcard/Download/a.txt, and a null path means
                // the watched file itself.
                eventPath.complete(path == null ? watched.getAbsolutePath() : new File(watched, path).getAbsolutePath());
            }
        };
        // Watching starts before get, so an event that arrives before the wait begins still
        // completes the future and get returns at once.
        observer.startWatching();
        try {
            return new OutputWaitForFileEvent(eventPath.get());
        } catch (InterruptedException | ExecutionException e) {
            // There is no timeout; only an interrupt ends the wait early, and it is rethrown
            // unchecked.
            throw new RuntimeException(e);
        } finally {
            // Sits in finally so watching stops on success and on failure alike.
            observer.stopWatching();
        }
    }

    @Override
    protected int getNameResId() {
        return R.string.wait_for_file_event;
    }
}
