// Stand-in for the Yarra soundbar itself (the Bluetooth LE device the app controls). It keeps the
// speaker's settings for as long as the process runs (one instance, across reconnects) and answers
// each command of the serial protocol from them. DeviceSession (the GATT session stand-in) links to
// it, hands it every string written to the write characteristic and notifies its reply.
package com.obrolio.yarra.device;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

public final class YarraSpeaker {
    /** The speaker's GATT profile: commands are written to WRITE_CHARACTERISTIC, replies notified on NOTIFY_CHARACTERISTIC. */
    public static final UUID SERVICE = UUID.fromString("0000ffe5-0000-1000-8000-00805f9b34fb");
    public static final UUID WRITE_CHARACTERISTIC = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
    public static final UUID NOTIFY_CHARACTERISTIC = UUID.fromString("0000ffe9-0000-1000-8000-00805f9b34fb");

    public static final String OK = "OK";
    public static final String NOK = "NOK";

    private static final String INPUTS = "houbla";
    private static final List<String> EQ_MODES = list("music", "movie", "game", "none");
    private static final List<String> STEREO_MODES = list("Surr", "St");
    private static final List<String> LED_COLOURS = list("off", "white", "red", "green", "blue");

    private static final YarraSpeaker INSTANCE = new YarraSpeaker();

    /** The one speaker in range. */
    public static YarraSpeaker get() {
        return INSTANCE;
    }

    /** Answers NOK to APwr, Cec and Lock (queries and setters), as firmware without those features does. */
    public volatile boolean oldFirmware;
    /** Whether a connection attempt gets an answer at all; false leaves it waiting, as out of range. */
    public volatile boolean answersConnections = true;
    /** Whether a connection attempt is accepted; false refuses it. */
    public volatile boolean acceptsConnections = true;
    /** Every command received, in order. */
    public final List<String> received = Collections.synchronizedList(new ArrayList<String>());

    /** One preset slot: its name and the settings saved in it. */
    public static final class Slot {
        public String name = "";
        public int listeners;
        public char field;
        public final int[] gains = new int[10];
        public final int[] angles = new int[3];
        public int headModel;
    }

    public int volume;          // dB, -96..0
    public boolean muted;
    public boolean kap;
    public char input;          // h o u b l a
    public char field;          // n f
    public int listeners;       // 1..3
    public int eqMode;          // music 0, movie 1, game 2, none 3
    public int subGain;         // dB, -96..0
    public int headModel;       // 0..8
    public int stereoMode;      // surround 0, stereo 1
    public final int[] gains = new int[10];   // dB, -12..12
    public final int[] angles = new int[3];   // degrees, -90..90
    public String led;          // off white red green blue
    public boolean autoPower;
    public boolean cec;
    public boolean lock;
    public final Slot[] presets = new Slot[6];  // null where the slot is free

    private final List<Runnable> links = new ArrayList<>();

    private YarraSpeaker() {
        factoryReset();
    }

    /** Restores the factory settings and frees every preset slot (what the Reset command does). */
    public synchronized void factoryReset() {
        volume = -30;
        muted = false;
        kap = false;
        input = 'h';
        field = 'f';
        listeners = 1;
        eqMode = 0;
        subGain = 0;
        headModel = 0;
        stereoMode = 0;
        for (int i = 0; i < gains.length; i++) gains[i] = 0;
        angles[0] = -45;
        angles[1] = 0;
        angles[2] = 45;
        led = "off";
        autoPower = true;
        cec = true;
        lock = false;
        for (int i = 0; i < presets.length; i++) presets[i] = null;
    }

    // --- the link ---

    /** A central asks to connect; onDrop runs if the speaker later drops the link. False: refused. */
    public synchronized boolean link(Runnable onDrop) {
        if (!acceptsConnections) return false;
        links.add(onDrop);
        return true;
    }

    /** The central disconnected. */
    public synchronized void unlink(Runnable onDrop) {
        links.remove(onDrop);
    }

    /** The speaker drops every link (as when it is switched off or goes out of range). */
    public void dropLink() {
        List<Runnable> dropped;
        synchronized (this) {
            dropped = new ArrayList<>(links);
            links.clear();
        }
        for (Runnable onDrop : dropped) onDrop.run();
    }

    // --- the protocol ---

    /** Answers one command string. */
    public synchronized String answer(String command) {
        received.add(command);
        int space = command.indexOf(' ');
        String name = space < 0 ? command : command.substring(0, space);
        String rest = space < 0 ? "" : command.substring(space + 1);
        String[] args = rest.trim().isEmpty() ? new String[0] : rest.trim().split(" +");
        try {
            return respond(name, rest, args);
        } catch (IllegalArgumentException e) {  // a missing or malformed argument
            return NOK;
        }
    }

