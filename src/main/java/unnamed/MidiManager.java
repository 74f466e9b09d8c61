/*
 * Coordinates MIDI track transitions entirely through static state that is not synchronized.
 * Callers fill selectedTracks and visibleTracks with the addTracks family and store fade
 * parameters with selectTracks or setParameters. The prepareSequence family then stops tracks that
 * were marked by an earlier call and rebuilds actionQueue as a chain of load, swap, fade and clear
 * tasks. processQueue must then be called repeatedly, and each call advances only the head task.
 * The playSelected family resets the selected handles and passes them to ScriptOps.setupOverlay
 * with the stored parameters, and setTick and its siblings adjust the tracks already in
 * activeTracks.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * Static coordinator for MIDI playback. Keeps the selected, visible and active
 * tracks and the stored playback parameters, and runs queued tasks one step at a
 * time. A failing task clears the whole queue.
 */
public class MidiManager {

    /**
     * Listeners are notified in insertion order. The fire methods iterate this ArrayList directly,
     * so a listener that calls addListener from inside onValueChange makes the iterator throw
     * ConcurrentModificationException.
     */
    public static final List listeners = new ArrayList();

    /**
     * prepareSequence and its copies pass this field to each LoadAction they build. The
     * playSelected family takes a parameter with the same name, which shadows it.
     */
    public static Archive2 player = null;

    public static ArrayList pendingTracks = null;

    /**
     * Entries may be null, and every loop here skips or removes nulls. Index 0 is the only entry
     * that setTick and its siblings reposition. The 3 is an initial capacity, not a limit.
     */
    public static ArrayList activeTracks = new ArrayList(3);

    /**
     * addAll stores the caller's handle objects themselves, so changes that playSelected makes to
     * their flags are seen through the caller's list too.
     */
    public static ArrayList selectedTracks = new ArrayList(3);

    /**
     * Only the head at index 0 is stepped. Follow-ups go in at index 1, so they run before
     * anything that was queued earlier behind the head. processQueue drops a null head one per
     * call.
     */
    public static ArrayList actionQueue = new ArrayList();

    /**
     * The addTracks family appends here without clearing. The prepareSequence family clears it
     * first and uses its emptiness to decide whether to queue anything.
     */
    public static LinkedList visibleTracks = new LinkedList();

    static final float SCALE_FACTOR = 325.949F;

    static final String releaseStage = "beta";

    /**
     * The four parameters are stored as the caller's value times a fixed write factor, the same
     * one in every setter here, and are read only as a product with a fixed read factor. Keep both
     * factors when adding readers or writers. A zero stays zero either way.
     */
    static int velocity;

    /**
     * program feeds each FadeOutTask built in this class.
     */
    static int program;

    /**
     * transpose is the wait of the DelayFadeTask placed in front of the fade-in or swap group.
     */
    static int transpose;

    /**
     * delay feeds each FadeInTask built in this class.
     */
    static int delay;

    /**
     * Acts only when activeTracks has at least two entries, both non-null and both reporting
     * playing; otherwise nothing changes. The rectangle goes to setBounds before any task is
     * queued.
     */
    public static void mixPlayTracks(int x, int y, int width, int height) {
        if (activeTracks.size() > 1 && activeTracks.get(0) != null && (((PendingRequest) activeTracks.get(0)).player.isPlaying(-2142649350) && (activeTracks.get(1) != null && ((PendingRequest) activeTracks.get(1)).player.isPlaying(-2142649350)))) {
            AnimThreadFactory.setBounds(x, y, width, height, (byte) 44);
            // Unlike prepareSequence, this appends to actionQueue without clearing it, so the
            // pause and the paired fades run after tasks already waiting.
            actionQueue.add(new PauseAction(null));
            ArrayList actions = new ArrayList();
            // Both fades sit in one PanelGroup entry: a fade-in fed by delay behind a wait of
            // transpose, and a fade-out fed by program behind a wait of velocity.
            actions.add(new DelayFadeTask(new FadeInTask(null, 1, false, delay * -201002495), transpose * 274586177));
            actions.add(new DelayFadeTask(new FadeOutTask(null, 0, false, program * -1085459079), velocity * -1560560503));
            actionQueue.add(new PanelGroup(null, actions));
            // Slot 0 of the selection then takes the second active entry, and slot 1 takes what
            // slot 0 held. This happens only when both slots are non-null.
            if (selectedTracks.get(0) != null && selectedTracks.get(1) != null) {
                PendingRequest tempHandle = (PendingRequest) selectedTracks.get(0);
                selectedTracks.set(0, activeTracks.get(1));
                selectedTracks.set(1, tempHandle);
            }
        }
    }

