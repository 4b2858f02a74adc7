package imaginary.whatsappvideostatus;

import java.io.PrintStream;

import org.junit.runner.Description;
import org.junit.runner.notification.RunListener;

/**
 * Keeps the feed's hidden host name out of the test output. The feed screens request the address
 * that they decrypt; the test hosts file does not resolve it, and
 * android-async-http's retry handler prints the UnknownHostException, which names the host.
 * Surefire installs this listener before the first test.
 */
public class HiddenHostFilter extends RunListener {

    @Override
    public void testRunStarted(Description description) {
        // Wraps the current stderr with autoflush; every other line passes through unchanged.
        System.setErr(new PrintStream(System.err, true) {
            @Override
            public void println(Object x) {
                // printStackTrace prints its first line through println(Object); routing it here
                // filters that line too.
                println(String.valueOf(x));
            }

            @Override
            public void println(String x) {
                // The whole line is replaced, so no part of its message is printed.
                super.println(x != null && x.contains("UnknownHostException") ? "java.net.UnknownHostException (host withheld)" : x);
            }
        });
    }
}
