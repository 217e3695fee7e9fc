package com.sm.car;

import static org.junit.Assert.fail;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.microedition.lcdui.Displayable;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;
import org.microemu.app.Headless;
import org.microemu.device.impl.DeviceImpl;
import org.microemu.device.j2se.J2SEMutableImage;

/**
 * The game started headless in MicroEmulator with the project's JAD, driven as a phone drives it:
 * keys, touches and list selections go through the emulator's display.
 */
class Phone {

    /**
     * Starts the MIDlet on a 240x320 screen with the JAD's properties, where each "KEY: value" given
     * replaces the JAD's line for that key.
     */
    static CrazyRacecarMIDlet start(String... replaced) throws Exception {
        if (CrazyRacecarMIDlet.midlet != null) {
            // The last test's game is ended as the phone ends it, so no thread of its paints the new
            // screen before the emulator has given it its size.
            CrazyRacecarMIDlet.midlet.destroyApp(true);
            Thread.sleep(200);
        }
        List<String> jad = new ArrayList<String>();
        for (String line : Files.readAllLines(Paths.get("src/main/jad/CrazyRacecar.jad"), StandardCharsets.UTF_8)) {
            for (String r : replaced) {
                if (line.startsWith(r.substring(0, r.indexOf(':') + 1))) {
                    line = r;
                }
            }
            jad.add(line);
        }
        File file = File.createTempFile("game", ".jad");
        file.deleteOnExit();
        Files.write(file.toPath(), jad, StandardCharsets.UTF_8);
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "--resizableDevice", "240", "320",
                "--propertiesjad", file.getPath(), "com.sm.car.CrazyRacecarMIDlet"});
        return CrazyRacecarMIDlet.midlet;
    }

    /** Starts a new MIDlet in the same emulator, on the same record store. */
    static CrazyRacecarMIDlet restart() {
        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        return CrazyRacecarMIDlet.midlet;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    static Displayable current() {
        return display().getCurrent();
    }

    static void key(int code) throws InterruptedException {
        display().keyPressed(code);
        Thread.sleep(150);
        display().keyReleased(code);
        Thread.sleep(150);
    }

    static void touch(int x, int y) throws InterruptedException {
        display().pointerPressed(x, y);
        display().pointerReleased(x, y);
        Thread.sleep(150);
    }

    /** Chooses an entry of an implicit list, as fire on it does. */
    static void select(javax.microedition.lcdui.List list, int index) {
        list.setSelectedIndex(index, true);
        display().commandAction(javax.microedition.lcdui.List.SELECT_COMMAND, list);
    }

    static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 15000; System.currentTimeMillis() < end; Thread.sleep(50)) {
            if (condition.call()) {
                return;
            }
        }
        fail("timed out waiting for " + what);
    }

    static void waitForScreen(final Class<?> type) throws Exception {
        waitFor(type.getSimpleName(), new Callable<Boolean>() {
            public Boolean call() {
                return type.isInstance(current());
            }
        });
    }

    /** A field of the game's own state that no accessor shows. */
    static Object field(Object owner, String name) throws Exception {
        java.lang.reflect.Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    /** Colour of a pixel of the screen as last painted, or -1 before the first paint. */
    static int pixel(int x, int y) {
        J2SEMutableImage image = (J2SEMutableImage) DeviceImpl.getEmulatorContext().getDisplayComponent().getDisplayImage();
        if (image == null) {
            return -1;
        }
        return ((java.awt.image.BufferedImage) image.getImage()).getRGB(x, y) & 0xffffff;
    }

    /**
     * Waits on the loading screen for its prompt, a black band at the bottom, then presses a key.
     * The screen counts its paints, so repaints asked of the display bring the prompt sooner.
     */
    static void passLoadingScreen() throws Exception {
        waitForScreen(LoadingCanvas.class);
        waitFor("the loading screen's prompt", new Callable<Boolean>() {
            public Boolean call() {
                display().repaint();
                return pixel(120, 318) == 0;
            }
        });
        key(-5);
        waitForScreen(OptionScreen.class);
    }
}
