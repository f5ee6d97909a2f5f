/*
 * STAND-IN for the companion app, a separate app that runs shell commands
 * (optionally as root) for this app over IPC. That app can't be had here: this stand-in runs the
 * command itself, in this process, with ProcessBuilder ("sh -c", or "su -c" for root).
 */
package net.ixletro.android.tasker;

import android.content.Context;

import com.fenvolia.taskerm.util.ActionResult;
import com.fenvolia.taskerm.util.ResultFactory;
import com.fenvolia.taskerm.util.SimpleResultError;

import io.reactivex.Single;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;

public class TaskerSettingsApp {
	/** Runs the command; success gives its stdout (an OutputRunShell), failure its stderr. */
	public static Single<ActionResult> runShell(Context context, InputRunShell input) {
		return Single.fromCallable(() -> {
			ProcessBuilder builder = input.getUseRoot()
					? new ProcessBuilder("su", "-c", input.getCommand())
					: new ProcessBuilder("sh", "-c", input.getCommand());
			Process process = builder.start();
			process.getOutputStream().close();
			StreamReader out = new StreamReader(process.getInputStream());
			StreamReader err = new StreamReader(process.getErrorStream());
			out.start();
			err.start();
			if (!process.waitFor(input.getTimeout(), TimeUnit.MILLISECONDS)) {
				process.destroyForcibly();
				return new SimpleResultError("Timed out after " + input.getTimeout() + " ms");
			}
			out.join();
			err.join();
			if (process.exitValue() != 0)
				return new SimpleResultError(err.text().isEmpty() ? "Exit code " + process.exitValue() : err.text());
			return ResultFactory.success(new OutputRunShell(out.text()));
		});
	}

	/** Reads a stream to its end, so the process never blocks on a full pipe. */
	private static class StreamReader extends Thread {
		private final InputStream in;
		private final ByteArrayOutputStream bytes = new ByteArrayOutputStream();

		StreamReader(InputStream in) {
			this.in = in;
		}

		@Override
		public void run() {
			try (InputStream stream = in) {
				stream.transferTo(bytes);
			} catch (Exception e) {
				// stream closed with the process
			}
		}

		/** The text read, without its final newline. */
		String text() {
			String text = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
			return text.endsWith("\n") ? text.substring(0, text.length() - 1) : text;
		}
	}
}
