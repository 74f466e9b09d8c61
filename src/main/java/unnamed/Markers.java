/*
 * Defines twenty-five shared Markers instances, each a separate object created once when the class
 * initialises; MARKER_25 is built at its declaration and the rest in the static block. The
 * package-private constructor keeps code outside the package from making more. The class also
 * holds static cache and rectangle fields, a helper that reads one channel from a Holder, and a
 * routine that resets music playback and may queue the title track.
 */
package unnamed;

import java.util.ArrayList;

public class Markers {
    static final Markers MARKER_1;
    static final Markers MARKER_2;
    static final Markers MARKER_3;
    static final Markers MARKER_4;
    static final Markers MARKER_5;
    static final Markers MARKER_6;
    static final Markers MARKER_7;
    static final Markers MARKER_8;
    static final Markers MARKER_9;
    static final Markers MARKER_10;
    static final Markers MARKER_11;
    static final Markers MARKER_12;
    static final Markers MARKER_13;
    static final Markers MARKER_14;
    static final Markers MARKER_15;
    static final Markers MARKER_16;
    static final Markers MARKER_17;
    static final Markers MARKER_18;
    static final Markers MARKER_19;
    static final Markers MARKER_20;
    static final Markers MARKER_21;
    static final Markers MARKER_22;
    static final Markers MARKER_23;
    static final Markers MARKER_24;
    static final Markers MARKER_25 = new Markers();
    static Cache2 cache;
    static Rectangle rectPool;

    static {
        MARKER_2 = new Markers();
        MARKER_9 = new Markers();
        MARKER_4 = new Markers();
        MARKER_3 = new Markers();
        MARKER_6 = new Markers();
        MARKER_14 = new Markers();
        MARKER_7 = new Markers();
        MARKER_8 = new Markers();
        MARKER_1 = new Markers();
        MARKER_10 = new Markers();
        MARKER_11 = new Markers();
        MARKER_12 = new Markers();
        MARKER_13 = new Markers();
        MARKER_17 = new Markers();
        MARKER_22 = new Markers();
        MARKER_16 = new Markers();
        MARKER_15 = new Markers();
        MARKER_18 = new Markers();
        MARKER_19 = new Markers();
        MARKER_20 = new Markers();
        MARKER_21 = new Markers();
        MARKER_5 = new Markers();
        MARKER_23 = new Markers();
        MARKER_24 = new Markers();
    }

    Markers() {
    }

    /**
     * Returns the Holder's value for the given channel.
     */
    public static int readValue(Holder p_h, int channel) {
        if (p_h == null) {
            p_h.check(channel);
        }
        final int result = p_h.get(channel);
        return result;
    }

    /**
     * The type argument is not read.
     */
    static void virtualBank(byte type) {
        try {
            // Stops the music. Unless the title music is muted, it then starts the title track,
            // passing 5 + 250 = 255 (its volume) as its fourth argument.
            if (Archive.isLoaded(client.preferences, (byte) 49)) {
                MidiManager.resetPlayback(0, 0);
            } else {
                MidiManager.resetPlayback(0, 0);
                ArrayList<PendingRequest> pMenuItems;
                pMenuItems = new ArrayList<>();
                pMenuItems.add(new PendingRequest(ValueSet.sharedHandler, "scape main", "",(5 + 250), false));
                // The one-request list is passed to setupOverlay together with the fixed arguments
                // 0, 0, 0, 100 and false.
                ScriptOps.setupOverlay(pMenuItems, 0,0,0, 100,false, -596436936);
            }
        } catch (RuntimeException e) {
            throw ExceptionWrapper.wrap(e, "bc.bl(" + ')');
        }
    }
}