    /**
     * Queues the given tracks for playback with the given parameters. Unless
     * append is set, active tracks that were already marked are stopped and
     * dropped, the others are marked.
     */
    public static void prepareSequence(ArrayList trackHandles, int vel, int prog, int trans, int spd, boolean append) {
        // An empty list returns before anything is cleared, so the queue and all three track lists
        // stay as they were.
        if (trackHandles.isEmpty())
            return;
        // Clearing the queue drops any transition still in progress; the new chain replaces it
        // instead of following it.
        visibleTracks.clear();
        actionQueue.clear();
        // Append mode leaves active tracks alone and only calls clearPending. Otherwise the loop
        // runs a two-call cycle: an unmarked active track gets marked, and a track marked by an
        // earlier call is stopped and removed.
        if (append)
            RegionLoader2.clearPending(-39130042);
        else
            for (int i = 0; i < activeTracks.size(); i++) {
                PendingRequest activeHandle = (PendingRequest) activeTracks.get(i);
                if (null == activeHandle) {
                    activeTracks.remove(i);
                    i--;
                } else if (activeHandle.marked) {
                    // remaining is tested through its read factor and lowered by one fixed step
                    // only when that reading is positive.
                    if (100551355 * activeHandle.player.remaining > 0)
                        activeHandle.player.remaining -= 365521523;
                    // reset, stop and setPosition(0) leave the player rewound before its handle
                    // leaves activeTracks.
                    activeHandle.player.reset(354234421);
                    activeHandle.player.stop(-986738013);
                    activeHandle.player.setPosition(0, 887006964);
                    activeTracks.remove(i);
                    i--;
                } else
                    activeHandle.marked = true;
            }
        CryptoUtils.collectEntries(trackHandles, append, 1169852479);
        // visibleTracks was emptied above, so an empty list here means nothing was added since
        // then. The method then returns with nothing queued and the stored parameters unchanged,
        // although marked tracks were already stopped and removed.
        if (visibleTracks.isEmpty())
            return;
        // Parameters are stored only after there is something to play.
        velocity = -1908901447 * vel;
        program = prog * 213656777;
        transpose = trans * -1588644415;
        delay = 952045057 * spd;
        // With active tracks the queue becomes PanelBase, LoadAction, and one PanelGroup holding
        // the delayed swap group and the delayed fade-out chain. Without them it becomes
        // PanelBase, LoadAction, a bare DelayFadeTask, then the swap group.
        actionQueue.add(new PanelBase(null));
        actionQueue.add(new LoadAction(null, WindowUtil.sceneHandler, DefaultConstants.registryCache, player));
        ArrayList nodeTasks = new ArrayList();
        // The swap wraps a FadeInTask fed by delay. The same nodeTasks list is used by whichever
        // branch runs below.
        nodeTasks.add(new SwapSongTask(new FadeInTask(null, 0, true, -201002495 * delay)));
        if (!activeTracks.isEmpty()) {
            ArrayList fadeTasks = new ArrayList();
            fadeTasks.add(new DelayFadeTask(new PanelGroup(null, nodeTasks), 274586177 * transpose));
            ArrayList tracksToRelease = Listener.buildList((byte) -66);
            // The fade-out carries a ClearRequestTask holding the list from Listener.buildList, so
            // that request is cleared only through this chain.
            fadeTasks.add(new DelayFadeTask(new FadeOutTask(new ClearRequestTask(null, tracksToRelease), 0, false, program * -1085459079), velocity * -1560560503));
            actionQueue.add(new PanelGroup(null, fadeTasks));
        } else {
            // With nothing to fade out, the wait of transpose becomes its own queue entry in front
            // of the swap group.
            actionQueue.add(new DelayFadeTask(null, 274586177 * transpose));
            actionQueue.add(new PanelGroup(null, nodeTasks));
        }
    }