    private String respond(String name, String rest, String[] args) {
        switch (name) {
            case "Stats":
                return volume + " " + bit(muted) + " " + bit(kap) + " " + input + " " + field + " " + listeners;
            case "Stat2":
                return eqMode + " " + subGain + " " + headModel + " " + stereoMode;
            case "GeqStats1":
                return join(gains, 0, 5);
            case "GeqStats2":
                return join(gains, 5, 10);
            case "BangStats":
                return join(angles, 0, 3);
            case "Vol":
                volume = number(args, 0, -96, 0);
                return OK;
            case "Mute":
                muted = flag(args, 0);
                return OK;
            case "Subgain":
                subGain = number(args, 0, -96, 0);
                return OK;
            case "StMode":
                stereoMode = oneOf(STEREO_MODES, arg(args, 0));
                return OK;
            case "Source":
                input = code(INPUTS, arg(args, 0));
                return OK;
            case "Eqmode":
                eqMode = oneOf(EQ_MODES, arg(args, 0).toLowerCase());
                return OK;
            case "Eq":
                int band = number(args, 0, 0, 9);
                gains[band] = number(args, 1, -12, 12);
                return OK;
            // The listeners' settings return the sound system to surround.
            case "Near":
                field = 'n';
                stereoMode = 0;
                return OK;
            case "Far":
                field = 'f';
                stereoMode = 0;
                return OK;
            case "Listener":
                listeners = number(args, 0, 1, 3);
                stereoMode = 0;
                return OK;
            case "Bangle":
                int listener = number(args, 0, 1, 3);
                angles[listener - 1] = number(args, 1, -90, 90);
                stereoMode = 0;
                return OK;
            case "Hrtf":
                headModel = number(args, 0, 0, 8);
                return OK;
            case "Bling":
                led = LED_COLOURS.get(oneOf(LED_COLOURS, arg(args, 0)));
                return OK;
            case "APwr":
                if (oldFirmware) return NOK;
                if (args.length == 0) return bit(autoPower);
                autoPower = flag(args, 0);
                return OK;
            case "Cec":
                if (oldFirmware) return NOK;
                if (args.length == 0) return bit(cec);
                cec = flag(args, 0);
                return OK;
            case "Lock":
                if (oldFirmware) return NOK;
                if (args.length == 0) return bit(lock);
                lock = flag(args, 0);
                return OK;
            case "SavePreset":
                save(number(args, 0, 0, 5));
                return OK;
            case "DeletePreset":
                presets[number(args, 0, 0, 5)] = null;
                return OK;
            case "LoadPreset":
                Slot slot = presets[number(args, 0, 0, 5)];
                if (slot == null) return NOK;
                load(slot);
                return OK;
            case "PresetName":
                Slot named = presets[number(args, 0, 0, 5)];
                return named == null ? "" : named.name;
            case "Reset":
                factoryReset();
                return OK;
            default:
                // P<i> <name>: names the preset saved in slot i
                if (name.length() == 2 && name.charAt(0) == 'P' && name.charAt(1) >= '0' && name.charAt(1) <= '5') {
                    Slot renamed = presets[name.charAt(1) - '0'];
                    if (renamed == null) return NOK;
                    renamed.name = rest;
                    return OK;
                }
                return NOK;
        }
    }

    private void save(int index) {
        Slot slot = presets[index] != null ? presets[index] : new Slot();
        slot.listeners = listeners;
        slot.field = field;
        System.arraycopy(gains, 0, slot.gains, 0, gains.length);
        System.arraycopy(angles, 0, slot.angles, 0, angles.length);
        slot.headModel = headModel;
        presets[index] = slot;
    }

    private void load(Slot slot) {
        listeners = slot.listeners;
        field = slot.field;
        System.arraycopy(slot.gains, 0, gains, 0, gains.length);
        System.arraycopy(slot.angles, 0, angles, 0, angles.length);
        headModel = slot.headModel;
    }

    // --- argument helpers: each throws IllegalArgumentException for a bad argument ---

    private static String arg(String[] args, int index) {
        if (index >= args.length) throw new IllegalArgumentException("missing argument " + index);
        return args[index];
    }

    private static int number(String[] args, int index, int min, int max) {
        int value = Integer.parseInt(arg(args, index));
        if (value < min || value > max) throw new IllegalArgumentException(value + " out of " + min + ".." + max);
        return value;
    }

    private static boolean flag(String[] args, int index) {
        return number(args, index, 0, 1) == 1;
    }

    private static char code(String codes, String value) {
        if (value.length() != 1 || codes.indexOf(value.charAt(0)) < 0) throw new IllegalArgumentException(value);
        return value.charAt(0);
    }

    private static int oneOf(List<String> names, String value) {
        int index = names.indexOf(value);
        if (index < 0) throw new IllegalArgumentException(value);
        return index;
    }

    private static String bit(boolean on) {
        return on ? "1" : "0";
    }

    private static String join(int[] values, int from, int to) {
        StringBuilder text = new StringBuilder();
        for (int i = from; i < to; i++) {
            if (i > from) text.append(' ');
            text.append(values[i]);
        }
        return text.toString();
    }

    private static List<String> list(String... names) {
        List<String> result = new ArrayList<>();
        Collections.addAll(result, names);
        return result;
    }
}
