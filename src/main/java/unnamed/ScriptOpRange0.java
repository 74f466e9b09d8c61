/*
 * execute returns 1 when it handled the opcode and 2 when the opcode belongs to another range,
 * leaving the stack untouched in that case. Every opcode that changes a layer's children calls
 * Refresher.refresh on that layer. setActive and ScriptOpRange1000.active use the same two static
 * slots, so a component made active here is the one the later range opcodes act on.
 */
package unnamed;

/**
 * Script opcodes 100-999: the component tree. Components that scripts create live in their
 * layer's children array (childIndex is their place there); the create and find opcodes make
 * the result the script's active component (DefinitionsPrimary.primaryWidget when flag is set,
 * HuffmanCodec.midiManager otherwise).
 * 100 pops layer id, type and index, and creates the component there; 101 deletes the active
 * component (a created one); 102 pops a layer id and deletes every component created in it;
 * 200 pops a layer id and index, and 201 a component id, and each pushes 1 and makes it active
 * when it exists, else pushes 0.
 */
public class ScriptOpRange0 {
	static int execute(int opcode, CacheEntry script, boolean flag, byte guard) {
		if (opcode == 100) {
			ScriptStack.intStackSize -= 1080993271;
			// The three popped values are read upward from the new top index, so the first one
			// pushed, the layer id, sits lowest.
			int layerId = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
			int type = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 1];
			int index = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 2];
			Widget2 layer = Archive.tileGrid.getWidget(layerId, (byte) 0);
			// Only a layer of type 0 takes created components; a negative index throws
			// RuntimeException before anything changes.
			if (index < 0 || layer.type * -985509085 != 0) {
				throw new RuntimeException();
			}
			// Grows the array to index + 1 and keeps the old entries: length 3 and index 5 give
			// length 6, with slots 3 and 4 null.
			if (layer.children == null || index >= layer.children.length) {
				Widget2[] children = new Widget2[index + 1];
				if (layer.children != null) {
					System.arraycopy(layer.children, 0, children, 0, layer.children.length);
				}
				layer.children = children;
			}
			Widget2 component = new Widget2();
			component.type = type * -1661242229;
			// A created component carries its layer's id, not one of its own; opcode 101 finds the
			// layer again through this id and the slot through childIndex.
			component.id = layer.id;
			component.parentId = layerId * -1232404459;
			component.childIndex = index * 926100227;
			component.parent = layer;
			component.scripted = true;
			component.hasMenu = true;
			// Any component already in the slot is replaced.
			layer.children[index] = component;
			setActive(component, flag);
			Refresher.refresh(layer, 0);
			return 1;
		}
		if (opcode == 101) {
			Widget2 component = ScriptOpRange1000.active(flag);
			Widget2 layer = Archive.tileGrid.getWidget(component.id * 171818037, (byte) 0);
			int index = component.childIndex * -744024149;
			// Throws unless the active component is exactly the one held at its childIndex in that
			// layer; a childIndex of -1 also throws.
			if (index == -1 || layer.children == null || layer.children[index] != component) {
				throw new RuntimeException();
			}
			// Only the slot is cleared; the array keeps its length.
			layer.children[index] = null;
			Refresher.refresh(layer, 0);
			return 1;
		}
		if (opcode == 102) {
			Widget2 layer = Archive.tileGrid.getWidget(ScriptStack.popInt(), (byte) 0);
			// Drops the whole array, so every created component of the layer goes at once,
			// whatever its index.
			layer.children = null;
			Refresher.refresh(layer, 0);
			return 1;
		}
		if (opcode == 200) {
			// Pops two values: the layer id at the new top index and the index just above it.
			ScriptStack.intStackSize -= -2142649350;
			int layerId = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147];
			int index = ScriptStack.intStack[ScriptStack.intStackSize * -1023999147 + 1];
			ScriptCondition.setPendingScript(TileGrid2.getChild(Archive.tileGrid, layerId, index, (byte) 0), flag, 0);
			return 1;
		}
		if (opcode == 201) {
			ScriptCondition.setPendingScript(Archive.tileGrid.getWidget(ScriptStack.popInt(), (byte) 0), flag, 0);
			return 1;
		}
		// 2 tells the caller to try another range.
		return 2;
	}

	static void setActive(Widget2 component, boolean flag) {
		if (flag) {
			DefinitionsPrimary.primaryWidget = component;
		} else {
			HuffmanCodec.midiManager = component;
		}
	}
}