    /**
     * Stops every active track, releases its slot and clears the active list.
     */
    static void clearActiveTracks() {
        // Nulls are skipped here and dropped by the clear after the loop. Clearing after the loop,
        // rather than removing inside it, keeps the iterator valid.
        Iterator iterator = activeTracks.iterator();
        while (iterator.hasNext()) {
            PendingRequest active = (PendingRequest) iterator.next();
            if (active == null)
                continue;
            active.player.reset(354234421);
            active.player.stop(-532630212);
            active.player.setPosition(0, -131391847);
            // Unlike the marked-track loop in prepareSequence, remaining is set to 0 outright
            // instead of being lowered by one step.
            active.player.remaining = 0;
            // releaseSlot receives groupId and fileId through the same read factors that addTracks
            // uses for its -1 check.
            Applet2.releaseSlot(1904445923 * active.groupId, -1196301321 * active.fileId, -1661712162);
        }
        activeTracks.clear();
    }

    /**
     * Runs the same steps as clearActiveTracks and differs only in the trailing arguments to stop
     * and setPosition.
     */
    static void releaseActiveTracks() {
        Iterator iterator = activeTracks.iterator();
        while (iterator.hasNext()) {
            PendingRequest active = (PendingRequest) iterator.next();
            if (active == null)
                continue;
            active.player.reset(354234421);
            active.player.stop(-137117089);
            active.player.setPosition(0, -1533148959);
            active.player.remaining = 0;
            Applet2.releaseSlot(1904445923 * active.groupId, -1196301321 * active.fileId, -1661712162);
        }
        activeTracks.clear();
    }

    /**
     * contains compares with equals, so a listener equal to one already held is not added a second
     * time.
     */
    public static void addListener(MidiListener listener) {
        if (!listeners.contains(listener))
            listeners.add(listener);
    }

