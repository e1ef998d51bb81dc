/*
 * Starts the backend inside this process, points the SDK at its port through a system property,
 * then runs Session through JUnitCore so that Robolectric hosts the game. Session opens
 * HostActivity through Driver and reads standard input line by line. Each line becomes a host or
 * driver command, after which Driver.settle runs the looper and "[ready]" is printed. The process
 * exits with 0 only when the session test passed.
 */
package com.lanvelor.example;

import com.lanvelor.fnsdk.platform.FN7477Application;
import com.lanvelor.fnsdk.platform.FNConfig7477RealName;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.junit.runner.notification.Failure;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import backend.BackendServer;

/**
 * Runs the example host game under Robolectric, with the backend stand-in in the same process, and
 * takes typed commands on standard input (see HELP).
 */
public class Launcher {
    static final String HELP = "commands: init | login | pay <price> | createrole | levelup | entergame | logout"
            + " | reconnect | exit | tap <id> | ball | row <list id> <n> | type <id> <text> | back | views | shot <file.png> | quit";

    public static void main(String[] args) throws Exception {
        BackendServer server = BackendServer.start(0);
        // Set before any SDK class loads: Constants reads it once.
        System.setProperty("sdk7477.server", "http://127.0.0.1:" + server.getPort());
        // The default applies only when the property was not already given, so a value passed on
        // the command line still wins.
        if (System.getProperty("robolectric.usePreinstrumentedJars") == null) {
            System.setProperty("robolectric.usePreinstrumentedJars", "false");
        }
        System.out.println("[launcher] backend at " + System.getProperty("sdk7477.server"));
        // Running Session as a JUnit test lets the Robolectric runner set up the Android
        // environment; anything thrown inside becomes a failure printed below instead of escaping
        // main.
        Result result = new JUnitCore().run(Session.class);
        for (Failure failure : result.getFailures()) {
            System.out.println("[launcher] failed: " + failure.getTrace());
        }
        server.stop();
        // The explicit exit ends the JVM even while other threads are still alive; code 1 marks a
        // failed session.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    /** The app session: one Robolectric "test" that reads commands until quit or end of input. */
    @RunWith(RobolectricTestRunner.class)
    @Config(application = FN7477Application.class, qualifiers = "w360dp-h640dp-xhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public static class Session {
        @Test
        public void run() throws Exception {
            // ShadowLog goes to stderr only with -Dexample.log=true, so stdout keeps just the
            // host, driver and launcher lines.
            if (Boolean.getBoolean("example.log")) {
                ShadowLog.stream = System.err;
            }
            // The key a game fills into FNConfig7477RealName; here the one the backend stand-in knows.
            FNConfig7477RealName.appKey = BackendServer.DEFAULT_APP_KEY;
            Driver driver = new Driver(RuntimeEnvironment.getApplication());
            driver.verbose = true;
            // open builds HostActivity as the bottom of the stack; host stays the same object for
            // every command, even when other screens open above it.
            HostActivity host = driver.open(HostActivity.class);
            driver.settle();
            System.out.println(HELP);
            BufferedReader in = new BufferedReader(new InputStreamReader(System.in, "UTF-8"));
            String line;
            while ((line = in.readLine()) != null) {
                line = line.trim();
                if (line.isEmpty()) {
                    continue;
                }
                if (line.equals("quit")) {
                    break;
                }
                try {
                    // The line is split into at most three words, so type keeps the rest of the
                    // line, spaces included, as its text; for example, "type name a b" gives name
                    // and "a b".
                    command(driver, host, line.split("\\s+", 3));
                } catch (Exception e) {
                    // A failing command is printed and the loop goes on; settle still runs after
                    // it.
                    Driver.error(e);
                }
                driver.settle();
                // closed becomes true only once settle has removed every finished activity,
                // HostActivity included.
                if (driver.closed()) {
                    System.out.println("[launcher] the game has closed");
                    break;
                }
                System.out.println("[ready]");
            }
        }

        private static void command(Driver driver, HostActivity host, String[] words) throws Exception {
            // A missing argument for tap, row or shot throws ArrayIndexOutOfBoundsException, and a
            // non-numeric row number throws NumberFormatException; run catches both. pay defaults
            // to "6", type defaults to empty text, and an unknown word prints HELP.
            switch (words[0]) {
                case "init": host.init(); break;
                case "login": host.login(); break;
                case "pay": host.pay(words.length > 1 ? words[1] : "6"); break;
                case "createrole": host.createRole(); break;
                case "levelup": host.levelUp(); break;
                case "entergame": host.enterGame(); break;
                case "logout": host.logout(); break;
                case "reconnect": host.reconnect(); break;
                case "exit": host.exit(); break;
                case "tap": driver.tap(words[1]); break;
                case "ball": driver.ball(); break;
                case "row": driver.row(words[1], Integer.parseInt(words[2])); break;
                case "type": driver.type(words[1], words.length > 2 ? words[2] : ""); break;
                case "back": driver.back(); break;
                case "views": driver.dump(); break;
                case "shot": driver.shot(words[1]); break;
                default: System.out.println(HELP);
            }
        }
    }
}
