/*
 * Feeds UPDATE_STAT, UPDATE_RUNENERGY and UPDATE_RUNWEIGHT packets through
 * ChatAndSocialPacketsTest.dispatch and checks the values three ways: script ops that push them,
 * ScriptEvaluator conditions over the box's opTable rows, and the listener events a following
 * interface pass queues on client.scriptEvents. Each test runs one pass and clears the queue
 * before its packets, so the event polled afterwards is the one those packets caused.
 */
package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** The stat, run energy and weight packets, the script ops and conditions that read them, and their listeners. */
class StatsEnergyWeightTest {

	Widget2 box = new Widget2();
	Widget2[] group = {box};

	@BeforeEach
	void listening() {
		box.scripted = true;
		box.width = 100 * -352773965;
		box.height = 100 * -1251804327;
		// Emptied so read pops only what its own op pushed.
		ScriptStack.intStackSize = 0;
	}

	/** One interface pass over the box, then the loop's count of it. */
	void pass() {
		SceneLayer.processEntities(group, 0, 0, -1, -1, 0, 0, 765, 503, 0, 0, (byte) 8);
		client.updateCycle += 482027813;
	}

	/** Script op opcode on the operands; the int it pushes. */
	static int read(int opcode, Object... operands) {
		ChatAndSocialPacketsTest.op(opcode, operands);
		return ScriptStack.popInt();
	}

	@Test
	void aStatPacketSetsTheSkillThatScriptOpsAndConditionsReadAndFiresItsListeners() {
		box.onStatChange = new Object[] {281};
		box.statTriggers = new int[] {3};
		// Conditions read these rows by index i, giving 5, 10, 1200, 1358 and 11 below for skill
		// 3.
		box.opTable = new int[][] {{1, 3, 0}, {2, 3, 0}, {3, 3, 0}, {6, 3, 0}, {9, 0}};
		pass();
		client.scriptEvents.clear();

		// skill 4, which the box does not listen to, with no experience: base level 1
		ChatAndSocialPacketsTest.dispatch(ServerPackets.UPDATE_STAT, "04 09 00000000");
		pass();
		// Skill 4 is not among statTriggers, so the pass queues no event.
		assertNull(LinkedDeque.pollHead(client.scriptEvents));
		// skill 3 at level 5 with 1200 experience: base level 10 (1154 reached, 1358 not)
		ChatAndSocialPacketsTest.dispatch(ServerPackets.UPDATE_STAT, "03 05 000004b0");
		assertEquals(5, read(3305, 3));
		assertEquals(10, read(3306, 3));
		assertEquals(1200, read(3307, 3));
		int[] conditions = {5, 10, 1200, 1358, 11};
		for (int i = 0; i < conditions.length; i++) {
			assertEquals(conditions[i], ScriptEvaluator.evaluate(box, i, -1769195292));
		}
		pass();
		// The queued event carries the listener array itself, not a copy.
		assertSame(box.onStatChange, ((ClientScriptEvent) LinkedDeque.pollHead(client.scriptEvents)).arguments);
	}

	@Test
	void energyAndWeightPacketsSetWhatScriptOpsAndConditionsReadAndFireTheMiscListener() {
		box.onMiscUpdate = new Object[] {282};
		box.opTable = new int[][] {{11, 0}, {12, 0}};
		pass();
		client.scriptEvents.clear();

		// 50.00% energy, -10 kg
		ChatAndSocialPacketsTest.dispatch(ServerPackets.UPDATE_RUNENERGY, "1388");
		// 0x1388 is 5000, read by 3321 as 50 whole percent and by 3331 as 5000; 0xfff6 is -10 as a
		// signed 16-bit value.
		ChatAndSocialPacketsTest.dispatch(ServerPackets.UPDATE_RUNWEIGHT, "fff6");
		assertEquals(50, read(3321));
		assertEquals(5000, read(3331));
		assertEquals(-10, read(3322));
		assertEquals(5000, ScriptEvaluator.evaluate(box, 0, -1769195292));
		assertEquals(-10, ScriptEvaluator.evaluate(box, 1, -1769195292));
		pass();
		assertSame(box.onMiscUpdate, ((ClientScriptEvent) LinkedDeque.pollHead(client.scriptEvents)).arguments);
	}
}