    /**
     * Forwards key and value to onValueChange on every listener in order. If a listener throws,
     * the listeners after it are not called.
     */
    public static void firePitchChange(int key, int value) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            MidiListener listener = (MidiListener) iterator.next();
            listener.onValueChange(key, value, -2111891010);
        }
    }

    /**
     * Same loop as firePitchChange; only the trailing argument to onValueChange differs.
     */
    public static void fireValueChange(int key, int value) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            MidiListener listener = (MidiListener) iterator.next();
            listener.onValueChange(key, value, -2035284638);
        }
    }

    /**
     * Same loop as firePitchChange; only the trailing argument to onValueChange differs.
     */
    public static void fireProgramChange(int key, int value) {
        for (Iterator iterator = listeners.iterator(); iterator.hasNext(); ) {
            MidiListener listener = (MidiListener) iterator.next();
            listener.onValueChange(key, value, -1951234414);
        }
    }

    /**
     * Resets the selected tracks and hands them over for playback with the
     * stored parameters.
     */
    public static void playSelected(Archive2 player, int sceneId) {
        // With no selection, no handle is touched and setupOverlay is not called.
        if (selectedTracks.isEmpty())
            return;
        // requests is a new list but holds the same handle objects, so the resets below also show
        // through selectedTracks.
        ArrayList requests = new ArrayList();
        for (Object selectedTrack : selectedTracks) {
            PendingRequest track = (PendingRequest) selectedTrack;
            // Clears the per-track flags and progress so a track that was played before starts
            // over. maxVolume gets the scaled volume.
            track.paused = false;
            track.finished = false;
            track.fading = false;
            track.marked = false;
            // player here is the parameter, not the static field.
            track.archive = player;
            track.maxVolume = -1471545367 * sceneId;
            track.volume = 0.0F;
            requests.add(track);
        }
        // The stored parameters are passed back through their read factors in the order velocity,
        // program, transpose, delay.
        ScriptOps.setupOverlay(requests, -1560560503 * velocity, -1085459079 * program, 274586177 * transpose, delay * -201002495, false, 709385096);
    }

    /**
     * Replaces the selection with the given tracks and stores the parameters.
     */
    public static void selectTracks(ArrayList trackHandles, int vel, int prog, int trans, int spd) {
        // Clearing first replaces the earlier selection; duplicates inside trackHandles are kept.
        selectedTracks.clear();
        selectedTracks.addAll(trackHandles);
        // Uses the same write factors as setParameters and prepareSequence. The queue and
        // activeTracks are left untouched.
        velocity = -1908901447 * vel;
        program = 213656777 * prog;
        transpose = trans * -1588644415;
        delay = spd * 952045057;
    }

    /**
     * Stores the playback parameters used by the next queued transition.
     */
    static void setParameters(int vel, int prog, int trans, int spd) {
        // Nothing is queued or stopped. The values wait for mixPlayTracks or the playSelected
        // family, and prepareSequence and resetPlayback overwrite them.
        velocity = vel * -1908901447;
        program = prog * 213656777;
        transpose = -1588644415 * trans;
        delay = 952045057 * spd;
    }

    /**
     * Every non-null active entry gets the new maxVolume. Only the first entry is moved to the
     * position, and only if it is playing and not ready.
     */
    public static void setTick(int value) {
        // An empty list skips everything, including the get(0) below.
        if (!activeTracks.isEmpty()) {
            Iterator iterator = activeTracks.iterator();
            while (iterator.hasNext()) {
                PendingRequest entry = (PendingRequest) iterator.next();
                if (null == entry)
                    continue;
                // Uses the same write factor as the sceneId stored by playSelected.
                entry.maxVolume = -1471545367 * value;
            }
            // A null head, a head with no player, a stopped player or a fading head leaves
            // position and volume unchanged, although maxVolume was already updated above.
            PendingRequest playing = (PendingRequest) activeTracks.get(0);
            if (null != playing && null != playing.player && (playing.player.isPlaying(-2142649350) && !playing.fading)) {
                playing.player.setPosition(value, 110258763);
                // volume holds the raw value, unlike the scaled value stored in maxVolume.
                playing.volume = value;
            }
        }
    }

    /**
     * Same as setTick except for the factor used on maxVolume.
     */
    public static void seekPosition(int value) {
        // The maxVolume factor is the same one setTick uses; only the trailing argument to
        // setPosition differs.
        if (!activeTracks.isEmpty()) {
            Iterator iterator = activeTracks.iterator();
            while (iterator.hasNext()) {
                PendingRequest entry = (PendingRequest) iterator.next();
                if (null == entry)
                    continue;
                entry.maxVolume = -1471545367 * value;
            }
            PendingRequest playing = (PendingRequest) activeTracks.get(0);
            if (null != playing && (null != playing.player && playing.player.isPlaying(-2142649350)) && !playing.fading) {
                playing.player.setPosition(value, -1417803776);
                playing.volume = value;
            }
        }
    }

    /**
     * Despite its name, it follows setTick's steps: maxVolume on every non-null entry, and
     * position and volume on the head if it is playing and not fading.
     */
    public static void setPlaybackSpeed(int value) {
        if (!activeTracks.isEmpty()) {
            Iterator iterator = activeTracks.iterator();
            while (iterator.hasNext()) {
                PendingRequest entry = (PendingRequest) iterator.next();
                if (null == entry)
                    continue;
                entry.maxVolume = -1471545367 * value;
            }
            PendingRequest playing = (PendingRequest) activeTracks.get(0);
            if (null != playing && (null != playing.player && playing.player.isPlaying(-2142649350) && !playing.fading)) {
                playing.player.setPosition(value, -1450662867);
                playing.volume = value;
            }
        }
    }

    /**
     * Runs one step of the first queued task and inserts its follow-up task.
     * On failure the queue is cleared.
     *
     * @return the result of the step that ran, false if none ran
     */
    public static boolean processQueue() {
        int failed = 0;
        boolean success = false;
        if (!actionQueue.isEmpty()) {
            // Only the head is examined per call. A null head is removed and the call returns
            // false without stepping anything.
            Task2 action = (Task2) actionQueue.get(0);
            if (null == action)
                actionQueue.remove(0);
            else if (action.isReady(1822823713)) {
                if (action.hasFailed((byte) -94)) {
                    System.out.println(new StringBuilder().append("Error in midimanager.service: ").append(action.errorMessage(-1380600397)).toString());
                    failed = 1;
                } else {
                    // Inserting at 1 before removing 0 makes the follow-up the next head, ahead of
                    // older entries. For example, [A, B] with A ready and follow-up F becomes [A,
                    // F, B], then [F, B]. followUp is called twice, and the second result is the
                    // one queued.
                    if (action.followUp(171272504) != null)
                        actionQueue.add(1, action.followUp(-1425516404));
                    success = action.runStep(-1329795007);
                }
                actionQueue.remove(0);
            } else
                success = action.runStep(-329916565);
        }
        // On failure every queued task, follow-ups included, is dropped and clearPending runs. The
        // call returns false.
        if (failed != 0) {
            actionQueue.clear();
            RegionLoader2.clearPending(-39130042);
        }
        return success;
    }

    /**
     * Adds the tracks with a valid track index and channel to the visible tracks,
     * and to the selection unless append is set; the selection is cleared first
     * unless append is set.
     */
    static void addTracks(ArrayList trackHandles, boolean append) {
        // In append mode the selection stays as it is, and matching entries go only to
        // visibleTracks.
        if (!append)
            selectedTracks.clear();
        Iterator iterator = trackHandles.iterator();
        while (iterator.hasNext()) {
            PendingRequest entry = (PendingRequest) iterator.next();
            // An entry whose groupId or fileId reads as -1 through its factor is skipped entirely.
            if (-1 != 1904445923 * entry.groupId && -1 != entry.fileId * -1196301321) {
                if (!append)
                    selectedTracks.add(entry);
                // No duplicate check is made, so calling twice with the same handles lists them
                // twice.
                visibleTracks.add(entry);
            }
        }
    }

    /**
     * Stores the fade parameters and clears the selection and the queue. If tracks
     * are active and a fade is asked for, queues their fade-out and release.
     */
    public static void resetPlayback(int vel, int prog) {
        // Stores only velocity and program. transpose and delay become a plain 0, which reads back
        // as 0.
        velocity = vel * -1908901447;
        program = prog * 213656777;
        transpose = 0;
        delay = 0;
        selectedTracks.clear();
        actionQueue.clear();
        // The test uses the raw vel and prog. For example, resetPlayback(0, 0) with tracks playing
        // queues no fade and calls clearPending instead.
        if (!activeTracks.isEmpty() && (0 != vel || 0 != prog)) {
            // The queue becomes a wait of velocity, a fade-out fed by program, then a
            // ClearRequestTask with the list from Listener.buildList.
            actionQueue.add(new DelayFadeTask(null, -1560560503 * velocity));
            actionQueue.add(new FadeOutTask(null, 0, false, -1085459079 * program));
            ArrayList tracksToClear = Listener.buildList((byte) -80);
            actionQueue.add(new ClearRequestTask(null, tracksToClear));
        } else
            RegionLoader2.clearPending(-39130042);
    }

    /**
     * Same steps as playSelected; only the trailing argument to setupOverlay differs.
     */
    public static void playWithPlayer(Archive2 player, int sceneId) {
        if (selectedTracks.isEmpty())
            return;
        ArrayList requests = new ArrayList();
        for (Object selectedTrack : selectedTracks) {
            PendingRequest track = (PendingRequest) selectedTrack;
            track.paused = false;
            track.finished = false;
            track.fading = false;
            track.marked = false;
            track.archive = player;
            track.maxVolume = -1471545367 * sceneId;
            track.volume = 0.0F;
            requests.add(track);
        }
        ScriptOps.setupOverlay(requests, -1560560503 * velocity, -1085459079 * program, 274586177 * transpose, delay * -201002495, false, 1576796825);
    }

    /**
     * @return true if one or more tracks are selected
     */
    public static boolean hasSelection() { return !selectedTracks.isEmpty(); }

    /**
     * Checks selectedTracks, not activeTracks, so it returns the same as hasSelection.
     */
    public static boolean isActive() { return !selectedTracks.isEmpty(); }

    /**
     * Leaves visibleTracks, activeTracks and the queue untouched.
     */
    public static void clearSelection() { selectedTracks.clear(); }

    /**
     * Same steps as resetPlayback. The parameters shadow the static fields, so the fields are
     * written as MidiManager.velocity and MidiManager.program, and the tasks read those stored
     * fields while the test reads the raw arguments.
     */
    public static void resetToDefaults(int velocity, int program) {
        MidiManager.velocity = velocity * -1908901447;
        MidiManager.program = program * 213656777;
        transpose = 0;
        delay = 0;
        selectedTracks.clear();
        actionQueue.clear();
        if (!activeTracks.isEmpty() && (0 != velocity || 0 != program)) {
            actionQueue.add(new DelayFadeTask(null, -1560560503 * MidiManager.velocity));
            actionQueue.add(new FadeOutTask(null, 0, false, -1085459079 * MidiManager.program));
            ArrayList tracksToClear = Listener.buildList((byte) -75);
            actionQueue.add(new ClearRequestTask(null, tracksToClear));
        } else
            RegionLoader2.clearPending(-39130042);
    }

    /**
     * Same steps as playSelected; only the trailing argument to setupOverlay differs.
     */
    public static void startPlaybackWith(Archive2 player, int sceneId) {
        if (selectedTracks.isEmpty())
            return;
        ArrayList requests = new ArrayList();
        for (Object selectedTrack : selectedTracks) {
            PendingRequest track = (PendingRequest) selectedTrack;
            track.paused = false;
            track.finished = false;
            track.fading = false;
            track.marked = false;
            track.archive = player;
            track.maxVolume = -1471545367 * sceneId;
            track.volume = 0.0F;
            requests.add(track);
        }
        ScriptOps.setupOverlay(requests, -1560560503 * velocity, -1085459079 * program, 274586177 * transpose, delay * -201002495, false, -1582709002);
    }

    /**
     * Same steps as prepareSequence, including the two-call marking cycle; only the trailing
     * arguments to the calls differ.
     */
    public static void queueTracks(ArrayList trackHandles, int vel, int prog, int trans, int spd, boolean append) {
        if (trackHandles.isEmpty())
            return;
        visibleTracks.clear();
        actionQueue.clear();
        if (append)
            RegionLoader2.clearPending(-39130042);
        else
            for (int i = 0; i < activeTracks.size(); i++) {
                PendingRequest activeHandle = (PendingRequest) activeTracks.get(i);
                if (null == activeHandle) {
                    activeTracks.remove(i);
                    i--;
                } else if (activeHandle.marked) {
                    if (100551355 * activeHandle.player.remaining > 0)
                        activeHandle.player.remaining -= 365521523;
                    activeHandle.player.reset(354234421);
                    activeHandle.player.stop(-1993462953);
                    activeHandle.player.setPosition(0, -220156562);
                    activeTracks.remove(i);
                    i--;
                } else
                    activeHandle.marked = true;
            }
        CryptoUtils.collectEntries(trackHandles, append, 1183570823);
        if (visibleTracks.isEmpty())
            return;
        velocity = -1908901447 * vel;
        program = prog * 213656777;
        transpose = trans * -1588644415;
        delay = 952045057 * spd;
        actionQueue.add(new PanelBase(null));
        actionQueue.add(new LoadAction(null, WindowUtil.sceneHandler, DefaultConstants.registryCache, player));
        ArrayList nodeTasks = new ArrayList();
        nodeTasks.add(new SwapSongTask(new FadeInTask(null, 0, true, -201002495 * delay)));
        if (!activeTracks.isEmpty()) {
            ArrayList fadeTasks = new ArrayList();
            fadeTasks.add(new DelayFadeTask(new PanelGroup(null, nodeTasks), 274586177 * transpose));
            ArrayList tracksToRelease = Listener.buildList((byte) -106);
            fadeTasks.add(new DelayFadeTask(new FadeOutTask(new ClearRequestTask(null, tracksToRelease), 0, false, program * -1085459079), velocity * -1560560503));
            actionQueue.add(new PanelGroup(null, fadeTasks));
        } else {
            actionQueue.add(new DelayFadeTask(null, 274586177 * transpose));
            actionQueue.add(new PanelGroup(null, nodeTasks));
        }
    }

    /**
     * Same steps as playSelected; only the trailing argument to setupOverlay differs.
     */
    public static void playSelectedWith(Archive2 player, int sceneId) {
        if (selectedTracks.isEmpty())
            return;
        ArrayList requests = new ArrayList();
        for (Object selectedTrack : selectedTracks) {
            PendingRequest track = (PendingRequest) selectedTrack;
            track.paused = false;
            track.finished = false;
            track.fading = false;
            track.marked = false;
            track.archive = player;
            track.maxVolume = -1471545367 * sceneId;
            track.volume = 0.0F;
            requests.add(track);
        }
        ScriptOps.setupOverlay(requests, -1560560503 * velocity, -1085459079 * program, 274586177 * transpose, delay * -201002495, false, 2136359033);
    }

    /**
     * Same steps as playSelected; only the trailing argument to setupOverlay differs.
     */
    public static void playSelectedAlt(Archive2 player, int sceneId) {
        if (selectedTracks.isEmpty())
            return;
        ArrayList requests = new ArrayList();
        for (Object o : selectedTracks) {
            PendingRequest track = (PendingRequest) o;
            track.paused = false;
            track.finished = false;
            track.fading = false;
            track.marked = false;
            track.archive = player;
            track.maxVolume = -1471545367 * sceneId;
            track.volume = 0.0F;
            requests.add(track);
        }
        ScriptOps.setupOverlay(requests, -1560560503 * velocity, -1085459079 * program, 274586177 * transpose, delay * -201002495, false, 1516125357);
    }

    /**
     * Same steps as processQueue, including promoting the follow-up at index 1 and clearing the
     * queue on failure.
     */
    public static boolean processNextAction() {
        int failed = 0;
        boolean success = false;
        if (!actionQueue.isEmpty()) {
            Task2 action = (Task2) actionQueue.get(0);
            if (null == action)
                actionQueue.remove(0);
            else if (action.isReady(1822823713)) {
                if (action.hasFailed((byte) -68)) {
                    System.out.println(new StringBuilder().append("Error in midimanager.service: ").append(action.errorMessage(613218668)).toString());
                    failed = 1;
                } else {
                    if (action.followUp(-1329359895) != null)
                        actionQueue.add(1, action.followUp(600291735));
                    success = action.runStep(-486302990);
                }
                actionQueue.remove(0);
            } else
                success = action.runStep(-48208472);
        }
        if (failed != 0) {
            actionQueue.clear();
            RegionLoader2.clearPending(-39130042);
        }
        return success;
    }

    /**
     * Same steps as processQueue; only the trailing arguments to the task calls differ.
     */
    public static boolean processNextStep() {
        int failed = 0;
        boolean success = false;
        if (!actionQueue.isEmpty()) {
            Task2 action = (Task2) actionQueue.get(0);
            if (null == action)
                actionQueue.remove(0);
            else if (action.isReady(1822823713)) {
                if (action.hasFailed((byte) -53)) {
                    System.out.println(new StringBuilder().append("Error in midimanager.service: ").append(action.errorMessage(-1258191988)).toString());
                    failed = 1;
                } else {
                    if (action.followUp(1181246236) != null)
                        actionQueue.add(1, action.followUp(1610704378));
                    success = action.runStep(76834063);
                }
                actionQueue.remove(0);
            } else
                success = action.runStep(616841131);
        }
        if (failed != 0) {
            actionQueue.clear();
            RegionLoader2.clearPending(-39130042);
        }
        return success;
    }

    /**
     * Same filter and selection rules as addTracks.
     */
    static void addVisibleTracks(ArrayList trackHandles, boolean append) {
        if (!append)
            selectedTracks.clear();
        for (Object o : trackHandles) {
            PendingRequest entry = (PendingRequest) o;
            if (-1 != 1904445923 * entry.groupId && -1 != -1196301321 * entry.fileId) {
                if (!append)
                    selectedTracks.add(entry);
                visibleTracks.add(entry);
            }
        }
    }

    /**
     * Same filter and selection rules as addTracks.
     */
    static void addVisibleTracksAlt(ArrayList trackHandles, boolean append) {
        if (!append)
            selectedTracks.clear();
        for (Object o : trackHandles) {
            PendingRequest entry = (PendingRequest) o;
            if (-1 != 1904445923 * entry.groupId && -1 != -1196301321 * entry.fileId) {
                if (!append)
                    selectedTracks.add(entry);
                visibleTracks.add(entry);
            }
        }
    }

    /**
     * Same steps as prepareSequence; only the trailing arguments to the calls differ.
     */
    public static void queueTracksAlt(ArrayList trackHandles, int vel, int prog, int trans, int spd, boolean append) {
        if (trackHandles.isEmpty())
            return;
        visibleTracks.clear();
        actionQueue.clear();
        if (append)
            RegionLoader2.clearPending(-39130042);
        else
            for (int i = 0; i < activeTracks.size(); i++) {
                PendingRequest activeHandle = (PendingRequest) activeTracks.get(i);
                if (null == activeHandle) {
                    activeTracks.remove(i);
                    i--;
                } else if (activeHandle.marked) {
                    if (100551355 * activeHandle.player.remaining > 0)
                        activeHandle.player.remaining -= 365521523;
                    activeHandle.player.reset(354234421);
                    activeHandle.player.stop(-1765220100);
                    activeHandle.player.setPosition(0, 639197324);
                    activeTracks.remove(i);
                    i--;
                } else
                    activeHandle.marked = true;
            }
        CryptoUtils.collectEntries(trackHandles, append, 647137770);
        if (visibleTracks.isEmpty())
            return;
        velocity = -1908901447 * vel;
        program = prog * 213656777;
        transpose = trans * -1588644415;
        delay = 952045057 * spd;
        actionQueue.add(new PanelBase(null));
        actionQueue.add(new LoadAction(null, WindowUtil.sceneHandler, DefaultConstants.registryCache, player));
        ArrayList nodeTasks = new ArrayList();
        nodeTasks.add(new SwapSongTask(new FadeInTask(null, 0, true, -201002495 * delay)));
        if (!activeTracks.isEmpty()) {
            ArrayList fadeTasks = new ArrayList();
            fadeTasks.add(new DelayFadeTask(new PanelGroup(null, nodeTasks), 274586177 * transpose));
            ArrayList tracksToRelease = Listener.buildList((byte) -62);
            fadeTasks.add(new DelayFadeTask(new FadeOutTask(new ClearRequestTask(null, tracksToRelease), 0, false, program * -1085459079), velocity * -1560560503));
            actionQueue.add(new PanelGroup(null, fadeTasks));
        } else {
            actionQueue.add(new DelayFadeTask(null, 274586177 * transpose));
            actionQueue.add(new PanelGroup(null, nodeTasks));
        }
    }

    /**
     * Same filter and selection rules as addTracks.
     */
    static void collectTracks(ArrayList trackHandles, boolean append) {
        if (!append)
            selectedTracks.clear();
        for (Object o : trackHandles) {
            PendingRequest entry = (PendingRequest) o;
            if (-1 != 1904445923 * entry.groupId && -1 != -1196301321 * entry.fileId) {
                if (!append)
                    selectedTracks.add(entry);
                visibleTracks.add(entry);
            }
        }
    }

    /**
     * Returns the same as hasSelection and isActive.
     */
    public static boolean hasActiveSelection() { return !selectedTracks.isEmpty(); }

    /**
     * Lets go of what the music tracks archive still holds of a track that stopped or finished:
     * its file and its group's packed data (the track's player keeps what it read).
     */
    static void unloadTrack(int group, int file) {
        Archive2 tracks = ValueSet.sharedHandler;
        // Nothing is released when the shared handler is null or hasGroupId rejects the group.
        if (tracks != null && tracks.hasGroupId(group)) {
            // A negative or too large file leaves files untouched, yet groups[group] is still
            // cleared. For example, unloadTrack(g, -1) clears only groups[g].
            if (file >= 0 && file < tracks.files[group].length) {
                tracks.files[group][file] = null;
            }
            tracks.groups[group] = null;
        }
    }

    /**
     * Throws on every construction, including through reflection, so the class is used only
     * through its static members.
     */
    MidiManager() throws Throwable { throw new Error(); }
}
